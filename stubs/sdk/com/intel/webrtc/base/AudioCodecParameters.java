// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.AudioCodecParameters).
package com.intel.webrtc.base;

public class AudioCodecParameters {
    public final MediaCodecs.AudioCodec name;

    public AudioCodecParameters(MediaCodecs.AudioCodec name) {
        this.name = name;
    }
}
