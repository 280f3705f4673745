// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.MediaConstraints): track settings.
package com.intel.webrtc.base;

public class MediaConstraints {
    public enum TrackKind {
        AUDIO, VIDEO
    }

    public static class AudioTrackConstraints {
        public boolean echoCancellation;
        public boolean extendedFilterEchoCancellation;
        public boolean delayAgnosticEchoCancellation;
    }

    public static class VideoTrackConstraints {
        public enum CameraFacing {
            FRONT, BACK
        }

        /**
         * Only cameraFacing is read by the stub IcsVideoCapturer, which opens no camera; fps and
         * resolution are held but never applied, unlike the library's capturer.
         */
        public boolean captureVideo;
        public CameraFacing cameraFacing = CameraFacing.FRONT;
        public int fps;
        public int resolutionWidth;
        public int resolutionHeight;

        public static VideoTrackConstraints create(boolean captureVideo) {
            VideoTrackConstraints constraints = new VideoTrackConstraints();
            constraints.captureVideo = captureVideo;
            return constraints;
        }

        public VideoTrackConstraints setCameraFacing(CameraFacing facing) {
            this.cameraFacing = facing;
            return this;
        }

        public VideoTrackConstraints setFramerate(int fps) {
            this.fps = fps;
            return this;
        }

        public VideoTrackConstraints setResolution(int width, int height) {
            this.resolutionWidth = width;
            this.resolutionHeight = height;
            return this;
        }
    }
}
