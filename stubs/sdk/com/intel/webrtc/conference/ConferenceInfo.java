// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.ConferenceInfo): the conference joined and its remote streams.
package com.intel.webrtc.conference;

import java.util.ArrayList;
import java.util.List;

public class ConferenceInfo {
    final String id;
    final List<RemoteStream> remoteStreams = new ArrayList<>();

    ConferenceInfo(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public List<RemoteStream> getRemoteStreams() {
        return remoteStreams;
    }
}
