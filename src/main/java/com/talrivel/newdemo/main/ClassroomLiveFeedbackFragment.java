/*
 * Shows the paged list of course evaluations for a live course detail screen and handles its
 * bottom action bar. A CourseDetailPresenter fetches comments by course id, catalog id and page.
 * Results come back through showCourseFeedBackData, showDataError or applyResult, which update
 * mDataList and stop the refresh layout's indicators. EventBus messages supply share data,
 * directory data, the selected catalog and whether questions are allowed; a catalog change or
 * refresh event clears the list and reloads page 1. currentPage and allLoaded are shared by
 * pull-to-refresh, load-more and those events, and the click handlers check login and a chosen
 * catalog before opening other screens.
 */
package com.talrivel.newdemo.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.CourseDetailActivity;
import com.talrivel.newdemo.activity.DownloadSelectActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.PutQuestionActivity;
import com.talrivel.newdemo.adapter.CourseDetailFeedBackAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.CourseDetailContract;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.DirectoryMessage;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.entity.RefreshCourseFeedBackEvent;
import com.talrivel.newdemo.entity.UpdateQusEvent;
import com.talrivel.newdemo.presenter.CourseDetailPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RefreshUtil;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.widget.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播课程详情——评价
 */
public class ClassroomLiveFeedbackFragment extends BaseFragment<CourseDetailPresenter, CourseDetailEntity> implements CourseDetailContract.View, BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.all_feedback_recyclerView)
    RecyclerView allFeedbackRecyclerView;
    @BindView(R.id.course_detail_directory_download_rbt)
    RadioButton courseDetailDirectoryDownloadRbt;
    @BindView(R.id.course_detail_directory_feedback_rbt)
    RadioButton courseDetailDirectoryFeedbackRbt;
    @BindView(R.id.course_detail_directory_share_rbt)
    RadioButton courseDetailDirectoryShareRbt;
    @BindView(R.id.course_deail_feedback_refresh)
    BGARefreshLayout courseDeailFeedbackRefresh;
    @BindView(R.id.ll_top)
    RadioGroup radioGroup;
    @BindView(R.id.include_ll_below)
    LinearLayout llBelow;
    /**
     * Backing list that the adapter is built over, so entries are added or cleared here and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<CourseDetailEntity.FeedBackEntity.EntityBean.ListBean> mDataList;
    private int courseId;
    private CourseDetailPresenter courseDetailPresenter;
    private CourseDetailFeedBackAdapter courseDeailFeedbackAdapter;
    /**
     * Page number sent with each comment request, starting at 1; it goes back to 1 on refresh or
     * on a catalog change.
     */
    private int currentPage = 1;
    private TextView feedbackNum;
    private View headView;
    /**
     * Set by applyResult. While it is true, load-more is declined; pull-to-refresh or a new catalog
     * clears it.
     */
    private boolean allLoaded;
    private CourseDetailToOtherMessage courseDetailToOtherMessage;
    private CourseDetailEntity.DirectoryEntity directoryEntity;
    /**
     * Position of the selected catalog, taken from arg1 of the catalog message and passed on to
     * the download screen.
     */
    private int index;
    /**
     * Holds question permission and teacher together: 0 means questions are not allowed, and any
     * other value is the teacher id plus one, so teacher 7 is stored as 8 and sent as 7.
     */
    private int isQa;
    /**
     * Null until a catalog message or UpdateQusEvent sets it; it is only ever set from
     * String.valueOf of an int, so the parseInt checks in onViewClicked accept it.
     */
    private String catalogId;
    private String courseType;
    /**
     * Set only when the fragment was opened from the live detail screen; the rb_feedback and
     * rb_share branches call through it.
     */
    private ClassroomLiveDetailActivity activity;


    /**
     * 获取新实例
     */
    public static ClassroomLiveFeedbackFragment getInstance() {
        // Each detail screen gets its own fragment with its own list, page and catalog state.
        return new ClassroomLiveFeedbackFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a login completed on another screen takes effect on return;
        // the click handlers compare it with USERDEFAULTID to decide whether to send the user to
        // login.
        localUserId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
    }

    @Override
    public CourseDetailPresenter getPresenter() {

        // Creates a new presenter and stores it in the field that initData, the refresh callbacks
        // and the event handlers use, so this must run before initData.
        courseDetailPresenter = new CourseDetailPresenter(getActivity());

        return courseDetailPresenter;
    }

    /**
     * Sticky, so the latest share message posted before registration is still delivered when this
     * fragment registers; only what 120 is kept, and it feeds the download order number and the
     * share dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments must carry the course id; Bundle.getInt yields 0 when the key is absent.
        courseId = getArguments().getInt(Constant.COURSEID);
        Log.i("wtf_feedback","courseId："+courseId);
        courseType = getArguments().getString(Constant.COURSE_TYPE_KEY, "");
        // When opened from the live detail screen, the bottom bar and the top radio group are
        // hidden, so the directory buttons cannot be reached there.
        if ("ClassroomLiveDetailActivity".equals(getArguments().getString("from"))) {//直播
            activity = (ClassroomLiveDetailActivity) getActivity();
            llBelow.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
        // 下拉刷新
        BGAMeiTuanRefreshViewHolder refreshViewHolder = RefreshUtil.getRefreshHolder(true);
        courseDeailFeedbackRefresh.setRefreshViewHolder(refreshViewHolder);
        // This fragment receives the pull-to-refresh and load-more callbacks further down.
        courseDeailFeedbackRefresh.setDelegate(this);
        // 课程评价列表的排版
        allFeedbackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
    }

    /**
     * 绑定头布局
     */
    private void initHead() {
        courseDeailFeedbackAdapter.addHeaderView(getHeaderView());

    }

    /**
     * 获取到头布局
     */
    private View getHeaderView() {
        // Inflated against the RecyclerView's parent only to get matching layout params; passing
        // false keeps it out of that parent so the adapter can hold it as a header.
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.head_allfeedback, (ViewGroup) allFeedbackRecyclerView.getParent(),
                false);
        // Kept so showCourseFeedBackData can write the total count into the header.
        feedbackNum = headView.findViewById(R.id.feedbackNum);

        return headView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.courseDetailPresenter.attachView(this, getActivity());

        // The list and adapter survive view recreation. They are built only on the first call, and
        // only then is page 1 requested, with whatever catalogId is set at that moment (null if no
        // catalog message has arrived yet).
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (courseDeailFeedbackAdapter == null) {
            courseDeailFeedbackAdapter = new CourseDetailFeedBackAdapter(
                    R.layout.item_feed_back, mDataList, getContext());
            courseDeailFeedbackAdapter.setOnItemClickListener(this);
            // Must come after the adapter exists, since the header is added to it; it also creates
            // feedbackNum, which showCourseFeedBackData needs.
            initHead();
            // 开启加载动画
            courseDeailFeedbackAdapter.openLoadAnimation(Constant.GLOPBALLANIMA);
            // true:只执行一次
            courseDeailFeedbackAdapter.isFirstOnly(false);
            // 设置前三个item不需要执行
            courseDeailFeedbackAdapter.setNotDoAnimationCount(3);
            courseDetailPresenter.getCourseComment(String.valueOf(courseId), catalogId, String.valueOf(currentPage));
        }
        // Set on every call because a recreated view has a fresh RecyclerView that does not have
        // the adapter yet.
        allFeedbackRecyclerView.setAdapter(courseDeailFeedbackAdapter);
    }


    @Override
    public void showDataSuccess(CourseDetailEntity entity) {

    }

    @Override
    public void showCourseDetailData(CourseDetailEntity.DetailEntity detailEntity) {

    }

    @Override
    public void setCourseCoupon(List<CourseCouponEntity.EntityBean> couponEntities) {

    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void takeCouponSuccess() {

    }

    /**
     * 展示课程评论
     */
    @Override
    public void showCourseFeedBackData(CourseDetailEntity.FeedBackEntity feedBackEntity) {
        // A page is appended only if at least one of its items is not already in the list by
        // equals, so a page whose items are all present is not added twice; an empty page counts
        // as all present and adds nothing.
        if (!mDataList.containsAll(feedBackEntity.getEntity().getList())) {
            mDataList.addAll(feedBackEntity.getEntity().getList());
            courseDeailFeedbackAdapter.notifyDataSetChanged();
        } else {
            courseDeailFeedbackAdapter.notifyDataSetChanged();
        }
        // Shows the server's total, not the number loaded: a size of 12 shows "(12)" even when
        // only the first page is in the list.
        feedbackNum.setText("(" + feedBackEntity.getEntity().getSize() + ")");
        // Both indicators are stopped because the same callback answers pull-to-refresh and
        // load-more.
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    /**
     * 从父activity获取到目录数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getParentActivityData(DirectoryMessage directoryMessage) {
        // Only what 21 carries the directory, which is stored for the download screen.
        if (directoryMessage.what == 21) {
            directoryEntity = directoryMessage.directoryEntity;
        }
    }

    /**
     * 刷新评价 eventbus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshCourseFeedBackEvent refreshCourseFeedBackEvent) {
        // Ignored until initData has built the adapter. The list is reloaded from page 1, and the
        // paging starts again from there.
        if (courseDeailFeedbackAdapter != null) {
            currentPage = 1;
            allLoaded = false;
            if (mDataList != null) {
                mDataList.clear();
                courseDeailFeedbackAdapter.notifyDataSetChanged();
            }
            // Requests page 1 directly; currentPage was already reset above.
            courseDetailPresenter.getCourseComment(String.valueOf(courseId), catalogId, String.valueOf(1));
        }
    }

    /**
     * 更新提问状态：isQa为0时禁止提问
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQus(UpdateQusEvent updateQusEvent) {
        // A teacher id of 0 with questions allowed is stored as 1, so it still differs from the
        // "not allowed" value 0.
        if (updateQusEvent.isQa()) {
            isQa = updateQusEvent.getTeacherId() + 1;
        } else {
            isQa = 0;
        }
        catalogId = String.valueOf(updateQusEvent.getCatalogId());
    }

    /**
     * 接受来自目录的catalogId
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirCatalogId(Message message) {
        if (message.what == 24) {
            // obj must hold an Integer, or the cast throws.
            int dirCatalogId = (int) message.obj;
            index = message.arg1;
            catalogId = String.valueOf(dirCatalogId);
            // Stored as is, so the sender must use the same encoding as updateQus: 0 for no
            // questions, teacher id plus one otherwise.
            isQa = message.arg2;
            currentPage = 1;
            allLoaded = false;
            // Clearing before the request keeps rows of the old catalog from showing while page 1
            // of the new one loads.
            if (mDataList != null) {
                mDataList.clear();
                courseDeailFeedbackAdapter.notifyDataSetChanged();
            }
            courseDetailPresenter.getCourseComment(String.valueOf(courseId), catalogId, String.valueOf(currentPage));
        }
    }

    @OnClick({R.id.course_detail_directory_download_rbt, R.id.course_detail_directory_feedback_rbt, R.id.course_detail_directory_share_rbt, R.id.rb_feedback, R.id.rb_share, R.id.rb_consult, R.id.course_detail_directory_advisory, R.id.course_detail_directory_question_rbt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_directory_download_rbt:
                // 下载
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                Bundle extra = new Bundle();
                extra.putInt(Constant.COURSEID, courseId);
                extra.putSerializable(Constant.COURSE_DIR_DATA, directoryEntity);
                extra.putInt(Constant.COURSE_DIR_INDEX, index);
                // The order number comes from the share message (what 120), if it has arrived.
                extra.putString(Constant.ORDER_NUM_KEY, courseDetailToOtherMessage == null ? null : courseDetailToOtherMessage.orderNo);
                startActivity(DownloadSelectActivity.class, extra);
                break;
            case R.id.course_detail_directory_feedback_rbt:
                //课程评价
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                // An unset catalogId or one below 1 means no chapter is chosen, so the user is
                // asked to pick one.
                if (!TextUtils.isEmpty(catalogId) && Integer.parseInt(catalogId) >= 1) {
                    ((CourseDetailActivity) getActivity()).feedback();
                } else {
                    showShortToast("请选择章节后再评价!");
                }
                break;
            case R.id.course_detail_directory_share_rbt:
                // 分享
                if (courseDetailToOtherMessage != null) {
                    new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName, courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl).show(getActivity(), 0);
                }
                break;
            case R.id.rb_consult:
                //咨询
                ClassroomLiveDetailActivity liveDetailActivity = (ClassroomLiveDetailActivity) getActivity();
                liveDetailActivity.openAdvisory();
                break;
            case R.id.rb_feedback:
                //评价
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                activity.feedback();
                break;
            case R.id.rb_share:
                //分享
                activity.share();
                break;
            case R.id.course_detail_directory_advisory:
                // 在线客服
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", ((CourseDetailActivity) getActivity()).webUrl);
                startActivity(AdvisoryActivity.class, bundle);
                break;
            case R.id.course_detail_directory_question_rbt:
                // 提问
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                // Checks run in order: login, then a chosen catalog, then isQa; only when all pass
                // is the question screen opened.
                if (!TextUtils.isEmpty(catalogId) && Integer.parseInt(catalogId) >= 1) {
                    if (isQa == 0) {
                        showShortToast("该章节不允许提问!");
                        return;
                    } else {
                        CourseDetailActivity detailActivity = (CourseDetailActivity) getActivity();

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PutQuestionActivity.class);
                        // Undoes the plus-one encoding to pass the real teacher id.
                        intent.putExtra(Constant.TEACHERID_KEY, isQa - 1);
                        // For a package, the activity's packCourseId goes out as the course and
                        // its courseId as the package.
                        if (courseType.equals("PACKAGE")) {
                            intent.putExtra("courseId", detailActivity.packCourseId);
                            intent.putExtra("packageId", detailActivity.courseId);
                        } else {
                            intent.putExtra("courseId", detailActivity.courseId);
                        }
                        intent.putExtra("catalogId", catalogId);
                        startActivity(intent);
                    }
                } else {
                    showShortToast("请选择章节后再提问!");
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void showBuyFeeResult(boolean isSuccess) {

    }

    @Override
    public void onPlayCodeSuccess(PlayInfoEntity playEntity) {

    }

    @Override
    public void unRegisterSomething() {
        //反注册eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging: page 1, a cleared list, then a new request.
        currentPage = 1;
        if (mDataList != null) {
            mDataList.clear();
            courseDeailFeedbackAdapter.notifyDataSetChanged();
        }
        courseDetailPresenter.getCourseComment(String.valueOf(courseId), catalogId, String.valueOf(currentPage));

        // Clearing it lets load-more work again on the reloaded list.
        allLoaded = false;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the refresh layout from entering the loading-more state, so no
        // request is made once applyResult has fired.
        if (allLoaded) {
            return false;
        }
        // The page number is advanced before the request; a request the server refuses steps it back.
        currentPage++;
        // For example, after page 2 has loaded, this sends page 3.
        courseDetailPresenter.getCourseComment(String.valueOf(courseId), catalogId, String.valueOf(currentPage));
        return true;
    }

    @Override
    public void showDataError(String error) {
        ToastUtil.showShort(error);
        // isLoadingMore tells a failed load-more from a failed refresh, and only the former steps
        // back: a failed request for page 3 returns currentPage to 2, so the next load-more asks
        // for 3 again. The page above 1 check keeps it from dropping below 1.
        if (courseDeailFeedbackRefresh.isLoadingMore() && currentPage > 1) {
            currentPage--;
        }
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    @Override
    public void applyResult() {
        // From here on, load-more is declined until the next pull-to-refresh or new catalog.
        allLoaded = true;
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    @Override
    protected void doRetry() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_detail_feedback;
    }

    @Override
    protected int injectTarget() {
        return R.id.rl_rcl;
    }
}
