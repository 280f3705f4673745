/*
 * Only a reply's success flag and message, read through two getters.
 */
package com.talrivel.newdemo.entity;

/**
 * An order found paid.
 */
public class PaySuccessEntity {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
