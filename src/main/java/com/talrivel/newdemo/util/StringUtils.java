package com.talrivel.newdemo.util;

/**
 * Text length as the signature limit counts it: a Chinese (non-ASCII) character counts 1, an
 * ASCII character 0.5.
 */
public class StringUtils {

    public static double signTextLength(String text) {
        if (text == null) {
            return 0;
        }
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return length;
    }
}
