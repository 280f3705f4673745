package com.talrivel.newdemo.util;

/**
 * {@link #isFastClick()} is true when this click follows the previous one within
 * {@link #MIN_INTERVAL} ms (the caller then ignores it).
 */
public class NoDoubleClickUtils {

    public static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
