/*
 * Plain holder for a duration, a publisher id and a rollcall id, with no checks. The duration
 * starts at 0 and has no unit fixed here, while the two ids start null.
 */
package com.bokecc.sskt.base.bean;

public class NamedInfo {

    private int duration;
    private String publisherId;
    private String rollcallId;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }
}
