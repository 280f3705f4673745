package com.bokecc.ccsskt.example.entity;

/**
 * A class-room event handed to the room screens over EventBus: what happened ({@code what}, one of
 * the InteractSessionManager.EVENT_* codes) and its data.
 */
public class MyEBEvent {
    public int what;
    public Object obj;
    public Object obj2;

    public MyEBEvent(int what) {
        this.what = what;
    }

    public MyEBEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public MyEBEvent(int what, Object obj, Object obj2) {
        this.what = what;
        this.obj = obj;
        this.obj2 = obj2;
    }
}
