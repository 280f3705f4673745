/*
 * Runs a course screen that plays one directory item at a time: an inline video player above four
 * tabbed fragments, with audio, article, live and replay items handed to other activities. The
 * presenter's directory answer is broadcast as a sticky event and seeds changeDirUIMap, the four
 * indices that name the current item. startCourse turns those indices into ids and asks the
 * presenter to check the item; checkPlaySuccess then requests a play code, and onPlayCodeSuccess
 * or startPlay route it by material type. Fragments, the player and this class talk mostly through
 * EventBus, registered in initView and onResume and unregistered in onPause, so events posted
 * while the screen is paused are not delivered here. Watch time is sampled each second and saved
 * through RecordStudyTools when switching items, on completion and on destroy, and a face check
 * may pause playback at a random minute when clockSwitch is on.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.flyco.tablayout.SlidingTabLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.CourseDetailViewPagerAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CourseDirPlayContract;
import com.talrivel.newdemo.course96k.LocalVideoPlayActivity;
import com.talrivel.newdemo.entity.AddRecordTimeEntity;
import com.talrivel.newdemo.entity.AutoPlayEvent;
import com.talrivel.newdemo.entity.CheckDownloadEvent;
import com.talrivel.newdemo.entity.CheckExamEvent;
import com.talrivel.newdemo.entity.CheckFaceEvent;
import com.talrivel.newdemo.entity.ClosePageEvent;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.CourseFrgToAcMessage;
import com.talrivel.newdemo.entity.CourseMessage;
import com.talrivel.newdemo.entity.DirectoryMessage;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.entity.UpdateQusEvent;
import com.talrivel.newdemo.entity.WebSocketMessage;
import com.talrivel.newdemo.exam.acticity.ExamBeginAcitivity;
import com.talrivel.newdemo.fragment.CourseDetailDirectoryFragment;
import com.talrivel.newdemo.fragment.CourseDetailFeedbackFragment;
import com.talrivel.newdemo.fragment.CourseDetailFragment;
import com.talrivel.newdemo.fragment.LiveInteractiveFragment;
import com.talrivel.newdemo.main.LivePlayActivity;
import com.talrivel.newdemo.presenter.CourseDirPlayPresenter;
import com.talrivel.newdemo.service.SendMessage;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.GlideUtil;
import com.talrivel.newdemo.util.NSKUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.widget.CoursePayPop;
import com.talrivel.newdemo.widget.FaceCheckDialog;
import com.talrivel.newdemo.widget.GotoCourseExamPop;
import com.talrivel.newdemo.widget.OffLineCoursePop;
import com.talrivel.newdemo.widget.SampleControlVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own presenter view, player callback, lock, answer, next-item and audio
 * listener, and exam-popup listener, so many of its entry points are callbacks from the player,
 * the presenter and the exam popup.
 */
public class CourseDetailActivity extends BaseActivity<CourseDirPlayPresenter, CourseDetailEntity> implements
        CourseDirPlayContract.View, NSKUtils.NskStandardResultUrlListener,
        StandardVideoAllCallBack, SampleControlVideo.AnswerClickListener,
        SampleControlVideo.StuTimeNotify, SampleControlVideo.OnClickNextCourseListener,
        SampleControlVideo.AudioClickListener, LockClickListener,
        GotoCourseExamPop.OnGotoCourseExamClickListener, SampleControlVideo.OnClickCenterPlayListener {

    /**
     * Set only by stuTimeNotify from the player and passed on as STU_TIME when playback switches
     * to the audio screen.
     */
    private int totalTime;
    @BindView(R.id.course_detail_back)
    ImageView back;
    /**
     * 传递的一些参数
     */
    private String courseName, teacherName, courseImgUrl;
    /**
     * 当前课程播放的最后位置
     **/
    private int duration;
    /**
     * 视频加密串
     **/
    private String videoCode;
    /**
     * History item from the launching intent's "catalogId" extra; 0 means none. When non-zero,
     * showCourseDirData looks it up in the directory and posts a flag-24 CourseMessage, which this
     * class's own getChildFragmentData also receives and plays.
     */
    private int playHisToryCatalogId;
    /**
     * Resume position from the intent, handed unscaled to startSeekToPlay and cleared after its
     * first use in nskStandardResultUrl, so only the first resolved video starts there; a non-zero
     * audioCurrentDuration takes precedence over it.
     */
    private long playHisToryTime;
    private int playHisToryTimeCurrentDuration;
    /**
     * Set to true by message 1101's payload or by a 1102 CourseFrgToAcMessage; it gates PDF
     * viewing and feedback and is passed to the player and the audio screen.
     */
    public boolean isBuy;
    private String orderNo;
    /**
     * Assigned only inside getPresenter, so getPresenter has to run before initView and initData,
     * which call it without a null check.
     */
    private CourseDirPlayPresenter courseDirPlayPresenter;
    @BindView(R.id.course_detail_tablayout)
    SlidingTabLayout courseDetailTablayout;//顶部tab
    @BindView(R.id.course_detail_viewpager)
    ViewPager courseDetailViewpager;//放Fragment的ViewPager
    /**
     * Tab titles and their fragments are paired by index, so the four titles read in initTablayout
     * must stay in the same order as the four fragments added there.
     */
    private List titleNameList;
    private List fmList;
    private CourseDetailEntity.DirectoryEntity directoryEntity;
    /**
     * Static handle to the most recent instance, assigned in onCreate; other classes can reach
     * this screen's public fields and methods through it.
     */
    public static CourseDetailActivity instance;
    private OrientationUtils orientationUtils;
    /**
     * Position handed back by the audio screen. When non-zero, nskStandardResultUrl seeks there
     * instead of to the saved record; choosing an item in the directory or moving to the next item
     * resets it to 0 so the new item does not inherit it.
     */
    private int audioCurrentDuration;
    @BindView(R.id.detail_player)
    SampleControlVideo videoView;
    /**
     * Resolved address of the current video; while it is empty, the centre play button starts the
     * selected course instead of restarting the player.
     */
    private String videoUrl;
    private CourseDetailToOtherMessage courseDetailToOtherMessage;
    private String classId;//班级id
    /**
     * 视频播放相关需要的参数
     **/
    public int packCourseId;
    /**
     * catalogId is the item being played or checked; prevCatalogId is the item before it in the
     * same entry, sent with checkPlay, and 0 when the item is the entry's first.
     */
    private int catalogId, prevCatalogId;
    private boolean isQa;
    //记住课程名称
    private String sendCourseName;
    /**
     * True once the player has reported onPrepared; it decides whether unRegisterSomething
     * releases the player and whether rotation is forwarded to it.
     */
    private boolean isPlay;
    private String VIDEO_TAG = "zqvideo";
    /**
     * Current item as four indices: DIR_LEVEL_1 for the directory entry, DIR_LEVEL_2 for the
     * catalog, DIR_LEVEL_3 for the sub-catalog (-1 for a catalog-level item) and
     * DIR_LEVEL_ISCATALOG for which of the two levels plays. It is posted to the fragments in
     * message 1103, sent to the audio screen and replaced from its result.
     */
    private Map<String, Integer> changeDirUIMap;
    //记录章节的变动
    private int tempCatalogIndex;
    private int tempSubCatalogIndex;
    private boolean isLevel_2;
    private boolean isLevel_3;
    /** The exam that next or autoplay stopped before, which the exam popup opens; catalogId stays the playing item's. */
    private int examCatalogId;
    /**
     * Created once in initView; the next-item helpers show it when they stop before an exam, and
     * its click calls onGotoCourseExamClick.
     */
    private GotoCourseExamPop gotoCourseExamPop;
    private int teacherId;
    private String qusIds;
    private String createTime;
    /**
     * Created in initData before the directory request, so showCourseDirData can post it even when
     * the request returns null.
     */
    private DirectoryMessage directoryMessage;
    public int materialId;
    public String webUrl;
    public String isFreeStr = "";
    public int courseId;
    public String courseType;
    private boolean isAutoPlay;
    /**
     * Both handlers are created with the activity on the main thread, so their runnables run
     * there. liveHandler drives liveRunnable, which counts the seconds spent in a live or replay
     * screen into liveTime.
     */
    private Handler liveHandler = new Handler();
    private int liveTime;
    private String stringExtra;
    private boolean isPause;
    /**
     * Drives checkRunnable, the once-a-second poll for the face check; it is cleared when playback
     * leaves for the audio screen, completes or the check fires.
     */
    private Handler checkHandler = new Handler();
    /**
     * Copied from each play-code result. When false, checkRunnable ends its poll at once; the
     * value is also forwarded to the audio, replay and web screens.
     */
    private boolean clockSwitch;
    private int playTotalTime;
    /**
     * Minute of playback at which the face check fires, picked in onClickStartThumb; playTotalTime
     * is the video length in whole seconds used for that pick.
     */
    private int randomTime;
    /**
     * Playback position in whole seconds, refreshed each second by runnable; onDestroy and
     * onAutoComplete record this sampled value rather than asking the player.
     */
    public int currentPlayPosition;
    /**
     * Latest play-code result. It is kept so the face-check result can start it later and so
     * webOnline can read it; webOnline dereferences it, so it must be set before any online status
     * is sent.
     */
    private PlayCodeInfoEntity playInfoEntity;

    /**
     * instance is set after super.onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        instance = this;

    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.course_detail_viewpager);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public CourseDirPlayPresenter getPresenter() {
        return courseDirPlayPresenter = new CourseDirPlayPresenter(this);
    }

    @Override
    protected void initView() {
        RecordStudyTools.getInstance().savePageCount("2");
        courseDirPlayPresenter.attachView(this, this);
        // EventBus rejects a second registration of the same subscriber, hence the guard; onResume
        // repeats it because onPause unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The player is sized to the screen width at 16:9; a 1080-pixel-wide screen gives 1080 /
        // 1.777… = 607.5, truncated to 607 pixels high.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width / (16f / 9f));
        videoView.setLayoutParams(layoutParams);
        // Intent data must be read first: the thumbnail in initVideoPlayer uses courseImgUrl, and
        // the fragment arguments in initTablayout use courseId, classId, courseType and orderNo.
        getIntentData();
        initVideoPlayer();
        initTablayout();
        gotoCourseExamPop = new GotoCourseExamPop(this);
        gotoCourseExamPop.setOnGotoCourseExamClickListener(this);
        // handlerTime is created here, after the player is set up; runnable, onPrepared and
        // onDestroy all use it without a null check.
        handlerTime = new android.os.Handler();

    }

    private void getIntentData() {
        courseId = getIntent().getIntExtra(Constant.COURSEID, Constant.DEFAULT_COURSEID);
        // The default id only shows the empty view; the rest of setup still runs with that id.
        if (courseId == Constant.DEFAULT_COURSEID) {
            showEmptyView("没有有效的课程");
        }
        courseType = getIntent().getStringExtra(Constant.COURSE_TYPE_KEY);
        teacherName = getIntent().getStringExtra(Constant.COURSE_TEACHER);
        courseImgUrl = getIntent().getStringExtra(Constant.COURSE_IMG_KEY);
        courseName = getIntent().getStringExtra(Constant.COURSE_NAME);
        // Both read the same extra. courseName is later overwritten with the playing item's
        // catalog name, while sendCourseName keeps the course name for the online status message.
        sendCourseName = getIntent().getStringExtra(Constant.COURSE_NAME);
        orderNo = getIntent().getStringExtra(Constant.ORDER_NUM_KEY);
        // The history item uses the literal key "catalogId", unlike the other extras, which use
        // Constant keys.
        playHisToryCatalogId = getIntent().getIntExtra("catalogId", 0);
        playHisToryTime = getIntent().getLongExtra(Constant.COURSE_PLAY_HISTORY_TIME, 0);
        classId = getIntent().getStringExtra(Constant.CLASS_ID_KEY);
    }

    private void initTablayout() {
        //tablayout
        String[] courseDetailTabs = getResources().getStringArray(R.array.courseDetailTopTab);
        titleNameList = new ArrayList<>();
        titleNameList.add(courseDetailTabs[0]);
        titleNameList.add(courseDetailTabs[1]);
        titleNameList.add(courseDetailTabs[2]);
        titleNameList.add(courseDetailTabs[3]);
        //fragment集合
        fmList = new ArrayList<>();
        // One Bundle object is set as the arguments of all four fragments, so they share the same
        // course id, class id, type and optional order number.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.COURSEID, courseId);
        bundle.putString(Constant.CLASS_ID_KEY, classId);
        bundle.putString(Constant.COURSE_TYPE_KEY, courseType);
        // The order number is added only when non-empty, so fragments see a missing key rather
        // than an empty string.
        if (orderNo != null && !TextUtils.isEmpty(orderNo))
            bundle.putString(Constant.ORDER_NUM_KEY, orderNo);
        CourseDetailDirectoryFragment courseDetailDirectoryFragment = new CourseDetailDirectoryFragment();
        CourseDetailFragment courseDetailFragment = new CourseDetailFragment();
        CourseDetailFeedbackFragment courseDetailFeedbackFragment = new CourseDetailFeedbackFragment();
        LiveInteractiveFragment liveInteractiveFragment = new LiveInteractiveFragment();
        courseDetailFragment.setArguments(bundle);
        courseDetailFeedbackFragment.setArguments(bundle);
        courseDetailDirectoryFragment.setArguments(bundle);
        liveInteractiveFragment.setArguments(bundle);
        fmList.add(courseDetailFragment);
        fmList.add(courseDetailDirectoryFragment);
        fmList.add(courseDetailFeedbackFragment);
        fmList.add(liveInteractiveFragment);
        //adapter
        CourseDetailViewPagerAdapter adapter = new CourseDetailViewPagerAdapter(getSupportFragmentManager(), fmList, titleNameList);
        // An offscreen limit equal to the page count keeps all four fragments alive as the user
        // swipes, so none is destroyed and recreated.
        courseDetailViewpager.setOffscreenPageLimit(fmList.size());
        courseDetailViewpager.setAdapter(adapter);
        courseDetailTablayout.setViewPager(courseDetailViewpager);
        back.setOnClickListener(view -> finish());
    }

    private void initVideoPlayer() {
        // UI resources are set first; initVideoBuilderMode then creates orientationUtils, which
        // onPrepared requires.
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        initVideoBuilderMode();
        videoView.setLockClickListener(this);
        videoView.setAudioClickListener(this);
        videoView.setOnClickNextCourseListener(this);
        videoView.setOnAnswerClickListener(this);
        videoView.setStuTimeNotify(this);
        videoView.setOnClickCenterListener(this);
        videoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        GlideUtil.loadImage(CourseDetailActivity.this, courseImgUrl, imageView);
        videoView.setThumbImageView(imageView);
    }

    //是否可拖动
    private boolean seekBarEnable = true;

    /**
     * seekBarEnable starts true and only this method sets it false. Once called, it disables
     * seeking in both normal and fullscreen modes and disables speed change for the rest of the
     * screen's life. The flag goes on as "seekBarEnable" to the audio screen and as "notSliding"
     * to the replay screen.
     */
    public void setVideoSeekBarEnabled() {
        if (videoView == null) return;
        videoView.setIsTouchWigetFull(false);
        videoView.setIsTouchWiget(false);
        videoView.setFullSeekBarEnabled(false);
        videoView.setSpeedEnable(false);
        seekBarEnable = false;
    }

    //保存跳转目录选中的索引
    private void initDirUIMap() {
        // The defaults name the first catalog of the first entry as a catalog-level item.
        // fromDirFirst then overwrites them with the first item that actually has material, and
        // they stay as they are where it finds none.
        changeDirUIMap = new HashMap<>();
        changeDirUIMap.put(Constant.DIR_LEVEL_1, 0);
        changeDirUIMap.put(Constant.DIR_LEVEL_2, 0);
        changeDirUIMap.put(Constant.DIR_LEVEL_3, 0);
        changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
        fromDirFirst();
    }


    @Override
    protected void initData() {
        directoryMessage = new DirectoryMessage();
        //获取课程目录
        courseDirPlayPresenter.getCourseDirectory(String.valueOf(courseId), String.valueOf(courseId));
    }

    @Override
    protected void reloadActivity() {

    }


    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(CourseDetailEntity data) {
    }

    @Override
    public void applyResult() {

    }

    @Override
    public void showCourseDirData(CourseDetailEntity.DirectoryEntity data) {
        // Message what 21 is posted sticky, so fragments that register after this call still
        // receive the directory. A null result still posts the empty message, but changeDirUIMap
        // is then left unset, so startCourse's lookup throws inside its outer try and is only
        // logged.
        if (data != null) {
            directoryEntity = data;
            //将目录和老师传递给章节和讨论
            directoryMessage.what = 21;
            directoryMessage.courseType = courseType;
            directoryMessage.teacherName = teacherName;
            directoryMessage.courseId = courseId;
            directoryMessage.directoryEntity = directoryEntity;
            EventBus.getDefault().postSticky(directoryMessage);
            initDirUIMap();
        } else {
            EventBus.getDefault().postSticky(directoryMessage);
        }
        // The history item is looked up only after initDirUIMap has built the map, because the
        // flag-24 message it posts writes into that map.
        if (playHisToryCatalogId != 0)
            findCurrentPlayCatalog();
    }

    /**
     * Searches every entry, then each catalog and its sub-catalogs, for playHisToryCatalogId. For
     * example, if it is the third sub-catalog of the second catalog in entry 0, the message
     * carries courseIndex 0, parentIndex 1, subIndex 2 and isCatalog false; a catalog-level match
     * carries subIndex -1 and isCatalog true. Each break leaves only the innermost loop, so the
     * outer loops keep scanning after a match.
     */
    private void findCurrentPlayCatalog() {
        if (directoryEntity != null) {
            List<CourseDetailEntity.DirectoryEntity.EntityBean> entity = directoryEntity.getEntity();
            for (int i = 0; i < entity.size(); i++) {
                CourseDetailEntity.DirectoryEntity.EntityBean entityBean = entity.get(i);
                if (entityBean.getCourse() != null) {
                    if (entityBean.getCourse().getCatalogList() != null) {
                        List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogListBeans = entityBean.getCourse().getCatalogList();
                        for (int catalogPosition = 0; catalogPosition < catalogListBeans.size(); catalogPosition++) {
                            if (playHisToryCatalogId == catalogListBeans.get(catalogPosition).getId()) {
                                CourseMessage courseMessage = new CourseMessage();
                                courseMessage.flag = 24;
                                courseMessage.id = playHisToryCatalogId;
                                courseMessage.courseName = catalogListBeans.get(catalogPosition).getCatalogName();
                                courseMessage.parentIndex = catalogPosition;
                                courseMessage.subIndex = -1;
                                courseMessage.courseIndex = i;
                                courseMessage.isCatalog = true;
                                EventBus.getDefault().post(courseMessage);
                                break;
                            } else {
                                if (catalogListBeans.get(catalogPosition).getSubCatalogList() != null) {
                                    for (int subCatalogPosition = 0; subCatalogPosition < catalogListBeans.get(catalogPosition).getSubCatalogList().size(); subCatalogPosition++) {
                                        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean subCatalogListBean = catalogListBeans.get(catalogPosition).getSubCatalogList().get(subCatalogPosition);
                                        if (playHisToryCatalogId == subCatalogListBean.getId()) {
                                            CourseMessage courseMessage = new CourseMessage();
                                            courseMessage.flag = 24;
                                            courseMessage.id = playHisToryCatalogId;
                                            courseMessage.courseName = subCatalogListBean.getCatalogName();
                                            courseMessage.parentIndex = catalogPosition;
                                            courseMessage.subIndex = subCatalogPosition;
                                            courseMessage.courseIndex = i;
                                            courseMessage.isCatalog = false;
                                            EventBus.getDefault().post(courseMessage);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showDataError(String error) {
        // error must be non-null. An error containing the not-purchased text opens the pay popup,
        // whose button goes to SubmitOrderActivity with course id, type, class id and
        // ORDER_COURSE. An error equal to the logout string opens the logout dialog, and anything
        // else becomes a toast.
        if (error.contains("未购买")) {
            CoursePayPop coursePayPop = new CoursePayPop(this);
            coursePayPop.setOnPayClickListener(() -> {
                ToastUtil.showShort("购买");
                startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                        .putData(Constant.COURSEID, courseId)
                        .putData(Constant.COURSE_TYPE_KEY, courseType)
                        .putData(Constant.CLASS_ID_KEY, classId)
                        .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                        .end());
            });
            coursePayPop.showPopupWindow();
        } else if (getResources().getString(R.string.logout).equals(error))
            showLogoutDialog();
        else
            showShortToast(error);
    }


    @Override
    public void onClick(View v, boolean isRetry) {

    }


    @Override
    public void onCenterClick() {
        // localUserId at its default value means no one is logged in, so the login screen opens
        // with bundleHere instead of playing; onRestart refreshes localUserId when the user comes
        // back.
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
        } else {
            if (TextUtils.isEmpty(videoUrl)) {
                startCourse();
            } else {
                videoView.restartPlay();
            }
        }
    }

    /**
     * 校验并播放目录索引所指的课程
     */
    private void startCourse() {
        // The outer try catches anything thrown before the inner one, such as a null
        // changeDirUIMap; the inner one turns a bad index or a missing list into the
        // invalid-course toast.
        try {
            // A -1 entry index or level flag means no valid item is selected, so nothing is
            // checked.
            if (changeDirUIMap.get(Constant.DIR_LEVEL_1) == -1 || changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG) == -1) {
                showShortToast("没有有效的课程!");
                return;
            }
            try {
                // DIR_LEVEL_1 unboxes to index the entry; packCourseId becomes that entry's course
                // id, which is then sent along with every id of this item.
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean courseBean = directoryEntity.getEntity().get(changeDirUIMap.get(Constant.DIR_LEVEL_1)).getCourse();
                packCourseId = courseBean.getId();
                if (changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG) == Constant.ISCATALOG_YES) {
                    int catalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_2);
                    catalogId = courseBean.getCatalogList().get(catalogIndex).getId();
                    isQa = courseBean.getCatalogList().get(catalogIndex).getMaterial().isTeacherQuestion();
                    teacherId = courseBean.getCatalogList().get(catalogIndex).getMaterial().getTeacherId();
                    // Previous item for a catalog-level item. For example, catalogIndex 2, where
                    // catalog 1 has sub-catalogs with ids 31, 32 and 33, gives prevCatalogId 33;
                    // if catalog 1 has none, it is catalog 1's own id. An empty sub-catalog list
                    // makes get(-1) throw, which the inner catch handles.
                    if (catalogIndex == 0) {
                        prevCatalogId = 0;
                    } else {
                        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = courseBean.getCatalogList().get(catalogIndex - 1);
                        if (catalogListBean.getSubCatalogList() != null) {
                            prevCatalogId = catalogListBean.getSubCatalogList().get(catalogListBean.getSubCatalogList().size() - 1).getId();
                        } else
                            prevCatalogId = catalogListBean.getId();
                    }

                } else {
                    int catalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_2);
                    int subCatalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_3);
                    catalogId = courseBean.getCatalogList().get(catalogIndex).getSubCatalogList().get(subCatalogIndex).getId();
                    isQa = courseBean.getCatalogList().get(catalogIndex).getSubCatalogList().get(subCatalogIndex).getMaterial().isTeacherQuestion();
                    teacherId = courseBean.getCatalogList().get(catalogIndex).getSubCatalogList().get(subCatalogIndex).getMaterial().getTeacherId();
                    // For a sub-catalog item, the previous one is its previous sibling; only the
                    // first sub-catalog looks back into the previous catalog, and the very first
                    // item of the entry gets 0. The search never crosses into an earlier entry.
                    if (subCatalogIndex == 0) {
                        if (catalogIndex == 0) {
                            prevCatalogId = 0;
                        } else {
                            CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = courseBean.getCatalogList().get(catalogIndex - 1);
                            if (catalogListBean.getSubCatalogList() != null) {
                                prevCatalogId = catalogListBean.getSubCatalogList().get(catalogListBean.getSubCatalogList().size() - 1).getId();
                            } else
                                prevCatalogId = catalogListBean.getId();
                        }
                    } else {
                        prevCatalogId = courseBean.getCatalogList().get(catalogIndex).getSubCatalogList().get(subCatalogIndex - 1).getId();
                    }
                }
                // The highlight message and the UpdateQusEvent are posted right after checkPlay is
                // called, whatever the check later decides, so the directory and question tab
                // already show the newly selected item.
                courseDirPlayPresenter.checkPlay(String.valueOf(packCourseId), String.valueOf(catalogId), String.valueOf(courseId), String.valueOf(prevCatalogId));
                changeDirUIState();
                EventBus.getDefault().post(new UpdateQusEvent(isQa, teacherId, catalogId));
            } catch (Exception e) {
                Logger.i(e.getMessage());
                showShortToast("没有有效的课程!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkPlaySuccess(PlayInfoEntity playInfoEntity) {
        // This local isPlay shadows the field of the same name, which tracks whether the player
        // has prepared.
        boolean isPlay = playInfoEntity.getEntity().isPlay();
        boolean isFree = playInfoEntity.getEntity().isAudition();
        int needBuy = playInfoEntity.getEntity().getNeedBuy();
        // Any non-zero needBuy shows the pay popup and nothing plays; the value 2 only changes its
        // title to the expiry message. Otherwise an item that is neither playable nor an audition
        // gives the finish-previous-lesson toast, and all other items go on to request a play code
        // with the entry's sign.
        if (needBuy != 0) {
            CoursePayPop coursePayPop = new CoursePayPop(this);
            coursePayPop.setOnPayClickListener(() -> {
                startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                        .putData(Constant.COURSEID, courseId)
                        .putData(Constant.COURSE_TYPE_KEY, courseType)
                        .putData(Constant.CLASS_ID_KEY, classId)
                        .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                        .end());
            });
            if (needBuy == 2) {
                coursePayPop.setTitle("此课程观看有效期已到，请重新购买再次学习！");
            }
            coursePayPop.showPopupWindow();
        } else if (!isPlay && !isFree) {
            ToastUtil.showShort("请先完成上一节的学习");
            return;
        } else {
            courseDirPlayPresenter.getVideoPlayCode(playInfoEntity.getEntity().getSign());
        }
    }

    /**
     * 定位到有效课程中的第一个课程
     */
    private void fromDirFirst() {
        // Picks the first item with material: entries in order, then catalogs, and within a
        // catalog the catalog's own material wins over its sub-catalogs. For example, entry 0 with
        // catalog 0 lacking material but its sub-catalog 1 having some gives DIR_LEVEL_2 0,
        // DIR_LEVEL_3 1 and ISCATALOG_NO.
        try {
            List<CourseDetailEntity.DirectoryEntity.EntityBean> directoryData = directoryEntity.getEntity();
            for (int i = 0; i < directoryData.size(); i++) {
                // DIR_LEVEL_1 is written before anything is found, so when no item has material it
                // ends at the last entry's index while the other keys keep their defaults. A
                // catalog without material and with a null sub-catalog list throws, and the catch
                // leaves the map as far as it got.
                changeDirUIMap.put(Constant.DIR_LEVEL_1, i);
                List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogListBean = directoryData.get(i).getCourse().getCatalogList();
                for (int j = 0; j < catalogListBean.size(); j++) {
                    if (catalogListBean.get(j).getMaterialId() > 0) {
                        changeDirUIMap.put(Constant.DIR_LEVEL_2, j);
                        changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
                        return;
                    } else {
                        List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean> subCatalogListBean = catalogListBean.get(j).getSubCatalogList();
                        for (int k = 0; k < subCatalogListBean.size(); k++) {
                            if (subCatalogListBean.get(k).getMaterialId() > 0) {
                                changeDirUIMap.put(Constant.DIR_LEVEL_2, j);
                                changeDirUIMap.put(Constant.DIR_LEVEL_3, k);
                                changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_NO);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * Request code for the audio screen; onActivityResult acts on it only with result code 604.
     */
    private int REQUESTCODE = 603;

    //获取播放加密串后 进行解析处理
    private void startPlay(PlayCodeInfoEntity playInfoEntity) {
        // The saved position is used only when more than 10 s of the video remain. With
        // videoDuration 600 and a record of 120, duration becomes 120 and playback seeks to 120000
        // ms. With a record of 595 the gap is 5, and then, as without a record, duration is 0 and
        // playback starts from the beginning.
        duration = 0;
        if (playInfoEntity.getEntity().getCoursePlayRecord() != null) {
            if (playInfoEntity.getEntity().getVideoDuration() - playInfoEntity.getEntity().getCoursePlayRecord().getDuration() > 10)
                duration = playInfoEntity.getEntity().getCoursePlayRecord().getDuration();
        }
        // webOnline reads the field playInfoEntity, not this parameter; the only shown caller
        // passes the field, so both are the same object.
        String materialTypeKey = playInfoEntity.getEntity().getMaterialTypeKey();
        materialId = playInfoEntity.getEntity().getMaterial().getId();
        webOnline();
        // Video items go through a listener: NSKUtils reports back via nskStandardResultUrl or
        // nskStandardError, and only nskStandardResultUrl starts the inline player.
        if (materialTypeKey.equals(Constant.VIDEO)) {
            videoCode = playInfoEntity.getEntity().getMaterial().getPlayUrl();
            /**当前播放的课程名称**/
            courseName = playInfoEntity.getEntity().getCatalogName();
            NSKUtils.getInstance().setNskStandardResultUrlListener(this, videoCode);
        } else if (materialTypeKey.equals(Constant.AUDIO)) {
            moveToAudioPlay(playInfoEntity);
        } else if (materialTypeKey.equals(Constant.LIVE)) {

            int livePlayState = playInfoEntity.getEntity().getLivePlayState();
            int replay = playInfoEntity.getEntity().getReplay();
            // Live items with livePlayState 3 and replay 1 open a replay screen for
            // LIVE_BACK_REQUEST_CODE, and livePlayState 1 enters the live room; any other
            // combination does nothing.
            if (livePlayState == 3 && replay == 1) {
                if ("VIDEO".equals(materialTypeKey)) {
                    String catalog = playInfoEntity.getEntity().getCatalogName();
                    String backCode = playInfoEntity.getEntity().getBackCode();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.COURSE_NAME, catalog);
                    bundle.putString(Constant.DOWNLOAD_VIDEOCODE, backCode);
                    bundle.putBoolean("isLiveBack", true);
                    bundle.putString("buyCourseId", String.valueOf(courseId));
                    bundle.putString("courseId", String.valueOf(packCourseId));
                    bundle.putString("catalogId", String.valueOf(catalogId));
                    bundle.putInt("duration", duration);
                    bundle.putBoolean("notSliding", !seekBarEnable);
                    bundle.putBoolean("clockSwitch", clockSwitch);
                    startActivityForResult(LocalVideoPlayActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                    //直播回放计时业务
                    liveTime = 0;
                    // liveTime restarts at 0 and counts from one second after the replay screen is
                    // launched; onActivityResult stops it and compares it with that screen's own
                    // "time" extra.
                    Log.i("wtf", "liveTime：start");
                    liveHandler.postDelayed(liveRunnable, 1000);

                } else if ("LIVE".equals(materialTypeKey)) {
                    // This local webUrl shadows the public field; an empty player address opens
                    // nothing and starts no counter.
                    String webUrl = playInfoEntity.getPlayer();
                    if (!TextUtils.isEmpty(webUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", webUrl);
                        bundle.putString("title", "在线回放");
                        bundle.putString("buyCourseId", String.valueOf(courseId));
                        bundle.putString("courseId", String.valueOf(packCourseId));
                        bundle.putString("catalogId", String.valueOf(catalogId));
                        bundle.putBoolean("clockSwitch", clockSwitch);
                        startActivityForResult(AdvisoryActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                        //直播回放计时业务
                        liveTime = 0;
                        Log.i("wtf", "liveTime：start");
                        liveHandler.postDelayed(liveRunnable, 1000);
                    }
                }
            } else if (livePlayState == 1) {
                //直播间
                String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
                // A missing user name falls back to a fixed display name; the live account from
                // the play-code result is passed as the login user id and the student code as the
                // viewer token.
                enterLiveRoom(playInfoEntity.getEntity().getMaterial().getRoomId(), playInfoEntity.getEntity().getMaterial().getStudentCode(),
                        TextUtils.isEmpty(userName) ? "Android用户" : userName, playInfoEntity.getLiveAccount());
            }
        } else if (materialTypeKey.equals(Constant.ARTICLE)) {
            moveToDocPage(playInfoEntity);
        }
    }

    @Override
    public void onPlayCodeSuccess(PlayCodeInfoEntity playInfoEntity) {
        // The result is stored and clockSwitch copied before the face check, because the check's
        // result handler later starts playback from this stored entity through startPlay.
        this.playInfoEntity = playInfoEntity;
        clockSwitch = playInfoEntity.isClockSwitch();
        // needCheck is true by default, so each play code first opens the face-check dialog and
        // DetectLoginActivity for request 1000. Only after a return from the audio screen, which
        // sets it false, does the else branch play directly, and the line at the end sets it back
        // to true, so the skip covers one play code only.
        if (needCheck) {
            FaceCheckDialog faceCheckDialog = new FaceCheckDialog();
            faceCheckDialog.setOnCheckFaceListener(() -> {
                startActivityForResult(DetectLoginActivity.class, 1000);
            });
            faceCheckDialog.show(getSupportFragmentManager(), "FaceCheckDialog");
        } else {
            // This direct path neither recomputes duration nor calls webOnline; both happen only
            // in startPlay.
            String materialTypeKey = playInfoEntity.getEntity().getMaterialTypeKey();
            materialId = playInfoEntity.getEntity().getMaterial().getId();
            if (materialTypeKey.equals(Constant.VIDEO)) {
                videoCode = playInfoEntity.getEntity().getMaterial().getPlayUrl();
                /**当前播放的课程名称**/
                courseName = playInfoEntity.getEntity().getCatalogName();
                NSKUtils.getInstance().setNskStandardResultUrlListener(this, videoCode);
            } else if (materialTypeKey.equals(Constant.AUDIO)) {
                moveToAudioPlay(playInfoEntity);
            } else if (materialTypeKey.equals(Constant.LIVE)) {

                int livePlayState = playInfoEntity.getEntity().getLivePlayState();
                int replay = playInfoEntity.getEntity().getReplay();
                if (livePlayState == 3 && replay == 1) {
                    if ("VIDEO".equals(materialTypeKey)) {
                        String catalog = playInfoEntity.getEntity().getCatalogName();
                        String backCode = playInfoEntity.getEntity().getBackCode();
                        Bundle bundle = new Bundle();
                        bundle.putString(Constant.COURSE_NAME, catalog);
                        bundle.putString(Constant.DOWNLOAD_VIDEOCODE, backCode);
                        bundle.putBoolean("isLiveBack", true);
                        bundle.putString("buyCourseId", String.valueOf(courseId));
                        bundle.putString("courseId", String.valueOf(packCourseId));
                        bundle.putString("catalogId", String.valueOf(catalogId));
                        bundle.putInt("duration", duration);
                        bundle.putBoolean("notSliding", !seekBarEnable);
                        bundle.putBoolean("clockSwitch", clockSwitch);
                        startActivityForResult(LocalVideoPlayActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                        //直播回放计时业务
                        liveTime = 0;
                        Log.i("wtf", "liveTime：start");
                        liveHandler.postDelayed(liveRunnable, 1000);

                    } else if ("LIVE".equals(materialTypeKey)) {
                        String webUrl = playInfoEntity.getPlayer();
                        if (!TextUtils.isEmpty(webUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_URL", webUrl);
                            bundle.putString("title", "在线回放");
                            bundle.putString("buyCourseId", String.valueOf(courseId));
                            bundle.putString("courseId", String.valueOf(packCourseId));
                            bundle.putString("catalogId", String.valueOf(catalogId));
                            bundle.putBoolean("clockSwitch", clockSwitch);
                            startActivityForResult(AdvisoryActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                            //直播回放计时业务
                            liveTime = 0;
                            Log.i("wtf", "liveTime：start");
                            liveHandler.postDelayed(liveRunnable, 1000);
                        }
                    }
                } else if (livePlayState == 1) {
                    //直播间
                    String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
                    enterLiveRoom(playInfoEntity.getEntity().getMaterial().getRoomId(), playInfoEntity.getEntity().getMaterial().getStudentCode(),
                            TextUtils.isEmpty(userName) ? "Android用户" : userName, playInfoEntity.getLiveAccount());
                }
            } else if (materialTypeKey.equals(Constant.ARTICLE)) {
                moveToDocPage(playInfoEntity);
            }
        }
        needCheck = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailIsBuy(Message msg) {
        // Message payloads are cast without checks: 1101 must carry a Boolean and 1102 a String.
        // Other Message codes, including the 1103 that changeDirUIState posts from this class,
        // match neither branch and are ignored here.
        if (msg.what == 1101) {
            isBuy = (boolean) msg.obj;
            startCourse();
        } else if (msg.what == 1102) {
            orderNo = (String) msg.obj;
            startCourse();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChildFragmentData(CourseMessage courseMessage) {
        // Flag 24 comes from a directory click or from findCurrentPlayCatalog. The indices are
        // written before startCourse, which reads them; for a catalog-level item, subIndex is -1,
        // so DIR_LEVEL_3 holds -1.
        if (courseMessage.flag == 24) {
            //目录子目录某一项被点击的回调 播放当前课程
            courseName = courseMessage.courseName;
            catalogId = courseMessage.id;
            changeDirUIMap.put(Constant.DIR_LEVEL_1, courseMessage.courseIndex);
            if (courseMessage.isCatalog) {
                changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
            } else {
                changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_NO);
            }
            changeDirUIMap.put(Constant.DIR_LEVEL_2, courseMessage.parentIndex);
            changeDirUIMap.put(Constant.DIR_LEVEL_3, courseMessage.subIndex);
            // Reset so the new item does not seek to a position the audio screen returned for
            // another item.
            audioCurrentDuration = 0;
            qusIds = courseMessage.qusIds;
            startCourse();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        // Only what 120 is kept; until one arrives the field is null, and null is what the article
        // and audio screens receive as SHARE_MESSAGE.
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfoIsBuy(CourseFrgToAcMessage courseFrgToAcMessage) {
        // Unlike the 1102 Message, this marks the course as bought and updates teacherId without
        // starting playback.
        if (courseFrgToAcMessage.what == 1102) {
            isBuy = true;
            orderNo = courseFrgToAcMessage.orderNo;
            teacherId = courseFrgToAcMessage.teacherId;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDownloadEvent(CheckDownloadEvent checkDownloadEvent) {
        // Audio events are ignored here. For documents, a logged-out user goes to login, a buyer
        // gets PDFViewActivity with the event's URL and name, and anyone else gets the pay popup.
        if (!checkDownloadEvent.isAudio()) {
            if (localUserId != Constant.USERDEFAULTID) {
                if (isBuy) {
                    Intent intent = new Intent(this, PDFViewActivity.class);
                    intent.putExtra("PDF_URL", checkDownloadEvent.getUrl());
                    intent.putExtra("PDF_NAME", checkDownloadEvent.getName());
                    startActivity(intent);
                } else {
                    //弹出购买弹框，点击立即购买按钮时跳转订单界面
                    CoursePayPop coursePayPop = new CoursePayPop(this);
                    coursePayPop.setOnPayClickListener(() -> {
                        startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                                .putData(Constant.COURSEID, courseId)
                                .putData(Constant.COURSE_TYPE_KEY, courseType)
                                .putData(Constant.CLASS_ID_KEY, classId)
                                .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                                .end());
                    });
                    coursePayPop.showPopupWindow();
                }
            } else {
                startActivity(LoginActivity.class, bundleHere);
            }
        }
    }

    /**
     * 移动到文档页面
     *
     * @param playInfoEntity
     */
    private void moveToDocPage(PlayCodeInfoEntity playInfoEntity) {
        // ORDER_NUM_KEY carries packCourseId here, while the audio screen receives orderNo under
        // the same key; CATALOG_ID comes from the play-code entity's id rather than from
        // catalogId.
        Log.i("yzLog", playInfoEntity.getEntity().getCatalogName());
        startActivity(DocDetailActivity.class, BundleFactory.builder()
                .putData(Constant.COURSE_NAME, playInfoEntity.getEntity().getCatalogName())
                .putData(Constant.COURSE_URL_KEY, playInfoEntity.getEntity().getMaterial().getPlayUrl())
                .putData(Constant.COURSE_IMG_KEY, courseImgUrl)
                .putData(Constant.COURSE_TIME, playInfoEntity.getEntity().getMaterial().getCreateTime())
                .putData(Constant.COURSE_STU_NUM, playInfoEntity.getEntity().getStudyNum())
                .putData(Constant.COURSE_CONTENT, playInfoEntity.getEntity().getMaterial().getArticleContext())
                .putData(Constant.COURSEID, courseId)
                .putData(Constant.CATALOG_ID, playInfoEntity.getEntity().getId())
                .putData(Constant.ORDER_NUM_KEY, packCourseId)
                .putData("materialId", playInfoEntity.getEntity().getMaterial().getId())
                .putData(Constant.SHARE_MESSAGE, courseDetailToOtherMessage)
                .end());
    }

    private void moveToAudioPlay(PlayCodeInfoEntity playInfoEntity) {
        videoCode = playInfoEntity.getEntity().getMaterial().getPlayUrl();
        courseName = playInfoEntity.getEntity().getCatalogName();
        // Launched with startActivity, not for a result, so unlike the switch from the video
        // player, no index map or position comes back into onActivityResult.
        // COURSE_CURRENT_DURATION_KEY is the saved record's duration, or 0 without a record.
        Bundle bundle = BundleFactory.builder()
                .putData(Constant.COURSE_NAME, courseName)
                .putData(Constant.COURSE_URL_KEY, videoCode)
                .putData(Constant.COURSE_IMG_KEY, courseImgUrl)
                .putData(Constant.COURSEID, courseId)
                .putData(Constant.CATALOG_ID, playInfoEntity.getEntity().getId())
                .putData(Constant.COURSE_DIR_DATA, directoryEntity)
                .putData(Constant.ORDER_NUM_KEY, orderNo)
                .putData(Constant.COURSE_TYPE_KEY, Constant.AUDIO)
                .putData(Constant.COURSE_CURRENT_DURATION_KEY, playInfoEntity.getEntity().getCoursePlayRecord() == null ? 0 : playInfoEntity.getEntity().getCoursePlayRecord().getDuration())
                .putData("IS_BUY", isBuy)
                .putData(Constant.DIR_INDEX_INFO, changeDirUIMap)
                .putData(Constant.SHARE_MESSAGE, courseDetailToOtherMessage)
                .end();
        // courseType must be present in the launching intent, since equals is called on it;
        // non-package courses send -1 as PACKCOURSE_ID.
        if (courseType.equals(Constant.PACKAGE))
            bundle.putInt(Constant.PACKCOURSE_ID, packCourseId);
        else
            bundle.putInt(Constant.PACKCOURSE_ID, -1);
        bundle.putString("WEB_URL", webUrl);
        bundle.putSerializable("webMessage", playInfoEntity);
        bundle.putBoolean("seekBarEnable", seekBarEnable);
        bundle.putBoolean("clockSwitch", clockSwitch);
        startActivity(AudioPlayActivity.class, bundle);
    }

    @Override
    public void onGotoCourseExamClick() {
        // Applies the exam position saved by getNextCatalogId or its helpers. The first branch
        // also wins when both level flags are true and the catalog index is 0, and then only
        // DIR_LEVEL_3 changes. Only that first branch posts the update to the fragments; the other
        // two change the map without posting.
        if (isLevel_3 && tempCatalogIndex == 0) {
            changeDirUIMap.put(Constant.DIR_LEVEL_3, tempSubCatalogIndex);
            changeDirUIState();
        } else if (isLevel_2 && !isLevel_3) {
            changeDirUIMap.put(Constant.DIR_LEVEL_2, tempCatalogIndex);
            changeDirUIMap.put(Constant.DIR_LEVEL_3, -1);
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
        } else if (isLevel_2 && isLevel_3) {
            changeDirUIMap.put(Constant.DIR_LEVEL_2, tempCatalogIndex);
            changeDirUIMap.put(Constant.DIR_LEVEL_3, 0);
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_NO);
        }

        // The exam opens for examCatalogId, which keepPlayingItem set to the exam item, not for
        // catalogId, which is back on the playing item. The popup is dismissed after the exam
        // screen is started.
        Bundle b = new Bundle();
        b.putInt(Constant.COURSEID, courseId);
        b.putInt(Constant.CATALOG_ID, examCatalogId);
        if (courseType.equals(Constant.PACKAGE))
            b.putInt(Constant.PACKCOURSE_ID, packCourseId);
        else
            b.putInt(Constant.PACKCOURSE_ID, -1);
        b.putBoolean("Course", true);
        startActivity(ExamBeginAcitivity.class, b);
        gotoCourseExamPop.dismiss();
    }

    private void changeDirUIState() {
        // The live map is sent itself, not a copy, so any later put on changeDirUIMap is visible
        // to whoever keeps this message's obj.
        Message message = new Message();
        message.what = 1103;
        message.obj = changeDirUIMap;
        EventBus.getDefault().post(message);
    }

    @Override
    public void nskStandardResultUrl(String url) {
        //拿到了解析后的真实地址
        videoUrl = url;
        // createTime is a millisecond timestamp string taken when the video starts; records saved
        // afterwards use it until the next video resolves.
        createTime ="" + System.currentTimeMillis();
        Log.i(VIDEO_TAG, "96K解析后地址:" + videoUrl);
        videoView.getCenterPlay().setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        // Start position priority: a position from the audio screen, then the one-time history
        // position, then the saved record. The first two are passed unscaled, while duration, in
        // seconds, is multiplied by 1000; a saved duration of 0 starts from the beginning.
        if (audioCurrentDuration != 0) {
            videoView.startSeekToPlay(videoUrl, courseName, isBuy, audioCurrentDuration);
        } else {
            if (playHisToryTime != 0l) {
                videoView.startSeekToPlay(videoUrl, courseName, isBuy, (int) playHisToryTime);
                playHisToryTimeCurrentDuration = 0;
                playHisToryTime = 0l;
            } else {
                videoView.getCenterPlay().setVisibility(View.GONE);
                videoView.startSeekToPlay(videoUrl, courseName, isBuy, duration * 1000);
            }
        }
        // Stores LASTHITORY as true in preferences once a video has started.
        PreferencesUtils.putBoolean(this, Constant.LASTHITORY, true);

    }

    @Override
    public void nskStandardError(String error) {
        Log.e(VIDEO_TAG, "96K解析地址异常:" + error);
        showShortToast("源文件解析错误,请稍后重试");
    }

    @Override
    public void onClick(View view, int extra) {
        //标识为音频路径
        if (extra > 2000) {
            // Positions above 2000 are treated as a switch to audio; smaller values do nothing.
            // The face-check poll is cancelled before leaving, and the screen is opened for
            // REQUESTCODE so that its 604 result brings back the indices and position.
            Bundle bundle = BundleFactory.builder()
                    .putData(Constant.COURSE_URL_KEY, videoCode)
                    .putData(Constant.COURSE_CURRENT_DURATION_KEY, extra)
                    .putData(Constant.COURSE_IMG_KEY, courseImgUrl)
                    .putData(Constant.COURSE_DIR_DATA, directoryEntity)
                    .putData(Constant.COURSE_NAME, courseName)
                    .putData(Constant.COURSE_TYPE_KEY, Constant.VIDEO)
                    .putData(Constant.STU_TIME, totalTime)
                    .putData(Constant.CATALOG_ID, catalogId)
                    .putData(Constant.COURSEID, courseId)
                    .putData(Constant.ORDER_NUM_KEY, orderNo)
                    .putData("IS_BUY", isBuy)
                    .putData(Constant.DIR_INDEX_INFO, changeDirUIMap)
                    .putData(Constant.SHARE_MESSAGE, courseDetailToOtherMessage)
                    .end();
            if (courseType.equals(Constant.PACKAGE))
                bundle.putInt(Constant.PACKCOURSE_ID, packCourseId);
            else
                bundle.putInt(Constant.PACKCOURSE_ID, -1);
            bundle.putString("WEB_URL",webUrl);
            bundle.putBoolean(Constant.IS_QUESTION, isQa);
            bundle.putInt(Constant.TEACHERID_KEY, teacherId);
            bundle.putInt(Constant.CATALOG_ID, catalogId);
            bundle.putSerializable("webMessage", playInfoEntity);
            bundle.putBoolean("seekBarEnable", seekBarEnable);
            checkHandler.removeCallbacksAndMessages(null);
            startActivityForResult(AudioPlayActivity.class, bundle, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 604 from the audio screen is handled. The returned map replaces the
        // current one, and needCheck is set false so the play code that startCourse leads to skips
        // the face dialog. A missing intent throws inside the try, which pauses the player
        // instead.
        if (resultCode == 604 && requestCode == REQUESTCODE) {
            try {
                changeDirUIMap = (HashMap<String, Integer>) data.getSerializableExtra(Constant.DIR_INDEX_INFO);
                audioCurrentDuration = data.getIntExtra(Constant.AUDIO_VIDEO_DURATION, 0);
                courseName = data.getStringExtra(Constant.COURSE_NAME);
                catalogId = data.getIntExtra(Constant.CATALOG_ID, 0);
                changeDirUIState();
                needCheck = false;
                startCourse();
            } catch (Exception e) {
                videoView.videoPause();
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == LIVE_REQUEST_CODE) {
            // Live time is recorded only from 30 counted seconds up; any result other than
            // RESULT_OK leaves liveRunnable ticking until onDestroy clears liveHandler.
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：stop - " + liveTime);
            if (liveTime >= 30)
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId),
                        String.valueOf(catalogId), String.valueOf(liveTime),
                        "LIVE", Constant.FINISH_YES, String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            webOffline();
        } else if (resultCode == RESULT_OK && requestCode == LIVE_BACK_REQUEST_CODE) {
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：stop - " + liveTime);
            // The replay screen's own "time" extra wins when it is at least 30; otherwise the
            // local counter is used if it is. For example, time 12 with liveTime 40 records 40,
            // while time 12 with liveTime 20 records nothing.
            int time = 0;
            if (data != null) {
                time = data.getIntExtra("time", 0);
            }
            if (time >= 30)
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId),
                        String.valueOf(catalogId), String.valueOf(time),
                        "LIVE", Constant.FINISH_YES, String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            else if (liveTime >= 30)
                RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId),
                        String.valueOf(catalogId), String.valueOf(liveTime),
                        "LIVE", Constant.FINISH_YES, String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            webOffline();
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A matching face id with "mark" true means a mid-play check passed: the poll stays
            // cancelled, playback resumes and a clock record is saved. Without "mark", it was the
            // pre-play check, so startPlay now runs the stored play code. A mismatch closes the
            // screen without the exit record.
            if (PreferencesUtils.getString(this, Constant.FACE_ID).equals(data.getStringExtra("uid"))) {
                if (data.getBooleanExtra("mark", false)) {
                    checkHandler.removeCallbacksAndMessages(null);
                    getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
                    RecordStudyTools.getInstance().saveClockRecord(String.valueOf(courseId),String.valueOf(packCourseId),String.valueOf(catalogId));
                } else {
                    startPlay(playInfoEntity);
                }
            } else {
                needToRecord = false;
                finish();
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void stuTimeNotify(int stuTime) {
        totalTime = stuTime;
    }

    @Override
    public void onClickNextCourse() {
        // The ids of the item being left are copied first, because getNextCatalogId overwrites the
        // fields; the play record below is saved with these copies.
        int courseId = this.courseId;
        int catalogId = this.catalogId;
        int packCourseId = this.packCourseId;
        int materialId = this.materialId;
        boolean isQa = this.isQa;
        int teacherId = this.teacherId;
        try {
            // If getNextCatalogId or startCourse throws an Exception, only the toast is shown and
            // nothing is recorded. Any other Throwable is recorded and then rethrown. Without a
            // move (an exam popup, or the end) the current item plays on and keeps its own ids.
            // The next item does not seek to the audio position the current one came back with.
            try {
                if (getNextCatalogId()) {
                    audioCurrentDuration = 0;
                    startCourse();
                } else {
                    keepPlayingItem(catalogId, isQa, teacherId);
                }
            } catch (Exception e) {
                showShortToast("下一个课程不是有效的课程!");
                e.printStackTrace();
                return;
            }
        } catch (Throwable e) {
            addRecordTime(new AddRecordTimeEntity(courseId,catalogId,packCourseId,0l,materialId));
            throw e;
        }
        // addRecordTime uses the player's current position with these copied ids and saves nothing
        // under 30 seconds.
        addRecordTime(new AddRecordTimeEntity(courseId,catalogId,packCourseId,0l,materialId));

    }

    /**
     * Next or autoplay found no item to move to: the exam that getNextCatalogId stopped before (if
     * any) is kept for the exam popup, and the playing item gets its own ids back.
     */
    private void keepPlayingItem(int catalogId, boolean isQa, int teacherId) {
        // Order matters here: examCatalogId must read this.catalogId before it is restored. For
        // example, if item 40 is playing and exam 41 is next, getNextCatalogId left catalogId at
        // 41, so examCatalogId becomes 41 and catalogId returns to 40. When nothing was found,
        // catalogId was never changed and examCatalogId simply becomes 40.
        examCatalogId = this.catalogId;
        this.catalogId = catalogId;
        this.isQa = isQa;
        this.teacherId = teacherId;
    }

    /**
     * 获取下一个视频的 catalogId 随机点击一个的情况下，直接在下一个视频位置判断播放哪一个
     * position 1 - directoryData size
     * position 1 - catalogListBean size
     * position 1 - subCatalogListBean size
     */
    private boolean getNextCatalogId() {
        // Advances the four directory indices in changeDirUIMap to the next item and answers
        // whether they moved; the callers run startCourse only then. It also sets catalogId, isQa
        // and teacherId. DIR_LEVEL_1 is never changed, so this never moves into another course
        // entry. At the last sub-catalog of the last catalog no branch applies and the indices
        // stay as they were.
        Integer position = changeDirUIMap.get(Constant.DIR_LEVEL_1);
        // Each Integer unboxes when compared or used as an index; a missing key throws here and
        // reaches the callers' catch.
        Integer position2 = changeDirUIMap.get(Constant.DIR_LEVEL_2);
        Integer position3 = changeDirUIMap.get(Constant.DIR_LEVEL_3);
        Integer isCatalog = changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG);
        List<CourseDetailEntity.DirectoryEntity.EntityBean> directoryData = directoryEntity.getEntity();
        if (isCatalog == Constant.ISCATALOG_NO) {
            // For example, position3 1 in a catalog with four sub-catalogs gives nextIndex 2; with
            // position3 3, the branch further down applies instead.
            if (position3 < directoryData.get(position).getCourse().getCatalogList().get(position2).getSubCatalogList().size() - 1) {
                Integer nextIndex = position3 + 1;
                if (directoryData.get(position).getCourse()
                        .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterialId() > 0) {
                    catalogId = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getId();
                    isQa = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterial().isTeacherQuestion();
                    teacherId = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterial().getTeacherId();
                    changeDirUIMap.put(Constant.DIR_LEVEL_3, nextIndex);
                    changeDirUIState();
                    return true;
                } else if (directoryData.get(position).getCourse()
                        .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterialId() == 0
                        && !TextUtils.isEmpty(directoryData.get(position).getCourse()
                        .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getQuestionIds())) {
                    // An item with no material but with question ids is an exam. Its indices are
                    // kept in isLevel_2/isLevel_3/tempCatalogIndex/tempSubCatalogIndex (a sibling
                    // stays in this catalog: isLevel_2 false, tempCatalogIndex 0), and
                    // onGotoCourseExamClick moves the directory there once the popup is confirmed.
                    isLevel_3 = true;
                    isLevel_2 = false;
                    tempCatalogIndex = 0;
                    tempSubCatalogIndex = nextIndex;
                    catalogId = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getId();
                    isQa = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterial().isTeacherQuestion();
                    teacherId = directoryData.get(position).getCourse()
                            .getCatalogList().get(position2).getSubCatalogList().get(nextIndex).getMaterial().getTeacherId();
                    gotoCourseExamPop.showPopupWindow();
                } else {
                    // A sibling with neither material nor question ids only shows the no-content
                    // toast; the indices stay, so the caller keeps the current item.
                    showShortToast("该小节没有上传内容!");
                }
            } else if (position3 == directoryData.get(position).getCourse()
                    .getCatalogList().get(position2).getSubCatalogList().size() - 1
                    && position2 < directoryData.get(position).getCourse()
                    .getCatalogList().size() - 1) {//有子目录 切换二级目录 定位到二级目录下的第一个三级目录的位置
                // For example, the last of three sub-catalogs (position3 2) in catalog 1 of five
                // moves on to catalog 2.
                return toNextCatalog(directoryData, position, position2 + 1);
            }
        } else {//当前为二级目录 定位到其下第一个三级目录
            // Catalog-level item: the next item is its first sub-catalog; without sub-catalogs it
            // is the next catalog. At the last catalog the catch below ends the chain with a toast
            // and no index change.
            if (isCatalog == Constant.ISCATALOG_YES) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = directoryData.get(position).getCourse()
                        .getCatalogList().get(position2);
                // A catalog-level item without sub-catalogs jumps to the next catalog; one with
                // sub-catalogs moves into its own first sub-catalog below.
                if (catalogListBean.getSubCatalogList() == null && position2 < directoryData.get(position).getCourse().getCatalogList().size() - 1) {
                    return toNextCatalog(directoryData, position, position2 + 1);
                }
                try {
                    return toFirstSubCatalog(catalogListBean, position2);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("该章节播放完毕,没有下一个有效的课程!");
                }
            }
        }
        return false;
    }

    /**
     * Moves to the catalog at catalogIndex, as "next" does after the last item of the one before:
     * its own material if it has some, its exam if it has question ids, else its first sub-catalog.
     * Answers whether the indices moved.
     */
    private boolean toNextCatalog(List<CourseDetailEntity.DirectoryEntity.EntityBean> directoryData, int position, int catalogIndex) {
        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = directoryData.get(position).getCourse()
                .getCatalogList().get(catalogIndex);
        // Checked in order: own material, then exam, then first sub-catalog; a catalog with
        // material never reaches its sub-catalogs.
        if (catalogListBean.getMaterialId() > 0) {
            catalogId = catalogListBean.getId();
            isQa = catalogListBean.getMaterial().isTeacherQuestion();
            teacherId = catalogListBean.getMaterial().getTeacherId();
            changeDirUIMap.put(Constant.DIR_LEVEL_2, catalogIndex);
            changeDirUIMap.put(Constant.DIR_LEVEL_3, -1);
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
            changeDirUIState();
            return true;
        } else if (catalogListBean.getMaterialId() == 0
                && !TextUtils.isEmpty(catalogListBean.getQuestionIds())) {
            // isLevel_2 alone marks a catalog-level exam, so onGotoCourseExamClick selects this
            // catalog itself with DIR_LEVEL_3 -1.
            isLevel_3 = false;
            isLevel_2 = true;
            tempCatalogIndex = catalogIndex;
            tempSubCatalogIndex = -1;
            catalogId = catalogListBean.getId();
            isQa = catalogListBean.getMaterial().isTeacherQuestion();
            teacherId = catalogListBean.getMaterial().getTeacherId();
            gotoCourseExamPop.showPopupWindow();
        } else {
            // A null or empty sub-catalog list throws here. It is caught locally, so the
            // indices stay unchanged and the caller starts nothing.
            try {
                return toFirstSubCatalog(catalogListBean, catalogIndex);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("没有有效的课程!");
            }
        }
        return false;
    }

    /**
     * Moves to the first sub-catalog of the catalog at catalogIndex: its material if it has some,
     * its exam if it has question ids. A null or empty sub-catalog list throws, for the caller's toast.
     * Answers whether the indices moved.
     */
    private boolean toFirstSubCatalog(CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean, int catalogIndex) {
        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean subCatalogListBean =
                catalogListBean.getSubCatalogList().get(0);
        if (subCatalogListBean.getMaterialId() > 0) {
            catalogId = subCatalogListBean.getId();
            isQa = subCatalogListBean.getMaterial().isTeacherQuestion();
            teacherId = subCatalogListBean.getMaterial().getTeacherId();
            changeDirUIMap.put(Constant.DIR_LEVEL_2, catalogIndex);
            changeDirUIMap.put(Constant.DIR_LEVEL_3, 0);
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_NO);
            changeDirUIState();
            return true;
        } else if (subCatalogListBean.getMaterialId() == 0
                && !TextUtils.isEmpty(subCatalogListBean.getQuestionIds())) {
            // Both flags together mark an exam that is a catalog's first sub-catalog;
            // onGotoCourseExamClick then selects that catalog with DIR_LEVEL_3 0.
            isLevel_3 = true;
            isLevel_2 = true;
            tempCatalogIndex = catalogIndex;
            tempSubCatalogIndex = 0;
            catalogId = subCatalogListBean.getId();
            isQa = subCatalogListBean.getMaterial().isTeacherQuestion();
            teacherId = subCatalogListBean.getMaterial().getTeacherId();
            gotoCourseExamPop.showPopupWindow();
        } else {
            showShortToast("该小节没有上传内容!");
        }
        return false;
    }

    @Override
    public void onAnswerClick() {
        // A teacherId of 0 gives a toast and opens nothing; otherwise the question screen opens
        // for that teacher.
        if (teacherId == 0) {
            showShortToast("当前课程讲师不允许提问");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.TEACHERID_KEY, teacherId);
            startActivity(PutQuestionActivity.class, bundle);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user id is re-read because logging in happens in another screen. Message 1104 goes
        // to other subscribers; this activity is not registered at this point, since onPause
        // unregistered it and onResume has not yet run.
        localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        Message message = new Message();
        message.what = 1104;
        EventBus.getDefault().post(message);
    }

    /**
     * Samples the position once a second and reschedules itself; integer division turns 65999 ms
     * into 65 s. onPrepared starts it, and it stops only when callbacks are removed from
     * handlerTime.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentPlayPosition = videoView.getCurrentPositionWhenPlaying() / 1000;
            Log.i("Record", "currentPlayPosition:" + currentPlayPosition);
            handlerTime.postDelayed(this, 1000);
        }
    };
    private Handler handlerTime;
    public int currentPlayTotal;

    @Override
    public void childOnResume() {
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again after onPause's unregister, so events posted while another screen was in
        // front are missed, except sticky ones delivered on registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    protected void onPause() {
        // Leaving the screen pauses the video, reports offline status and unregisters from
        // EventBus.
        super.onPause();
        //webSocket
        videoView.getCurrentPlayer().onVideoPause();

        webOffline();

        EventBus.getDefault().unregister(this);
        isPause = true;

    }

    @Override
    public void unRegisterSomething() {
        // The player is released only if it ever prepared. removeAllStickyEvents clears every
        // sticky event on the default bus, not just those this class receives.
        videoView.destroyHandler();
        if (isPlay) {
            getGSYVideoPlayer().getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * webSocket离线
     */
    private void webOffline() {
        // Offline status is "0" with only the user id; it goes out as a SendMessage event carrying
        // Gson JSON, so whichever subscriber takes SendMessage does the sending.
        WebSocketMessage webSocketMessage = new WebSocketMessage();
        webSocketMessage.setOnlineStatus("0");
        webSocketMessage.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        Gson gson = new Gson();
        String messageJson = gson.toJson(webSocketMessage);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    private void webOnline() {
        // Online status "2" describes the item in playInfoEntity, which must already be set;
        // courseTypeKey and materialTypeKey both carry the material type, and the course name is
        // the one from the launching intent.
        WebSocketMessage webSocketMessage = new WebSocketMessage();
        webSocketMessage.setOnlineStatus("2");
        webSocketMessage.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        webSocketMessage.setCourseId(String.valueOf(playInfoEntity.getEntity().getCourseId()));
        webSocketMessage.setCourseName(sendCourseName);
        webSocketMessage.setCourseTypeKey(String.valueOf(playInfoEntity.getEntity().getMaterialTypeKey()));
        webSocketMessage.setCatalogId(String.valueOf(playInfoEntity.getEntity().getId()));
        webSocketMessage.setCatalogName(playInfoEntity.getEntity().getCatalogName());
        webSocketMessage.setMaterialTypeKey(playInfoEntity.getEntity().getMaterialTypeKey());
        Gson gson = new Gson();
        String messageJson = gson.toJson(webSocketMessage);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    /**
     * Called directly by next and autoplay, and also subscribed, so any AddRecordTimeEntity posted
     * on the bus lands here. The guards test the fields catalogId and courseId, not the entity's,
     * and a packCourseId below 1 is replaced in the field by courseId. A material id of 0 in the
     * entity falls back to the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRecordTime(AddRecordTimeEntity entity) {
        if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1) {
            return;
        }
        if (packCourseId < 1) packCourseId = courseId;
        if (catalogId < 1 || courseId < 1) return;
        int currentPositionWhenPlaying = videoView.getCurrentPositionWhenPlaying() / 1000;
        // The player's live position counts here, with 30 seconds included: 29.9 s truncates to 29
        // and is skipped, while 30 s is saved.
        if (currentPositionWhenPlaying >= 30) {
            Log.i("qqqqqqqqq", "addRecordTime: 切换视频时调用学习记录接口:" + currentPositionWhenPlaying);
            RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(entity.getCourseId()),
                    String.valueOf(entity.getCatalogId()), String.valueOf(currentPositionWhenPlaying),
                    "VIDEO", Constant.FINISH_NO, String.valueOf(entity.getPackCourseId()), String.valueOf(entity.getMaterialId() == 0 ? materialId : entity.getMaterialId()), createTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three handlers are cleared first so no timer outlives the screen, and then offline
        // status is sent.
        liveHandler.removeCallbacksAndMessages(null);
        handlerTime.removeCallbacksAndMessages(null);
        checkHandler.removeCallbacksAndMessages(null);
        webOffline();

        // needToRecord is false after a failed face match or a ClosePageEvent, which skips the
        // exit record.
        if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1 || !needToRecord) {
            return;
        }
        if (packCourseId < 1) packCourseId = courseId;
        if (catalogId < 1 || courseId < 1)
            return;
        Log.i("qqqqqqqqq", "getCurrentPositionWhenPlaying:" + currentPlayPosition);
        // Uses the last value runnable sampled and requires more than 30 seconds, so exactly 30 is
        // not saved here, though addRecordTime would save it.
        if (currentPlayPosition > 30) {
            RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId),
                    String.valueOf(catalogId), String.valueOf(currentPlayPosition),
                    "VIDEO", Constant.FINISH_NO, String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            Log.i("qqqqqqqqq", "onDestroy: 退出页面并且市场进度条超过30秒： 调用播放记录接口:" + currentPlayTotal);
        }
    }

    private void checkExamEvent(int packCourseId, int courseId, String catalogName, boolean isCatalog, boolean showExam) {
        Log.i("wtf", "ActqusIds:" + qusIds);
        // The last two flags are fixed to false and true; qusIds is only logged.
        EventBus.getDefault().post(new CheckExamEvent(packCourseId, courseId, catalogName, isCatalog, showExam, false, true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first restores portrait, then is consumed if the player was in window fullscreen
        // and leaves it; otherwise it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resolveNormalVideoUI() {
        // Normal-mode controls: the speed button is hidden, the audio-switch button shown and the
        // answer button hidden.
        videoView.setEnlargeImageRes(R.drawable.videoplayer_full_screen);
        videoView.setShrinkImageRes(R.drawable.videoplayer_full_screen_out);
        videoView.getBackButton().setBackgroundResource(R.drawable.back);
        //播放速度
        videoView.getSpeenBtn().setVisibility(View.GONE);
        videoView.getChangeAudioBtn().setVisibility(View.VISIBLE);
        videoView.getVideoAnswerBtn().setVisibility(View.GONE);

    }

    public void initVideoBuilderMode() {
        // initVideo must come first; the builder then applies placeholder options, and the real
        // address arrives later through startSeekToPlay.
        initVideo();
        getGSYVideoOptionBuilder()
                .build(getGSYVideoPlayer());
    }


    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The empty URL and title are placeholders; setStandardVideoAllCallBack(this) is what
        // routes onPrepared, onAutoComplete and the click callbacks back here.
        return new GSYVideoOptionBuilder()
                .setUrl("")
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f)
                .setStandardVideoAllCallBack(this);

    }

    public void initVideo() {
        // Orientation following is disabled, so only the fullscreen button switches modes, through
        // resolveByClick.
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        orientationUtils.setEnable(false);
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    getGSYVideoPlayer().startWindowFullscreen(CourseDetailActivity.this, true, true);
                }
            });
        }
    }

    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoView;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onPrepared");
        // Orientation stays disabled on each preparation; a null orientationUtils means initVideo
        // has not run and is reported as a NullPointerException.
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
        } else {
            throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }
        isPlay = true;
        // Pending callbacks are cleared before both loops restart, so a second preparation does
        // not run two sampling loops side by side; the face-check poll starts one second in.
        checkHandler.removeCallbacksAndMessages(null);
        handlerTime.removeCallbacksAndMessages(null);
        handlerTime.postDelayed(runnable, 1000);
        checkHandler.postDelayed(checkRunnable, 1000);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            // Leaving fullscreen restores portrait.
            orientationUtils.backToProtVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //仅在已播放且未暂停时处理横竖屏切换
        if (isPlay && !isPause) {
            getGSYVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickStartIcon");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickStop");
        // Stopping reports offline status and onClickResume reports online again, so the status
        // follows the play button.
        webOffline();
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickStopFullscreen");
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickResume");
        webOnline();
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickResumeFullscreen");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickSeekbarFullscreen");
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // Completion sends offline status and cancels the face-check poll. The remaining steps are
        // skipped when no user is logged in or the ids are invalid, which also skips leaving
        // fullscreen and arming autoplay.
        webOffline();
        Log.e(VIDEO_TAG, "onAutoComplete");
        checkHandler.removeCallbacksAndMessages(null);
        if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1) {
            return;
        }
        if (packCourseId < 1) packCourseId = courseId;
        if (catalogId < 1 || courseId < 1)
            return;
        Log.i("qqqqqqqqq", "getCurrentPositionWhenPlaying:" + currentPlayPosition);
        // Unlike the other record paths, there is no 30-second threshold here, and the record is
        // marked finished.
        RecordStudyTools.getInstance().savePlayRecordFlow(String.valueOf(courseId),
                String.valueOf(catalogId), String.valueOf(currentPlayPosition),
                "VIDEO", Constant.FINISH_YES, String.valueOf(packCourseId), String.valueOf(materialId), createTime);
        Log.i("qqqqqqqqq", "onAutoComplete: 视频自动播放完成： 调用播放记录接口:" + currentPlayPosition);

        // In landscape (getIsLand() returns 1), fullscreen is left by clicking its button and
        // autoplay is not armed; otherwise isAutoPlay arms the next AutoPlayEvent.
        if (orientationUtils.getIsLand() == 1) {
            videoView.getCurrentPlayer().getFullscreenButton().performClick();
        } else {
            isAutoPlay = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayEvent(AutoPlayEvent autoPlayEvent) {
        // The flag is consumed first, so one completion triggers at most one move. A catalogId of
        // -1 skips the move; the rest mirrors onClickNextCourse, including the snapshot of the
        // departing ids.
        if (isAutoPlay) {
            isAutoPlay = false;
            int catalogId = this.catalogId;
            if (catalogId != -1) {
                int courseId = this.courseId;
                int packCourseId = this.packCourseId;
                int materialId = this.materialId;
                boolean isQa = this.isQa;
                int teacherId = this.teacherId;
                try {
                    try {
                        if (getNextCatalogId()) {
                            audioCurrentDuration = 0;
                            startCourse();
                        } else {
                            keepPlayingItem(catalogId, isQa, teacherId);
                        }
                    } catch (Exception e) {
                        showShortToast("下一个课程不是有效的课程!");
                        e.printStackTrace();
                        return;
                    }
                } catch (Throwable e) {
                    addRecordTime(new AddRecordTimeEntity(courseId,catalogId,packCourseId,0l,materialId));
                    throw e;
                }
                addRecordTime(new AddRecordTimeEntity(courseId,catalogId,packCourseId,0l,materialId));
            }
        }
    }

    public void qaTeacher() {
        // Asking needs a selected item (catalogId from 1 up) that allows questions. For package
        // courses, the entry's course goes as "courseId" and the package as "packageId"; other
        // courses send only courseId.
        if (catalogId < 1) {
            showShortToast("请选择章节后再提问!");
            return;
        }
        if (!isQa) {
            showShortToast("该章节不允许提问!");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, PutQuestionActivity.class);
        intent.putExtra(Constant.TEACHERID_KEY, teacherId);
        if (courseType.equals("PACKAGE")) {
            intent.putExtra("courseId", packCourseId);
            intent.putExtra("packageId", courseId);
        } else {
            intent.putExtra("courseId", courseId);
        }
        intent.putExtra("catalogId", catalogId);
        startActivity(intent);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onEnterFullscreen");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onQuitSmallWidget");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onEnterSmallWidget");
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onTouchScreenSeekLight");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onPlayError");
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickStartThumb");
        // playTotalTime is in whole seconds and the pick in whole minutes. With a saved position
        // above 10 minutes, nextInt(P - D - 1) + D + 1 gives a minute from D + 1 to P - 1: a
        // duration of 900 s and a 3600 s video give 16 to 59. Otherwise the range is 11 to P - 1.
        playTotalTime = videoView.getDuration() / 1000;
        try {
            Random random = new Random();
            if (duration / 60 > 10)
                randomTime = random.nextInt((playTotalTime / 60 - duration / 60) - 1) + duration / 60 + 1;
            else {
                randomTime = random.nextInt((playTotalTime / 60 - 10) - 1) + 10 + 1;
            }
        } catch (Exception e) {
            // A bound of 0 or less, as with an 11-minute video on the second path, makes nextInt
            // throw IllegalArgumentException, and the minute falls back to 13.
            e.printStackTrace();
            randomTime = 13;
            Log.i("wtf", "abc:" + e.getMessage());
        }
        // Starting from the thumbnail also reports online status, which needs playInfoEntity to be
        // set.
        webOnline();
    }


    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        Log.e(VIDEO_TAG, "onClickBlankFullscreen");
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    public void popOffLine() {
        // The finish listener is set after the popup is shown; its click closes this screen.
        OffLineCoursePop offLineCoursePop = new OffLineCoursePop(this);
        offLineCoursePop.showPopupWindow();
        offLineCoursePop.setOnFinishClickListener(() -> finish());
    }

    public void feedback() {
        // Only buyers can open feedback, which receives courseId and the current catalogId.
        if (isBuy) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra(Constant.COURSEID, courseId);
            intent.putExtra(Constant.CATALOG_ID, catalogId);
            startActivity(intent);
        } else {
            showShortToast("请购买后再评价!");
        }

    }

    /**
     * Request codes for the live room and the replay screens; both results stop liveRunnable and
     * may save a live record.
     */
    private int LIVE_REQUEST_CODE = 100, LIVE_BACK_REQUEST_CODE = 200;

    private void enterLiveRoom(String roomId, String viewerToken, String viewerName, String userId) {
        // The loading view stays until a login callback hides it through runOnUiThread;
        // liveHandler still posts to the main thread, since it was created there.
        showLoadingView();
        LoginInfo loginInfo = new LoginInfo();
        //房间ID
        loginInfo.setRoomId(roomId);
        //第三方应用的用户ID。必填参数，不能为空字符串，sessionId的组成部分，区分用户
        loginInfo.setUserId(userId);
        // 用户名，必填参数
        loginInfo.setViewerName(viewerName);
        //sessionId组成部分，不能为空，原样返回
        loginInfo.setViewerToken(viewerToken);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {        //登录成功回调
                runOnUiThread(() -> {
                    showContentView();
                });
                // Launched for LIVE_REQUEST_CODE, and the counter starts one second later; a
                // failed login only hides the loading view and logs.
                startActivityForResult(new Intent(CourseDetailActivity.this, LivePlayActivity.class), LIVE_REQUEST_CODE);
                //直播计时业务
                liveTime = 0;
                Log.i("wtf", "liveTime：start");
                liveHandler.postDelayed(liveRunnable, 1000);
            }

            @Override
            public void onException(DWLiveException exception) {
                runOnUiThread(() -> {
                    showContentView();
                });
                Log.i("wtf", "登录失败" + exception.getLocalizedMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

    Runnable liveRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds one per second and reposts itself until removeCallbacks in onActivityResult, or
            // until onDestroy clears the handler.
            liveTime++;
            Log.i("wtf", "liveTime：" + liveTime);
            liveHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Checked and then reset to true in onPlayCodeSuccess; only the audio-screen return sets it
     * false.
     */
    boolean needCheck = true;
    /**
     * Cleared by a failed face match or a ClosePageEvent, so onDestroy saves no exit record.
     */
    private boolean needToRecord = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFaceEvent(CheckFaceEvent checkFaceEvent) {
        // A check requested from elsewhere; "mark" true makes the result resume playback instead
        // of starting the stored play code.
        FaceCheckDialog faceCheckDialog = new FaceCheckDialog();
        faceCheckDialog.setOnCheckFaceListener(() -> {
            Intent intent = new Intent();
            intent.setClass(this, DetectLoginActivity.class);
            intent.putExtra("mark", true);
            intent.putExtra("noExit", true);
            startActivityForResult(intent, 1000);
        });
        faceCheckDialog.show(getSupportFragmentManager(), "FaceCheckDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event){
        // Closing on this event skips the exit record.
        needToRecord = false;
        finish();
    }

    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // With clockSwitch off, the poll ends without rescheduling until the next onPrepared.
            if (!clockSwitch) {
                return;
            }
            Log.i("wtf", "position" + videoView.getCurrentPositionWhenPlaying() / 1000);
            Log.i("wtf", "total" + playTotalTime);
            Log.i("wtf", "randomTime" + randomTime);
            // The match is exact: randomTime 13 fires only when a sample reads 780 seconds, so the
            // check happens only if one of the once-a-second samples lands on that second. Firing
            // pauses the video, opens the dialog and ends the poll.
            if (videoView.getCurrentPositionWhenPlaying() / 1000 == randomTime * 60) {
                videoView.getCurrentPlayer().onVideoPause();
                FaceCheckDialog faceCheckDialog = new FaceCheckDialog();
                faceCheckDialog.setOnCheckFaceListener(() -> {
                    Intent intent = new Intent();
                    intent.setClass(CourseDetailActivity.this, DetectLoginActivity.class);
                    intent.putExtra("mark", true);
                    intent.putExtra("noExit", true);
                    startActivityForResult(intent, 1000);
                });
                faceCheckDialog.show(getSupportFragmentManager(), "FaceCheckDialog");
                checkHandler.removeCallbacksAndMessages(null);
            } else {
                checkHandler.postDelayed(this, 1000);
            }
        }
    };

}
