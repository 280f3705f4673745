/*
 * Holds a live status number, whether audio and video media exist, and the audio and video
 * settings as JSONObjects. Until set, these read as 0, false and null; objects passed in are kept
 * as given, not copied.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCAuditBean {

    private int mLiveStatus;
    private boolean hasAudioMedia;
    private boolean hasVideoMedia;
    private JSONObject audio;
    private JSONObject video;

    /**
     * Read through getmLiveStatus but written through setLiveStatus; because the names differ,
     * code that pairs getters and setters by name will not link them.
     */
    public int getmLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(int mLiveStatus) {
        this.mLiveStatus = mLiveStatus;
    }

    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }
}
