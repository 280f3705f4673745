/*
 * Holds an RTMP URL and an int live status; the status reads 0 until set.
 */
package com.bokecc.sskt.base.bean;

public class CCRtmpBean {

    private String rtmpUrl;
    private int liveStatus;

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
