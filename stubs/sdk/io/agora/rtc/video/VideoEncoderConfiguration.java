// Stand-in for the Agora RTC SDK 2.x/3.x (io.agora.rtc.video.VideoEncoderConfiguration): encoder size, frame rate and bitrate.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;

    public VideoEncoderConfiguration(VideoDimensions dimensions, int frameRate, int bitrate) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }
}
