/*
 * Runs the course audio player screen. Course, catalog and directory data come from the launching
 * intent, and NSKUtils turns the play code into an audio URL. CourseAudioPlayService is then
 * started and bound, and is driven through the binder held in audioService. The service reports
 * back over EventBus: CourseAudioMessage carries progress and Message carries state and position
 * changes, and these update the seek bar, time labels, buttons and several Handler-driven timers.
 * The timers count study time, gate the 30-second study record and trigger a face check at a
 * random minute that pauses playback and starts DetectLoginActivity. Study records go to
 * RecordStudyTools when the item changes, on completion and on destroy, and online or offline
 * status is posted as JSON in SendMessage events.
 */
package com.talrivel.newdemo.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CourseDirPlayContract;
import com.talrivel.newdemo.entity.AddRecordTimeEntity;
import com.talrivel.newdemo.entity.AudioCheckEvent;
import com.talrivel.newdemo.entity.AudioCheckedPlayEvent;
import com.talrivel.newdemo.entity.AudioPayEvent;
import com.talrivel.newdemo.entity.CheckDownloadEvent;
import com.talrivel.newdemo.entity.CheckExamEvent;
import com.talrivel.newdemo.entity.CheckFaceEvent;
import com.talrivel.newdemo.entity.ClosePageEvent;
import com.talrivel.newdemo.entity.CourseAudioMessage;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.CourseMediaMessage;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.entity.WebSocketMessage;
import com.talrivel.newdemo.exam.acticity.ExamBeginAcitivity;
import com.talrivel.newdemo.presenter.CourseDirPlayPresenter;
import com.talrivel.newdemo.service.CourseAudioPlayService;
import com.talrivel.newdemo.service.ImplCourseAudioPlayService;
import com.talrivel.newdemo.service.SendMessage;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NSKUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.util.TimeUtils;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.util.UriUtils;
import com.talrivel.newdemo.widget.AudioPlayDirPop;
import com.talrivel.newdemo.widget.BottomDialog;
import com.talrivel.newdemo.widget.CoursePayPop;
import com.talrivel.newdemo.widget.ExamErrorPop;
import com.talrivel.newdemo.widget.FaceCheckDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Screen for audio playback of a course item. It also acts as the presenter's view, listens to the
 * seek bar, receives NSKUtils URL results and handles item clicks from the directory popup.
 */
public class AudioPlayActivity extends BaseActivity<CourseDirPlayPresenter, CourseDetailEntity>
        implements CourseDirPlayContract.View, SeekBar.OnSeekBarChangeListener, NSKUtils.NskAudioResultUrlListener, AudioPlayDirPop.OnDirItemClickLister {

    @BindView(R.id.audio_play_title_back)
    ImageView audioPlayTitleBack;
    @BindView(R.id.audioplay_courseName)
    TextView audioplayCourseName;
    @BindView(R.id.audioplay_course_simg)
    SimpleDraweeView audioplayCourseSimg;
    @BindView(R.id.audioplay_single_loop)
    ImageView audioplaySingleLoop;
    @BindView(R.id.audioplay_list_loop)
    ImageView audioplayListLoop;
    @BindView(R.id.audio_play)
    ImageView audioPlay;
    @BindView(R.id.audio_pause)
    ImageView audioPause;
    @BindView(R.id.audio_play_last)
    ImageView audioPlayLast;
    @BindView(R.id.audio_play_next)
    ImageView audioPlayNext;
    @BindView(R.id.audio_play_directory)
    ImageView audioPlayDirectory;
    @BindView(R.id.audio_play_back_to_videoplay)
    TextView audioPlayBackToVideoplay;
    @BindView(R.id.audio_play_line)
    View line;
    @BindView(R.id.audio_seekBar)
    SeekBar audioSeekBar;
    @BindView(R.id.audioplay_playing_time)
    TextView audioplayPlayingTime;
    @BindView(R.id.audioplay_all_time)
    TextView audioplayAllTime;

    /**
     * Package course id. It is -1 when the intent lacks it. Each record-saving path replaces any
     * value below 1 with courseId before saving, and startCourse overwrites it with the id of the
     * selected course.
     */
    private int packCourseId;
    /**
     * Id of the item before the current one, computed in startCourse and sent with checkPlay. It
     * is 0 when the current item is the first.
     */
    private int prevCatalogId;
    /**
     * Seek granularity in milliseconds: a dropped seek position is rounded to a multiple of this
     * in onStopTrackingTouch.
     */
    private int default_unit = 50;
    /**
     * True while the user drags the seek bar, so that progress reports from the service do not
     * move the thumb under the finger.
     */
    private boolean trackingSeek;
    /**
     * Start position from the intent, passed on to the service under COURSE_CURRENT_DURATION_KEY.
     */
    private int videoDuration;
    private String web_url;
    /**
     * Play code given to NSKUtils in initData; the resolved URL comes back in nskAudioResultUrl.
     */
    private String videoToAudioCode;
    /**
     * Seconds counter, incremented once per UPDATE_STU_TIME message while playback is judged to be
     * moving.
     */
    private int totalTime;
    private int courseId;
    private int catalogId;
    private String courseName;
    private String courseImgUrl;
    private String courseType;
    private String orderNo;
    private CourseDetailEntity.DirectoryEntity directoryEntity;
    /**
     * Binder of the bound service. It is null until MyConn.onServiceConnected runs, which happens
     * after bindService returns, so calls made right after startBackService can still see null.
     */
    private ImplCourseAudioPlayService audioService;
    private AudioPlayDirPop audioPlayDirPop;
    /**
     * Current position in the directory, under the keys DIR_LEVEL_1, DIR_LEVEL_2, DIR_LEVEL_3 and
     * DIR_LEVEL_ISCATALOG. startCourse treats -1 in level 1 or the catalog flag as "no course".
     * Most readers unbox the values directly, so the keys must be present.
     */
    private HashMap<String, Integer> changeDirUIMap;
    private MyConn conn;
    private String audioUrl;
    private CourseDirPlayPresenter courseDirPlayPresenter;
    /**
     * Decides what back does. When false, back returns a result for the video screen through
     * finishBack; when true, the screen just finishes.
     */
    private boolean isAudioOnly;
    @BindView(R.id.course_detail_directory_download_rbt)
    RadioButton courseDetailDirectoryDownloadRbt;
    @BindView(R.id.course_detail_directory_feedback_rbt)
    RadioButton courseDetailDirectoryFeedbackRbt;
    @BindView(R.id.course_detail_directory_share_rbt)
    RadioButton courseDetailDirectoryShareRbt;
    @BindView(R.id.course_detail_directory_line)
    View courseDetailDirectoryLine;
    /**
     * Share data for the share button. It is first read from the intent and later replaced by a
     * sticky event with what 120.
     */
    private CourseDetailToOtherMessage courseDetailToOtherMessage;

    private boolean isQa;
    private int teacherId;
    /**
     * Whether the user may drag the seek bar; it defaults to true when the intent does not say.
     */
    private boolean seekBarEnable;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.activity_audio_play);
    }

    /**
     * Keeps the created presenter in a field because initView attaches it and startCourse and
     * checkPlaySuccess call it, so it must exist before initView runs.
     */
    @Override
    public CourseDirPlayPresenter getPresenter() {
        courseDirPlayPresenter = new CourseDirPlayPresenter(this);
        return courseDirPlayPresenter;
    }

    /**
     * initView runs the setup in order: extras from the intent, presenter attach, EventBus
     * registration, the headset and phone receiver, the seek listener, then the remaining intent
     * fields that initData relies on.
     */
    @Override
    protected void initView() {
        courseDetailToOtherMessage = (CourseDetailToOtherMessage) getIntent().getSerializableExtra(Constant.SHARE_MESSAGE);
        // webMessage supplies the material type and id used in study records and the course fields
        // that webOnline reads.
        webMessage = (PlayCodeInfoEntity) getIntent().getSerializableExtra("webMessage");
        // the item handed over from the course screen: its records name its type and material
        if (webMessage != null) {
            materialTypeKey = webMessage.getEntity().getMaterialTypeKey();
            materialId = webMessage.getEntity().getMaterial().getId();
        }
        courseDirPlayPresenter.attachView(this, this);
        courseDetailDirectoryLine.setVisibility(View.GONE);
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeat call
        // from failing.
        if (!EventBus.getDefault().isRegistered(AudioPlayActivity.this)) {
            EventBus.getDefault().register(AudioPlayActivity.this);
        }
        registerHeadsetPlugReceiver();
        audioSeekBar.setOnSeekBarChangeListener(this);
        getIntentMsg();
    }

    /**
     * Copies the launch extras into fields. courseType, directoryEntity and changeDirUIMap must be
     * present, because initData and later handlers use them without null checks.
     */
    private void getIntentMsg() {
        web_url = getIntent().getStringExtra("WEB_URL");
        videoToAudioCode = getIntent().getStringExtra(Constant.COURSE_URL_KEY);
        seekBarEnable = getIntent().getBooleanExtra("seekBarEnable", true);
        audioSeekBar.setEnabled(seekBarEnable);
        videoDuration = getIntent().getIntExtra(Constant.COURSE_CURRENT_DURATION_KEY, 0);
        courseImgUrl = getIntent().getStringExtra(Constant.COURSE_IMG_KEY);
        courseName = getIntent().getStringExtra(Constant.COURSE_NAME);
        courseType = getIntent().getStringExtra(Constant.COURSE_TYPE_KEY);
        directoryEntity = (CourseDetailEntity.DirectoryEntity) getIntent().getSerializableExtra(Constant.COURSE_DIR_DATA);
        totalTime = getIntent().getIntExtra(Constant.STU_TIME, 0);
        courseId = getIntent().getIntExtra(Constant.COURSEID, 0);
        catalogId = getIntent().getIntExtra(Constant.CATALOG_ID, 0);
        orderNo = getIntent().getStringExtra(Constant.ORDER_NUM_KEY);
        packCourseId = getIntent().getIntExtra(Constant.PACKCOURSE_ID, -1);
        clockSwitch = getIntent().getBooleanExtra("clockSwitch", false);
        //对传入参数进行接收
        changeDirUIMap = (HashMap<String, Integer>) getIntent().getSerializableExtra(Constant.DIR_INDEX_INFO);
        // The bundle values overwrite catalogId, packCourseId and courseId read above.
        // Bundle.getInt returns 0 for a missing key, so an intent without PACKCOURSE_ID ends with
        // 0 instead of -1; the record code treats both as below 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            isQa = bundle.getBoolean(Constant.IS_QUESTION,false);
            teacherId = bundle.getInt(Constant.TEACHERID_KEY);
            catalogId = bundle.getInt(Constant.CATALOG_ID);
            packCourseId = bundle.getInt(Constant.PACKCOURSE_ID);
            courseId = bundle.getInt(Constant.COURSEID);
        }
    }

    /**
     * Result code set by finishBack when the screen returns position data to the caller.
     */
    private int RESULTCODE = 604;

    /**
     * Starts resolving the audio URL, fills the title and cover, and builds the directory popup at
     * the current top-level index. handlerTime is created here, so updateRecordDuration events
     * must not arrive before initData.
     */
    @Override
    protected void initData() {
        NSKUtils.getInstance().setNskAudioResultUrlListener(this, videoToAudioCode);
        audioplayCourseName.setText(courseName);
        audioplayCourseSimg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, courseImgUrl));
        // courseType.equals is called on the field, so the intent must supply COURSE_TYPE_KEY.
        if (courseType.equals(Constant.AUDIO)){
            isAudioOnly = true;
        }else {
            isAudioOnly = false;
        }
        // changeDirUIMap.get(DIR_LEVEL_1) is unboxed into an int, so the map must hold that key.
        audioPlayDirPop = new AudioPlayDirPop(AudioPlayActivity.this, courseType, directoryEntity, changeDirUIMap.get(Constant.DIR_LEVEL_1));
        audioPlayDirPop.setOnDismissListener(onDismissListener);
        audioPlayDirPop.setOnOnDirItemClickLister(this);
        handlerTime = new Handler();
    }

    private Handler handlerTime;

    /**
     * 开始播放时，开始计时
     *
     * @param obtainMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordDuration(String obtainMessage) {
        // Only the string "updateRecordDuration" is handled; other String events reaching this
        // subscriber are ignored.
        if ("updateRecordDuration".equals(obtainMessage)) {
            handlerTime.postDelayed(runnable, 1000);
            // Removing before posting keeps checkRunnable to one pending chain no matter how often
            // the event arrives.
            checkHandler.removeCallbacks(checkRunnable);
            checkHandler.postDelayed(checkRunnable, 1000);
        }
    }

    /**
     * 播放完成，更新学习记录，同时停止计时
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompletion(AddRecordTimeEntity event) {
        checkHandler.removeCallbacksAndMessages(null);
        // getTotalTime is in milliseconds: 45000 gives 45 and a record with duration "45"; 29999
        // gives 29 and no record.
        if (event.getTotalTime() / 1000 >= 30) {
            if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1)
                return;
            if (packCourseId < 1) {
                packCourseId = courseId;
            }
            if (catalogId < 1 || courseId < 1)
                return;
            // The material type is fixed to "AUDIO" here, while recordStudyTime and onDestroy pass
            // the materialTypeKey field.
            RecordStudyTools.getInstance().
                    savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId),
                            String.valueOf(event.getTotalTime() / 1000), "AUDIO", Constant.FINISH_NO,
                            String.valueOf(packCourseId), String.valueOf(event.getMaterialId()), createTime);
            Log.i("qqqqqqqqq", "播放完成，调用学习记录接口:" + currentDuration / 1000);
        }
    }

    /**
     * 秒计时，播放时长超过30秒后停止计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (currentDuration / 1000 >= 30) {
                if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1)
                    return;
                if (packCourseId < 1) {
                    packCourseId = courseId;
                }
                if (catalogId < 1 || courseId < 1)
                    return;
                Log.i("qqqqqqqqq", "runnable.Run(): 视频播放时长大于30秒时： 调用播放记录接口:" + currentDuration / 1000);
            } else {
                handlerTime.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Progress report from the service, in milliseconds. It refreshes both time labels and, unless
     * the user is dragging, the seek bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceMsg(CourseAudioMessage courseAudioMessage) {
        allDuration = courseAudioMessage.getAllDuration();
        currentDuration = courseAudioMessage.getCurrentDuration();
        audioplayPlayingTime.setText(TimeUtils.formateDuration(currentDuration));
        audioplayAllTime.setText(TimeUtils.formateDuration(allDuration));

        if (!trackingSeek) {
            audioSeekBar.setMax(allDuration);
            audioSeekBar.setProgress(currentDuration);
        }

        // The computed randomTime is at least 11, so once set it never returns to 0. createTime
        // and the face-check minute are therefore picked only on the first report.
        if (randomTime != 0) {
            return;
        }
        // One createTime is shared by every record this screen saves.
        createTime = String.valueOf(System.currentTimeMillis());
        Random random = new Random();
        // randomTime is a whole minute. If more than 10 minutes have already played, it lies in
        // (current minute, total minutes - 1]. Otherwise it lies in [11, total minutes - 1]. For
        // example, 2 min played of 30 gives 11 to 29.
        // A bound of 0 or less (audio of 11 whole minutes or less, or already in its last minute)
        // falls back to minute 13, as on the video screen.
        try {
        if ((currentDuration / 1000 / 60) > 10) {
            randomTime = random.nextInt(allDuration / 1000 / 60 - currentDuration / 1000 / 60 -1)
                    + currentDuration / 1000 / 60+1;
        } else {
            randomTime = random.nextInt(allDuration / 1000 / 60 - 10 - 1) + 10 +1;
        }
        } catch (IllegalArgumentException e) {
            randomTime = 13;
        }
    }

    /**
     * 播放时长超过30秒后，添加一次学习记录
     * 切换课程时调用
     */
    private void recordStudyTime() {
        if (currentDuration / 1000 >= 30) {
            if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1)
                return;
            if (packCourseId < 1) {
                packCourseId = courseId;
            }
            if (catalogId < 1 || courseId < 1)
                return;
            RecordStudyTools.getInstance().
                    savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId),
                            String.valueOf(currentDuration / 1000), materialTypeKey, Constant.FINISH_NO,
                            String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            Log.i("qqqqqqqqq", "recordStudyTime: 音频切换的时候调用学习记录接口:" + currentDuration / 1000);
        }
    }

    /**
     * Cancels both timer chains first, so no posted runnable runs against a destroyed screen, and
     * then reports offline status.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerTime.removeCallbacksAndMessages(null);
        checkHandler.removeCallbacksAndMessages(null);
        webOffline();
        // needToRecord is cleared by a failed face check and by ClosePageEvent, so those exits
        // save no record.
        if (!needToRecord)
            return;
        if (currentDuration / 1000 >= 30) {
            if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1)
                return;
            if (packCourseId < 1) {
                packCourseId = courseId;
            }
            if (catalogId < 1 || courseId < 1)
                return;
            RecordStudyTools.getInstance().
                    savePlayRecordFlow(String.valueOf(courseId), String.valueOf(catalogId),
                            String.valueOf(currentDuration / 1000), materialTypeKey, Constant.FINISH_NO,
                            String.valueOf(packCourseId), String.valueOf(materialId), createTime);
            Log.i("qqqqqqqqq", "onStop: 页面暂停，调用学习记录接口:" + currentDuration / 1000);
        }

    }

    /**
     * Starts and binds the player service with the resolved URL. If the service is already running
     * and this screen holds a connection, it is unbound, stopped and started again with the new
     * extras; if it runs without a connection here, nothing is started.
     */
    private void startBackService() {
        if (!isServiceWork(this, CourseAudioPlayService.class.getName())) {
            Intent intent = new Intent(this, CourseAudioPlayService.class);
            intent.putExtra(Constant.COURSE_URL_KEY, audioUrl);
            intent.putExtra(Constant.COURSE_CURRENT_DURATION_KEY, videoDuration);
            intent.putExtra(Constant.COURSE_DIR_DATA, directoryEntity);
            intent.putExtra(Constant.DIR_INDEX_INFO, changeDirUIMap);
            intent.putExtra(Constant.COURSEID, courseId);
            intent.putExtra(Constant.ORDER_NUM_KEY, orderNo);
            // The action is set only on the first start; the restart branch sends its intent
            // without it.
            intent.setAction("STOP.SERVICE.COURSEAUDIOPLAYSERVICE");
            startService(intent);
            conn = new MyConn();
            bindService(intent, conn, BIND_AUTO_CREATE);
        } else {
            if (conn != null) {
                // A service that is bound cannot be destroyed by stopService alone, so unbinding
                // first lets the stop take effect before the new start.
                unbindService(conn);
                stopService(new Intent(this, CourseAudioPlayService.class));
                Intent intent = new Intent(this, CourseAudioPlayService.class);
                intent.putExtra(Constant.COURSE_URL_KEY, audioUrl);
                intent.putExtra(Constant.COURSE_CURRENT_DURATION_KEY, videoDuration);
                intent.putExtra(Constant.COURSE_DIR_DATA, directoryEntity);
                intent.putExtra(Constant.DIR_INDEX_INFO, changeDirUIMap);
                startService(intent);
                conn = new MyConn();
                bindService(intent, conn, BIND_AUTO_CREATE);
            }
        }


    }

    /**
     * Reports whether a running service has exactly the given class name, checking at most 100
     * entries from ActivityManager.getRunningServices.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Contract callbacks that this screen leaves empty; only errors are shown, as a toast.
     */
    @Override
    public void showDataSuccess(CourseDetailEntity entity) {

    }

    @Override
    public void showCourseDirData(CourseDetailEntity.DirectoryEntity entity) {

    }

    @Override
    public void showDataError(String errorMsg) {
        showShortToast(errorMsg);
    }

    @Override
    public void applyResult() {

    }

    /**
     * Back hook from the base class, with the same choice as the title back button.
     */
    @Override
    public void onBackPressedEvent() {
        if (!isAudioOnly) {
            finishBack();
        } else {
            finish();
        }
    }

    /**
     * Sets RESULTCODE with the position map, the seek bar progress in milliseconds, the item name
     * and catalogId, but only when courseName is set. The screen finishes either way.
     */
    private void finishBack() {
        if (courseName != null) {
            Intent intent = new Intent();
            //传入播放的隐藏目录
            intent.putExtra(Constant.DIR_INDEX_INFO, changeDirUIMap);
            intent.putExtra(Constant.AUDIO_VIDEO_DURATION, audioSeekBar.getProgress());

            intent.putExtra(Constant.COURSE_NAME, courseName);
            //传入播放CatalogID 小节id
            intent.putExtra(Constant.CATALOG_ID, catalogId);
            setResult(RESULTCODE, intent);
        }
        finish();
    }

    /**
     * Teardown hook. It clears and drops the study-time handler, unbinds and stops the service,
     * unregisters from EventBus and removes the broadcast receiver and the phone listener. The
     * receiver was registered once in initView, and unregistering it a second time would throw.
     */
    @Override
    public void unRegisterSomething() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        Log.i("zqaudio", "音频销毁");
        if (conn != null) {
            unbindService(conn);
            Log.i("zqaudio", "解绑服务");
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // stopService comes after unbindService, so the bound service can actually be destroyed.
        stopService(new Intent(this, CourseAudioPlayService.class));
        Log.i("zqaudio", "停止服务");
        unregisterReceiver(headsetPlugReceiver);
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    /**
     * State codes posted by the service as Message events. Every Message event also reaches
     * joinDocDetailActivityEvent, which looks at arg1 instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceData(Message message) {
        switch (message.what) {
            case 6://开始
                audioPlay.setVisibility(View.GONE);
                audioPause.setVisibility(View.VISIBLE);
                // Starting playback begins both loops: one second of study time and the two-second
                // movement check.
                startUpdateTime();
                checkIsPlay();
                break;
            case 7://暂停
                audioPlay.setVisibility(View.VISIBLE);
                audioPause.setVisibility(View.GONE);
                // playerState 1 makes the play button call callrePlayCourse instead of starting
                // over.
                playerState = 1;
                break;
            case 10://停止
                playerState = 0;
                break;
            case 113://列表循环
                audioplayListLoop.setVisibility(View.GONE);
                audioplaySingleLoop.setVisibility(View.VISIBLE);
                break;
            case 114://单曲循环
                audioplayListLoop.setVisibility(View.VISIBLE);
                audioplaySingleLoop.setVisibility(View.GONE);
                break;
            case 1103:
                // The service sends the new position map in obj; all four keys are unboxed, so
                // each must be present.
                changeDirUIMap = (HashMap<String, Integer>) message.obj;
                int dirLevel1 = changeDirUIMap.get(Constant.DIR_LEVEL_1);
                int dirLevel2 = changeDirUIMap.get(Constant.DIR_LEVEL_2);
                int dirLevel3 = changeDirUIMap.get(Constant.DIR_LEVEL_3);
                moveToIndexCourse(changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG), dirLevel1, dirLevel2, dirLevel3);
                break;
        }
    }

    /**
     * Moves the popup highlight to the new position and shows the back-to-video button only when
     * that item's material type is VIDEO. The map values index into directoryEntity, with level 3
     * used only for sub-items.
     */
    private void moveToIndexCourse(int isCatalog, int dirLevel1, int dirLevel2, int dirLevel3) {
        audioPlayDirPop.setUpDateUI(isCatalog, dirLevel1, dirLevel2, dirLevel3);
        try {
            // This local hides the field of the same name, so the field keeps its value.
            String materialTypeKey = "";
            if (isCatalog == Constant.ISCATALOG_NO) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean subCatalogListBean = directoryEntity.getEntity().get(dirLevel1).getCourse().getCatalogList().get(dirLevel2).getSubCatalogList().get(dirLevel3);
                materialTypeKey = subCatalogListBean.getMaterialTypeKey();
            } else if (isCatalog == Constant.ISCATALOG_YES) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = directoryEntity.getEntity().get(dirLevel1).getCourse().getCatalogList().get(dirLevel2);
                materialTypeKey = catalogListBean.getMaterialTypeKey();
            }
            if (materialTypeKey.equals(Constant.VIDEO)) {
                isAudioOnly = false;
                audioPlayBackToVideoplay.setVisibility(View.VISIBLE);
            } else {
                isAudioOnly = true;
                audioPlayBackToVideoplay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getServiceDirClickData(CourseMediaMessage courseMediaMessage) {
        // Only what 118 is handled; it updates the title and catalogId to the item the service
        // switched to.
        if (courseMediaMessage.what == 118) {
            //音频点击
            audioplayCourseName.setText(courseMediaMessage.courseName);
            this.catalogId = courseMediaMessage.catalogId;
        }
    }

    //动态注册监听耳机插拔广播
    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    private PhoneStateListener phoneStateListener;

    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) { //耳机拔出响应

                if (audioService != null) {
                    audioService.callPauseCourse();
                }
            } else if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                if (audioService != null) {
                    audioService.callPauseCourse();
                }
            } else if (action.equals("android.intent.action.PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The phone listener is created and registered once, on the first PHONE_STATE
                // broadcast. Later broadcasts change nothing because the listener already follows
                // call state by itself.
                if (phoneStateListener == null) {
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        switch (state) {
                            case TelephonyManager.CALL_STATE_RINGING: //电话响铃
                                if (audioService != null) {
                                    audioService.callPauseCourse();
                                }
                                break;
                            // Back to idle, after a hang-up or a rejected call, resumes with
                            // callrePlayCourse.
                            case TelephonyManager.CALL_STATE_IDLE: //电话挂断或拒接
                                if (audioService != null) {
                                    audioService.callrePlayCourse();
                                }
                                break;
                        }
                    }
                };
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//开始监听
                }
            }
        }
    };

    /**
     * Click handler for every bound control. Navigation, loop and play-after-pause calls check
     * audioService for null, but pause does not.
     */
    @OnClick({R.id.audio_play_title_back, R.id.audioplay_list_loop, R.id.audioplay_single_loop, R.id.audio_play_last, R.id.audio_play_next,
            R.id.audio_play, R.id.audio_pause, R.id.audio_play_directory, R.id.audio_play_back_to_videoplay, R.id.course_detail_directory_download_rbt, R.id.course_detail_directory_share_rbt,
            R.id.course_detail_directory_advisory, R.id.course_detail_directory_question_rbt, R.id.course_detail_directory_feedback_rbt
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_directory_download_rbt:
                Bundle bundleDownload = new Bundle();
                bundleDownload.putInt(Constant.COURSEID, courseId);
                //获取完整的目录数据（已更新状态）
                bundleDownload.putSerializable(Constant.COURSE_DIR_DATA, directoryEntity);
                // Opens the download picker with the full directory and the current top-level
                // index, which is unboxed from the map.
                bundleDownload.putInt(Constant.COURSE_DIR_INDEX, changeDirUIMap.get(Constant.DIR_LEVEL_1));
                startActivity(DownloadSelectActivity.class, bundleDownload);
                break;
            case R.id.course_detail_directory_feedback_rbt:
                Bundle bundleFeedBack = new Bundle();
                bundleFeedBack.putInt(Constant.COURSEID, courseId);
                bundleFeedBack.putInt(Constant.CATALOG_ID, catalogId);
                startActivity(FeedBackActivity.class, bundleFeedBack);
                break;
            case R.id.course_detail_directory_share_rbt:
                if (courseDetailToOtherMessage != null) {
                    BottomDialog bottom = new BottomDialog(courseDetailToOtherMessage.shareUrl, courseDetailToOtherMessage.courseName, courseDetailToOtherMessage.courseDes, courseDetailToOtherMessage.courseImageUrl);
                    bottom.show(this, 0);
                } else {
                    showShortToast("获取分享数据失败!");
                }
                break;
            case R.id.audio_pause:
                webOffline();
                audioService.callPauseCourse();
                break;
            case R.id.audio_play:
                // After a pause (playerState 1) playback resumes. Otherwise a new play starts if
                // the service is bound. Either way online status follows.
                if (playerState == 1) {
                    audioService.callrePlayCourse();
                } else {
                    if (audioService != null) {
                        audioService.callPlayCourse();
                    }
                }
                // webOnline reads webMessage without a null check, so it must have been set by the
                // intent or a play-code result.
                webOnline();
                break;
            case R.id.audio_play_title_back:
                if (!isAudioOnly) {
                    finishBack();
                } else {
                    finish();
                }
                break;
            case R.id.audio_play_last://前一阶段课程
                // The time played on the current item is saved before the service moves away from
                // it.
                recordStudyTime();
                if (audioService != null) {
                    audioService.callLastCourse();
                }
                break;
            case R.id.audio_play_next:///下一阶段课程
                recordStudyTime();
                if (audioService != null) {
                    audioService.callNextCourse();
                }
                break;
            case R.id.audioplay_list_loop:
                //单曲循环
                if (audioService != null) {
                    audioService.callSingleLoopCourse(true);
                }
                break;
            case R.id.audioplay_single_loop:
                //列表循环
                if (audioService != null) {
                    audioService.callSingleLoopCourse(false);
                }
                break;
            case R.id.audio_play_directory://目录
                //弹出目录
                audioPlayDirPop.showPopupWindow(line);
                // Sets the popup's status bar color 250 ms after opening; onDismissListener turns
                // it back to white.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //设置状态栏
                        StatusBarCompat.setStatusBarColor(AudioPlayActivity.this, getResources().getColor(R.color.popup_bg));
                    }
                }, 250);
                break;
            case R.id.course_detail_directory_question_rbt:
                //提问
                if (catalogId < 1) {
                    showShortToast("请选择章节后再提问!");
                    return;
                }
                if (!isQa){
                    showShortToast("该章节不允许提问!");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this,PutQuestionActivity.class);
                intent.putExtra(Constant.TEACHERID_KEY,teacherId);
                // For PACKAGE courses the ids are crossed: the "courseId" extra gets packCourseId
                // and "packageId" gets courseId.
                if (courseType.equals("PACKAGE")){
                    intent.putExtra("courseId",packCourseId);
                    intent.putExtra("packageId",courseId);
                }else {
                    intent.putExtra("courseId",courseId);
                }
                intent.putExtra("catalogId",catalogId);
                startActivity(intent);
                break;
            case R.id.course_detail_directory_advisory:
                if (!TextUtils.isEmpty(web_url)) {
                    //跳转到咨询界面
                    Bundle advisoryBundle = new Bundle();
                    advisoryBundle.putString("WEB_URL", web_url);
                    startActivity(AdvisoryActivity.class, advisoryBundle);
                } else {
                    showShortToast("暂时没有咨询");
                }
                break;
            case R.id.audio_play_back_to_videoplay:
                // Only when the current item is not audio-only can the screen return to the video
                // player; otherwise a toast explains that there is no video.
                if (!isAudioOnly) {
                    finishBack();
                } else {
                    showShortToast("当前播放的课程没有可播放的视频!");
                }
                break;
        }
    }

    /**
     * Sticky, so a share message posted before this screen registered is still delivered on
     * registration. Only what 120 replaces the stored one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    /**
     * Pauses and asks for a face check before continuing with the given entity. Unlike
     * checkRunnable, it starts DetectLoginActivity without the "mark" and "noExit" extras. The
     * answer arrives in onActivityResult under CHECK_CODE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFaceEvent(AudioCheckEvent event) {
        webMessage = event.getEntity();
        audioService.callPauseCourse();
        FaceCheckDialog dialog = new FaceCheckDialog();
        dialog.setOnCheckFaceListener(() -> startActivityForResult(DetectLoginActivity.class, CHECK_CODE));
        dialog.show(getSupportFragmentManager(), "FaceCheckDialog");
    }

    private String createTime;//记录创建时间

    /**
     * Main-thread loop for study time and movement checks; the two message codes keep separate
     * chains.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 检测是否播放
                case CHECK_IS_PLAY://2s 检测，如果当前播放时间无变化，则停止 定时器；
                    checkIsPlay();
                    break;
                case UPDATE_STU_TIME:
                    // Each UPDATE_STU_TIME adds one second and queues the next, so counting goes
                    // on until that message is removed.
                    totalTime++;

                    startUpdateTime();
                    break;
            }
        }
    };
    /**
     * Set when checkIsPlay finds the position unchanged. The next progress change then restarts
     * both loops once.
     */
    private boolean isReset;

    /**
     * Each call queues exactly one UPDATE_STU_TIME; case 6 and every tick call it.
     */
    private void startUpdateTime() {
        //更新学习时间，1000毫秒
        handler.sendEmptyMessageDelayed(UPDATE_STU_TIME, 1000);
    }

    /**
     * Play button state: 0 means stopped, or never started, and 1 means paused.
     */
    private int playerState = 0;//0停止,1暂停
    /**
     * Position and length in milliseconds, as last reported by the service.
     */
    private int currentDuration;
    private int progress;
    private int allDuration;
    /**
     * Seek bar progress as sampled by the previous checkIsPlay run.
     */
    private int currentPos;

    /**
     * Compares the seek bar with the sample from two seconds earlier. For example, 60000 then
     * 60000 means playback has stopped: study counting halts and isReset is set. 58000 then 60000
     * stores 60000 and checks again in two seconds. Progress 0 always counts as moving, so the
     * check keeps running before the first position arrives.
     */
    private void checkIsPlay() {
        progress = audioSeekBar.getProgress();
        if ((currentPos == progress) && (progress != 0)) {
            //未播放
            handler.removeMessages(UPDATE_STU_TIME);
            isReset = true;
        } else {
            currentPos = progress;
            //已经播放,记得更新播放时间
            handler.sendEmptyMessageDelayed(CHECK_IS_PLAY, 2000);
        }
    }

    private final int CHECK_IS_PLAY = 11;
    private final int UPDATE_STU_TIME = 12;

    /**
     * Every progress change, including those from service reports, lands here. After isReset, the
     * first change restarts the movement check (2 s) and the study counter (1 s), then clears the
     * flag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isReset) {
            handler.sendEmptyMessageDelayed(CHECK_IS_PLAY, 2000);
            handler.sendEmptyMessageDelayed(UPDATE_STU_TIME, 1000);
            isReset = false;
        }
    }

    /**
     * Dragging pauses study counting; onStopTrackingTouch restarts it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //拖动的时候停止计时
        trackingSeek = true;
        handler.removeMessages(UPDATE_STU_TIME);
    }

    //采样率设为50，获取SeekBar拖动百分比，去余含的最小整数，得到真正的百分比
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingSeek = false;
        if (audioService != null) {
            long position = seekBar.getProgress();
            if ((position % default_unit) > 0 && position != allDuration && position != 0) {
                if ((position % default_unit) > (default_unit / 2) && ((int) (position / default_unit) + 1) * default_unit <= allDuration) {
                    position = ((int) (position / default_unit) + 1) * default_unit;
                } else {
                    position = ((int) (position / default_unit) * default_unit);
                }
            }
            audioService.callSeekToPosition((int) position);
            //重新开启计时
            handler.sendEmptyMessageDelayed(UPDATE_STU_TIME, 1000);
        }
    }

    /**
     * Saves time on the old item, then adopts the clicked catalogId and name. The type chooses the
     * path: VIDEO and AUDIO go to the service at the new position, ARTICLE goes through
     * startCourse's access check, and LIVE or other types only set isAudioOnly. With the service
     * unbound, a video or audio item falls to the last branch and only sets isAudioOnly to true.
     */
    @Override
    public void onDirItemClick(boolean isCatalogHere, int dirLevel1, int dirLevel2, int dirLevel3, int catalogId, String courseName, String materialTypeKey) {//播放点击切换
        // The time played so far is saved against the item being left, then the clicked item
        // becomes current.
        recordStudyTime();
        this.catalogId = catalogId;
        this.courseName = courseName;
        if (!TextUtils.isEmpty(materialTypeKey)) {
            if (materialTypeKey.equals(Constant.VIDEO) && audioService != null) {
                updateUIMap(isCatalogHere, dirLevel1, dirLevel2, dirLevel3);
                audioService.callClickPositionPlay(changeDirUIMap, catalogId);
                isAudioOnly = false;
            } else if (materialTypeKey.equals(Constant.AUDIO) && audioService != null) {
                updateUIMap(isCatalogHere, dirLevel1, dirLevel2, dirLevel3);
                audioService.callClickPositionPlay(changeDirUIMap, catalogId);
                isAudioOnly = true;
            } else if (materialTypeKey.equals(Constant.ARTICLE)) {
                updateUIMap(isCatalogHere, dirLevel1, dirLevel2, dirLevel3);
                startCourse();
                isAudioOnly = true;
            } else if (materialTypeKey.equals(Constant.LIVE)) {
                isAudioOnly = true;
            } else {
                isAudioOnly = true;
            }
            // The back-to-video button follows the clicked type even when the service did not
            // switch.
            if (materialTypeKey.equals(Constant.VIDEO)) {
                audioPlayBackToVideoplay.setVisibility(View.VISIBLE);
            } else {
                audioPlayBackToVideoplay.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showShort("该节未上传任何内容");
        }
    }

    /**
     * Reads the current item's id and the id of the item before it from the position map, then
     * asks the presenter whether playing is allowed; the answer arrives in checkPlaySuccess.
     */
    private void startCourse() {
        // -1 in level 1 or the catalog flag marks an unset position.
        if (changeDirUIMap.get(Constant.DIR_LEVEL_1) == -1 || changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG) == -1) {
            showShortToast("没有有效的课程!");
            return;
        }
        // 当前播放的大章节
        int bigCatalogIndex;
        // 当前播放的小节
        int subCatalogIndex;
        List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogList;
        // 当前的大章节
        try {
            CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean nowCourse = directoryEntity.getEntity().
                    get(changeDirUIMap.get(Constant.DIR_LEVEL_1)).getCourse();
            // 代表直播、视频、文档等
            packCourseId = nowCourse.getId();
            // For a catalog-level item the previous item is the last sub-item of the prior
            // catalog, or that catalog itself if it has no sub-list.
            if (changeDirUIMap.get(Constant.DIR_LEVEL_ISCATALOG) == Constant.ISCATALOG_YES) {
                //大章节0
                bigCatalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_2);
                // 大章节 catalogId
                catalogId = nowCourse.getCatalogList().get(bigCatalogIndex).getId();
                if (bigCatalogIndex == 0) {
                    // 如果是第一个大章节，前一节为0
                    prevCatalogId = 0;
                } else {
                    catalogList = nowCourse.getCatalogList();
                    CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = catalogList.get(bigCatalogIndex - 1);
                    if (catalogListBean.getSubCatalogList() != null) {
                        // 前一节课程的catalogId
                        prevCatalogId = catalogListBean.getSubCatalogList().get(catalogListBean.getSubCatalogList().size() - 1).getId();
                    } else {
                        // 前一节课程的catalogId
                        prevCatalogId = catalogListBean.getId();
                    }

                }
            } else {
                // 当前的小节Index
                subCatalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_3);
                bigCatalogIndex = changeDirUIMap.get(Constant.DIR_LEVEL_2);
                // 小节 catalogId
                catalogId = nowCourse.getCatalogList().get(bigCatalogIndex).getSubCatalogList().get(subCatalogIndex).getId();
                // Example: sub-item 0 of catalog 2 takes the last sub-item of catalog 1 (or
                // catalog 1's own id). Sub-item 3 takes sub-item 2 of the same catalog.
                if (subCatalogIndex == 0) {// 如果当前是大章节下第一小节
                    if (bigCatalogIndex == 0) {// 如果是第一个大章节，前一节为0
                        prevCatalogId = 0;
                    } else {
                        // 上一个大章节
                        catalogList = nowCourse.getCatalogList();
                        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean catalogListBean = catalogList.get(bigCatalogIndex - 1);
                        if (catalogListBean.getSubCatalogList() != null) {
                            // 前一节课程的catalogId
                            prevCatalogId = catalogListBean.getSubCatalogList().get(catalogListBean.getSubCatalogList().size() - 1).getId();
                        } else {
                            // 前一节课程的catalogId
                            prevCatalogId = catalogListBean.getId();
                        }
                    }
                } else {
                    // 前一节课程的catalogId
                    prevCatalogId = nowCourse.getCatalogList().get(bigCatalogIndex).getSubCatalogList().get(subCatalogIndex - 1).getId();
                }
            }

            courseDirPlayPresenter.checkPlay(String.valueOf(packCourseId), String.valueOf(catalogId), String.valueOf(courseId), String.valueOf(prevCatalogId));
        } catch (Exception e) {
            Logger.i(e.getMessage());
            showShortToast("没有有效的课程!");
        }

    }

    /**
     * Opens the chapter test only for a logged-in user whose intent says IS_BUY and when showExam
     * is non-empty. Unbought users get the pay popup, logged-out users the login screen. isSame
     * suppresses the "nothing uploaded" toast.
     */
    private void checkToCourseExam(int catalogId, int materialId, String showExam, boolean isCatalog, boolean isSame) {//跳转章节测试
        if (localUserId != Constant.USERDEFAULTID) {//已经登录
            if (getIntent().getBooleanExtra("IS_BUY", false)) {
                if (!TextUtils.isEmpty(showExam)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constant.COURSEID, courseId);//课程ID
                    bundle.putInt(Constant.CATALOG_ID, catalogId);
                    if (courseType.equals(Constant.PACKAGE)) {
                        bundle.putInt(Constant.PACKCOURSE_ID, packCourseId);
                    } else {
                        bundle.putInt(Constant.PACKCOURSE_ID, -1);
                    }

                    bundle.putBoolean("Course", true);
                    startActivity(ExamBeginAcitivity.class, bundle);
                } else {
                    if (!isSame) {
                        //跳转失败 提示语句
                        String withTip = isCatalog ? "该章节还没有上传课程!" : "该小节还没有上传课程!";
                        showShortToast(withTip);
                    }
                }
            } else {
                CoursePayPop pop = new CoursePayPop(this);
                pop.setOnPayClickListener(() -> startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                        .putData(Constant.COURSEID, courseId)
                        .putData(Constant.COURSE_TYPE_KEY, courseType)
                        .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                        .end()));
                pop.showPopupWindow();
            }
        } else {
            startActivity(LoginActivity.class, bundleHere);
        }
    }

    /**
     * Writes the clicked position into the existing map in place, so changeDirUIMap must not be
     * null.
     */
    private void updateUIMap(boolean isCatalogHere, int dirLevel1, int dirLevel2, int dirLevel3) {
        changeDirUIMap.put(Constant.DIR_LEVEL_1, dirLevel1);
        if (isCatalogHere) {
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_YES);
        } else {
            changeDirUIMap.put(Constant.DIR_LEVEL_ISCATALOG, Constant.ISCATALOG_NO);
        }
        changeDirUIMap.put(Constant.DIR_LEVEL_2, dirLevel2);
        changeDirUIMap.put(Constant.DIR_LEVEL_3, dirLevel3);
    }

    /**
     * An empty URL only shows a toast and starts nothing. Otherwise the service is started with
     * the URL, online status is sent and the face-check chain begins.
     */
    @Override
    public void nskAudioResultUrl(String videoHlsUrl) {
        Log.i("zq", "音频播放解析地址" + videoHlsUrl); //音频播放返回地址
        if (!TextUtils.isEmpty(videoHlsUrl)) {
            audioUrl = videoHlsUrl;
            startBackService();
            webOnline();
            checkHandler.postDelayed(checkRunnable, 1000);
        } else {
            ToastUtil.showShort("暂无音频资源");
        }
    }

    /**
     * A bad play code shows an error popup whose button closes the screen.
     */
    @Override
    public void nskAudioResultError() {
        ExamErrorPop pop = new ExamErrorPop(this);
        pop.setErrorTitle("当前播放码错误!不能播放");
        pop.showPopupWindow();
        pop.setOnExamErrorClickListener(new ExamErrorPop.OnExamErrorClickListener() {
            @Override
            public void onExamErrorClick() {
                finish();
            }
        });
    }

    /**
     * Material type and id attached to the study records saved by recordStudyTime and onDestroy.
     */
    private String materialTypeKey;
    private int materialId;
    private PlayCodeInfoEntity webMessage;
    /**
     * Gates checkRunnable: when false, the random-minute face check never fires.
     */
    private boolean clockSwitch;

    /**
     * A resolved play code replaces webMessage and the clock switch, then asks for a face check
     * before playing.
     */
    @Override
    public void onPlayCodeSuccess(PlayCodeInfoEntity model) {
        webMessage = model;
        clockSwitch = model.isClockSwitch();
        FaceCheckDialog dialog = new FaceCheckDialog();
        dialog.setOnCheckFaceListener(() -> startActivityForResult(DetectLoginActivity.class, CHECK_CODE));
        dialog.show(getSupportFragmentManager(), "FaceCheckDialog");

    }

    /**
     * An article with a play URL is played by the service at the current position. An article
     * without one opens the document page. A live item does nothing here.
     */
    private void startPlay(PlayCodeInfoEntity playCodeInfoEntity) {
        materialTypeKey = playCodeInfoEntity.getEntity().getMaterialTypeKey();
        materialId = playCodeInfoEntity.getEntity().getMaterial().getId();
        if (materialTypeKey.equals(Constant.ARTICLE) &&
                !TextUtils.isEmpty(playCodeInfoEntity.getEntity().getMaterial().getPlayUrl())) {
            audioService.callClickPositionPlay(changeDirUIMap, catalogId);
        } else if (materialTypeKey.equals(Constant.ARTICLE)
                && TextUtils.isEmpty(playCodeInfoEntity.getEntity().getMaterial().getPlayUrl())) {
            //非外链文档
            joinDocDetailActivity(playCodeInfoEntity);
        } else if (materialTypeKey.equals(Constant.LIVE)) {
            // 点播直播
        }

    }

    private boolean needToRecord = true;
    private static final int CHECK_CODE = 1000;
    //在这里获取授权是否成功状态码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //可以根据多个请求代码来作相应的操作
        if (requestCode == CHECK_CODE && resultCode == RESULT_OK) {
            if (PreferencesUtils.getString(this, Constant.FACE_ID).equals(data.getStringExtra("uid"))) {
                if (data.getBooleanExtra("mark", false)) {
                    checkHandler.removeCallbacksAndMessages(null);
                    audioService.callrePlayCourse();
                    RecordStudyTools.getInstance().saveClockRecord(String.valueOf(courseId), String.valueOf(packCourseId), String.valueOf(catalogId));
                } else {
                    EventBus.getDefault().post(new AudioCheckedPlayEvent());
                }
            } else {
                needToRecord = false;
                finish();
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //跳转到图片界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinDocDetailActivityEvent(Message msg) {
        switch (msg.arg1) {
            case 10001:
                joinDocDetailActivity((PlayCodeInfoEntity) msg.obj);
                break;
        }

    }

    /**
     * Pauses audio and opens the document page. The ORDER_NUM_KEY extra carries packCourseId.
     */
    private void joinDocDetailActivity(PlayCodeInfoEntity model) {
        audioService.callPauseCourse();
        startActivity(DocDetailActivity.class,
                BundleFactory.builder()
                        .putData(Constant.COURSE_NAME, model.getCourseName())
                        .putData(Constant.COURSE_URL_KEY, model.getEntity().getMaterial().getPlayUrl())
                        .putData(Constant.COURSE_IMG_KEY, courseImgUrl)
                        .putData(Constant.COURSE_TIME, model.getEntity().getMaterial().getCreateTime())
                        .putData(Constant.COURSE_STU_NUM, model.getEntity().getStudyNum())
                        .putData(Constant.COURSE_CONTENT, model.getEntity().getMaterial().getArticleContext())
                        .putData(Constant.COURSEID, courseId)
                        .putData(Constant.CATALOG_ID, model.getEntity().getId())
                        .putData(Constant.ORDER_NUM_KEY, packCourseId)
                        .putData("materialId", model.getEntity().getMaterial().getId())
                        .putData(Constant.SHARE_MESSAGE, courseDetailToOtherMessage)
                        .end());
    }

    /**
     * needBuy other than 0 shows the pay popup, and 2 switches its title to "validity expired".
     * Otherwise a playable item or an audition item requests its play code with the returned sign,
     * and any other item asks the user to finish the previous one first.
     */
    @Override
    public void checkPlaySuccess(PlayInfoEntity model) {
        // 需要购买
        boolean isPlay = model.getEntity().isPlay();
        boolean isAudition = model.getEntity().isAudition();
        int needBuy = model.getEntity().getNeedBuy();
        if (needBuy != 0) {
            CoursePayPop pop = new CoursePayPop(this);
            pop.setOnPayClickListener(() -> startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                    .putData(Constant.COURSEID, courseId)
                    .putData(Constant.COURSE_TYPE_KEY, courseType)
                    .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                    .end()));
            if (needBuy == 2) {
                pop.setTitle("此课程观看有效期已到，请重新购买再次学习！");
            }
            pop.showPopupWindow();
            return;
        } else {
            if (isPlay || isAudition) {// 判断是否可以播放
                courseDirPlayPresenter.getVideoPlayCode(model.getEntity().getSign());
            } else {
                ToastUtil.showShort("请先完成上一节的学习");
            }
        }
    }

    /**
     * Same pay popup as checkPlaySuccess, raised by an event, with the expired title when
     * getIsNeedBuy is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPayEvent(AudioPayEvent event) {
        CoursePayPop pop = new CoursePayPop(this);
        pop.setOnPayClickListener(() -> startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                .putData(Constant.COURSEID, courseId)
                .putData(Constant.COURSE_TYPE_KEY, courseType)
                .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                .end()));
        if (event.getIsNeedBuy() == 2) {
            pop.setTitle("此课程观看有效期已到，请重新购买再次学习！");
        }
        pop.showPopupWindow();
    }

    /**
     * Only audio-side events are handled. Logged-in buyers open the file in PDFViewActivity,
     * non-buyers get the pay popup and logged-out users the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDownloadEvent(CheckDownloadEvent event) {
        if (event.isAudio()) {
            if (localUserId != Constant.USERDEFAULTID) {//已经登录
                if (getIntent().getBooleanExtra("IS_BUY", false)) {
                    Intent intent = new Intent(AudioPlayActivity.this, PDFViewActivity.class);
                    intent.putExtra("PDF_URL", event.getUrl());
                    intent.putExtra("PDF_NAME", event.getName());
                    startActivity(intent);
                } else {
                    CoursePayPop pop = new CoursePayPop(this);
                    pop.setOnPayClickListener(() -> startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                            .putData(Constant.COURSEID, courseId)
                            .putData(Constant.COURSE_TYPE_KEY, courseType)
                            .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                            .end()));
                    pop.showPopupWindow();
                }

            } else {
                startActivity(LoginActivity.class, bundleHere);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckExamEvent(CheckExamEvent event) {
        // Only audio-side events go to the test check; others are ignored here.
        if (event.isAudio()) {
            checkToCourseExam(event.getCatalogId(), event.getMaterialId(), event.getQuestionIds(), event.isCatalog(), event.isSame());
        }
    }

    /**
     * Posts online status "0" with only the user id, as JSON through SendMessage.
     */
    private void webOffline() {
        WebSocketMessage socketMessage = new WebSocketMessage();
        socketMessage.setOnlineStatus("0");
        socketMessage.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        String messageJson = new Gson().toJson(socketMessage);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    /**
     * Posts status "2" with course and catalog details taken from webMessage, which must be
     * non-null.
     */
    private void webOnline() {
        WebSocketMessage socketMessage = new WebSocketMessage();
        socketMessage.setOnlineStatus("2");
        socketMessage.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        socketMessage.setCourseId(String.valueOf(webMessage.getEntity().getCourseId()));
        socketMessage.setCourseName(courseName);
        socketMessage.setCourseTypeKey(String.valueOf(webMessage.getEntity().getMaterialTypeKey()));
        socketMessage.setCatalogId(String.valueOf(webMessage.getEntity().getId()));
        socketMessage.setCatalogName(webMessage.getEntity().getCatalogName());
        socketMessage.setMaterialTypeKey(webMessage.getEntity().getMaterialTypeKey());
        String messageJson = new Gson().toJson(socketMessage);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    private Handler checkHandler = new Handler();
    /**
     * Whole minute at which the face check fires. It stays 0 until the first progress report sets
     * it.
     */
    int randomTime;
    /**
     * Checks every second whether playback is exactly at randomTime minutes. For example,
     * randomTime 13 fires when currentDuration/1000 equals 780 at a tick. It then pauses, shows
     * the face dialog and ends the chain; until then it reschedules itself.
     */
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // With the clock switch off, the chain ends here and is not posted again.
            if (!clockSwitch)
                return;
            Log.i("wtf", "position" + currentDuration / 1000);
            Log.i("wtf", "total" + allDuration / 1000);
            Log.i("wtf", "randomTime" + randomTime);
            if (currentDuration / 1000 == (randomTime * 60)) {
                FaceCheckDialog dialog = new FaceCheckDialog();
                dialog.setOnCheckFaceListener(() -> {
                    Intent intent = new Intent();
                    intent.setClass(AudioPlayActivity.this, DetectLoginActivity.class);
                    intent.putExtra("mark", true);
                    intent.putExtra("noExit", true);
                    startActivityForResult(intent, CHECK_CODE);
                });
                dialog.show(getSupportFragmentManager(), "FaceCheckDialog");
                audioService.callPauseCourse();
                checkHandler.removeCallbacksAndMessages(null);
            } else {
                checkHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Unlike onCheckFaceEvent for AudioCheckEvent, this keeps webMessage and sends "mark" and
     * "noExit", so a matching face resumes playback in onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFaceEvent(CheckFaceEvent event) {
        audioService.callPauseCourse();
        FaceCheckDialog dialog = new FaceCheckDialog();
        dialog.setOnCheckFaceListener(() -> {
            Intent intent = new Intent();
            intent.setClass(this, DetectLoginActivity.class);
            intent.putExtra("mark", true);
            intent.putExtra("noExit", true);
            startActivityForResult(intent, CHECK_CODE);
        });
        dialog.show(getSupportFragmentManager(), "FaceCheckDialog");
    }

    /**
     * Restores the white status bar when the directory popup closes, undoing the color set when it
     * opened.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
            //设置状态栏
            StatusBarCompat.setStatusBarColor(AudioPlayActivity.this, getResources().getColor(R.color.white));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event){
        // A forced close skips the study record that onDestroy would otherwise save.
        needToRecord = false;
        finish();
    }

    /**
     * Keeps the binder as audioService once the service connects; a disconnect leaves the last
     * binder in place.
     */
    private class MyConn implements ServiceConnection { //连接

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioService = (ImplCourseAudioPlayService) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_play;
    }

    /**
     * Base-class hooks that this screen does not use.
     */
    @Override
    protected void reloadActivity() {

    }

    @Override
    public void setAdapter() {

    }
}
