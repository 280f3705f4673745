/*
 * Rows are groups or points, told apart by getItemType, and each kind has its own layout
 * registered in the constructor. A tap on a group row expands or collapses it at its current
 * adapter position. A tap on a point row passes the point's id, as a string, to the listener set
 * by setOnLoreIdClickListener.
 */
package com.talrivel.newdemo.exam.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamSitesEntity;

import java.util.List;

/** Knowledge points: a group row (tap folds it) and its points (tap starts a practice). */
public class ExamSitesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * May be null; point taps do nothing until a listener is set.
     */
    private OnLoreIdClickListener onLoreIdClickListener;

    public ExamSitesAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ExamSitesEntity.TYPE_GROUP, R.layout.item_exam_sites_group);
        addItemType(ExamSitesEntity.TYPE_POINT, R.layout.item_exam_sites_point);
    }

    public void setOnLoreIdClickListener(OnLoreIdClickListener listener) {
        this.onLoreIdClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == ExamSitesEntity.TYPE_GROUP) {
            // The cast follows the item type, so group items must be EntityBean and point items
            // SonLoresetPointBean, or the cast fails.
            ExamSitesEntity.EntityBean group = (ExamSitesEntity.EntityBean) item;
            helper.setText(R.id.exam_sites_group_name, group.getName());
            helper.setText(R.id.exam_sites_group_count, group.getQuestionCount() + "题");
            helper.itemView.setOnClickListener(v -> {
                // The position is read when tapped, not when bound, because expanding or
                // collapsing groups above this row moves it.
                int pos = helper.getAdapterPosition();
                // isExpanded decides the direction, so each tap toggles the group.
                if (group.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            });
        } else {
            ExamSitesEntity.SonLoresetPointBean point = (ExamSitesEntity.SonLoresetPointBean) item;
            helper.setText(R.id.exam_sites_point_name, point.getName());
            helper.setText(R.id.exam_sites_point_count, point.getQuestionCount() + "题");
            helper.itemView.setOnClickListener(v -> {
                if (onLoreIdClickListener != null) {
                    // The point's id is sent as text.
                    onLoreIdClickListener.onLoreIdClick(String.valueOf(point.getId()));
                }
            });
        }
    }

    public interface OnLoreIdClickListener {
        void onLoreIdClick(String loreId);
    }
}
