// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.ConferenceClientConfiguration).
package com.intel.webrtc.conference;

public class ConferenceClientConfiguration {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration();
        }
    }
}
