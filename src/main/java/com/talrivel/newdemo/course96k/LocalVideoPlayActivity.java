/*
 * Plays either a downloaded video or a live replay in a GSY-based player, picking the URL source
 * from the "isLiveBack" extra. initView reads the intent extras, then sets up the player UI and
 * builder, and starts a per-second watch counter. initData asks NSKUtils for a URL, and the
 * matching callback starts playback. Once playback is prepared, a second timer counts seconds and,
 * at a random minute, pauses the video and opens face verification. The result is checked in
 * onActivityResult, which either resumes playback and saves a clock record or closes the screen.
 * Leaving through the back key or the back button returns the position in seconds under "time".
 */
package com.talrivel.newdemo.course96k;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NSKUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.widget.SampleControlVideo;

import java.util.Random;

/**
 * 播放本地视频
 */
public class LocalVideoPlayActivity extends BaseActivity implements LockClickListener, StandardVideoAllCallBack, NSKUtils.NskLocalVideoResultUrlListener, SampleControlVideo.AudioClickListener, NSKUtils.NskStandardResultUrlListener {

    /**
     * The single player view. getGSYVideoPlayer returns it, so all player calls in this class act
     * on it.
     */
    @BindView(R.id.local_video_player)
    SampleControlVideo videoView;
    private String localUrl;
    private String courseName;
    private String videoCode;
    /**
     * Read from the intent in seconds and multiplied by 1000 when playback starts. For example, 90
     * becomes 90000 in both start calls.
     */
    private int duration;
    private Handler handler;
    /**
     * Incremented once a second by the runnable started in initView until onDestroy, whether or
     * not the video is playing.
     */
    private int timeLength;
    //是否禁止滑动
    private boolean notSliding;
    /**
     * Set in onPrepared. Until then, configuration changes are not forwarded and
     * unRegisterSomething does not release the player.
     */
    private boolean isPlay;
    //是否回放
    private boolean isLiveBack;
    //播放器工具
    protected OrientationUtils orientationUtils;
    private boolean isPause;

    /**
     * Taken from the intent and true by default. When false, checkRunnable returns without
     * rescheduling itself, so no face check ever happens.
     */
    private boolean clockSwitch;
    /**
     * Seconds counted by checkRunnable. It is reset only in onPrepared, so a stop and resume
     * continues from the earlier count.
     */
    private int liveTime;
    private Handler checkHandler = new Handler();
    //生成10~44
    int randomTime = new Random().nextInt(35) + 10;

    //播放到随机分钟数时暂停并进行人脸验证
    Runnable checkRunnable = new Runnable() {
        // Each run adds one second. At the threshold it pauses the player, launches verification
        // and clears all pending messages on checkHandler, which stops the counting; otherwise it
        // posts itself again one second later.
        @Override
        public void run() {
            if (!clockSwitch) return;
            liveTime++;
            // For example, randomTime 12 gives a threshold of 720, so verification starts after
            // 720 counted ticks, twelve minutes of playing time.
            if (liveTime == randomTime * 60) {
                getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
                Intent intent = new Intent();
                intent.setClass(LocalVideoPlayActivity.this, DetectLoginActivity.class);
                intent.putExtra("mark", true);
                intent.putExtra("noExit", true);
                // The outcome comes back to onActivityResult under CHECK_CODE.
                startActivityForResult(intent, CHECK_CODE);
                checkHandler.removeCallbacksAndMessages(null);
            } else {
                checkHandler.postDelayed(this, 1000);
            }
        }
    };
    private int userId;
    private String courseId;
    /**
     * The request code that ties the verification screen's result to this activity's
     * onActivityResult.
     */
    private static final int CHECK_CODE = 1000;
    private String buyCourseId;
    private String catalogId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_CODE && resultCode == RESULT_OK) {
            String faceId = PreferencesUtils.getString(this, Constant.FACE_ID);
            // The uid returned by verification must equal the face id stored in preferences. Any
            // mismatch closes the screen with a failure toast.
            if (faceId.equals(data.getStringExtra("uid"))) {
                if (data.getBooleanExtra("mark", false)) {
                    getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
                    // Playback resumes and a clock record is saved under the three ids read from
                    // the intent in initView.
                    RecordStudyTools.getInstance().saveClockRecord(buyCourseId, courseId, catalogId);
                }
            } else {
                this.finish();
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_play;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void showDataError(String msg) {

    }

    @Override
    public void showDataSuccess(Object data) {

    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        userId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
        courseId = getIntent().getStringExtra(Constant.COURSEID);
        buyCourseId = getIntent().getStringExtra("buyCourseId");
        catalogId = getIntent().getStringExtra("catalogId");
        duration = getIntent().getIntExtra("duration", 0);
        // Defaults to true, so the face check is on unless the caller turns it off.
        clockSwitch = getIntent().getBooleanExtra("clockSwitch", true);
        Log.i("wtf", "duration：" + duration);
        videoCode = getIntent().getStringExtra(Constant.DOWNLOAD_VIDEOCODE);
        courseName = getIntent().getStringExtra(Constant.COURSE_NAME);
        isLiveBack = getIntent().getBooleanExtra("isLiveBack", false);
        notSliding = getIntent().getBooleanExtra("notSliding", false);
        initGsyplayer();
        handler = new Handler();
        // Starts the watch-second counter, which is stopped only in onDestroy.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * The back key ends the screen here. It returns the position in whole seconds under "time",
     * so 125400 ms becomes 125.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key gets the default handling. The back key returns the position and closes
        // the screen, as the back button set up in initGsyplayer does.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        intent.putExtra("time", videoView.getCurrentPositionWhenPlaying() / 1000);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    protected void initData() {
        // The branch decides which NSKUtils callback fires later: nskStandardResultUrl for replays
        // or nskLocalVideoResultUrl for downloads. Both use videoCode.
        if (isLiveBack) { //直播回放
            NSKUtils.getInstance().setNskStandardResultUrlListener(this, videoCode);
        } else {  //视频下载
            NSKUtils.getInstance().setNskLocalVideoResultUrlListener(this, videoCode);
        }
    }

    //播放器相关
    @Override
    public void nskStandardResultUrl(String url) {
        this.localUrl = url;
        // The center play button is hidden before playback starts, so it does not show over a
        // video that is already playing.
        videoView.getCenterPlay().setVisibility(View.GONE);
        // Replays start through the seek variant. The 1000 factor converts the intent's duration
        // from seconds to milliseconds.
        videoView.startSeekToPlay(localUrl, courseName, true, duration * 1000);
    }

    @Override
    public void nskStandardError(String message) {
        // A failed URL lookup only shows a toast, so the player stays idle.
        showShortToast(message);
    }

    @Override
    public void nskLocalVideoResultUrl(String url) {
        Log.i("zq", "本地播放" + url);
        this.localUrl = url;
        videoView.getCenterPlay().setVisibility(View.GONE);
        // Downloaded videos go through the local start path, with the same seconds-to-milliseconds
        // conversion.
        videoView.startLocalPlay(localUrl, courseName, duration * 1000);
    }

    @Override
    public void applyResult() {

    }

    /**
     * 初始化播放器
     */
    private void initGsyplayer() {
        //播放器界面相关属性
        resolveNormalVideoUI();
        //初始化播放器配置和全屏按钮
        initVideoBuilderMode();
        // This activity receives lock toggles through onClick(View, boolean) and audio clicks
        // through onClick(View, int).
        videoView.setLockClickListener(this);
        videoView.setAudioClickListener(this);
        // Gives the same result as the back key: the current position in whole seconds under
        // "time".
        videoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("time", videoView.getCurrentPositionWhenPlaying() / 1000);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This block runs after the builder has set touch gestures on, so here it overrides that
        // setting and blocks gestures, seek bars and speed changes.
        if (notSliding) {
            //设置不可滑动
            videoView.setIsTouchWigetFull(false);
            videoView.setIsTouchWiget(false);
            videoView.getVideoSeek().setEnabled(false);
            videoView.setFullSeekBarEnabled(false);
            videoView.setSpeedEnable(false);
        }
    }

    private void resolveNormalVideoUI() {
        // The two branches differ only in the change-audio button, which is visible for downloads
        // and hidden for replays.
        if (!isLiveBack) { //下载播放
            videoView.setEnlargeImageRes(R.drawable.videoplayer_full_screen);
            videoView.setShrinkImageRes(R.drawable.videoplayer_full_screen_out);
            videoView.getBackButton().setBackgroundResource(R.drawable.back);
            videoView.getSpeenBtn().setVisibility(View.GONE);
            videoView.getChangeAudioBtn().setVisibility(View.VISIBLE);
            videoView.getVideoAnswerBtn().setVisibility(View.GONE);
        } else { //直播回放
            videoView.setEnlargeImageRes(R.drawable.videoplayer_full_screen);
            videoView.setShrinkImageRes(R.drawable.videoplayer_full_screen_out);
            videoView.getBackButton().setBackgroundResource(R.drawable.back);
            videoView.getSpeenBtn().setVisibility(View.GONE);
            videoView.getChangeAudioBtn().setVisibility(View.GONE);
            videoView.getVideoAnswerBtn().setVisibility(View.GONE);
        }
    }

    /**
     * initVideo must run first, because it creates orientationUtils, which onPrepared requires.
     * build then applies the options and registers this activity for player callbacks.
     */
    public void initVideoBuilderMode() {
        //初始化视频布局
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }


    /**
     * The URL and title are left empty here. Playback gets its URL and title from the start calls
     * in the NSK callbacks.
     */
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setUrl("")
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
        return gsyVideoOption;
    }

    public void initVideo() {
        // Rotation handling starts disabled and is enabled only once onPrepared runs.
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        //是否响应屏幕旋转
        orientationUtils.setEnable(false);

        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The orientation change is handled first, and then the player opens full
                    // screen.
                    orientationUtils.resolveByClick();
                    getGSYVideoPlayer().startWindowFullscreen(LocalVideoPlayActivity.this, true, true);
                }
            });
        }
    }

    /**
     * @param lock true 为锁屏
     */
    @Override
    public void onClick(View v, boolean lock) {
        // Locking the screen turns off rotation handling, and unlocking turns it back on.
        if (orientationUtils != null) {
            orientationUtils.setEnable(!lock);
        }
    }

    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return videoView;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Playback cannot proceed without orientationUtils, so this fails loudly if the setup
        // order was skipped.
        if (orientationUtils == null) {
            throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }
        orientationUtils.setEnable(true);
        isPlay = true;
        // The check counter restarts from zero each time a video is prepared, and its first tick
        // comes one second later.
        liveTime = 0;
        checkHandler.postDelayed(checkRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the pending check tick is removed, so liveTime keeps its count. The watch counter
        // keeps running.
        checkHandler.removeCallbacks(checkRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears everything posted to both handlers, so neither runnable fires after the activity
        // is gone.
        checkHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            // Restores portrait when full screen is exited.
            orientationUtils.backToProtVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Forwarded only after playback is prepared, together with orientationUtils so the
            // player can switch to or from full screen.
            getGSYVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    @Override
    public void unRegisterSomething() {
        videoView.destroyHandler();
        if (isPlay) {
            // The current player is released only if it reached onPrepared.
            getGSYVideoPlayer().getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    /**
     * Most of the player callbacks below only log. Stop and resume, in both normal and full
     * screen, halt or restart the face-check counting.
     */
    @Override
    public void onClickStartIcon(String url, Object... objects) {
        Log.i("zqs", "onClickStartIcon");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        Log.i("zqs", "onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        Log.i("zqs", "onClickStop");
        // Stopping halts the check counting, and liveTime keeps its value.
        checkHandler.removeCallbacks(checkRunnable);
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        Log.i("zqs", "onClickStopFullscreen");
        checkHandler.removeCallbacks(checkRunnable);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        Log.i("zqs", "onClickResume");
        // Resuming restarts the one-second ticks. The count continues from the stored liveTime.
        checkHandler.postDelayed(checkRunnable, 1000);
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        Log.i("zqs", "onClickResumeFullscreen");
        checkHandler.postDelayed(checkRunnable, 1000);
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        Log.i("zqs", "onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        Log.i("zqs", "onClickSeekbarFullscreen");
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        Log.i("zqs", "onAutoComplete");
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        Log.i("zqs", "onEnterFullscreen");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Log.i("zqs", "onQuitSmallWidget");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        Log.i("zqs", "onEnterSmallWidget");
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        Log.i("zqs", "onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        Log.i("zqs", "onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        Log.i("zqs", "onTouchScreenSeekLight");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Log.i("zqs", "onPlayError" + url);
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        Log.i("zqs", "onClickStartThumb");
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        Log.i("zqs", "onClickBlank");
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        Log.i("zqs", "onClickBlankFullscreen");
    }

    //每秒累计观看时长
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counts one second and posts itself again, so the count grows for as long as the
            // activity lives.
            timeLength++;
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    public void onClick(View v, int position) {

    }
}
