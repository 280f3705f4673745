package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * Snapshot of the online CCUser list with a long timestamp. The list is stored and returned by
 * reference, so it is shared with the caller.
 */
public class RoomContext {

    private ArrayList<CCUser> onLineUsers;
    private long timestamp;

    public ArrayList<CCUser> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<CCUser> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
