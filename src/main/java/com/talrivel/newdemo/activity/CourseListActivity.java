/*
 * Pages through one category's courses with SearchCoursePresenter. load stores the requested page
 * in currentPage before asking for it. The callbacks use that value to tell page 1, which replaces
 * the list, from a later page, which is appended. A failed later page winds currentPage back, so
 * the next scroll asks for the same page again. A tap builds the bundle that CourseDetailActivity
 * is started with.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.CourseListAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CourseListContract;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.presenter.SearchCoursePresenter;
import com.talrivel.newdemo.util.Constant;

/**
 * The courses of one category (extra "courseCategory": 1, 2 or 3, from the Discover page), page by
 * page; a tap opens the course.
 */
public class CourseListActivity extends BaseActivity<SearchCoursePresenter, CourseListEntity> implements CourseListContract.View {

    private CourseListAdapter adapter;
    /**
     * 0 when the extra is absent; it is passed to the presenter unchanged.
     */
    private int courseCategory;
    /**
     * The page last requested, not the last one received; 1-based.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.course_list_view);
    }

    @Override
    public SearchCoursePresenter getPresenter() {
        return new SearchCoursePresenter(this);
    }

    @Override
    protected void initData() {
        courseCategory = getIntent().getIntExtra("courseCategory", 0);
        ((TextView) findViewById(R.id.course_list_title)).setText(courseCategory == 1 ? "直播课" : courseCategory == 3 ? "面授课" : "课程");
        findViewById(R.id.course_list_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.course_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this, R.layout.item_recommend_course);
        adapter.setOnItemClickListener((a, view, position) -> {
            CourseListEntity.EntityBean.ListBean item = adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.COURSEID, item.getId());
            bundle.putString(Constant.COURSE_TYPE_KEY, item.getCourseTypeKey());
            bundle.putString(Constant.COURSE_IMG_KEY, item.getImageMap().getMobileUrlMap().getLarge());
            bundle.putString(Constant.COURSE_NAME, item.getCourseName());
            startActivity(CourseDetailActivity.class, bundle);
        });
        // Load-more asks for the page after currentPage; showDataError steps it back if that
        // request fails.
        adapter.setOnLoadMoreListener(() -> load(currentPage + 1), list);
        list.setAdapter(adapter);
        // The view is attached before the first load so the presenter has somewhere to deliver the
        // answer.
        mPresenter.attachView(this, this);
        showLoadingView();
        load(1);
    }

    private void load(int page) {
        currentPage = page;
        // Only the page and the category are given; the other five arguments are null.
        mPresenter.getCourseListData(String.valueOf(page), null, null, null, null, null, courseCategory);
    }

    @Override
    protected void reloadActivity() {
        // A retry restarts at page 1, so its answer replaces the list.
        load(1);
    }

    @Override
    public void showDataSuccess(CourseListEntity data) {
        if (currentPage == 1) {
            // Page 1, including a retry, replaces what is shown; any later page appends.
            adapter.setNewData(data.getEntity().getList());
        } else {
            adapter.addData(data.getEntity().getList());
        }
        // Ends the adapter's loading state so that a further scroll can request the next page.
        adapter.loadMoreComplete();
    }

    /** An empty later page: the list is complete. */
    @Override
    public void applyResult() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
        // For example, if page 3 fails, currentPage goes back to 2, so the next load-more requests
        // 3 again. A failed page 1 stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // Marks the pending load-more as failed in the adapter.
        adapter.loadMoreFail();
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showVocationData(VocationNewEntity vocationEntity) {
    }

    @Override
    public void showClassListData(ClassAllEntity data) {
    }

    @Override
    public void onAddClassSuccess(AddClassEntity result) {
    }
}
