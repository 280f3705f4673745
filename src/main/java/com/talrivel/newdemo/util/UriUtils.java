package com.talrivel.newdemo.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Picture addresses: a path the server gives relative to a prefix becomes prefix + path; a full
 * URL (or a file/content uri) is kept as it is.
 */
public class UriUtils {

    public static Uri getUri(String prefix, String path) {
        if (TextUtils.isEmpty(path)) {
            return Uri.EMPTY;
        }
        if (path.contains("://") || TextUtils.isEmpty(prefix)) {
            return Uri.parse(path);
        }
        if (prefix.endsWith("/") && path.startsWith("/")) {
            return Uri.parse(prefix + path.substring(1));
        }
        if (!prefix.endsWith("/") && !path.startsWith("/")) {
            return Uri.parse(prefix + "/" + path);
        }
        return Uri.parse(prefix + path);
    }
}
