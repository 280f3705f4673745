/*
 * Wraps one private SharedPreferences file in a lazily created process-wide singleton. Writers
 * ignore an empty key and save with apply, so readers see the value at once while the disk write
 * happens in the background. Readers instead throw NullPointerException for an empty key, and
 * return 0, an empty string or false when the key is absent.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bokecc.sskt.base.util.CCInteractSDK;

public class SPUtil {
    private SharedPreferences preferences;

    /**
     * The SDK context must be set before the first getIntsance call. If it is null, the holder's
     * class initialisation fails, and later calls get NoClassDefFoundError instead of another
     * attempt.
     */
    private SPUtil() {
        Context context = CCInteractSDK.getInstance().getContext();
        if (context == null) throw new NullPointerException();
        preferences = context.getSharedPreferences("com_bokecc_sskt_base_sp",
                Context.MODE_PRIVATE);
    }

    public static SPUtil getIntsance() {
        return SPUtilHolder.INSTANCE;
    }

    public void put(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void put(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A key stored with a different type makes SharedPreferences throw ClassCastException here.
     */
    public int getInt(String key, int defValue) {
        if (TextUtils.isEmpty(key)) throw new NullPointerException();
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) throw new NullPointerException();
        return preferences.getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        if (TextUtils.isEmpty(key)) throw new NullPointerException();
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) throw new NullPointerException();
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Creates the instance on first access to this holder, and JVM class initialisation makes that
     * happen once even across threads.
     */
    private static final class SPUtilHolder {
        private static final SPUtil INSTANCE = new SPUtil();
    }
}
