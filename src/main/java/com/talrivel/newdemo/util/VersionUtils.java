package com.talrivel.newdemo.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version names and their order.
 */
public class VersionUtils {

    /**
     * A number that orders version names: each dot-separated part (up to four, digits only,
     * others 0) weighs 1000 times the next, e.g. "1.2.10" -> 1002010000.
     */
    public static long getVersionNum(String version) {
        long num = 0;
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < 4; i++) {
            long part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("\\D", "");
                part = digits.isEmpty() ? 0 : Math.min(Long.parseLong(digits.length() > 3 ? digits.substring(0, 3) : digits), 999);
            }
            num = num * 1000 + part;
        }
        return num;
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
