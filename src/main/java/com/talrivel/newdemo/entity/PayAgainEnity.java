package com.talrivel.newdemo.entity;

/**
 * An order found still unpaid: it may be paid again.
 */
public class PayAgainEnity {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
