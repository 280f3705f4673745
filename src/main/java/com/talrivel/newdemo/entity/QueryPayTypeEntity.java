package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The pay types the server offers (e.g. ALIPAY, WEIXIN).
 */
public class QueryPayTypeEntity {

    private boolean success;
    private String message;
    private List<String> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getEntity() {
        return entity;
    }
}
