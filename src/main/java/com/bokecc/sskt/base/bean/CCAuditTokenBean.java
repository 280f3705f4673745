/*
 * Pairs a token with a user id as two String properties, both null until set.
 */
package com.bokecc.sskt.base.bean;

public class CCAuditTokenBean {

    private String token;
    private String userid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
