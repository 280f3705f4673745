/*
 * Lists all classes page by page in a pull-to-refresh layout, lets the user join a class and opens
 * the class search. load records the page it asks for and calls the presenter; showClassListData
 * then takes that page as the current one, replacing the rows for page 1 and adding them for later
 * pages. applyResult ends both refresh animations. The presenter is rebuilt in showFragment
 * whenever the user id has changed since it was made. Joining needs a logged-in user and, on
 * success, posts MyClassListRefreshEvent through EventBus.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.SearchCourseActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.CourseListContract;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.MyClassListRefreshEvent;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.presenter.SearchCoursePresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.RefreshUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 班级 (class tab): all classes page by page (pull down reloads, pull up loads the next page);
 * "加入" joins one (a guest goes to login first); "搜索" opens the class search.
 */
public class ClassFragment extends BaseFragment<SearchCoursePresenter, CourseListEntity> implements CourseListContract.View,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.class_list_refresh)
    BGARefreshLayout classListRefresh;
    @BindView(R.id.class_list_recycler)
    RecyclerView classListRecycler;

    /**
     * The last page whose data is shown; pulling up asks for the page after it.
     */
    private int currentPage = 1;
    /** The page last asked for; it becomes {@link #currentPage} once its data arrives. */
    private int requestedPage = 1;
    /** The user the presenter was made for; it reads the user id once, when made. */
    private int presenterUserId;

    /**
     * The join button is registered as a child click, so taps on it reach the child-click listener
     * set in initView, not an item click.
     */
    private final BaseQuickAdapter<ClassAllEntity.EntityBean.ListBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<ClassAllEntity.EntityBean.ListBean, BaseViewHolder>(R.layout.item_class_all_list, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, ClassAllEntity.EntityBean.ListBean item) {
                    helper.setText(R.id.item_class_name, item.getName());
                    helper.addOnClickListener(R.id.item_class_join);
                }
            };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_class;
    }

    @Override
    protected int injectTarget() {
        return R.id.class_list_refresh;
    }

    @Override
    public SearchCoursePresenter getPresenter() {
        // The user id is noted just after the view is attached, so showFragment can tell whether
        // the user changed since this presenter was made.
        SearchCoursePresenter presenter = new SearchCoursePresenter(mContext);
        presenter.attachView(this, mContext);
        presenterUserId = localUserId;
        return presenter;
    }

    @Override
    protected void initView() {
        classListRefresh.setRefreshViewHolder(RefreshUtil.getRefreshHolder(true));
        classListRefresh.setDelegate(this);
        classListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        classListRecycler.setAdapter(adapter);
        // The search screen is opened with IS_SERCH_CLASS set to true.
        getView().findViewById(R.id.class_search).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean(Constant.IS_SERCH_CLASS, true);
            startActivity(SearchCourseActivity.class, bundle);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // USERDEFAULTID marks a guest; a guest is sent to log in and no join request is made.
            if (localUserId == Constant.USERDEFAULTID) {
                startActivity(LoginActivity.class, bundleHere);
            } else {
                // The loading view shown here is cleared by showContentView in onAddClassSuccess
                // or in showDataError.
                showLoadingView();
                mPresenter.addClass(String.valueOf(adapter.getItem(position).getId()));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        load(1);
    }

    private void load(int page) {
        // Recorded before the request, so the reply can be matched to the page it answers.
        requestedPage = page;
        mPresenter.getClassAllList("", page);
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        // For example, a presenter made while the user was a guest, with a login since then: the
        // ids differ, so the old presenter is detached and a new one built; the null check skips
        // this before the first presenter exists.
        if (mPresenter != null && presenterUserId != localUserId) {
            mPresenter.detachView();
            mPresenter = getPresenter();
        }
    }

    @Override
    protected void doRetry() {
        load(1);
    }

    @Override
    public void showClassListData(ClassAllEntity data) {
        // For example, with currentPage 2 a pull-up asks for page 3, and when the reply arrives
        // currentPage becomes 3 and the rows are added; a pull-down asks for page 1 and the rows
        // are replaced. If a page never arrives, currentPage stays put and the next pull-up asks
        // for the same page again.
        currentPage = requestedPage;
        if (currentPage == 1) {
            adapter.setNewData(data.getEntity().getList());
        } else {
            adapter.addData(data.getEntity().getList());
        }
    }

    @Override
    public void onAddClassSuccess(AddClassEntity result) {
        showContentView();
        showShortToast(result.getMessage());
        // Other screens subscribed to this event can then reload their class lists.
        EventBus.getDefault().post(new MyClassListRefreshEvent());
    }

    @Override
    public void showDataError(String msg) {
        // The loading view from a join is cleared before the base class shows the error.
        showContentView();
        super.showDataError(msg);
    }

    @Override
    public void applyResult() {
        // The bound fields are null once the views are unbound, so a reply that arrives after that
        // only skips this.
        if (classListRefresh != null) {
            classListRefresh.endRefreshing();
            classListRefresh.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        load(currentPage + 1);
        // Returning true tells the layout that loading more has started; applyResult ends it.
        return true;
    }

    @Override
    public void showVocationData(VocationNewEntity vocationEntity) {
    }

    @Override
    public void showDataSuccess(CourseListEntity data) {
    }

    @Override
    public void setAdapter() {
    }
}
