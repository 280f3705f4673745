/*
 * Shows a paged list of live courses, with a drop-down menu for filtering by subject kind and for
 * sorting. Every list load goes through mPresenter.getLiveList with the current subjectId,
 * orderType and currentPage. Pull-to-refresh, a filter change and reloadActivity reset currentPage
 * to 1, while load-more increments it. Results come back through showDataSuccess, which replaces
 * the list on page 1 and appends on later pages, or through setLiveListError, which rolls the page
 * back. Subject kinds arrive separately through setKindList, and formatData flattens them into
 * sections for the menu.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.ClassroomLiveListAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.ClassRoomListContract;
import com.talrivel.newdemo.entity.ClassRoomKindEntity;
import com.talrivel.newdemo.entity.ClassRoomKindSection;
import com.talrivel.newdemo.entity.LiveCourseListEntity;
import com.talrivel.newdemo.main.ClassroomLiveDetailActivity;
import com.talrivel.newdemo.presenter.ClassRoomListPresenter;
import com.talrivel.newdemo.widget.LiveListFilterDropMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播列表页（分类，排序筛选）
 */
public class ClassroomLiveListActivity extends BaseActivity<ClassRoomListPresenter, LiveCourseListEntity> implements ClassRoomListContract.View {

    @BindView(R.id.list_filter_menu)
    LiveListFilterDropMenu listFilterMenu;

    /**
     * Page number sent with every list request, starting at 1; showDataSuccess reads it to choose
     * between replacing and appending, so it must still hold the requested page when the result
     * arrives.
     */
    private int currentPage = 1;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Subject filter sent with each request, replaced by the kind id chosen in the menu.
     */
    private String subjectId = "";
    /**
     * Sort mode sent with each request; it stays 0 until the menu reports a choice.
     */
    private int orderType;

    private ClassroomLiveListAdapter listAdapter;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.list_filter_menu);
    }

    @Override
    public ClassRoomListPresenter getPresenter() {
        return new ClassRoomListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classroom_live_list;
    }

    @Override
    protected void reloadActivity() {
        // Resets paging, then reloads both the list and the kind data.
        currentPage = 1;
        mPresenter.getLiveList(subjectId, orderType, currentPage);
        mPresenter.getKindList();
    }

    @Override
    protected void initView() {
        // The presenter is attached before any listener below can trigger a request.
        mPresenter.attachView(this, this);
        //列表
        RecyclerView listView = listFilterMenu.getListView();
        // The list and its refresh layout belong to the filter menu widget, so both are taken from
        // it.
        refreshLayout = listFilterMenu.getRefreshView();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ClassroomLiveListAdapter();
        listAdapter.setEmptyView(R.layout.classroom_live_list_empty_layout,listView);
        listView.setAdapter(listAdapter);
        // Load-more asks for the next page with the current filters; if that fails,
        // setLiveListError steps currentPage back, so the next attempt asks for the same page
        // again.
        listAdapter.setOnLoadMoreListener(() -> {
            currentPage++;
            mPresenter.getLiveList(subjectId, orderType, currentPage);
        }, listView);
        // A refresh restarts at page 1, so its result replaces the list instead of being appended.
        refreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            mPresenter.getLiveList(subjectId, orderType, currentPage);
        });
        //筛选菜单
        listFilterMenu.setOnFilterListener(new LiveListFilterDropMenu.OnFilterListener() {
            @Override
            public void onKindFilter(String kindId) {
                //筛选分类
                subjectId = kindId;
                // A new kind filter restarts at page 1 so rows from the old filter are replaced.
                currentPage = 1;
                mPresenter.getLiveList(subjectId, orderType, currentPage);
            }

            @Override
            public void onSortFilter(int sortType) {
                //排序类型
                orderType = sortType;
                currentPage = 1;
                mPresenter.getLiveList(subjectId, orderType, currentPage);
            }
        });
        //item点击事件
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's getItem is untyped, so the row is cast here; a null item is ignored.
            LiveCourseListEntity.EntityBean.ListBean item = (LiveCourseListEntity.EntityBean.ListBean) adapter.getItem(position);
            if (item != null) {
                int id = item.getId();
                Bundle bundle = new Bundle();
                // The detail screen receives the course id under the key "courseId".
                bundle.putInt("courseId", id);
                startActivity(ClassroomLiveDetailActivity.class, bundle);
            }

        });
    }

    @Override
    protected void initData() {
        // The first load fetches the kinds for the menu and page 1 of the list with the initial
        // filter values.
        showLoadingView();
        mPresenter.getKindList();
        mPresenter.getLiveList(subjectId, orderType, currentPage);
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(LiveCourseListEntity result) {
        // Stops the refresh spinner whether this result came from a refresh or a load-more.
        refreshLayout.setRefreshing(false);
        boolean hasNext = result.getEntity().isHasNextPage();
        // Example: after a refresh currentPage is 1 and the list is replaced; after two load-mores
        // it is 3 and the new rows are appended.
        if (currentPage == 1) {
            listAdapter.setNewData(result.getEntity().getList());
        } else {
            listAdapter.addData(result.getEntity().getList());
        }
        // hasNextPage decides whether the adapter keeps offering load-more (loadMoreComplete) or
        // shows the end of the list (loadMoreEnd).
        if (hasNext) {
            listAdapter.loadMoreComplete();
        } else {
            listAdapter.loadMoreEnd();
        }
    }

    @Override
    public void setLiveListError() {
        // Undoes the increment made by load-more without going below 1; a failed request for page
        // 3 leaves currentPage at 2, so the next load-more asks for page 3 again.
        if (currentPage > 1) {
            --currentPage;
        }
        refreshLayout.setRefreshing(false);
        listAdapter.loadMoreFail();
    }

    @Override
    public void setKindList(Map<String, List<ClassRoomKindEntity.EntityBean>> map) {
        listFilterMenu.setFilterData(formatData(map));
    }

    @Override
    public void applyResult() {

    }

    @Override
    public void showDataError(String msg) {

    }

    /**
     * 转换数据
     */
    private List<ClassRoomKindSection> formatData(Map<String, List<ClassRoomKindEntity.EntityBean>> allKind) {
        // The result opens with a "全部" header and entry; then each top-level kind adds a header
        // followed by its child kinds as entries.
        List<ClassRoomKindSection> sectionList = new ArrayList<>();
        sectionList.add(new ClassRoomKindSection(true, "全部"));
        sectionList.add(new ClassRoomKindSection(new ClassRoomKindEntity.EntityBean("", "全部")));

        // Top-level kinds sit under the key "0", and each kind's children sit under that kind's
        // own id.
        List<ClassRoomKindEntity.EntityBean> parentList = allKind.get("0");
        for (ClassRoomKindEntity.EntityBean entityBean : parentList) {
            sectionList.add(new ClassRoomKindSection(true, entityBean.getSubjectName()));
            List<ClassRoomKindEntity.EntityBean> childrenList = allKind.get(entityBean.getId());
            // A top-level kind with no child list still gets its header, just with no entries
            // under it.
            if (childrenList != null && !childrenList.isEmpty()) {
                for (ClassRoomKindEntity.EntityBean children : childrenList) {
                    sectionList.add(new ClassRoomKindSection(new ClassRoomKindEntity.EntityBean(children.getId(), children.getSubjectName())));
                }
            }
        }
        return sectionList;
    }

    @OnClick(R.id.live_classroom_back)
    public void onViewClicked() {
        // While the filter menu is open, the back view closes the menu instead of leaving the
        // screen.
        if (listFilterMenu.isVisibility()) {
            listFilterMenu.closeMenu();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed while the menu is open closes it and skips super.onKeyDown, so the
        // activity's default handling of that key does not run.
        if (listFilterMenu.isVisibility()) {
            listFilterMenu.closeMenu();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
