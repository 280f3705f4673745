/*
 * Orders users by request time ascending, parsing each time string as a double and truncating it
 * to whole units before subtracting.
 */
package com.bokecc.ccsskt.example.util;

import com.bokecc.sskt.base.bean.CCUser;

import java.util.Comparator;

public class UserComparator implements Comparator<CCUser> {
    @Override
    public int compare(CCUser lhs, CCUser rhs) {
        int diff = (int) ((long) Double.parseDouble(lhs.getRequestTime()) - (long) Double.parseDouble(rhs.getRequestTime()));
        return diff;
    }
}
