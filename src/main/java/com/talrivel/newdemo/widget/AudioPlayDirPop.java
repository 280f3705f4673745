/*
 * The constructor flattens the catalog list of chapter dirLevel1 into rows: a chapter row, then
 * one row for each of its sub-items. The adapter draws each row as one TextView and compares it
 * with the marker fields that setUpDateUI sets. A tap sends the row's indexes, id, name and
 * material key, together with the constructor's dirLevel1, to the listener.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The catalog of the course being heard, shown from the audio screen: one row per chapter and per
 * sub-item of the course at dirLevel1; the item playing is marked, a tap on a row hands it to the
 * listener and closes the popup.
 */
public class AudioPlayDirPop extends BasePopupWindow {

    public interface OnDirItemClickLister {
        void onDirItemClick(boolean isCatalog, int dirLevel1, int dirLevel2, int dirLevel3, int catalogId, String courseName, String materialTypeKey);
    }

    /**
     * One flattened catalog entry; level3 is -1 for a chapter row, and level2 is always the index
     * of the chapter in the catalog list.
     */
    private static final class Row {
        boolean isCatalog;
        int level2, level3, catalogId;
        String name, materialTypeKey;
    }

    private final List<Row> rows = new ArrayList<>();
    private final int dirLevel1;
    /**
     * A currentLevel2 of -1 matches no row, since every level2 starts at 0, so nothing is marked
     * until setUpDateUI is called.
     */
    private int currentIsCatalog = -1;
    private int currentLevel2 = -1;
    private int currentLevel3 = -1;
    private OnDirItemClickLister lister;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AudioPlayDirPop(Context context, String courseType, CourseDetailEntity.DirectoryEntity directoryEntity, int dirLevel1) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dirLevel1 = dirLevel1;
        // With no entity, a null entity list or dirLevel1 out of range, rows stays empty and the
        // popup shows an empty list.
        if (directoryEntity != null && directoryEntity.getEntity() != null && dirLevel1 >= 0 && dirLevel1 < directoryEntity.getEntity().size()) {
            List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogs =
                    directoryEntity.getEntity().get(dirLevel1).getCourse().getCatalogList();
            for (int i = 0; catalogs != null && i < catalogs.size(); i++) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean c = catalogs.get(i);
                rows.add(row(true, i, -1, c.getId(), c.getCatalogName(), c.getMaterialTypeKey()));
                List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean> subs = c.getSubCatalogList();
                for (int j = 0; subs != null && j < subs.size(); j++) {
                    // A sub-item takes its chapter's index i as level2 and its own index j as
                    // level3; for example, the second sub-item of the third chapter is (2, 1).
                    rows.add(row(false, i, j, subs.get(j).getId(), subs.get(j).getCatalogName(), subs.get(j).getMaterialTypeKey()));
                }
            }
        }
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_dir, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Row r = rows.get(position);
                // The root of the item layout must be a TextView, because itemView is cast to one
                // here.
                TextView name = (TextView) holder.itemView;
                name.setText(r.isCatalog ? r.name : "    " + r.name);
                // A chapter row is marked when its level2 matches and currentIsCatalog is
                // ISCATALOG_YES. A sub-item row needs ISCATALOG_NO and a matching level3 as well.
                // Example: after setUpDateUI(ISCATALOG_NO, d, 2, 1), only sub-item row (2, 1) is
                // marked, not chapter row 2.
                boolean current = r.level2 == currentLevel2
                        && (r.isCatalog ? currentIsCatalog == Constant.ISCATALOG_YES : currentIsCatalog == Constant.ISCATALOG_NO && r.level3 == currentLevel3);
                int color = current ? R.color.col_4587F8 : (r.materialTypeKey == null ? R.color.col_A9ABAE : R.color.col_2A323A);
                name.setTextColor(ContextCompat.getColor(name.getContext(), color));
                name.setOnClickListener(v -> {
                    // The popup is dismissed first, so it is already closing when the listener
                    // starts the chosen item.
                    dismiss();
                    if (lister != null) {
                        lister.onDirItemClick(r.isCatalog, AudioPlayDirPop.this.dirLevel1, r.level2, r.level3, r.catalogId, r.name, r.materialTypeKey);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.popup_audio_dir_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        findViewById(R.id.popup_audio_dir_close).setOnClickListener(v -> dismiss());
    }

    private static Row row(boolean isCatalog, int level2, int level3, int catalogId, String name, String materialTypeKey) {
        Row r = new Row();
        r.isCatalog = isCatalog;
        r.level2 = level2;
        r.level3 = level3;
        r.catalogId = catalogId;
        r.name = name;
        r.materialTypeKey = materialTypeKey;
        return r;
    }

    public void setOnOnDirItemClickLister(OnDirItemClickLister lister) {
        this.lister = lister;
    }

    /** Marks the item playing (DIR_LEVEL_ISCATALOG value and its indexes). */
    public void setUpDateUI(int isCatalog, int dirLevel1, int dirLevel2, int dirLevel3) {
        // The dirLevel1 argument is not kept, because rows are compared by level2 and level3 only.
        currentIsCatalog = isCatalog;
        currentLevel2 = dirLevel2;
        currentLevel3 = dirLevel3;
        // Rebinding every row clears the old mark and draws the new one.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // No tap-to-dismiss view is given; in this class only the close button and row taps call
        // dismiss.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_audio_dir);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_audio_dir_anima);
    }
}
