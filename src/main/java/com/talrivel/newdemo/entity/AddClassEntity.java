package com.talrivel.newdemo.entity;

/**
 * The reply of joining a class.
 */
public class AddClassEntity {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
