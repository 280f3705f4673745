// Stand-in for org.webrtc.RTCStats (WebRTC Android SDK): one stats entry with its type and members.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

public class RTCStats {
    private final String type;
    private final Map<String, Object> members;

    public RTCStats(String type, Map<String, Object> members) {
        this.type = type;
        this.members = new HashMap<>(members);
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getMembers() {
        return members;
    }
}
