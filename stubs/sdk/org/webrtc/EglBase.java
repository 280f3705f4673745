// Stand-in for org.webrtc.EglBase (WebRTC Android SDK): holds a rendering context handle; no GL is set up.
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
