// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a player view over the ijkplayer stand-in
// (no decoding). It takes a URL, plays, pauses and resumes from its start button, goes fullscreen
// inside the activity, seeks by a sideways drag, and reports each step to the VideoAllCallBack.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Each view here owns its own IjkMediaPlayer, made anew on each start and released on the next
 * one. GSYVideoPlayer's views instead all play through the one media player that GSYVideoManager
 * shares.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static GSYBaseVideoPlayer fullscreenPlayer;

    private final FrameLayout thumbContainer;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;
    private IjkMediaPlayer player;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private String url;
    private String title;
    private boolean cacheWithPlay;
    private int state = CURRENT_STATE_NORMAL;
    private long seekOnStart;
    private boolean touchWiget = true;
    private boolean touchWigetFull = true;
    private boolean needLockFull;
    private float seekRatio = 1;
    private int enlargeImageRes = android.R.drawable.ic_menu_zoom;
    private int shrinkImageRes = android.R.drawable.ic_menu_revert;
    private boolean locked;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private float downX;
    private boolean seeking;
    private long seekFrom;
    private long seekTarget;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        thumbContainer.setOnClickListener(v -> {
            reportStandardClick(true);
            startPlayLogic();
        });
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        startButton.setOnClickListener(v -> clickStart());
        backButton = button(android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP | Gravity.START);
        fullscreenButton = button(enlargeImageRes, Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                quitFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        lockButton = button(android.R.drawable.ic_lock_lock, Gravity.CENTER_VERTICAL | Gravity.START);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            int controls = locked ? INVISIBLE : VISIBLE;
            startButton.setVisibility(controls);
            backButton.setVisibility(controls);
            fullscreenButton.setVisibility(controls);
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
    }

    private ImageView button(int image, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(image);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    // ---- reports ----

    private void report(String name) {
        Debuger.printfLog(name + " " + url);
        if (callBack == null) {
            return;
        }
        Object[] extra = {title, this};
        // The switch covers only the reports this stub makes. It never calls onClickSeekbar,
        // onClickSeekbarFullscreen, onEnterSmallWidget, onQuitSmallWidget, onTouchScreenSeekVolume
        // or onTouchScreenSeekLight, because it has no seek bar, small window or vertical drag.
        // GSYVideoPlayer has all three.
        switch (name) {
            case "onPrepared": callBack.onPrepared(url, extra); break;
            case "onClickStartIcon": callBack.onClickStartIcon(url, extra); break;
            case "onClickStartError": callBack.onClickStartError(url, extra); break;
            case "onClickStop": callBack.onClickStop(url, extra); break;
            case "onClickStopFullscreen": callBack.onClickStopFullscreen(url, extra); break;
            case "onClickResume": callBack.onClickResume(url, extra); break;
            case "onClickResumeFullscreen": callBack.onClickResumeFullscreen(url, extra); break;
            case "onAutoComplete": callBack.onAutoComplete(url, extra); break;
            case "onEnterFullscreen": callBack.onEnterFullscreen(url, extra); break;
            case "onQuitFullscreen": callBack.onQuitFullscreen(url, extra); break;
            case "onTouchScreenSeekPosition": callBack.onTouchScreenSeekPosition(url, extra); break;
            case "onPlayError": callBack.onPlayError(url, extra); break;
            default: throw new IllegalArgumentException(name);
        }
    }

    /** The clicks that only a StandardVideoAllCallBack hears: the thumbnail, or the blank area. */
    private void reportStandardClick(boolean thumb) {
        if (!(callBack instanceof StandardVideoAllCallBack)) {
            return;
        }
        StandardVideoAllCallBack standard = (StandardVideoAllCallBack) callBack;
        if (thumb) {
            standard.onClickStartThumb(url, title, this);
        } else if (fullscreen) {
            standard.onClickBlankFullscreen(url, title, this);
        } else {
            standard.onClickBlank(url, title, this);
        }
    }

    // ---- set-up ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        // cacheWithPlay is only kept here; nothing reads it. In GSYVideoPlayer, true plays the URL
        // through a local caching proxy that saves the media while it plays.
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setIsTouchWiget(boolean touchWiget) {
        this.touchWiget = touchWiget;
    }

    public void setIsTouchWigetFull(boolean touchWigetFull) {
        this.touchWigetFull = touchWigetFull;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        this.seekRatio = seekRatio;
    }

    /** Where the next start begins, in milliseconds. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setEnlargeImageRes(int res) {
        enlargeImageRes = res;
        if (!fullscreen) {
            fullscreenButton.setImageResource(res);
        }
    }

    public void setShrinkImageRes(int res) {
        shrinkImageRes = res;
        if (fullscreen) {
            fullscreenButton.setImageResource(res);
        }
    }

    /** The view shown before playback starts; a click on it starts playing. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * This is always this view here. GSYVideoPlayer answers its separate fullscreen player while
     * one is shown.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    // ---- playing ----

    private void clickStart() {
        switch (state) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                report(fullscreen ? "onClickStopFullscreen" : "onClickStop");
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                report(fullscreen ? "onClickResumeFullscreen" : "onClickResume");
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                report(state == CURRENT_STATE_ERROR ? "onClickStartError" : "onClickStartIcon");
                startPlayLogic();
        }
    }

    /** Prepares the URL and starts playing once it is prepared. */
    public void startPlayLogic() {
        releasePlayer();
        final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (seekOnStart > 0) {
                mediaPlayer.seekTo(seekOnStart);
                seekOnStart = 0;
            }
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
            thumbContainer.setVisibility(GONE);
            report("onPrepared");
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            report("onAutoComplete");
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            report("onPlayError");
            return true;
        });
        setState(CURRENT_STATE_PREPAREING);
        if (url == null || url.isEmpty()) {
            setState(CURRENT_STATE_ERROR);
            report("onPlayError");
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            setState(CURRENT_STATE_ERROR);
            report("onPlayError");
            return;
        }
        mediaPlayer.prepareAsync();
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public boolean isInPlayingState() {
        return state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            player.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            player.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
        thumbContainer.setVisibility(VISIBLE);
    }

    private void releasePlayer() {
        if (player != null) {
            player.resetListeners();
            player.release();
            player = null;
        }
    }

    /** The position in milliseconds while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        return player != null && isInPlayingState() ? (int) player.getCurrentPosition() : 0;
    }

    /** The length in milliseconds, 0 while unknown. */
    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    // ---- fullscreen ----

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Moves the player over the whole activity window (hiding the status bar if asked). */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub moves this same view into android.R.id.content, answers it, and never reads
        // actionBar. GSYVideoPlayer instead builds a second player view for fullscreen, hides the
        // support action bar when actionBar is true, and answers that new view.
        if (fullscreen) {
            return this;
        }
        Activity activity = activityOf(context);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullscreen = true;
        fullscreenPlayer = this;
        fullscreenButton.setImageResource(shrinkImageRes);
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        report("onEnterFullscreen");
        return this;
    }

    private void quitFullscreen() {
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreen = false;
        fullscreenPlayer = null;
        locked = false;
        lockButton.setVisibility(GONE);
        fullscreenButton.setImageResource(enlargeImageRes);
        report("onQuitFullscreen");
    }

    /** Leaves fullscreen if a player of this activity is in it; true if it was. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = fullscreenPlayer;
        if (player == null || activityOf(player.getContext()) != activityOf(context)) {
            return false;
        }
        player.quitFullscreen();
        return true;
    }

    /** Follows a turn of the screen: landscape goes fullscreen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, true, true);
        } else if (fullscreen) {
            backFromWindowFull(activity);
        }
    }

    // ---- touch: drag sideways to seek, tap on the blank area ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                seeking = false;
                return true;
            // Only sideways drags seek here. GSYVideoPlayer also turns vertical drags into volume
            // or brightness changes.
            case MotionEvent.ACTION_MOVE:
                boolean touchable = fullscreen ? touchWigetFull : touchWiget;
                float dx = event.getX() - downX;
                if (!seeking && touchable && !locked && isInPlayingState() && getDuration() > 0
                        && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    seeking = true;
                    seekFrom = getCurrentPositionWhenPlaying();
                }
                if (seeking) {
                    long target = seekFrom + (long) (dx / getWidth() * getDuration() * seekRatio);
                    seekTarget = Math.max(0, Math.min(getDuration(), target));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    player.seekTo(seekTarget);
                    report("onTouchScreenSeekPosition");
                } else {
                    reportStandardClick(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
