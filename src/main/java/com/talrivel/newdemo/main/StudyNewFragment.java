/*
 * Builds the home tab from one StudyNewEntity at a time. The presenter made in getPresenter runs
 * getIndexData from five places: initData, showFragment (also reached through onLoginRefresh),
 * doRetry and pull-down. Each result reaches showDataSuccess, which replaces every section: the
 * six ItemAdapter lists, the notice ticker, the banner title, the unread count and the
 * last-history card. The only state kept between loads is lastHistory, which showDataSuccess
 * writes and the "继续学习" click reads. Each load, success or error, also ends the pull-down spinner.
 */
package com.talrivel.newdemo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.ClassroomLiveListActivity;
import com.talrivel.newdemo.activity.CourseDetailActivity;
import com.talrivel.newdemo.activity.CourseListActivity;
import com.talrivel.newdemo.activity.InformationListActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.MyMsgActivity;
import com.talrivel.newdemo.activity.SearchCourseActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.StudyNewContract;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.entity.StudyNewEntity;
import com.talrivel.newdemo.presenter.StudyNewPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.RefreshUtil;
import com.talrivel.newdemo.util.UriUtils;
import com.talrivel.newdemo.widget.ObservableScrollView;
import com.talrivel.newdemo.widget.VerticalTextview;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 (home tab): banner, notices, subjects, the selected / hot / free courses, the hot lives, the
 * classroom lives and the user's last studied lesson ("继续学习"), all from one getIndexData load;
 * pull down reloads.
 */
public class StudyNewFragment extends BaseFragment<StudyNewPresenter, StudyNewEntity> implements StudyNewContract.View,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The fields below are bound by ButterKnife from fragment_study_new. showDataSuccess treats a
     * null courseListRefresh as a sign that the bindings are gone.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.icon_broadcast)
    ImageView iconBroadcast;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.title_fra)
    FrameLayout titleFra;
    @BindView(R.id.rec_type)
    RecyclerView recType;
    @BindView(R.id.hot_live_tv)
    TextView hotLiveTv;
    @BindView(R.id.rec_live)
    RecyclerView recLive;
    @BindView(R.id.rec_course_free)
    RecyclerView recCourseFree;
    @BindView(R.id.class_live_layout)
    LinearLayout classLiveLayout;
    @BindView(R.id.course_tv_select)
    TextView courseTvSelect;
    @BindView(R.id.rec_course_selected)
    RecyclerView recCourseSelected;
    @BindView(R.id.course_tv_hot)
    TextView courseTvHot;
    @BindView(R.id.rec_course_hot)
    RecyclerView recCourseHot;
    @BindView(R.id.to_live_list_icon)
    LinearLayout toLiveListIcon;
    @BindView(R.id.broadcast_tv)
    VerticalTextview broadcast_tv;
    @BindView(R.id.all_lin)
    RelativeLayout all_lin;
    @BindView(R.id.broad_more)
    TextView broad_more;
    @BindView(R.id.public_title_checkIn)
    LinearLayout public_title_checkIn;
    @BindView(R.id.public_title_right)
    ImageView public_title_right;
    @BindView(R.id.count_receive_affiche)
    TextView countReceiveAffiche;
    @BindView(R.id.course_more)
    LinearLayout course_more;
    @BindView(R.id.course_hot_more)
    LinearLayout course_hot_more;
    @BindView(R.id.live_free_more)
    LinearLayout live_free_more;
    @BindView(R.id.nodata_liveHot)
    LinearLayout nodata_liveHot;
    @BindView(R.id.nodata_courseSelected)
    LinearLayout nodata_courseSelected;
    @BindView(R.id.nodata_courseHot)
    LinearLayout nodata_courseHot;
    @BindView(R.id.nodata_free)
    LinearLayout nodata_free;
    @BindView(R.id.free_live_layout)
    LinearLayout freeLayout;
    @BindView(R.id.hot_live_layout)
    LinearLayout hotLiveLayout;
    @BindView(R.id.last_history_img)
    SimpleDraweeView lastHistoryImg;
    @BindView(R.id.last_history_title)
    TextView lastHistoryTitle;
    @BindView(R.id.last_history_name)
    TextView lastHistoryName;
    @BindView(R.id.last_history_toStudy)
    TextView lastHistoryToStudy;
    @BindView(R.id.last_history_lin)
    LinearLayout lastHistoryLin;
    @BindView(R.id.hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.course_layout)
    LinearLayout courseLayout;
    @BindView(R.id.cancel_icon)
    ImageView cancel_icon;
    @BindView(R.id.class_live_list_view)
    RecyclerView classLiveListView;
    @BindView(R.id.courseList_refresh)
    BGARefreshLayout courseListRefresh;
    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.fl_banner)
    FrameLayout fl_banner;
    @BindView(R.id.rl_information)
    RelativeLayout rl_information;

    /**
     * Each adapter is created once and kept for the fragment's life. A load only swaps its data
     * through setNewData, so the click listeners set in initView stay attached.
     */
    private final ItemAdapter subjectAdapter = new ItemAdapter();
    private final ItemAdapter selectedAdapter = new ItemAdapter();
    private final ItemAdapter hotAdapter = new ItemAdapter();
    private final ItemAdapter freeAdapter = new ItemAdapter();
    private final ItemAdapter liveAdapter = new ItemAdapter();
    private final ItemAdapter classLiveAdapter = new ItemAdapter();
    /**
     * Set on every successful load and may be null. It is read only by the last_history_toStudy
     * click, which checks for null first.
     */
    private StudyNewEntity.LastHistoryBean lastHistory;

    /** One row: title and the line under it. */
    static class ItemAdapter extends BaseQuickAdapter<StudyNewEntity.ItemBean, BaseViewHolder> {
        ItemAdapter() {
            // Starts with an empty list, so the lists show no rows until the first load arrives.
            super(R.layout.item_me_simple, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, StudyNewEntity.ItemBean item) {
            helper.setText(R.id.item_simple_title, item.getTitle());
            // A null subtitle is written as an empty string. Every bind therefore sets both texts,
            // and a recycled row keeps nothing from the item it showed before.
            helper.setText(R.id.item_simple_sub, item.getSubTitle() == null ? "" : item.getSubTitle());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_study_new;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public StudyNewPresenter getPresenter() {
        // Attaches this fragment as the presenter's view before returning it, so the presenter has
        // a view to deliver getIndexData results and errors to.
        StudyNewPresenter presenter = new StudyNewPresenter(mContext);
        presenter.attachView(this, mContext);
        return presenter;
    }

    @Override
    protected void initView() {
        courseListRefresh.setRefreshViewHolder(RefreshUtil.getRefreshHolder(false));
        // Makes this fragment the delegate, so a pull-down calls
        // onBGARefreshLayoutBeginRefreshing, which reloads the index.
        courseListRefresh.setDelegate(this);
        // Subjects fill a four-column grid; eight subjects, for example, make two rows.
        recType.setLayoutManager(new GridLayoutManager(mContext, 4));
        recType.setAdapter(subjectAdapter);
        // Passing true makes a row open the course detail. Passing false adds a listener in list()
        // only for liveAdapter; classLiveAdapter gets its own listener just below.
        list(recCourseSelected, selectedAdapter, true);
        list(recCourseHot, hotAdapter, true);
        list(recCourseFree, freeAdapter, true);
        list(recLive, liveAdapter, false);
        list(classLiveListView, classLiveAdapter, false);
        // The position is ignored, so every subject opens the same course list.
        subjectAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(CourseListActivity.class));
        classLiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.COURSEID, classLiveAdapter.getItem(position).getId());
            startActivity(ClassroomLiveDetailActivity.class, bundle);
        });
    }

    /**
     * Turning nested scrolling off lets the list scroll along with the outer scroll view instead
     * of on its own. For non-course lists, the click listener is chosen by comparing the adapter
     * with liveAdapter by identity.
     */
    private void list(RecyclerView view, ItemAdapter adapter, boolean course) {
        view.setLayoutManager(new LinearLayoutManager(mContext));
        view.setNestedScrollingEnabled(false);
        view.setAdapter(adapter);
        if (course) {
            adapter.setOnItemClickListener((a, v, position) -> openCourse(adapter.getItem(position).getId(), 0, 0));
        } else if (adapter == liveAdapter) {
            adapter.setOnItemClickListener((a, v, position) -> {
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", adapter.getItem(position).getId());
                startActivity(LiveDetailNewAct.class, bundle);
            });
        }
    }

    /**
     * A catalogId of 0 means "no lesson chosen", and then only the course id is sent. Example: a
     * list row calls openCourse(12, 0, 0) and sends just COURSEID=12. A last-history entry with
     * catalog 7 and play time 95 also adds catalogId=7 and COURSE_PLAY_HISTORY_TIME=95.
     */
    private void openCourse(int courseId, int catalogId, long playTime) {
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        intent.putExtra(Constant.COURSEID, courseId);
        if (catalogId != 0) {
            intent.putExtra("catalogId", catalogId);
            intent.putExtra(Constant.COURSE_PLAY_HISTORY_TIME, playTime);
        }
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.getIndexData();
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        // The null check covers calls that come before the presenter exists, such as showFragment
        // being reached through onLoginRefresh.
        if (mPresenter != null) {
            mPresenter.getIndexData();
        }
    }

    /** The login screen has closed: the user's data replaces the guest load. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginEvent event) {
        showFragment();
    }

    @Override
    protected void doRetry() {
        mPresenter.getIndexData();
    }

    @Override
    public void showDataSuccess(StudyNewEntity data) {
        // A null binding means the view has been unbound, so the late result is dropped instead of
        // touching released views.
        if (courseListRefresh == null) {
            return;
        }
        // The spinner is ended on every result, whether the load came from a pull-down or not.
        // Ending it when no refresh is running is harmless.
        courseListRefresh.endRefreshing();
        StudyNewEntity.EntityBean entity = data.getEntity();
        // The banner is cleared on each load, then gets at most one TextView holding the first
        // entry's title. With three banner entries, for example, only the first title shows; with
        // none, the banner stays empty.
        banner.removeAllViews();
        if (entity.getBannerList() != null && !entity.getBannerList().isEmpty()) {
            TextView bannerTitle = new TextView(mContext);
            bannerTitle.setTextColor(0xFFFFFFFF);
            bannerTitle.setTextSize(18);
            bannerTitle.setPadding(24, 24, 24, 24);
            bannerTitle.setText(entity.getBannerList().get(0).getTitle());
            banner.addView(bannerTitle);
        }
        // The ticker always gets a fresh list, which is empty when noticeList is null. Auto-scroll
        // starts only when there is at least one notice.
        List<String> notices = new ArrayList<>();
        if (entity.getNoticeList() != null) {
            for (StudyNewEntity.ItemBean notice : entity.getNoticeList()) {
                notices.add(notice.getTitle());
            }
        }
        broadcast_tv.setTextList(notices);
        if (!notices.isEmpty()) {
            broadcast_tv.startAutoScroll();
        }
        // The subject grid has no empty-state view. The four lists after it use fill, which shows
        // their no-data view in its place.
        subjectAdapter.setNewData(entity.getSubjectList());
        fill(selectedAdapter, entity.getSelectedCourseList(), nodata_courseSelected);
        fill(hotAdapter, entity.getHotCourseList(), nodata_courseHot);
        fill(freeAdapter, entity.getFreeCourseList(), nodata_free);
        fill(liveAdapter, entity.getHotLiveList(), nodata_liveHot);
        classLiveAdapter.setNewData(entity.getClassroomLiveList());
        // The whole classroom-live section is hidden when its list is null or empty, rather than
        // showing an empty-state view.
        classLiveLayout.setVisibility(entity.getClassroomLiveList() == null || entity.getClassroomLiveList().isEmpty() ? View.GONE : View.VISIBLE);
        lastHistory = entity.getLastHistory();
        // With no history, the card is hidden. When history returns on a later load, the card
        // shows again, even if it was closed with cancel_icon.
        if (lastHistory != null) {
            lastHistoryLin.setVisibility(View.VISIBLE);
            lastHistoryTitle.setText(lastHistory.getCourseName());
            lastHistoryName.setText(lastHistory.getCatalogName());
            lastHistoryImg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, lastHistory.getImageUrl()));
        } else {
            lastHistoryLin.setVisibility(View.GONE);
        }
        // The text is always set, but the badge shows only when the count is above zero: 0 hides
        // it, and 3 shows "3".
        countReceiveAffiche.setText(String.valueOf(entity.getUnreadCount()));
        countReceiveAffiche.setVisibility(entity.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The noData view is visible exactly when items is null or empty, and the adapter gets the
     * same list either way.
     */
    private static void fill(ItemAdapter adapter, List<StudyNewEntity.ItemBean> items, View noData) {
        adapter.setNewData(items);
        noData.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDataError(String msg) {
        // Stops the spinner before the base class handles the message, so a failed pull-down does
        // not stay spinning.
        if (courseListRefresh != null) {
            courseListRefresh.endRefreshing();
        }
        super.showDataError(msg);
    }

    @Override
    public void unRegisterSomething() {
        // Stops the notice ticker that showDataSuccess started.
        broadcast_tv.stopAutoScroll();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads the whole index; there is no partial refresh.
        mPresenter.getIndexData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means pulling up never starts loading more.
        return false;
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }

    @OnClick({R.id.to_live_list_icon, R.id.broad_more, R.id.public_title_checkIn, R.id.public_title_right, R.id.course_more,
            R.id.course_hot_more, R.id.live_free_more, R.id.last_history_toStudy, R.id.cancel_icon, R.id.btn_search,
            R.id.to_class_live_list_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                startActivity(SearchCourseActivity.class);
                break;
            case R.id.broad_more:
                startActivity(InformationListActivity.class);
                break;
            case R.id.public_title_right:
                // A user id equal to USERDEFAULTID is treated as a guest, who is sent to login
                // with bundleHere instead of to messages.
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else {
                    startActivity(MyMsgActivity.class);
                }
                break;
            case R.id.course_more:
            case R.id.course_hot_more:
            case R.id.live_free_more:
                startActivity(CourseListActivity.class);
                break;
            case R.id.to_live_list_icon:
                startActivity(LiveListNewAct.class);
                break;
            case R.id.to_class_live_list_icon:
                startActivity(ClassroomLiveListActivity.class);
                break;
            case R.id.last_history_toStudy:
                // lastHistory is null before the first load or when the server sent no history;
                // then the tap does nothing.
                if (lastHistory != null) {
                    openCourse(lastHistory.getCourseId(), lastHistory.getCatalogId(), lastHistory.getPlayTime());
                }
                break;
            case R.id.cancel_icon:
                // Hides the card only until the next successful load, which sets its visibility
                // again from lastHistory.
                lastHistoryLin.setVisibility(View.GONE);
                break;
            default:
                // 签到 (check-in) has no screen in this app.
                break;
        }
    }
}
