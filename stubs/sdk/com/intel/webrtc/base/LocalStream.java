// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.LocalStream): a camera/microphone stream; captures nothing.
package com.intel.webrtc.base;

import java.util.HashMap;

public class LocalStream extends Stream {
    private final IcsVideoCapturer capturer;

    public LocalStream(IcsVideoCapturer capturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
        this.capturer = capturer;
        this.hasVideo = capturer != null;
        this.hasAudio = audioConstraints != null;
    }

    public LocalStream(MediaConstraints.AudioTrackConstraints audioConstraints) {
        this(null, audioConstraints);
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes.clear();
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    /**
     * Does nothing in this stub; the real LocalStream releases its media tracks.
     */
    public void dispose() {
    }
}
