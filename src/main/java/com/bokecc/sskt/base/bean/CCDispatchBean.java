/*
 * Holds an area code, a domain and an int abroad value; abroad reads 0 until set, so a stored 0
 * and an unset value look the same.
 */
package com.bokecc.sskt.base.bean;

public class CCDispatchBean {

    private String areaCode;
    private String domain;
    private int abroad;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getAbroad() {
        return abroad;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }
}
