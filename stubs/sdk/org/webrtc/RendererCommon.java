// Stand-in for org.webrtc.RendererCommon (WebRTC Android SDK): only the renderer event callback type.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
