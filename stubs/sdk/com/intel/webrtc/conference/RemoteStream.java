// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.RemoteStream): a stream published by another client of the conference.
package com.intel.webrtc.conference;

import java.util.Map;

public class RemoteStream extends com.intel.webrtc.base.RemoteStream {
    RemoteStream(String id, Map<String, String> attributes, String videoSource, boolean hasAudio) {
        super(id, attributes, videoSource, hasAudio);
    }
}
