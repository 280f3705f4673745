package com.talrivel.newdemo.entity;

import java.util.Map;

/**
 * The reply of an upload: file name to stored URL.
 */
public class ImgEntity {

    private boolean success;
    private String message;
    private Map<String, String> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getEntity() {
        return entity;
    }
}
