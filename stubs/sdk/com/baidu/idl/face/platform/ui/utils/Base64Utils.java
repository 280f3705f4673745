// Stand-in for the Baidu face platform's Base64 helper (com.baidu.idl.face.platform.ui.utils.Base64Utils),
// which no registry serves: real Base64 decoding with Android's Base64 flag values.
package com.baidu.idl.face.platform.ui.utils;

import java.util.Base64;

public class Base64Utils {

    /** Flag bit: the URL- and file-name-safe alphabet ("-" and "_"). */
    public static final int URL_SAFE = 8;

    /** Decodes {@code str}; line breaks and missing padding are accepted, whatever {@code flags} says. */
    public static byte[] decode(String str, int flags) {
        String s = str.replaceAll("\\s", "");
        return (flags & URL_SAFE) != 0 ? Base64.getUrlDecoder().decode(s) : Base64.getDecoder().decode(s);
    }
}
