// Stand-in for org.webrtc.CameraVideoCapturer (WebRTC Android SDK): only the camera-switch callback type.
package org.webrtc;

public interface CameraVideoCapturer {
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }
}
