// Stand-in for the Agora RTC SDK 2.x/3.x (io.agora.rtc.RtcEngine): keeps the channel, the local and remote
// mute states, the canvases and the CDN URLs; sends and receives no media. joinChannel reports success
// through the handler on a new thread.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean localVideoEnabled = true;
    private boolean frontCamera = true;
    private int mirrorMode;
    private VideoCanvas localCanvas;
    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding transcoding;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private final Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    private final Set<String> publishUrls = new HashSet<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("appId is empty");
        }
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.encoderConfiguration = configuration;
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        this.channel = channelName;
        this.uid = optionalUid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reports optionalUid exactly as given, so 0 stays 0. The SDK assigns a nonzero
                // uid when joined with 0 and reports that uid here.
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        }).start();
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        remoteCanvases.clear();
        // Calls onLeaveChannel on the caller's thread before returning. The SDK leaves
        // asynchronously and calls back from its own thread.
        handler.onLeaveChannel();
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        this.localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        return localCanvas == null ? -1 : 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        remoteVideoMuted.put(uid, muted);
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        this.mirrorMode = mode;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        publishUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishUrls.remove(url);
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Empty here, whereas the SDK's destroy releases the engine and its resources.
     */
    public static void destroy() {
    }
}
