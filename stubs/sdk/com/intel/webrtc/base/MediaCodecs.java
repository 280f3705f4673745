// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.MediaCodecs): codec names.
package com.intel.webrtc.base;

public class MediaCodecs {
    public enum VideoCodec {
        H264, VP8, VP9, H265
    }

    public enum AudioCodec {
        OPUS, PCMU, PCMA, ISAC, G722
    }
}
