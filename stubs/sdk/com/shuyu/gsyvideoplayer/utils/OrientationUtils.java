// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): turns the activity between portrait and
// landscape, on a click or, while enabled, when the device is turned during playback.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private final OrientationEventListener listener;
    private int isLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN || !OrientationUtils.this.player.isInPlayingState()) {
                    return;
                }
                // Both sideways ranges request SCREEN_ORIENTATION_LANDSCAPE here, and isLand is
                // only ever 0 or 1. GSYVideoPlayer requests reverse landscape for the other side
                // and marks that state as 2.
                boolean land = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                boolean portrait = rotation < 30 || rotation > 330;
                if (land && isLand == 0) {
                    setLand(true);
                } else if (portrait && isLand != 0) {
                    setLand(false);
                }
            }
        };
    }

    private void setLand(boolean land) {
        isLand = land ? 1 : 0;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** Switches to landscape from portrait, and back. */
    public void resolveByClick() {
        setLand(isLand == 0);
    }

    /** Back to portrait if in landscape. */
    public void backToProtVideo() {
        if (isLand > 0) {
            setLand(false);
        }
    }

    public void releaseListener() {
        listener.disable();
    }

    /** 1 in landscape, 0 in portrait. */
    public int getIsLand() {
        return isLand;
    }
}
