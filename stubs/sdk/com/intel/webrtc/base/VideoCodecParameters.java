// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.VideoCodecParameters).
package com.intel.webrtc.base;

public class VideoCodecParameters {
    public final MediaCodecs.VideoCodec name;

    public VideoCodecParameters(MediaCodecs.VideoCodec name) {
        this.name = name;
    }
}
