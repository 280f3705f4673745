/*
 * Pairs a user id with an int custom value, which reads 0 until set.
 */
package com.bokecc.sskt.base.bean;

public class CCCustomBean {

    private String userId;
    private int custom;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }
}
