package com.bokecc.sskt.base.model;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Fixed video sizes for the two media engines. Index 0, 1 and 2 give 320x240, 640x480 and 1280x720
 * in the Agora array and in the two width and height arrays alike.
 */
public class ConstantApp {
    /** 240p, 480p, 720p, indexed like CCAtlasClient's resolution levels. */
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoEncoderConfiguration.VideoDimensions(320, 240),
            new VideoEncoderConfiguration.VideoDimensions(640, 480),
            new VideoEncoderConfiguration.VideoDimensions(1280, 720),
    };
    public static final int[] ZegoReResolutionWidth = {320, 640, 1280};
    public static final int[] ZegoReResolutionHeight = {240, 480, 720};
}
