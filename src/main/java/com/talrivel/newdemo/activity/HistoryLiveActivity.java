/*
 * Shows the live lessons of one day. The date extras become a zero-padded date string, the
 * presenter fetches that day's list, and the result replaces the adapter's data; the adapter shows
 * an empty layout when the list is empty. initView must run before initData, because the request
 * reads the liveDate that initView builds, and reloadActivity simply reruns initData.
 */
package com.talrivel.newdemo.activity;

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
import com.talrivel.newdemo.main.LiveDetailNewAct;
import com.talrivel.newdemo.presenter.LiveListPresenter;

import java.util.Locale;

/**
 * 历史直播: the user's live lessons of the day picked on the study calendar (extras Year, Month
 * 1-12, Day). A lesson opens its course's LiveDetailNewAct, where an ended one is replayed.
 */
public class HistoryLiveActivity extends BaseActivity<LiveListPresenter, LiveCourseListEntity> implements LiveListContract.View {

    private ClassroomLiveListAdapter listAdapter;
    /**
     * Date sent to the server, built once in initView as year-month-day.
     */
    private String liveDate;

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
        // A missing extra reads as 0, so absent extras give "0000-00-00".
        int year = getIntent().getIntExtra("Year", 0);
        int month = getIntent().getIntExtra("Month", 0);
        int day = getIntent().getIntExtra("Day", 0);
        // Locale.US keeps ASCII digits whatever the device locale. Month 3 and day 7 give the
        // parts "03" and "07", while the title keeps them unpadded as 3月7日.
        liveDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        ((TextView) findViewById(R.id.live_list_title)).setText(month + "月" + day + "日 直播");
        findViewById(R.id.live_list_back).setOnClickListener(v -> finish());
        RecyclerView listView = findViewById(R.id.live_list_recycler);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ClassroomLiveListAdapter();
        listAdapter.setEmptyView(R.layout.classroom_live_list_empty_layout, listView);
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            LiveCourseListEntity.EntityBean.ListBean item = listAdapter.getItem(position);
            // getItem returns null for a position outside the data, so such a tap opens nothing.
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
        // The loading view comes first so the state view covers the list until the presenter calls
        // back.
        mPresenter.getHistoryLiveList(liveDate);
    }

    @Override
    protected void reloadActivity() {
        initData();
    }

    @Override
    public void showDataSuccess(LiveCourseListEntity result) {
        listAdapter.setNewData(result.getEntity().getList());
    }

    @Override
    public void setLiveListError() {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }
}
