/*
 * Singleton that sends camera, mic, view-mode, stream-activation and encoder settings to the
 * shared engine, fetched from ZGBaseHelper on every call. It keeps the publish A/V flags in a map
 * under the keys "video" and "audio". It also remembers the last resolution, frame rate and
 * bitrate, so each encoder setter can resend the whole set.
 */
package com.bokecc.sskt.base.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;
import java.util.HashMap;

/** Zego device and stream settings; "NotUpdate" variants change the device without touching the publish A/V flags. */
public final class ZGConfigHelper {
    private static final ZGConfigHelper INSTANCE = new ZGConfigHelper();
    /**
     * Other code reads and replaces this map through getPublishAV and setPublishAV. The setter
     * stores the caller's own map, so later enableCamera and enableMic writes land in that map.
     */
    private HashMap<String, Boolean> publishAV = new HashMap<>();
    /**
     * These defaults are sent until a setter changes them: 640x480 at 15 fps with bitrate 600000.
     */
    private int width = 640;
    private int height = 480;
    private int fps = 15;
    private int bitrate = 600000;

    public static ZGConfigHelper sharedInstance() {
        return INSTANCE;
    }

    private ZegoLiveRoom room() {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    public void setPublishAV(HashMap<String, Boolean> publishAV) {
        this.publishAV = publishAV;
    }

    public HashMap<String, Boolean> getPublishAV() {
        return publishAV;
    }

    public void enableCamera(boolean enable) {
        publishAV.put("video", enable);
        room().enableCamera(enable);
    }

    public void enableCameraNotUpdate(boolean enable) {
        room().enableCamera(enable);
    }

    public void enableMic(boolean enable) {
        publishAV.put("audio", enable);
        room().enableMic(enable);
    }

    public void enableMicNotUpdate(boolean enable) {
        room().enableMic(enable);
    }

    public void setFrontCam(boolean front) {
        room().setFrontCam(front);
    }

    public void setPreviewViewMode(int mode) {
        room().setPreviewViewMode(mode);
    }

    public void setPlayViewMode(int mode, String streamId) {
        room().setViewMode(mode, streamId);
    }

    public void activateAudioPlayStream(String streamId, boolean active) {
        room().activateAudioPlayStream(streamId, active);
    }

    public void activateVideoPlayStream(String streamId, boolean active) {
        room().activateVideoPlayStream(streamId, active);
    }

    public void setPublishResolution(int width, int height) {
        this.width = width;
        this.height = height;
        room().setAVConfig(width, height, fps, bitrate);
    }

    public void setPublishVideoFps(int fps) {
        this.fps = fps;
        // All four values are resent because setAVConfig takes them together; e.g.
        // setPublishVideoFps(20) with nothing else changed sends 640, 480, 20, 600000.
        room().setAVConfig(width, height, fps, bitrate);
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
        room().setAVConfig(width, height, fps, bitrate);
    }
}
