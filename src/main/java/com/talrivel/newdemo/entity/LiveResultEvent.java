package com.talrivel.newdemo.entity;

/**
 * Posted by the live player when the user enters (start true) and when the user leaves the live.
 */
public class LiveResultEvent {

    private final boolean start;

    public LiveResultEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
