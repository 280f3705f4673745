/*
 * Holds two counters, classCount and audienceCount, each starting at 0. They mirror the two int
 * parameters of OnUserCountUpdateListener.onUpdate.
 */
package com.bokecc.sskt.base.bean;

public class Count {

    private int classCount;
    private int audienceCount;

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }
}
