/*
 * Shows a live course's detail page and runs the path from the join button to a player, then
 * reports watch time. The presenter loads the course detail, and showDataSuccess fills the header,
 * builds the four tabs once and stores the buy state, price, catalog ids and share data. Join asks
 * the presenter for a play code. onPlayCodeSuccess keeps it and shows a face check, and a matching
 * uid from DetectLoginActivity leads to startPlay, which opens a replay player or logs into a
 * DWLive room. While a player is open, a one-second Handler ticker counts seconds, and EventBus
 * carries online and offline messages. On return, onActivityResult records play flow once at least
 * 30 seconds have passed.
 */
package com.talrivel.newdemo.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.FeedBackActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.adapter.CourseDetailViewPagerAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.LiveCourseDetailContract;
import com.talrivel.newdemo.course96k.LocalVideoPlayActivity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.WebSocketMessage;
import com.talrivel.newdemo.fragment.CourseDetailFeedbackFragment;
import com.talrivel.newdemo.fragment.LiveInteractiveFragment;
import com.talrivel.newdemo.presenter.LiveCourseDetailPresenter;
import com.talrivel.newdemo.service.SendMessage;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NetWorkUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.widget.BottomDialog;
import com.talrivel.newdemo.widget.FaceCheckDialog;
import com.talrivel.newdemo.widget.OffLineCoursePop;
import com.talrivel.newdemo.widget.UsualDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情介绍
 */
public class LiveDetailNewAct extends BaseActivity<LiveCourseDetailPresenter, LiveCourseDetailEntity> implements LiveCourseDetailContract.View {

    @BindView(R.id.tv_joinBtn)
    TextView tvJoinBtn;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.tv_title)
    TextView titleName;
    @BindView(R.id.title)
    TextView titleHead;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.live_detail_tablayout)
    SlidingTabLayout courseDetailTablayout;
    @BindView(R.id.live_detail_viewpager)
    ViewPager courseDetailViewpager;
    @BindView(R.id.live_detail_image)
    ImageView liveDetailImage;

    /**
     * Tab titles and tab fragments, filled together in initTablayout; index i of one list labels
     * index i of the other.
     */
    private List titleNameList;
    private List fmList;
    /**
     * Set after the first successful load so later reloads (onRestart calls getLiveDetailData
     * again) keep the existing fragments instead of building a second set.
     */
    private boolean isInit;
    /**
     * Assigned in getPresenter; initData attaches this view to it before requesting data.
     */
    public LiveCourseDetailPresenter presenter;
    /**
     * Read from the "courseId" intent extra in initData, 0 when the extra is absent.
     */
    public int courseId;
    /**
     * Stays 0 until a response carries a live catalog; feedback and updateRecordDuration refuse
     * any value below 1.
     */
    public int catalogId = 0;
    /**
     * Taken from each detail response and also set true by showBuyFeeResult or a 1104 message;
     * gates the join button and feedback.
     */
    boolean isBuy = false;
    /**
     * Consultation page address from the detail response, opened by openAdvisory.
     */
    private String webUrl;
    /**
     * A value of exactly 0 sends applyCourse to the free-order request instead of the order
     * screen.
     */
    private double realPrice;
    /**
     * Null until the first detail response, so share does nothing before then.
     */
    private CourseDetailToOtherMessage courseDetailToOtherMessage;
    private LiveDetailNewDescFrg descFrg;
    private LiveDetailNewCatalogFrg catalogFrg;
    private CourseDetailFeedbackFragment feedbackFrg;
    private LiveInteractiveFragment liveInteractiveFragment;
    /**
     * startTime is stamped in onPause and endTime in onRestart; their difference in whole seconds
     * is sent as unfinished play flow.
     */
    private long startTime;
    private long endTime;
    /**
     * String form of the live catalog id passed to getVideoPlayCode; stays "" while no response
     * has had a live catalog.
     */
    private String liveCatalogId = "";
    /**
     * Held between onPlayCodeSuccess and the face check result; startPlay and webOnline read it,
     * so it must be set before any player starts.
     */
    private PlayCodeInfoEntity playInfoEntity;
    /**
     * Resume position for the replay player, copied from the play record only when the video is
     * longer than the recorded duration; otherwise it keeps its earlier value, 0 at first.
     */
    int duration = 0;
    /**
     * LIVE_REQUEST_CODE marks a return from the live room and LIVE_BACK_REQUEST_CODE a return from
     * either replay screen; onActivityResult branches on them.
     */
    private int LIVE_REQUEST_CODE = 100;
    private int LIVE_BACK_REQUEST_CODE = 200;

    /**
     * Seconds counted by liveRunnable, reset to 0 each time a player screen is opened.
     */
    private int liveTime;//直播时间
    private boolean notSliding;//进度条拖动设置后台开关
    /**
     * Set to the current millis at every startPlay call and sent with every flow record of that
     * session.
     */
    private String createTime;//创建时间，用于同次播放记录flow累加
    private int materialId;//视频id
    private String courseName;
    private boolean clockSwitch; //签到开关
    private static final int CHECK_CODE = 1000; // 人脸验证请求码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate so it acts on this activity's window.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#0084F0"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login completed in LoginActivity counts when the user comes
        // back; Constant.USERDEFAULTID means nobody is logged in.
        localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_live_detail_new;
    }

    public void login() {
        startActivity(LoginActivity.class, bundleHere);
    }

    /**
     * Back closes the page; join checks login first, then purchase, then asks for a play code.
     */
    @OnClick({R.id.back, R.id.tv_joinBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_joinBtn:
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                    return;
                }
                if (!isBuy) {
                    showShortToast("请先报名购买");
                } else {
                    // The play code response arrives in onPlayCodeSuccess, which starts the face
                    // check.
                    presenter.getVideoPlayCode(courseId + "", liveCatalogId + "", courseId + "", "0");
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void setAdapter() {

    }


    @Override
    protected void reloadActivity() {


    }


    /**
     * Builds the order key as course id, order type and 1 joined by dashes, for example course 25
     * gives "25-" + Constant.ORDER_COURSE + "-1". Free courses go straight to createFreeOrder;
     * others open SubmitOrderActivity with type "VIDEO" and both counts 0.
     */
    public void applyCourse() {
        String key = courseId + "-" + Constant.ORDER_COURSE + "-" + "1";
        if (realPrice == 0) {
            mPresenter.createFreeOrder("FREE", key, "APP");
        } else {
            startActivity(SubmitOrderActivity.class, BundleFactory.builder().putData(Constant.COURSEID, courseId).putData(Constant.COURSE_TYPE_KEY, "VIDEO")
                    .putData(Constant.COURSE_NUM, 0).putData(Constant.USE_NUM, 0).putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE).end());
        }
    }

    /**
     * The checks run in order, chapter chosen, then bought, then logged in, so a user failing
     * several sees only the first message.
     */
    public void feedback() {
        if (catalogId < 1) {
            showShortToast("请选择章节后再评价！");
            return;
        }
        if (!isBuy) {
            showShortToast("请购买后再评价！");
            return;
        }

        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        Intent intent = new Intent(LiveDetailNewAct.this, FeedBackActivity.class);
        intent.putExtra(Constant.COURSEID, courseId);
        intent.putExtra(Constant.CATALOG_ID, catalogId);
        startActivity(intent);
    }

    /**
     * Opens the share sheet with the data from the last detail response.
     */
    public void share() {
        if (courseDetailToOtherMessage != null) {
            new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName, courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl).show(LiveDetailNewAct.this, 0);
        }
    }

    @Override
    public void applyResult() {
    }


    @Override
    protected void initData() {
        courseId = getIntent().getIntExtra("courseId", 0);

        // The view must be attached before the request so the response has somewhere to go; no
        // request is made while mContext is null.
        presenter.attachView(this, LiveDetailNewAct.this);
        if (null != mContext) {
            presenter.getLiveDetailData(PreferencesUtils.getInt(mContext, Constant.USERIDKEY), courseId);
        }
        // Counts this page visit under page code "3".
        RecordStudyTools.getInstance().savePageCount("3");//直播详情页埋点（直播口径）
    }

    /**
     * Builds the tabs only on the first call. The bundle copies courseId and catalogId as they are
     * then; showDataSuccess calls this before applying the live catalog, so the fragments get the
     * previous catalogId, 0 on first load.
     */
    private void setFragment(LiveCourseDetailEntity livecoursedetailbean) {
        if (!isInit) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.COURSEID, courseId);
            bundle.putInt(Constant.CATALOG_ID, catalogId);
            bundle.putBoolean("isLive", true);
            bundle.putString("from", "LiveDetailNewAct");
            bundle.putSerializable("liveDetail", livecoursedetailbean);
            initTablayout(bundle);
        }
        isInit = true;
    }


    ///////////////////////////////////////////////////////////////////////////
    //返回数据的处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void showDataSuccess(LiveCourseDetailEntity livecoursedetailbean) {

        // Courses whose status is not 1 and that are not bought get a popup whose finish button
        // closes the page. Any exception from reading these fields is printed and the method
        // carries on.
        try {
            if (livecoursedetailbean.getEntity().getStatus() != 1 &&
                    !livecoursedetailbean.getEntity().getCourseBuyStatus().isBuy()) {
                OffLineCoursePop offLineCoursePop = new OffLineCoursePop(this);
                offLineCoursePop.showPopupWindow();
                offLineCoursePop.setOnFinishClickListener(() -> {
                    finish();
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // notSliding is true when the progress switch is 0 and is handed to the replay player.
        notSliding = livecoursedetailbean.getEntity().getProgressSwitch() == 0;
        // Must run before descFrg is used below, since setFragment is what creates it.
        setFragment(livecoursedetailbean);

        titleHead.setText(livecoursedetailbean.getEntity().getCourseName());
        courseName = livecoursedetailbean.getEntity().getCourseName();
        Glide.with(this).load(livecoursedetailbean.getEntity().getImageMap().getMobileUrlMap().getLarge()).into(liveDetailImage);

        if (livecoursedetailbean.getEntity().getTeacherList() != null) {
            // Joins teacher names with commas: teachers A and B give "主讲：A,B"; an empty list gives
            // "主讲：".
            StringBuilder teaName = new StringBuilder();
            for (LiveCourseDetailEntity.EntityBean.TeacherListBean teacherListBean : livecoursedetailbean.getEntity().getTeacherList()) {
                if (TextUtils.isEmpty(teaName)) {
                    teaName.append(teacherListBean.getTeacherName());
                } else {
                    teaName.append(",");
                    teaName.append(teacherListBean.getTeacherName());
                }
            }
            tvTeacher.setText("主讲：" + teaName.toString());
        }
        // The description fragment's price view may not exist yet, so the price is written only
        // when it does.
        if (descFrg.tvApplyPrice != null) {
            descFrg.tvApplyPrice.setText("" + livecoursedetailbean.getEntity().getRealPrice());
        }
        // Shown count adds the preset number to real purchases, for example 100 + 23 gives
        // "123人加入".
        tvBuyCount.setText((livecoursedetailbean.getEntity().getInitBuyNum() + livecoursedetailbean.getEntity().getCourseProfile().getBuyCount()) + "人加入");

        if (livecoursedetailbean.getEntity().getLiveCourseCatalog() != null) {  //存在直播的情况
            liveCatalogId = livecoursedetailbean.getEntity().getLiveCourseCatalog().getId() + "";
            catalogId = livecoursedetailbean.getEntity().getLiveCourseCatalog().getId();
            String lessonStart = livecoursedetailbean.getEntity().getLiveCourseCatalog().getLessonStartTime();
            String lessonEnd = livecoursedetailbean.getEntity().getLiveCourseCatalog().getLessonEndTime();
            // Both times are split on a space into date and time, the date on "-" and the time on
            // ":". Month, day, hour and minute are then taken from positions 1, 2, 0 and 1, so
            // inputs must look like year-MM-dd HH:mm. The label reads start month/day, end
            // month/day, then start hour:minute to end hour:minute.
            if (!TextUtils.isEmpty(lessonStart) && !TextUtils.isEmpty(lessonEnd)) {
                String[] time = lessonStart.split(" ");
                String[] end = lessonEnd.split(" ");
                String[] date1 = time[0].split("-");
                String[] date2 = end[0].split("-");
                String[] time1 = time[1].split(":");
                String[] time2 = end[1].split(":");
                String start = date1[1] + "月" + date1[2] + "日" + "-" + date2[1] + "月" + date2[2] + "日" + "  " + time1[0] + ":" + time1[1] + "-" + time2[0] + ":" + time2[1];
                tvLiveTime.setText(start);
            }
            titleName.setText(livecoursedetailbean.getEntity().getLiveCourseCatalog().getCatalogName());
            // State 1 changes only the text and keeps the layout's styling; for state 3 the replay
            // flag picks between "看回放" and "已结束".
            int liveStatus = livecoursedetailbean.getEntity().getLiveCourseCatalog().getLivePlayState();
            if (livecoursedetailbean.getEntity().getLiveCourseCatalog().getLivePlayState() == 1) {  //正在直播
                tvJoinBtn.setText("正在直播");
            } else if (livecoursedetailbean.getEntity().getLiveCourseCatalog().getLivePlayState() == 2) {  //未开始
                tvJoinBtn.setText("未开始");
                tvJoinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_blue);
                tvJoinBtn.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (liveStatus == 3 && livecoursedetailbean.getEntity().getLiveCourseCatalog().getReplay() == 1) {  //已结束，可回放
                tvJoinBtn.setText("看回放");
                tvJoinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_gray);
                tvJoinBtn.setTextColor(mContext.getResources().getColor(R.color.col_A9ABAE));
            } else if (liveStatus == 3) {//已结束
                tvJoinBtn.setText("已结束");
                tvJoinBtn.setBackgroundResource(R.drawable.live_over);
                tvJoinBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            // With no live catalog, catalogId and liveCatalogId keep whatever values they had
            // before.
            titleName.setText("暂无直播");
            tvLiveTime.setText("暂无直播时间");
            tvJoinBtn.setText("暂无直播");
            tvJoinBtn.setBackgroundResource(R.drawable.live_over);
            tvJoinBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
//购买状态判定
        isBuy = livecoursedetailbean.getEntity().getCourseBuyStatus().isBuy();
        // Buy state and price are refreshed on every load and pushed to the description tab.
        webUrl = livecoursedetailbean.getConsultationUrl();
        descFrg.isBuy(isBuy);
        realPrice = livecoursedetailbean.getEntity().getRealPrice();
        //设置传递的数据到分享页面
        courseDetailToOtherMessage = new CourseDetailToOtherMessage();
        courseDetailToOtherMessage.shareUrl = livecoursedetailbean.getShareUrl();
        courseDetailToOtherMessage.courseName = livecoursedetailbean.getEntity().getCourseName();
        if (!TextUtils.isEmpty(livecoursedetailbean.getEntity().getSummary())) {
            courseDetailToOtherMessage.courseDes = String.valueOf(Html.fromHtml(livecoursedetailbean.getEntity().getSummary()));
        }
        courseDetailToOtherMessage.courseImageUrl = livecoursedetailbean.getEntity().getImageMap().getMobileUrlMap().getLarge();
    }

    @Override
    public void showDataError(String message) {
        // A message equal to the logout string opens the logout dialog instead of a toast.
        if (getResources().getString(R.string.logout).equals(message)) {
            showLogoutDialog();
        } else {
            showShortToast(message);
        }
    }

    @Override
    public LiveCourseDetailPresenter getPresenter() {
        // Builds a new presenter on each call and keeps it in the field used by initData and
        // onRestart.
        presenter = new LiveCourseDetailPresenter(this);

        return presenter;
    }

    @Override
    public void showBuyFeeResult() {
        showShortToast("报名成功");
        descFrg.isBuy(true);
        isBuy = true;
    }


    // 立即播放或者观看回放
    private void startPlay(PlayCodeInfoEntity playInfo) {
        // A play record is used as the resume point only if it is shorter than the video.
        if (playInfo.getEntity().getCoursePlayRecord() != null) {
            if (playInfo.getEntity().getVideoDuration() > playInfo.getEntity().getCoursePlayRecord().getDuration()) {
                duration = playInfo.getEntity().getCoursePlayRecord().getDuration();
            }
        }

        int liveStatus = playInfo.getEntity().getLivePlayState();//直播状态
        String materialType = playInfo.getEntity().getMaterialTypeKey();//判断直播还是录播
        int replay = playInfo.getEntity().getReplay();//回放开关
        materialId = playInfo.getEntity().getMaterial().getId();//视频id
        // createTime and materialId are set before the student code check, so they change even
        // when nothing plays.
        createTime = String.valueOf(System.currentTimeMillis());
        // Without a student code there is nothing to play, and the method stops here.
        if (TextUtils.isEmpty(playInfo.getEntity().getMaterial().getStudentCode())) {
            showShortToast("暂无可播放内容");
            return;
        }

        // Only states 1 and 3 lead anywhere; state 2 falls through and nothing happens.
        if (liveStatus == 1 || liveStatus == 3) {
            // On mobile data with the Wi-Fi-only preference on, the same branches run from the
            // dialog's positive button; the negative button does nothing.
            if (NetWorkUtils.isMobileByType(LiveDetailNewAct.this) && PreferencesUtils.getBoolean(LiveDetailNewAct.this, Constant.ONLY_WIFI)) {
                UsualDialog dialog = new UsualDialog();
                dialog.setMessage("您正在使用移动网络，是否继续观看？");
                dialog.setOnNegativeClickListener("取消", () -> {

                });
                dialog.setPositiveColor(R.color.main_color);
                dialog.setOnPositiveClickListener("继续观看", () -> {
                    // An ended live with replay on opens a replay screen, chosen by material type.
                    if (liveStatus == 3 && replay == 1) {//视频状态3（已结束），和回放开关打开replay：1
                        if ("VIDEO".equals(materialType)) {
                            String catalogName = playInfo.getEntity().getCatalogName();
                            String backCode = playInfo.getEntity().getBackCode();
                            Bundle bd = new Bundle();
                            bd.putString(Constant.COURSE_NAME, catalogName);
                            bd.putString(Constant.DOWNLOAD_VIDEOCODE, backCode);
                            bd.putBoolean("isLiveBack", true);
                            bd.putString("buyCourseId", String.valueOf(courseId));
                            bd.putString("courseId", String.valueOf(courseId));
                            bd.putString("catalogId", String.valueOf(catalogId));
                            bd.putInt("duration", duration);
                            bd.putBoolean("notSliding", notSliding);//进度条
                            bd.putBoolean("clockSwitch", clockSwitch);//签到
                            // After the player opens, an online message is sent, the counter is
                            // reset and the ticker's first tick is due one second later.
                            startActivityForResult(LocalVideoPlayActivity.class,bd,LIVE_BACK_REQUEST_CODE);
                            webOnline();
                            liveTime = 0;
                            liveHandler.postDelayed(liveRunnable, 1000);
                        } else if ("LIVE".equals(materialType)) {//在线回放
                            String url = playInfo.getPlayer();
                            if (!TextUtils.isEmpty(url)) {
                                Bundle bundleOne = new Bundle();
                                bundleOne.putString("WEB_URL", url);
                                bundleOne.putString("title", "在线回放");
                                bundleOne.putString("buyCourseId", String.valueOf(courseId));
                                bundleOne.putString("courseId", String.valueOf(courseId));
                                bundleOne.putString("catalogId", String.valueOf(catalogId));
                                bundleOne.putBoolean("clockSwitch", clockSwitch);//签到
                                startActivityForResult(AdvisoryActivity.class,bundleOne,LIVE_BACK_REQUEST_CODE);
                                webOnline();
                                liveTime = 0;
                                Log.i("wtf", "liveTime：start");
                                liveHandler.postDelayed(liveRunnable, 1000);
                            }
                        }

                    } else if (liveStatus == 1) {//1直播中
                        // Falls back to "Android用户" when no user name is stored.
                        String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
                        enterLiveRoom(playInfo.getEntity().getMaterial().getRoomId(), playInfo.getEntity().getMaterial().getStudentCode(), TextUtils.isEmpty(userName) ? "Android用户" : userName, playInfo.getLiveAccount());
                    }
                });
                dialog.show(getSupportFragmentManager(), "UsualDialog");
            } else {
                // Same branches as the dialog's positive button, run at once when no confirmation
                // is needed.
                if (liveStatus == 3 && replay == 1) {//视频状态3（已结束），和回放开关打开replay：1
                    if ("VIDEO".equals(materialType)) {
                        String catalogName = playInfo.getEntity().getCatalogName();
                        String backCode = playInfo.getEntity().getBackCode();
                        Bundle bd = new Bundle();
                        bd.putString(Constant.COURSE_NAME, catalogName);
                        bd.putString(Constant.DOWNLOAD_VIDEOCODE, backCode);
                        bd.putBoolean("isLiveBack", true);
                        bd.putString("buyCourseId", String.valueOf(courseId));
                        bd.putString("courseId", String.valueOf(courseId));
                        bd.putString("catalogId", String.valueOf(catalogId));
                        bd.putInt("duration", duration);
                        bd.putBoolean("notSliding", notSliding);//进度条
                        bd.putBoolean("clockSwitch", clockSwitch);//签到
                        startActivityForResult(LocalVideoPlayActivity.class,bd,LIVE_BACK_REQUEST_CODE);
                        webOnline();
                        liveTime = 0;
                        Log.i("wtf", "liveTime：start");
                        liveHandler.postDelayed(liveRunnable, 1000);
                    } else if ("LIVE".equals(materialType)) {//在线回放
                        String url = playInfo.getPlayer();
                        if (!TextUtils.isEmpty(url)) {
                            Bundle bundleOne = new Bundle();
                            bundleOne.putString("WEB_URL", url);
                            bundleOne.putString("title", "在线回放");
                            bundleOne.putString("buyCourseId", String.valueOf(courseId));
                            bundleOne.putString("courseId", String.valueOf(courseId));
                            bundleOne.putString("catalogId", String.valueOf(catalogId));
                            bundleOne.putBoolean("clockSwitch", clockSwitch);//签到
                            startActivityForResult(AdvisoryActivity.class,bundleOne,LIVE_BACK_REQUEST_CODE);
                            webOnline();
                            liveTime = 0;
                            Log.i("wtf", "liveTime：start");
                            liveHandler.postDelayed(liveRunnable, 1000);
                        }
                    }

                } else if (liveStatus == 1) {//1直播中
                    String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
                    enterLiveRoom(playInfo.getEntity().getMaterial().getRoomId(), playInfo.getEntity().getMaterial().getStudentCode(), TextUtils.isEmpty(userName) ? "Android用户" : userName, playInfo.getLiveAccount());
                }
            }

        }
    }

    /**
     * Playback does not begin here: the stored play code is used only after DetectLoginActivity
     * returns RESULT_OK with the matching uid.
     */
    @Override
    public void onPlayCodeSuccess(PlayCodeInfoEntity data) {
        playInfoEntity = data;
        clockSwitch = data.isClockSwitch();
        FaceCheckDialog dialog = new FaceCheckDialog();
        dialog.setOnCheckFaceListener(() -> {
            startActivityForResult(DetectLoginActivity.class, CHECK_CODE);
        });
        dialog.show(getSupportFragmentManager(), "FaceCheckDialog");
    }

    /**
     * EventBus delivers on the main thread; a message with what 1104 marks the course bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(Message message) {
        if (message.what == 1104) {
            descFrg.isBuy(true);
            isBuy = true;
        }

    }

    /**
     * Expects obj "StudyPlayRecord" and the seconds watched in arg1. Nothing is sent if the user
     * id, course or catalog is below 1, or if fewer than 30 seconds were watched, so 29 is dropped
     * and 30 is sent as finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordDuration(Message message) {
        if ("StudyPlayRecord".equals(message.obj)) {
            int duration = message.arg1;
            if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1 || courseId < 1 || catalogId < 1 || duration < 30) {
                return;
            }
            RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(duration), "LIVE", Constant.FINISH_YES,
                    String.valueOf(courseId), String.valueOf(materialId), createTime);
            Log.i("qqqqqqqq", "updateRecordDuration:" + "直播退出调用学习和播放记录接口" + duration);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();//开始时间
        // Marks when the page left the foreground; onRestart measures from here.
        startTime = new Date().getTime();
    }

    /**
     * Runs whenever the page comes back, including from the players. It reloads the detail (isInit
     * keeps the tabs) and sends the away time as unfinished flow, for example 95,500 ms gives
     * "95".
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getLiveDetailData(PreferencesUtils.getInt(mContext, Constant.USERIDKEY), courseId);
        endTime = new Date().getTime();
        //花费时间
        long useTime = endTime - startTime;
        String duration = String.valueOf(useTime / 1000);
        RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), duration, "LIVE", Constant.FINISH_NO,
                String.valueOf(courseId), String.valueOf(materialId), createTime);

    }

    /**
     * Opens the consultation page only when the detail response supplied an address.
     */
    public void openAdvisory() {
        if (!TextUtils.isEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", webUrl);
            startActivity(AdvisoryActivity.class, bundle);
        } else {
            showShortToast("暂时没有咨询");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the player stops the ticker; only a RESULT_OK return reports offline.
        if (requestCode == LIVE_REQUEST_CODE || requestCode == LIVE_BACK_REQUEST_CODE) {
            liveHandler.removeCallbacks(liveRunnable);
        }
        // A live room return sends offline and records the counted seconds, but only at 30 or
        // more.
        if (resultCode == RESULT_OK && requestCode == LIVE_REQUEST_CODE) {//直播部分退出回来
            webOffline();
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：stop - " + liveTime);
            if (liveTime >= 30) {
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(liveTime), "LIVE", Constant.FINISH_YES,
                        String.valueOf(courseId), String.valueOf(materialId), createTime);
            }
            // 录播回放退出回来
        } else if (resultCode == RESULT_OK && requestCode == LIVE_BACK_REQUEST_CODE) {
            webOffline();
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：stop - " + liveTime);
            int playTime = 0;
            if (data!=null) {
                playTime = data.getIntExtra("time",0);
            }
            if (playTime >= 30) {
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(playTime), "LIVE", Constant.FINISH_YES,
                        String.valueOf(courseId), String.valueOf(materialId), createTime);
            } else if (liveTime >= 30) {
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(liveTime), "LIVE", Constant.FINISH_YES,
                        String.valueOf(courseId), String.valueOf(materialId), createTime);
            }
        } else if (requestCode == CHECK_CODE && resultCode == RESULT_OK) {
            // Playback starts only if the uid returned by the face check equals the stored
            // FACE_ID.
            if (PreferencesUtils.getString(this, Constant.FACE_ID).equals(data.getStringExtra("uid"))) {
                startPlay(playInfoEntity);
            } else {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending ticker post so the self-reposting runnable stops with the
        // activity.
        liveHandler.removeCallbacksAndMessages(null);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //直播计时
    ////////////////////////////////////////////////////////////////////////////////////
    private Handler liveHandler = new Handler();
    /**
     * Each run adds one second and posts itself again, so counting continues until removeCallbacks
     * is called.
     */
    Runnable liveRunnable = new Runnable() {
        @Override
        public void run() {
            liveTime++;
            Log.i("wtf", "liveTime：run - " + liveTime);
            liveHandler.postDelayed(this, 1000);
        }
    };



    /**
     * 进入直播间
     *
     * @param roomId      直播间号
     * @param token       直播间密令
     * @param viewerName  用户名称
     * @param liveAccount 直播账号
     */
    private void enterLiveRoom(String roomId, String token, String viewerName, String liveAccount) {
        // Shows loading, then builds the room login from the room id, the live account as user id,
        // the viewer name and the student code as token.
        showLoadingView();
        LoginInfo info = new LoginInfo();
        info.setRoomId(roomId);
        info.setUserId(liveAccount);
        info.setViewerName(viewerName);
        info.setViewerToken(token);
        Log.i("wtf", "roomId：" + roomId);
        Log.i("wtf", "liveId：" + liveAccount);
        // The listener and login info must be set before startLogin below, since startLogin starts
        // the login that ends in these callbacks.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The view change is wrapped in runOnUiThread; the remaining steps run directly in
                // the callback.
                runOnUiThread(() -> {
                    showContentView();
                });
                Bundle bundle = new Bundle();
                bundle.putString("buyCourseId", String.valueOf(courseId));
                bundle.putString("courseId", String.valueOf(courseId));
                bundle.putString("catalogId", String.valueOf(catalogId));
                bundle.putBoolean("clockSwitch", clockSwitch);//签到
               // Opens the live room screen under LIVE_REQUEST_CODE, then sends online status and
               // restarts the ticker at 0.
               startActivityForResult(LivePlayActivity.class,bundle,LIVE_REQUEST_CODE);
                webOnline();
                Log.i("wtf", "liveTime：start");
                liveTime = 0;
                liveHandler.postDelayed(liveRunnable, 1000);
            }

            // 登录失败回调
            @Override
            public void onException(DWLiveException e) {
                // On a failed room login the loading view is cleared and a retry message is shown;
                // no player opens and the ticker is not started.
                runOnUiThread(() -> {
                    showContentView();
                    showShortToast("进入直播间失败，请稍后重试");
                });
                Log.i("wtf", "登录失败" + e.getLocalizedMessage());
            }
        }, info);
        DWLive.getInstance().startLogin();
    }

    /**
     * Sends status "0" with only the user id, as Gson JSON wrapped in a SendMessage on the default
     * EventBus.
     */
    private void webOffline() {
        WebSocketMessage message = new WebSocketMessage();
        message.setOnlineStatus("0");
        message.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        String messageJson = new Gson().toJson(message);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    /**
     * Reads playInfoEntity, so it may only be called after onPlayCodeSuccess has stored a play
     * code.
     */
    private void webOnline() {
        WebSocketMessage message = new WebSocketMessage();
        // 2 在线  0离线
        message.setOnlineStatus("2");
        message.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        message.setCourseId(String.valueOf(playInfoEntity.getEntity().getCourseId()));
        message.setCourseName(courseName);
        message.setCourseTypeKey(String.valueOf(playInfoEntity.getEntity().getMaterialTypeKey()));
        message.setCatalogId(String.valueOf(playInfoEntity.getEntity().getId()));
        message.setCatalogName(playInfoEntity.getEntity().getCatalogName());
        message.setMaterialTypeKey(playInfoEntity.getEntity().getMaterialTypeKey());
        String messageJson = new Gson().toJson(message);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    /**
     * tablayout
     *
     * @param bundle
     */
    private void initTablayout(Bundle bundle) {
        // Takes the first four entries of LiveDetailTopTab, so the array needs at least four. All
        // four fragments share one argument bundle. The adapter pairs titles and fragments by
        // index, and the tab strip is bound after the pager has its adapter.
        final String[] stringArray = getResources().getStringArray(R.array.LiveDetailTopTab);
        // 标题
        titleNameList = new ArrayList<>();
        titleNameList.add(stringArray[0]);
        titleNameList.add(stringArray[1]);
        titleNameList.add(stringArray[2]);
        titleNameList.add(stringArray[3]);
        // fragment列表
        fmList = new ArrayList<>();
        descFrg = new LiveDetailNewDescFrg();
        catalogFrg = new LiveDetailNewCatalogFrg();
        feedbackFrg = new CourseDetailFeedbackFragment();
        liveInteractiveFragment = new LiveInteractiveFragment();
        descFrg.setArguments(bundle);
        catalogFrg.setArguments(bundle);
        feedbackFrg.setArguments(bundle);
        liveInteractiveFragment.setArguments(bundle);
        fmList.add(descFrg);
        fmList.add(catalogFrg);
        fmList.add(feedbackFrg);
        fmList.add(liveInteractiveFragment);
        // 创建适配器
        CourseDetailViewPagerAdapter courseDetailViewPagerAdapter = new CourseDetailViewPagerAdapter(getSupportFragmentManager(), fmList, titleNameList);
        courseDetailViewpager.setAdapter(courseDetailViewPagerAdapter);
        courseDetailTablayout.setViewPager(courseDetailViewpager);
    }
}
