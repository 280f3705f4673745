/*
 * Shows a paged list of course comments under a header with the total count. The list restarts
 * from page 1 on pull-down, retry, a new-comment event or a catalog pick from the directory, and
 * grows by one page on pull-up. The presenter answers through showCourseFeedBackData, applyResult
 * or showDataError. currentPage and allLoaded are shared between the request path and these
 * callbacks. EventBus handlers fill in catalogId, isQa, index and the share and directory data,
 * which the bottom-bar clicks then use for login checks, downloads, feedback, questions and
 * sharing.
 */
package com.talrivel.newdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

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
import com.talrivel.newdemo.main.LiveDetailNewAct;
import com.talrivel.newdemo.presenter.CourseDetailPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.RefreshUtil;
import com.talrivel.newdemo.widget.BottomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Course (or live course) tab "评价": the comments, paged, for the course or the picked catalog
 * item, and the bottom bar (download, feedback, share, consult, question). Under LiveDetailNewAct
 * ("from") the live bar (consult, feedback, share of the host) shows instead.
 */
public class CourseDetailFeedbackFragment extends BaseFragment<CourseDetailPresenter, CourseDetailEntity> implements CourseDetailContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.include_ll_below)
    LinearLayout llBelow;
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

    /**
     * The adapter is built on this same instance, so clearing or appending here and then calling
     * notifyDataSetChanged is how the view changes; final keeps that link from being broken by
     * reassignment.
     */
    private final ArrayList<CourseDetailEntity.FeedBackEntity.EntityBean.ListBean> mDataList = new ArrayList<>();
    private CourseDetailFeedBackAdapter adapter;
    private TextView feedbackNum;
    private int courseId;
    private String courseType;
    /**
     * Page of the latest request. Load-more raises it before asking, and showDataError lowers it
     * again on failure, but never below 1.
     */
    private int currentPage = 1;
    /** True once an empty page came back: load-more is declined until the list starts again. */
    private boolean allLoaded;
    private CourseDetailToOtherMessage courseDetailToOtherMessage;
    private CourseDetailEntity.DirectoryEntity directoryEntity;
    /**
     * Catalog position taken from arg1 of message 24; it is only forwarded to
     * DownloadSelectActivity as COURSE_DIR_INDEX.
     */
    private int index;
    /** 0: questions not allowed; otherwise the teacher id plus one. */
    private int isQa;
    /** 0 until a catalog item is picked; requests then go without a catalog. */
    private int catalogId;
    /**
     * Set only when "from" is LiveDetailNewAct. The consult, feedback and share buttons of the
     * live bar call it, and that bar stays visible only in that case.
     */
    private LiveDetailNewAct liveHost;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_detail_feedback;
    }

    @Override
    protected int injectTarget() {
        return R.id.rl_rcl;
    }

    @Override
    public CourseDetailPresenter getPresenter() {
        return new CourseDetailPresenter(getActivity());
    }

    @Override
    protected void initView() {
        // getArguments must be non-null here; a missing COURSEID reads as 0, and courseType
        // defaults to "" so the equals call in the question click cannot hit null.
        courseId = getArguments().getInt(Constant.COURSEID);
        courseType = getArguments().getString(Constant.COURSE_TYPE_KEY, "");
        // Exactly one bar stays visible: the live radio group when hosted by LiveDetailNewAct,
        // otherwise the course bottom bar, whose clicks cast the host to CourseDetailActivity.
        if ("LiveDetailNewAct".equals(getArguments().getString("from"))) {
            liveHost = (LiveDetailNewAct) getActivity();
            llBelow.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        courseDeailFeedbackRefresh.setRefreshViewHolder(RefreshUtil.getRefreshHolder(true));
        // Routes pull-down to onBGARefreshLayoutBeginRefreshing and pull-up to
        // onBGARefreshLayoutBeginLoadingMore.
        courseDeailFeedbackRefresh.setDelegate(this);
        allFeedbackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The view must be attached before the first request, or the presenter's replies would
        // have nowhere to go.
        mPresenter.attachView(this, getActivity());
        adapter = new CourseDetailFeedBackAdapter(R.layout.item_feed_back, mDataList, getContext());
        // The header is inflated against the list's parent only for layout params (attach false);
        // addHeaderView then places it above every comment row.
        View headView = getLayoutInflater().inflate(R.layout.head_allfeedback, (ViewGroup) allFeedbackRecyclerView.getParent(), false);
        feedbackNum = headView.findViewById(R.id.feedbackNum);
        adapter.addHeaderView(headView);
        allFeedbackRecyclerView.setAdapter(adapter);
        loadFirstPage();
    }

    /** Starts the list again from page 1, with load-more allowed. */
    private void loadFirstPage() {
        currentPage = 1;
        allLoaded = false;
        // The old comments are cleared at once, so a new catalog's list never shows the previous
        // one's items while the first page loads.
        mDataList.clear();
        adapter.notifyDataSetChanged();
        requestPage();
    }

    private void requestPage() {
        // A catalogId below 1 sends null, so the request covers the whole course; for example
        // catalogId 0 on page 2 sends (courseId, null, "2").
        mPresenter.getCourseComment(String.valueOf(courseId), catalogId < 1 ? null : String.valueOf(catalogId), String.valueOf(currentPage));
    }

    @Override
    protected void doRetry() {
        loadFirstPage();
    }

    @Override
    public void showCourseFeedBackData(CourseDetailEntity.FeedBackEntity feedBackEntity) {
        // A reply is skipped only when every item is already listed, as when the same page comes
        // back twice; partial overlap still appends everything. An empty reply adds nothing, since
        // containsAll of an empty list is true.
        if (!mDataList.containsAll(feedBackEntity.getEntity().getList())) {
            mDataList.addAll(feedBackEntity.getEntity().getList());
        }
        adapter.notifyDataSetChanged();
        // Shows the total from getSize in parentheses, e.g. "(37)", independent of how many pages
        // are loaded.
        feedbackNum.setText("(" + feedBackEntity.getEntity().getSize() + ")");
        // Both spinners are stopped because the same reply answers either a refresh or a
        // load-more.
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        // Only what 120, the share data CourseDetailFragment posts sticky, is kept; being sticky,
        // it is delivered even if posted before this fragment subscribed.
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getParentActivityData(DirectoryMessage directoryMessage) {
        // The directory kept here is passed to the download page; it stays null until a what-21
        // message arrives.
        if (directoryMessage.what == 21) {
            directoryEntity = directoryMessage.directoryEntity;
        }
    }

    /** A new comment was left (FeedBackActivity): the list starts again from page 1. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshCourseFeedBackEvent refreshCourseFeedBackEvent) {
        // loadFirstPage touches the adapter, so an event arriving before initData has built it is
        // ignored.
        if (adapter != null) {
            loadFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQus(UpdateQusEvent updateQusEvent) {
        // Teacher id is stored plus one, so a teacher id of 0 with questions allowed still differs
        // from "not allowed"; e.g. teacherId 57 is stored as 58, and the question click sends 58 -
        // 1 = 57.
        isQa = updateQusEvent.isQa() ? updateQusEvent.getTeacherId() + 1 : 0;
        // Unlike message 24, this changes the catalog without reloading the list.
        catalogId = updateQusEvent.getCatalogId();
    }

    /** what 24 from the directory: obj catalog id, arg1 the index, arg2 the question state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirCatalogId(Message message) {
        if (message.what == 24) {
            // obj must be an Integer; anything else, or null, throws here.
            catalogId = (int) message.obj;
            index = message.arg1;
            isQa = message.arg2;
            if (adapter != null) {
                loadFirstPage();
            }
        }
    }

    @OnClick({R.id.course_detail_directory_download_rbt, R.id.course_detail_directory_feedback_rbt, R.id.course_detail_directory_share_rbt, R.id.rb_feedback, R.id.rb_share, R.id.rb_consult, R.id.course_detail_directory_advisory, R.id.course_detail_directory_question_rbt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_directory_download_rbt:
                // A guest (USERDEFAULTID) goes to login with this fragment's bundle instead of
                // downloading.
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                Bundle extra = new Bundle();
                extra.putInt(Constant.COURSEID, courseId);
                extra.putSerializable(Constant.COURSE_DIR_DATA, directoryEntity);
                extra.putInt(Constant.COURSE_DIR_INDEX, index);
                if (courseDetailToOtherMessage != null) {
                    // The order number is added only once the what-120 share data has arrived.
                    extra.putString(Constant.ORDER_NUM_KEY, courseDetailToOtherMessage.orderNo);
                }
                startActivity(DownloadSelectActivity.class, extra);
                break;
            case R.id.course_detail_directory_feedback_rbt:
                // Checks run in order: login, then a picked catalog, since feedback is given per
                // chapter.
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else if (catalogId >= 1) {
                    ((CourseDetailActivity) getActivity()).feedback();
                } else {
                    showShortToast("请选择章节后再评价!");
                }
                break;
            case R.id.course_detail_directory_share_rbt:
                if (courseDetailToOtherMessage != null) {
                    // Before the share data arrives, this click does nothing.
                    new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName, courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl).show(getActivity(), 0);
                }
                break;
            case R.id.rb_consult:
                // liveHost is non-null only in the live layout, where these rb_ buttons are the
                // visible ones.
                liveHost.openAdvisory();
                break;
            case R.id.rb_feedback:
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                liveHost.feedback();
                break;
            case R.id.rb_share:
                liveHost.share();
                break;
            case R.id.course_detail_directory_advisory:
                Bundle bundle = new Bundle();
                // webUrl on the host is filled by CourseDetailFragment's reply, so it is null if
                // that has not arrived yet.
                bundle.putString("WEB_URL", ((CourseDetailActivity) getActivity()).webUrl);
                startActivity(AdvisoryActivity.class, bundle);
                break;
            case R.id.course_detail_directory_question_rbt:
                // Checks run in order: login, then a picked catalog, then whether the chapter
                // allows questions.
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else if (catalogId < 1) {
                    showShortToast("请选择章节后再提问!");
                } else if (isQa == 0) {
                    showShortToast("该章节不允许提问!");
                } else {
                    CourseDetailActivity detailActivity = (CourseDetailActivity) getActivity();
                    Intent intent = new Intent(getActivity(), PutQuestionActivity.class);
                    // Undoes the plus-one encoding of isQa to recover the teacher id.
                    intent.putExtra(Constant.TEACHERID_KEY, isQa - 1);
                    // For a package, the course id sent is the host's packCourseId and the host's
                    // courseId goes as packageId.
                    if (courseType.equals("PACKAGE")) {
                        intent.putExtra("courseId", detailActivity.packCourseId);
                        intent.putExtra("packageId", detailActivity.courseId);
                    } else {
                        intent.putExtra("courseId", detailActivity.courseId);
                    }
                    intent.putExtra("catalogId", catalogId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout no load-more is running; true keeps its indicator until
        // a callback calls endLoadingMore.
        if (allLoaded) {
            return false;
        }
        // E.g. after page 3, this asks for page 4; if that fails, showDataError drops back to 3 so
        // the next pull asks for 4 again.
        currentPage++;
        requestPage();
        return true;
    }

    @Override
    public void showDataError(String error) {
        if (currentPage > 1) {
            currentPage--;
        }
        showShortToast(error);
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    @Override
    public void applyResult() {
        // From now on load-more is refused; only loadFirstPage clears the flag.
        allLoaded = true;
        courseDeailFeedbackRefresh.endRefreshing();
        courseDeailFeedbackRefresh.endLoadingMore();
    }

    /**
     * The contract's remaining callbacks serve the other tabs; in this one they do nothing.
     */
    @Override
    public void showCourseDetailData(CourseDetailEntity.DetailEntity detailEntity) {
    }

    @Override
    public void setCourseCoupon(List<CourseCouponEntity.EntityBean> couponEntities) {
    }

    @Override
    public void takeCouponSuccess() {
    }

    @Override
    public void showBuyFeeResult(boolean isSuccess) {
    }

    @Override
    public void onPlayCodeSuccess(PlayInfoEntity playEntity) {
    }

    @Override
    public void showDataSuccess(CourseDetailEntity data) {
    }

    @Override
    public void setAdapter() {
    }
}
