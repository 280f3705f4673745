// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.IcsVideoCapturer): a camera capturer that keeps its facing; no camera is opened.
package com.intel.webrtc.base;

import org.webrtc.CameraVideoCapturer;

public class IcsVideoCapturer {
    private boolean front;
    private boolean capturing = true;

    public IcsVideoCapturer(MediaConstraints.VideoTrackConstraints constraints) {
        this.front = constraints == null || constraints.cameraFacing != MediaConstraints.VideoTrackConstraints.CameraFacing.BACK;
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        front = !front;
        if (handler != null) {
            handler.onCameraSwitchDone(front);
        }
    }

    public void stopCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void dispose() {
        capturing = false;
    }
}
