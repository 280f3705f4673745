/*
 * Wraps one SharedPreferences file of String values behind a single shared instance.
 * setCCSharePBaseUtil must run first: until then, reads return null and writes are dropped.
 */
package com.bokecc.sskt.base.bean;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved values (SharedPreferences "cc_sskt_base"). */
public class CCSharePBaseUtil {
    private static final CCSharePBaseUtil INSTANCE = new CCSharePBaseUtil();
    private SharedPreferences preferences;

    public static CCSharePBaseUtil getInstance() {
        return INSTANCE;
    }

    public void setCCSharePBaseUtil(Context context) {
        // Private mode; calling this again with another Context rebinds to the same named file.
        preferences = context.getSharedPreferences("cc_sskt_base", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            // apply writes to disk in the background, while getString sees the new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }
}
