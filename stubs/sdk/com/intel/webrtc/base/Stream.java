// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.Stream): a media stream with an id, tracks and attributes.
package com.intel.webrtc.base;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Stream {
    protected String id = UUID.randomUUID().toString();
    protected boolean hasAudio;
    protected boolean hasVideo;
    protected final HashMap<String, String> attributes = new HashMap<>();

    public String id() {
        return id;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
