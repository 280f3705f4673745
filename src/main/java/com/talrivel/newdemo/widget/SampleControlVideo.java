/*
 * Extends the GSY standard player with a centred play overlay and a bottom bar holding a seek bar
 * and four text buttons, and runs a one-second main-thread tick from construction until
 * destroyHandler. Each tick that finds the player playing at a new position adds one to the
 * study-seconds count, reports it, and moves the seek bar unless the user is dragging it. In this
 * class every play goes through startSeekToPlay, which stores url, title and purchase state;
 * releasing the bar and restartPlay replay the stored url from a new position. Button taps are
 * handed to listeners the caller sets.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The course player: the standard player with a centre play button, a progress bar, and the
 * buttons "next lesson", "ask a question", "speed" and "switch to audio". While playing it counts
 * the seconds studied (reported through {@link StuTimeNotify}) and moves the progress bar; the
 * audio button reports the position in ms. The progress bar may be dragged only when enabled
 * ({@link #setFullSeekBarEnabled}) and the item is bought.
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {

    public interface AnswerClickListener {
        void onAnswerClick();
    }

    public interface StuTimeNotify {
        void stuTimeNotify(int stuTime);
    }

    public interface OnClickNextCourseListener {
        void onClickNextCourse();
    }

    public interface AudioClickListener {
        void onClick(View view, int extra);
    }

    public interface OnClickCenterPlayListener {
        void onCenterClick();
    }

    /**
     * A main-looper handler, so the tick updates the seek bar on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView centerPlay;
    private final SeekBar videoSeek;
    private final TextView speedBtn;
    private final TextView changeAudioBtn;
    private final TextView answerBtn;
    private AnswerClickListener answerClickListener;
    private StuTimeNotify stuTimeNotify;
    private OnClickNextCourseListener nextCourseListener;
    private AudioClickListener audioClickListener;
    private OnClickCenterPlayListener centerPlayListener;
    private boolean fullSeekBarEnabled = true;
    private boolean isBuy;
    /**
     * Seconds counted as studied; startSeekToPlay and restartPlay leave it as it is, so it keeps
     * adding up across items for the life of the view.
     */
    private int stuTime;
    /**
     * Position seen at the last counted tick; starting at -1 lets the first playing tick count
     * even at position 0.
     */
    private int lastPosition = -1;
    /**
     * True while the user drags the bar, so ticks stop overwriting the thumb with the playing
     * position.
     */
    private boolean trackingSeek;
    private String url;
    private String title;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPositionWhenPlaying();
            // a second counts as studied when the position moved on (playing, not paused)
            if (isInPlayingState() && position != lastPosition) {
                lastPosition = position;
                stuTime++;
                if (stuTimeNotify != null) {
                    stuTimeNotify.stuTimeNotify(stuTime);
                }
                if (!trackingSeek) {
                    // The bar works in ms: max is the duration and progress is the position, e.g.
                    // 90000 of 600000 puts the thumb at 15%.
                    videoSeek.setMax(getDuration());
                    videoSeek.setProgress(position);
                }
            }
            // Reposts every second whatever the state, so the tick runs until destroyHandler
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public SampleControlVideo(Context context) {
        this(context, null);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPlay = new ImageView(context);
        centerPlay.setImageResource(android.R.drawable.ic_media_play);
        centerPlay.setOnClickListener(v -> {
            if (centerPlayListener != null) {
                centerPlayListener.onCenterClick();
            }
        });
        // Overlay centred over the video through gravity layout params; its tap only calls the
        // centre listener, and nothing here starts playback from it.
        addView(centerPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        videoSeek = new SeekBar(context);
        videoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackingSeek = false;
                // The released progress is a position in ms and restarts the stored url from
                // there; before any play the url is null and the drag is ignored.
                if (url != null) {
                    startSeekToPlay(url, title, isBuy, seekBar.getProgress());
                }
            }
        });
        // Zero width with weight 1 lets the seek bar take the width left over after the four
        // labels.
        bar.addView(videoSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView nextBtn = text(bar, "下一节");
        nextBtn.setOnClickListener(v -> {
            if (nextCourseListener != null) {
                nextCourseListener.onClickNextCourse();
            }
        });
        answerBtn = text(bar, "提问");
        answerBtn.setOnClickListener(v -> {
            if (answerClickListener != null) {
                answerClickListener.onAnswerClick();
            }
        });
        // No click listener is set on the speed button here; callers reach it through getSpeenBtn.
        speedBtn = text(bar, "倍速");
        changeAudioBtn = text(bar, "音频");
        changeAudioBtn.setOnClickListener(v -> {
            if (audioClickListener != null) {
                // Reports the tapped view and the current play position in ms.
                audioClickListener.onClick(v, getCurrentPositionWhenPlaying());
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateSeekEnabled();
        // Counting begins when the view is built; ticks before playback add nothing because the
        // player is not yet in a playing state.
        handler.postDelayed(tick, 1000);
    }

    private TextView text(LinearLayout bar, String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(0xffffffff);
        view.setPadding(12, 8, 12, 8);
        bar.addView(view);
        return view;
    }

    private void updateSeekEnabled() {
        // Both flags must hold: isBuy starts false, so the bar stays disabled until
        // startSeekToPlay is called with isBuy true.
        videoSeek.setEnabled(fullSeekBarEnabled && isBuy);
    }

    /** Plays the URL from seekMs. */
    public void startSeekToPlay(String url, String title, boolean isBuy, int seekMs) {
        this.url = url;
        this.title = title;
        this.isBuy = isBuy;
        // Applied again here because this call may have changed isBuy.
        updateSeekEnabled();
        centerPlay.setVisibility(GONE);
        setUp(url, true, title);
        // The start position is set after setUp and before startPlayLogic so playback opens at
        // seekMs, e.g. 30000 starts 30 s in.
        setSeekOnStart(seekMs);
        startPlayLogic();
    }

    /** Plays a downloaded file from seekMs (always owned). */
    public void startLocalPlay(String url, String title, int seekMs) {
        // Passes isBuy true, so for local files only setFullSeekBarEnabled decides whether the bar
        // can be dragged.
        startSeekToPlay(url, title, true, seekMs);
    }

    /** Plays the current item again from its start. */
    public void restartPlay() {
        if (url != null) {
            startSeekToPlay(url, title, isBuy, 0);
        }
    }

    public void videoPause() {
        // Pauses through getCurrentPlayer, the player GSY is currently showing, whether
        // full-screen or inline.
        getCurrentPlayer().onVideoPause();
    }

    /** Stops counting study time (the screen is closing). */
    public void destroyHandler() {
        handler.removeCallbacks(tick);
    }

    public void setFullSeekBarEnabled(boolean enabled) {
        fullSeekBarEnabled = enabled;
        updateSeekEnabled();
    }

    public void setSpeedEnable(boolean enabled) {
        speedBtn.setEnabled(enabled);
    }

    public View getCenterPlay() {
        return centerPlay;
    }

    public View getSpeenBtn() {
        return speedBtn;
    }

    public View getChangeAudioBtn() {
        return changeAudioBtn;
    }

    public View getVideoAnswerBtn() {
        return answerBtn;
    }

    public SeekBar getVideoSeek() {
        return videoSeek;
    }

    public void setAudioClickListener(AudioClickListener listener) {
        audioClickListener = listener;
    }

    public void setOnClickNextCourseListener(OnClickNextCourseListener listener) {
        nextCourseListener = listener;
    }

    public void setOnAnswerClickListener(AnswerClickListener listener) {
        answerClickListener = listener;
    }

    public void setStuTimeNotify(StuTimeNotify notify) {
        stuTimeNotify = notify;
    }

    public void setOnClickCenterListener(OnClickCenterPlayListener listener) {
        centerPlayListener = listener;
    }
}
