// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's debug log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static boolean enabled;

    private Debuger() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void printfLog(String message) {
        if (enabled) {
            Log.d("GSYVideoPlayer", message);
        }
    }
}
