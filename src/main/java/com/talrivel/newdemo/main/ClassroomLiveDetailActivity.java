/*
 * Loads one classroom-live course by the courseId extra and fills the header, teachers, buy count,
 * price and current lesson. It switches the bottom bar between the sign-up and bought states.
 * Joining a lesson goes through login, the bought check, a play-code request and then a face-check
 * dialog. The class room is entered through ParseMsgUtil only when DetectLoginActivity returns a
 * uid equal to the stored FACE_ID. catalogId is shared state: the loaded lesson sets it,
 * joinLesson overwrites it, and feedback and study recording both require it. Live time is counted
 * by a one-second Handler tick between start and end events and saved once it reaches 30 seconds.
 */
package com.talrivel.newdemo.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.ccsskt.example.util.ParseMsgUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.FeedBackActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.adapter.CourseDetailViewPagerAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.LiveCourseDetailContract;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.LiveResultEvent;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.presenter.LiveCourseDetailPresenter;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.GlideUtil;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.util.TimeUtils;
import com.talrivel.newdemo.widget.BottomDialog;
import com.talrivel.newdemo.widget.FaceCheckDialog;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小班直播课程详情: the course of a classroom live (extra "courseId"), its current lesson with its
 * live state, the price with sign-up while not bought, and the catalog and feedback tabs.
 */
public class ClassroomLiveDetailActivity extends BaseActivity<LiveCourseDetailPresenter, LiveCourseDetailEntity>
        implements LiveCourseDetailContract.View {

    @BindView(R.id.title)
    TextView titleHead;
    @BindView(R.id.classroom_appBarLayout)
    AppBarLayout classroomAppBarLayout;
    @BindView(R.id.tv_title)
    TextView titleName;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.title_name)
    TextView titleCourseName;
    @BindView(R.id.back)
    Toolbar back;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.live_detail_tablayout)
    SlidingTabLayout courseDetailTablayout;
    @BindView(R.id.live_detail_viewpager)
    ViewPager courseDetailViewpager;
    @BindView(R.id.tv_joinBtn)
    TextView tvJoinBtn;
    @BindView(R.id.live_detail_image)
    ImageView liveDetailImage;
    @BindView(R.id.class_RMB_tv)
    TextView classRMBTv;
    @BindView(R.id.class_price_tv)
    TextView classPriceTv;
    @BindView(R.id.class_buy_now_tv)
    TextView classBuyNowTv;
    @BindView(R.id.class_unbuy_layout)
    LinearLayout classUnbuyLayout;
    @BindView(R.id.class_buy_layout)
    RadioGroup classBuyLayout;

    public int courseId;
    /**
     * Refreshed on each load. It picks which bottom bar is visible and gates both joinLesson and
     * feedback.
     */
    public boolean isBuy;
    /**
     * A price of exactly 0 makes sign-up create a free order instead of opening the order screen.
     */
    public double realPrice;
    public LiveCourseDetailEntity liveDetail;
    /** The lesson the join button or a catalog row picked; the feedback needs one. */
    public int catalogId;
    /**
     * The consultation address from the last load. When it is empty, openAdvisory shows a toast
     * instead.
     */
    private String webUrl;
    /**
     * Rebuilt on each load. share does nothing while this is null, which is the case before the
     * first load succeeds.
     */
    private CourseDetailToOtherMessage courseDetailToOtherMessage;
    /**
     * Set on the first load, so later reloads (after sign-up, retry or message 1104) keep the
     * existing tabs and their arguments.
     */
    private boolean isInit;
    /**
     * Held across the face check, because the play code arrives before the check's result.
     */
    private PlayCodeInfoEntity playInfoEntity;
    /**
     * Set when a class room is entered and sent with every later study record. It is null until
     * then.
     */
    private String materialId;
    private String createTime;
    /**
     * Seconds counted by liveRunnable since the last start event.
     */
    private int liveTime;
    private static final int CHECK_CODE = 1000; // 人脸验证请求码

    @Override
    public LiveCourseDetailPresenter getPresenter() {
        return new LiveCourseDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classroom_live_detail;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.live_detail_viewpager);
    }

    @Override
    protected void initView() {
        mPresenter.attachView(this, this);
        // Without the extra, DEFAULT_COURSEID is loaded.
        courseId = getIntent().getIntExtra(Constant.COURSEID, Constant.DEFAULT_COURSEID);
    }

    @Override
    protected void initData() {
        // The user id is read fresh on each load, so a login made elsewhere is reflected when the
        // page reloads.
        mPresenter.getLiveDetailData(PreferencesUtils.getInt(this, Constant.USERIDKEY), courseId);
    }

    @Override
    protected void reloadActivity() {
        initData();
    }

    @Override
    public void showDataSuccess(LiveCourseDetailEntity data) {
        liveDetail = data;
        LiveCourseDetailEntity.EntityBean entity = data.getEntity();
        titleHead.setText(entity.getCourseName());
        titleCourseName.setText(entity.getCourseName());
        if (entity.getImageMap() != null && entity.getImageMap().getMobileUrlMap() != null) {
            GlideUtil.loadImage(this, entity.getImageMap().getMobileUrlMap().getLarge(), liveDetailImage);
        }
        StringBuilder teachers = new StringBuilder();
        if (entity.getTeacherList() != null) {
            for (LiveCourseDetailEntity.EntityBean.TeacherListBean teacher : entity.getTeacherList()) {
                // Names are joined with single spaces and no leading space, so teachers A and B
                // give "A B".
                teachers.append(teachers.length() == 0 ? "" : " ").append(teacher.getTeacherName());
            }
        }
        tvTeacher.setText(teachers.length() == 0 ? "暂无讲师" : teachers.toString());
        // The shown count is the initial number plus real buys. For example, an initial 100 plus a
        // buy count of 25 shows "125人加入". A missing profile counts as 0.
        int buyCount = entity.getInitBuyNum() + (entity.getCourseProfile() == null ? 0 : entity.getCourseProfile().getBuyCount());
        tvBuyCount.setText(buyCount + "人加入");
        realPrice = entity.getRealPrice();
        classPriceTv.setText(String.valueOf(realPrice));
        // A missing buy status counts as not bought.
        isBuy = entity.getCourseBuyStatus() != null && entity.getCourseBuyStatus().isBuy();
        classUnbuyLayout.setVisibility(isBuy ? View.GONE : View.VISIBLE);
        classBuyLayout.setVisibility(isBuy ? View.VISIBLE : View.GONE);
        LiveCourseDetailEntity.EntityBean.LiveCourseCatalogBean lesson = entity.getLiveCourseCatalog();
        if (lesson != null) {
            titleName.setText(lesson.getCatalogName());
            tvLiveTime.setText(TimeUtils.getTimeType(lesson.getLessonStartTime(), lesson.getLessonEndTime()));
            tvJoinBtn.setText(joinText(lesson.getLivePlayState(), lesson.getReplay()));
            // The current lesson becomes catalogId, so join and feedback work without picking a
            // row. Each reload resets it to this lesson.
            catalogId = lesson.getId();
        } else {
            // With no current lesson, the join button is hidden and catalogId keeps its earlier
            // value, which is 0 on the first load.
            tvJoinBtn.setVisibility(View.GONE);
        }
        webUrl = data.getConsultationUrl();
        courseDetailToOtherMessage = new CourseDetailToOtherMessage();
        courseDetailToOtherMessage.shareUrl = data.getShareUrl();
        courseDetailToOtherMessage.courseName = entity.getCourseName();
        if (entity.getSummary() != null) {
            // The HTML summary is turned into plain text for the share dialog.
            courseDetailToOtherMessage.courseDes = String.valueOf(android.text.Html.fromHtml(entity.getSummary()));
        }
        if (entity.getImageMap() != null && entity.getImageMap().getMobileUrlMap() != null) {
            courseDetailToOtherMessage.courseImageUrl = entity.getImageMap().getMobileUrlMap().getLarge();
        }
        // Called on every load, but the tabs are built only the first time.
        setFragment(data);
    }

    /** The catalog and feedback tabs, built once with {from, COURSEID, CATALOG_ID, liveDetail}. */
    private void setFragment(LiveCourseDetailEntity data) {
        if (isInit) {
            return;
        }
        isInit = true;
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.COURSEID, courseId);
        // The tabs get catalogId as it stood on the first load. Later changes are not pushed into
        // their arguments.
        bundle.putInt(Constant.CATALOG_ID, catalogId);
        bundle.putString("from", "ClassroomLiveDetailActivity");
        bundle.putSerializable("liveDetail", data);
        String[] tabs = getResources().getStringArray(R.array.LiveDetailTopTab);
        List<String> titles = new ArrayList<>();
        // Titles come from entries 1 and 2 of the array, so it must hold at least three entries.
        titles.add(tabs[1]);
        titles.add(tabs[2]);
        ClassroomLiveCatalogFragment catalogFragment = new ClassroomLiveCatalogFragment();
        catalogFragment.setArguments(bundle);
        ClassroomLiveFeedbackFragment feedbackFragment = ClassroomLiveFeedbackFragment.getInstance();
        // The instance from getInstance may already hold arguments. In that case the new keys are
        // merged in with putAll rather than setting a new bundle.
        if (feedbackFragment.getArguments() == null) {
            feedbackFragment.setArguments(bundle);
        } else {
            feedbackFragment.getArguments().putAll(bundle);
        }
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(catalogFragment);
        fragments.add(feedbackFragment);
        courseDetailViewpager.setAdapter(new CourseDetailViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        courseDetailTablayout.setViewPager(courseDetailViewpager);
    }

    /** The join button's word for a lesson's live state: 1 live, 2 not started, 3 ended (with or without replay). */
    public static String joinText(int livePlayState, int replay) {
        // For example, (1, any) gives 正在直播, (3, 1) gives 看回放, (3, 0) gives 已结束, and an unknown
        // state gives an empty label.
        if (livePlayState == 1) {
            return "正在直播";
        } else if (livePlayState == 2) {
            return "未开始";
        } else if (livePlayState == 3 && replay == 1) {
            return "看回放";
        } else if (livePlayState == 3) {
            return "已结束";
        }
        return "";
    }

    @Override
    public void showDataError(String msg) {
        // An error text equal to the logout string opens the logout dialog instead of a toast.
        if (getResources().getString(R.string.logout).equals(msg)) {
            showLogoutDialog();
        } else {
            showShortToast(msg);
        }
    }

    @Override
    public void showBuyFeeResult() {
        showShortToast("报名成功");
        // Reloading picks up the new buy status and switches the bottom bar.
        initData();
    }

    @Override
    public void onPlayCodeSuccess(PlayCodeInfoEntity playCodeInfoEntity) {
        // The class room opens only behind the face check.
        playInfoEntity = playCodeInfoEntity;
        FaceCheckDialog dialog = new FaceCheckDialog();
        // The check's result comes back through onActivityResult under CHECK_CODE.
        dialog.setOnCheckFaceListener(() -> startActivityForResult(DetectLoginActivity.class, CHECK_CODE));
        dialog.show(getSupportFragmentManager(), "FaceCheckDialog");
    }

    /** Joins a lesson (the join button's or a catalog row's): login, bought, then its play code. */
    public void joinLesson(int lessonId) {
        // Re-read here because the user may have logged in since the page loaded.
        localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        if (!isBuy) {
            showShortToast("请先报名购买");
            return;
        }
        // Stored before the request, so feedback and the study records refer to the lesson just
        // joined.
        catalogId = lessonId;
        mPresenter.getVideoPlayCode(String.valueOf(courseId), String.valueOf(lessonId), String.valueOf(courseId), "0");
    }

    /** Enters the lesson's class room through its student address. */
    private void enterClassRoom(PlayCodeInfoEntity playInfo) {
        PlayCodeInfoEntity.EntityBean.MaterialBean material = playInfo.getEntity().getMaterial();
        // With no material or an empty student code, a toast is shown and no room is entered.
        if (material == null || android.text.TextUtils.isEmpty(material.getStudentCode())) {
            showShortToast("暂无可播放内容");
            return;
        }
        materialId = String.valueOf(material.getId());
        // The entry moment in milliseconds. It is sent with each later record of this session.
        createTime = String.valueOf(System.currentTimeMillis());
        String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
        ParseMsgUtil.parseUrl(this, material.getStudentUrl(), material.getStudentCode(),
                android.text.TextUtils.isEmpty(userName) ? "Android用户" : userName, new ParseMsgUtil.ParseCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess() {
                        showContentView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showContentView();
                        Toast.makeText(ClassroomLiveDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled check, a result other than RESULT_OK, or missing data does nothing at all.
        if (requestCode == CHECK_CODE && resultCode == RESULT_OK && data != null) {
            // Only a uid equal to the stored FACE_ID enters the room. Any other uid shows 验证失败.
            if (PreferencesUtils.getString(this, Constant.FACE_ID).equals(data.getStringExtra("uid"))) {
                enterClassRoom(playInfoEntity);
            } else {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void openAdvisory() {
        if (!android.text.TextUtils.isEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", webUrl);
            startActivity(AdvisoryActivity.class, bundle);
        } else {
            showShortToast("暂时没有咨询");
        }
    }

    public void feedback() {
        // Checks run in the order lesson, bought, then login, so a guest with no lesson sees the
        // lesson toast first.
        if (catalogId < 1) {
            showShortToast("请选择章节后再评价！");
            return;
        }
        if (!isBuy) {
            showShortToast("请购买后再评价！");
            return;
        }
        if (PreferencesUtils.getInt(this, Constant.USERIDKEY) == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        Intent intent = new Intent(this, FeedBackActivity.class);
        intent.putExtra(Constant.COURSEID, courseId);
        intent.putExtra(Constant.CATALOG_ID, catalogId);
        startActivity(intent);
    }

    public void share() {
        if (courseDetailToOtherMessage != null) {
            new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName,
                    courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl).show(this, 0);
        }
    }

    /** Message 1104: the course was bought elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(Message message) {
        // After an outside purchase, the reload switches the page to the bought state.
        if (message.what == 1104) {
            initData();
        }
    }

    /** The class room's start and end; its time (at least 30 s) is recorded as LIVE. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveResult(LiveResultEvent event) {
        if (event.isStart()) {
            liveTime = 0;
            // Pending ticks are removed before posting, so a repeated start does not run two
            // chains that would double the count.
            liveHandler.removeCallbacks(liveRunnable);
            liveHandler.postDelayed(liveRunnable, 1000);
        } else {
            liveHandler.removeCallbacks(liveRunnable);
            // On the end event the count is saved. For example, 45 ticks record 45 seconds, while
            // 20 ticks are dropped by recordLive.
            recordLive(liveTime);
        }
    }

    /** A player's "StudyPlayRecord" Message with its seconds in arg1. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordDuration(Message message) {
        if ("StudyPlayRecord".equals(message.obj)) {
            // Seconds reported by a player go through the same checks as the class room's own
            // count.
            recordLive(message.arg1);
        }
    }

    private void recordLive(int seconds) {
        // Nothing is saved for a guest, with no lesson picked, or for fewer than 30 seconds.
        if (PreferencesUtils.getInt(this, Constant.USERIDKEY) < 1 || catalogId < 1 || seconds < 30) {
            return;
        }
        RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(seconds), "LIVE",
                Constant.FINISH_YES, String.valueOf(courseId), materialId, createTime);
    }

    private final Handler liveHandler = new Handler();
    private final Runnable liveRunnable = new Runnable() {
        @Override
        public void run() {
            liveTime++;
            // Reposts itself every second until onLiveResult or onDestroy removes it.
            liveHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks, so the runnable stops reposting once the activity is destroyed.
        liveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_joinBtn:
                joinLesson(catalogId);
                break;
            case R.id.class_unbuy_consult:
            case R.id.class_buy_consult:
                openAdvisory();
                break;
            case R.id.class_feedback:
                feedback();
                break;
            case R.id.class_buy_share:
                share();
                break;
            case R.id.class_go_buy_layout:
                // 报名: a free course is signed up at once; payment stays with the order screen
                if (PreferencesUtils.getInt(this, Constant.USERIDKEY) == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else if (realPrice == 0) {
                    // The order string joins courseId, ORDER_COURSE and 1 with dashes.
                    mPresenter.createFreeOrder("FREE", courseId + "-" + Constant.ORDER_COURSE + "-1", "APP");
                } else {
                    // A paid course goes to the order screen with type "VIDEO" and both counts at
                    // 0.
                    startActivity(SubmitOrderActivity.class, BundleFactory.builder().putData(Constant.COURSEID, courseId).putData(Constant.COURSE_TYPE_KEY, "VIDEO")
                            .putData(Constant.COURSE_NUM, 0).putData(Constant.USE_NUM, 0).putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE).end());
                }
                break;
            default:
                break;
        }
    }
}
