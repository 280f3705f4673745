/*
 * Lists live courses page by page in a RecyclerView. currentPage is the state shared by initData,
 * the load-more listener, showDataSuccess and the error path. Page 1 replaces the list and later
 * pages append to it. The reply's hasNextPage decides whether the adapter keeps offering
 * load-more. Clicking a row opens LiveDetailNewAct with that course's id.
 */
package com.talrivel.newdemo.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.ClassroomLiveListAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.LiveListContract;
import com.talrivel.newdemo.entity.LiveCourseListEntity;
import com.talrivel.newdemo.presenter.LiveListPresenter;

/**
 * 直播课程列表: the live courses page by page; a course opens LiveDetailNewAct ("courseId").
 */
public class LiveListNewAct extends BaseActivity<LiveListPresenter, LiveCourseListEntity> implements LiveListContract.View {

    private int currentPage = 1;
    private ClassroomLiveListAdapter listAdapter;

    @Override
    public LiveListPresenter getPresenter() {
        return new LiveListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_list_new;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.live_list_recycler);
    }

    @Override
    protected void initView() {
        mPresenter.attachView(this, this);
        ((TextView) findViewById(R.id.live_list_title)).setText("直播课程");
        findViewById(R.id.live_list_back).setOnClickListener(v -> finish());
        RecyclerView listView = findViewById(R.id.live_list_recycler);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ClassroomLiveListAdapter();
        listAdapter.setEmptyView(R.layout.classroom_live_list_empty_layout, listView);
        listView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so showDataSuccess sees a page above 1 and
            // appends.
            currentPage++;
            mPresenter.getLiveCourseList(currentPage);
        }, listView);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            LiveCourseListEntity.EntityBean.ListBean item = listAdapter.getItem(position);
            // A position with no item opens nothing.
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", item.getId());
                startActivity(LiveDetailNewAct.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        mPresenter.getLiveCourseList(currentPage);
    }

    @Override
    protected void reloadActivity() {
        // Restarting at page 1 makes the reply replace the list rather than append to it.
        currentPage = 1;
        initData();
    }

    @Override
    public void showDataSuccess(LiveCourseListEntity result) {
        // Page 1 replaces the whole list, which also clears rows from an earlier run of pages.
        if (currentPage == 1) {
            listAdapter.setNewData(result.getEntity().getList());
        } else {
            listAdapter.addData(result.getEntity().getList());
        }
        // Without a next page the list is marked as ended, and load-more stops asking for pages.
        if (result.getEntity().isHasNextPage()) {
            listAdapter.loadMoreComplete();
        } else {
            listAdapter.loadMoreEnd();
        }
    }

    @Override
    public void setLiveListError() {
        // The next load-more asks for the failed page again.
        if (currentPage > 1) {
            // Page 1 is never decremented, so a failed first load leaves currentPage at 1.
            currentPage--;
        }
        listAdapter.loadMoreFail();
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }
}
