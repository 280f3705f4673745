package com.talrivel.newdemo.util;

import com.talrivel.newdemo.constant.Address;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request parameters of one signed call, kept in one shared sorted store (callers reset it,
 * put the business fields, then take the map and its sign, all on the main thread).
 * <p>
 * Sign = lower-case hex MD5 (UTF-8) of {@code k1=v1&k2=v2&...&key=<AUTHORIZATION_CODE>} over the
 * map's entries in key order, leaving out entries whose value is null or empty.
 */
public class ParameterUtils {

    private static final TreeMap<String, String> params = new TreeMap<>();

    public static void resetParams() {
        params.clear();
    }

    public static void putParams(String key, String value) {
        params.put(key, value);
    }

    /** Marks a call without business fields; the map then holds only the time stamp. */
    public static void noParams() {
    }

    /** A copy of the store plus {@link Constant#TIME_STAMP} set to the current time in ms. */
    public static TreeMap<String, String> getParamsMap() {
        TreeMap<String, String> map = new TreeMap<>(params);
        map.put(Constant.TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        return map;
    }

    public static String getSign(TreeMap<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(Address.AUTHORIZATION_CODE);
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
