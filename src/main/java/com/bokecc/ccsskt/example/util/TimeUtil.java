/*
 * Formats a duration in seconds as text, either with Chinese minute and second units or as a
 * zero-padded MM:SS clock string.
 */
package com.bokecc.ccsskt.example.util;

public class TimeUtil {

    /**
     * Throwing here blocks instantiation even through reflection, since the class only has static
     * methods.
     */
    private TimeUtil() {
        throw new UnsupportedOperationException();
    }

    public static String format(long time) {
        String result = null;
        // Under a minute the value is printed as is, e.g. 45 gives 45秒; values of an hour or more
        // skip both branches and return null.
        if (time < 60) {
            return time + "秒";
        } else if (time >= 60
                && time < 60 * 60) {
            //大于一分钟,小于一小时
            long minute = time / 60;
            // Example: 125 gives minute 2 and secondM 5, so 2分5秒; 120 has no remainder and gives
            // 2分钟.
            int secondM = (int) (time % 60);
            if (secondM != 0) {
                result = minute + "分" + secondM + "秒";
            } else {
                result = minute + "分钟";
            }
            return result;
        }
        return result;
    }

    //秒转换为00:00格式
    public static String formatNamed(long time) {
        String result = "";
        //小于一分钟
        if (time < 60) {
            // Pads to two digits, e.g. 7 gives 00:07; values of an hour or more return null.
            result = "00:" + (time < 10 ? "0" + time : "" + time);
            return result;
        } else if (time >= 60
                && time < 60 * 60) {
            long minute = time / 60;
            int secondM = (int) (time % 60);
            if (secondM != 0) {
                if (minute < 10) {
                    // Example: 65 gives 01:05 and 725 gives 12:05.
                    result = "0" + minute + ":" + (secondM < 10 ? "0" : "") + secondM;
                } else {
                    result = minute + ":" + (secondM < 10 ? "0" : "") + secondM;
                }
            } else {
                result = (minute < 10 ? "0" : "") + minute + ":00";
            }
            return result;
        }
        return null;
    }

    public static String formatNamed99(long time) {
        String result = "";
        //小于一分钟
        if (time < 60) {
            result = "00:" + (time < 10 ? "0" : "") + time;
            return result;
        } else if (time >= 60) {
            long minute = time / 60;
            int secondM = (int) (time % 60);
            if (secondM != 0) {
                if (minute < 10) {
                    result = "0" + minute + ":" + (secondM < 10 ? "0" : "") + secondM;
                } else {
                    result = minute + ":" + (secondM < 10 ? "0" : "") + secondM;
                }
            } else {
                result = (minute < 10 ? "0" : "") + minute + ":00";
            }
            return result;
        }
        return null;
    }
}
