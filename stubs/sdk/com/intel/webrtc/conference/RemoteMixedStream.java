// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.RemoteMixedStream): the server's mixed stream.
package com.intel.webrtc.conference;

import java.util.Map;

public class RemoteMixedStream extends RemoteStream {
    RemoteMixedStream(String id, Map<String, String> attributes) {
        super(id, attributes, "mixed", true);
    }
}
