// Stand-in for org.webrtc.RTCStatsReport (WebRTC Android SDK): a map of stats entries by id.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

public class RTCStatsReport {
    private final Map<String, RTCStats> stats;

    public RTCStatsReport(Map<String, RTCStats> stats) {
        this.stats = new HashMap<>(stats);
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
