package com.talrivel.newdemo.util;

/**
 * Guards an action against repeated clicks: {@link #isClickAllowed()} is true when the action may run
 * (the last allowed click was at least {@link #MIN_INTERVAL} ms ago).
 */
public class PreventClicks {

    public static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
