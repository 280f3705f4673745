/*
 * Wraps one JSON text kept as a String, so any parsing happens in callers.
 */
package com.bokecc.sskt.base.bean;

public class CCCityBean {

    private String baseJson;

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }
}
