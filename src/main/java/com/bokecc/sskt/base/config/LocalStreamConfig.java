/*
 * Settings for a local stream that can only be created through LocalStreamConfigBuilder, because
 * the constructor is private. Each builder setter returns the builder for chaining, and build
 * copies the builder's five current values into a new object. The resulting fields are public and
 * non-final, so they can still be changed after build.
 */
package com.bokecc.sskt.base.config;

public class LocalStreamConfig {
    public int fps;
    public int cameraType;
    public int resolution;
    public int videoBitrate;
    public int audioBitrate;

    private LocalStreamConfig(LocalStreamConfigBuilder builder) {
        this.fps = builder.fps;
        this.cameraType = builder.cameraType;
        this.resolution = builder.resolution;
        this.videoBitrate = builder.videoBitrate;
        this.audioBitrate = builder.audioBitrate;
    }

    public static class LocalStreamConfigBuilder {
        /**
         * fps defaults to 15, and every other value defaults to 0 unless its setter is called. No
         * setter checks its range.
         */
        private int fps = 15;
        private int cameraType;
        private int resolution;
        private int videoBitrate;
        private int audioBitrate;

        public LocalStreamConfigBuilder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public LocalStreamConfigBuilder cameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public LocalStreamConfigBuilder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public LocalStreamConfigBuilder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public LocalStreamConfigBuilder audioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        /**
         * Each call makes a fresh object from the builder's current values. One builder can
         * therefore produce several configs, and later changes to the builder do not touch configs
         * already built.
         */
        public LocalStreamConfig build() {
            return new LocalStreamConfig(this);
        }
    }
}
