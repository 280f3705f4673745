// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.VideoEncodingParameters): codec plus bitrate limit (kbps).
package com.intel.webrtc.base;

public class VideoEncodingParameters {
    public final VideoCodecParameters codec;
    public final int maxBitrate;

    public VideoEncodingParameters(VideoCodecParameters codec, int maxBitrate) {
        this.codec = codec;
        this.maxBitrate = maxBitrate;
    }
}
