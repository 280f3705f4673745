package com.talrivel.newdemo.entity;

/**
 * Posted when the first-login steps (phone binding, password) are done, so the login screen can
 * finish a QQ/WeChat login with the authorisation it kept.
 */
public class ThirdLoginEvent {

    private final String from;

    public ThirdLoginEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
