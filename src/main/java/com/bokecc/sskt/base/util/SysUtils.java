/*
 * Static helpers that read device facts from android.os.Build and ask the given Context about the
 * record-audio permission and this app's own version name; nothing is kept between calls.
 */
package com.bokecc.sskt.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class SysUtils {
    private SysUtils() {
    }

    public static String getSystemInfo() {
        // Gives text of the form "Android <release>; <model>".
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean checkAudioPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The catch path returns an empty string rather than null when the package manager
            // cannot find this app's own package.
            return "";
        }
    }
}
