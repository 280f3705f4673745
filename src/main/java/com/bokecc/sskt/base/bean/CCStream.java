/*
 * Keeps the state of one stream: an optional engine Stream, ids, user data, flags and the
 * renderers attached to it. getStreamId and getStreamType derive from the engine stream when one
 * is set. attach and detach need that stream and only maintain the local renderer list. The enable
 * and disable methods only flip flags, and no method is synchronized.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.Stream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A media stream of the room: the engine's stream (ICS) or, on Agora/Zego, the user id and stream id,
 * with the user it belongs to, its tracks and the views it is drawn in.
 */
public class CCStream {
    private Stream stream;
    private String userid;
    private String streamId;
    private String userName;
    private int userInfo;
    private int template;
    /**
     * Starts as "0" rather than null, so callers get a string before any setter runs.
     */
    private String subRenderId = "0";
    /**
     * Starts as an empty HashMap; setAttributes replaces it with whatever map is given, null
     * included.
     */
    private Map<String, String> attributes = new HashMap<>();
    private boolean hasVideo;
    private boolean hasAudio;
    private boolean hasImprove;
    private boolean screenStream;
    private boolean remoteIsLocal;
    private boolean blackStream;
    /**
     * Audio and video start enabled; these flags change only through the enable and disable
     * methods.
     */
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private SurfaceView surfaceView;
    /**
     * The list is final, so attach, detach and getRenderers always work on the same instance.
     */
    private final List<CCSurfaceRenderer> renderers = new ArrayList<>();

    public Stream getStream() { return stream; }
    public void setStream(Stream stream) { this.stream = stream; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getUserInfo() { return userInfo; }
    public void setUserInfo(int userInfo) { this.userInfo = userInfo; }
    public int getTemplate() { return template; }
    public void setTemplate(int template) { this.template = template; }
    public String getSubRenderId() { return subRenderId; }
    public void setSubRenderId(String subRenderId) { this.subRenderId = subRenderId; }
    public Map<String, String> getAttributes() { return attributes; }
    public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }
    public boolean hasVideo() { return hasVideo; }
    public void setHasVideo(boolean hasVideo) { this.hasVideo = hasVideo; }
    public boolean hasAudio() { return hasAudio; }
    public void setHasAudio(boolean hasAudio) { this.hasAudio = hasAudio; }
    public boolean getHasImprove() { return hasImprove; }
    public void setHasImprove(boolean hasImprove) { this.hasImprove = hasImprove; }
    public boolean isScreenStream() { return screenStream; }
    public void setScreenStream(boolean screenStream) { this.screenStream = screenStream; }
    public boolean isRemoteIsLocal() { return remoteIsLocal; }
    public void setRemoteIsLocal(boolean remoteIsLocal) { this.remoteIsLocal = remoteIsLocal; }
    public boolean isBlackStream() { return blackStream; }
    public void setBlackStream(boolean blackStream) { this.blackStream = blackStream; }
    public SurfaceView getSurfaceView() { return surfaceView; }
    public void setSurfaceView(SurfaceView surfaceView) { this.surfaceView = surfaceView; }

    /** The engine stream's id when there is one, else the id set. */
    public String getStreamId() {
        // An explicitly set id takes precedence; the engine id is used only while streamId is
        // null. E.g. with an engine stream whose id is "s1" and no setStreamId call, this returns
        // "s1"; after setStreamId("x") it returns "x".
        if (streamId == null && stream != null) {
            return stream.id();
        }
        return streamId;
    }

    public void setStreamId(String streamId) { this.streamId = streamId; }

    /** 0 for this device's own stream, 1 for a remote one. */
    public int getStreamType() {
        // A null stream is not a LocalStream, so a stream held only by user and stream ids reports
        // 1.
        return stream instanceof LocalStream ? 0 : 1;
    }

    /**
     * These methods only change the flags read by isAudioEnabled and isVideoEnabled.
     */
    public void enableAudio() { audioEnabled = true; }
    public void disableAudio() { audioEnabled = false; }
    public void enableVideo() { videoEnabled = true; }
    public void disableVideo() { videoEnabled = false; }
    public boolean isAudioEnabled() { return audioEnabled; }
    public boolean isVideoEnabled() { return videoEnabled; }

    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        // Throws when no engine stream is set, even though the list itself could take the
        // renderer.
        if (stream == null) {
            throw new StreamException("stream is null");
        }
        // contains uses equals, so attaching the same renderer twice leaves one entry.
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        if (stream == null) {
            throw new StreamException("stream is null");
        }
        // Removing a renderer that was never attached does nothing.
        renderers.remove(renderer);
    }

    public List<CCSurfaceRenderer> getRenderers() {
        // Returns the list itself, not a copy, so a caller's edits change what attach and detach
        // see.
        return renderers;
    }
}
