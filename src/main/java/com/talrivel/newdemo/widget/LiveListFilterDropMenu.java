/*
 * Vertical layout that inflates a list with pull-to-refresh, two filter tabs and a drop-down
 * panel. The panel holds the kind list and the sort list. Each tab toggles its own content inside
 * the panel, and only one content is visible at a time. Choosing a kind item or a sort option puts
 * its text on the tab, closes the menu and then tells the listener. The caller gets the list and
 * refresh views from getters and loads the kinds through setFilterData.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.ClassRoomKindSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The live list with a drop-down filter bar above it: "分类" opens the kinds (section headers and
 * kinds), "排序" the sort orders (0 default, 1 newest, 2 most bought). Choosing one closes the menu
 * and tells the listener.
 */
public class LiveListFilterDropMenu extends LinearLayout {

    public interface OnFilterListener {
        void onKindFilter(String kindId);

        void onSortFilter(int sortType);
    }

    private final RecyclerView listView;
    private final SwipeRefreshLayout refreshView;
    private final View panel;
    private final RecyclerView kindList;
    private final View sortList;
    private final TextView kindTab;
    private final TextView sortTab;
    private final KindAdapter kindAdapter = new KindAdapter();
    private OnFilterListener listener;

    public LiveListFilterDropMenu(Context context) {
        this(context, null);
    }

    public LiveListFilterDropMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates straight into this view, so the lookups below search this layout.
        LayoutInflater.from(context).inflate(R.layout.live_list_filter_drop_menu, this, true);
        listView = findViewById(R.id.live_filter_list);
        refreshView = findViewById(R.id.live_filter_refresh);
        panel = findViewById(R.id.live_filter_panel);
        kindList = findViewById(R.id.live_filter_kind_list);
        sortList = findViewById(R.id.live_filter_sort_list);
        kindTab = findViewById(R.id.live_filter_kind);
        sortTab = findViewById(R.id.live_filter_sort);
        kindList.setLayoutManager(new LinearLayoutManager(context));
        kindList.setAdapter(kindAdapter);
        kindTab.setOnClickListener(v -> toggle(kindList));
        sortTab.setOnClickListener(v -> toggle(sortList));
        // Taps on the panel outside the lists close the menu.
        panel.setOnClickListener(v -> closeMenu());
        kindAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassRoomKindSection section = kindAdapter.getItem(position);
            // Header rows are not choices; tapping one leaves the menu open.
            if (section == null || section.isHeader) {
                return;
            }
            // The tab shows the kind's name, while the listener receives its id string.
            kindTab.setText(section.t.getSubjectName());
            closeMenu();
            if (listener != null) {
                listener.onKindFilter(section.t.getId());
            }
        });
        // Sort types: 0 default, 1 newest, 2 most bought.
        bindSort(R.id.live_sort_default, 0);
        bindSort(R.id.live_sort_newest, 1);
        bindSort(R.id.live_sort_hot, 2);
    }

    private void bindSort(int id, int sortType) {
        TextView option = findViewById(id);
        option.setOnClickListener(v -> {
            // The tab copies the tapped option's own text.
            sortTab.setText(option.getText());
            closeMenu();
            if (listener != null) {
                listener.onSortFilter(sortType);
            }
        });
    }

    private void toggle(View content) {
        // True only when the panel is open and this content is the one showing. With kinds open,
        // tapping the kind tab closes everything. Tapping the sort tab instead switches to sorts
        // and leaves the panel open. With the menu closed, either tab opens its content.
        boolean open = isVisibility() && content.getVisibility() == VISIBLE;
        // Both contents are hidden first, so at most one is visible afterwards.
        kindList.setVisibility(GONE);
        sortList.setVisibility(GONE);
        if (open) {
            panel.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            panel.setVisibility(VISIBLE);
        }
    }

    public RecyclerView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getRefreshView() {
        return refreshView;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public void setFilterData(List<ClassRoomKindSection> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; the
        // argument must not be null.
        kindAdapter.setNewData(new ArrayList<>(data));
    }

    /** True while the drop-down is open. */
    public boolean isVisibility() {
        // The panel's visibility is the open flag for the whole menu.
        return panel.getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        // Hides the panel and both contents; calling it while already closed changes nothing.
        panel.setVisibility(GONE);
        kindList.setVisibility(GONE);
        sortList.setVisibility(GONE);
    }

    /**
     * Section adapter for the kind list: header rows show the header string, and item rows show
     * the subject name.
     */
    private static class KindAdapter extends BaseSectionQuickAdapter<ClassRoomKindSection, BaseViewHolder> {

        KindAdapter() {
            // Starts with an empty list until setFilterData supplies the kinds.
            super(R.layout.item_live_kind, R.layout.item_live_kind_header, new ArrayList<>());
        }

        @Override
        protected void convertHead(BaseViewHolder helper, ClassRoomKindSection item) {
            helper.setText(R.id.live_kind_header, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassRoomKindSection item) {
            helper.setText(R.id.live_kind_name, item.t.getSubjectName());
        }
    }
}
