// Stand-in for the Agora RTC SDK 2.x/3.x (io.agora.rtc.IRtcEngineEventHandler): the engine's event callbacks and their stats types.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
    }

    public static class LastmileProbeResult {
        public short state;
        public int rtt;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * The SDK's onLeaveChannel takes an RtcStats argument, while this stub's version takes none.
     */
    public void onLeaveChannel() {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
