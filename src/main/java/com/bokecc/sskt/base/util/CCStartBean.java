/*
 * Plain data holder for a start flag and a live id, with a getter and a setter for each.
 */
package com.bokecc.sskt.base.util;

public class CCStartBean {

    private boolean start;

    private String liveId;

    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
