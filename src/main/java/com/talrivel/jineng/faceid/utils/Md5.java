package com.talrivel.jineng.faceid.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string, as lower-case hex.
 */
public class Md5 {

    /** Returns the MD5 of {@code s} encoded in {@code charset}, or null if that charset is unknown. */
    public static String MD5(String s, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(charset));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
