// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.AudioEncodingParameters): codec plus bitrate limit (kbps).
package com.intel.webrtc.base;

public class AudioEncodingParameters {
    public final AudioCodecParameters codec;
    public final int maxBitrate;

    public AudioEncodingParameters(AudioCodecParameters codec, int maxBitrate) {
        this.codec = codec;
        this.maxBitrate = maxBitrate;
    }
}
