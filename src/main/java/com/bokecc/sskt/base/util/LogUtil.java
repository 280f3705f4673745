/*
 * Passes messages to platform logging only when the SDK's isLogOut flag is on, so all four levels
 * are silenced together; null or empty messages are dropped.
 */
package com.bokecc.sskt.base.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    private LogUtil() {
        // Static-only helper, so any construction, even by reflection, throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Both conditions must hold, and TextUtils.isEmpty treats both null and "" as empty.
     */
    private static boolean isLoggable(String msg) {
        return CCInteractSDK.getInstance().isLogOut() && !TextUtils.isEmpty(msg);
    }

    /**
     * 输出log.e
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出log.i
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出log.d
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出log.w
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.w(tag, msg);
        }
    }
}
