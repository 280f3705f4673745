/*
 * Drives a WaveView through two ObjectAnimators played together: one shifts the wave phase and the
 * other raises the water level from 0 to the given level over one second. start builds and starts
 * the set; cancel ends it.
 */
package com.talrivel.newdemo.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Fills a WaveView to a water level (0–1) and keeps its wave moving until {@link #cancel()}.
 */
public class WaveHelper {

    private final WaveView waveView;
    private final float level;
    private AnimatorSet animatorSet;

    public WaveHelper(WaveView waveView, float level) {
        this.waveView = waveView;
        this.level = level;
    }

    public void start() {
        waveView.setShowWave(true);
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // The shift loops from 0 to 1 every second, forever and linear, so the wave moves at a
        // steady speed with no easing at each loop.
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        ObjectAnimator rise = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, level);
        rise.setDuration(1000);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shift, rise);
        animatorSet.start();
    }

    public void cancel() {
        if (animatorSet != null) {
            // end() jumps the animators to their final values; before start the set is null and
            // this does nothing.
            animatorSet.end();
        }
    }
}
