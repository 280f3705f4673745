// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.ZegoLiveRoom): an engine that keeps the room, the
// published and played streams and the device switches; sends and receives no media. Engines in this process
// that log into the same room see each other's streams through onStreamUpdated (2001 added, 2002 deleted).
package com.zego.zegoliveroom;

import android.view.View;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZegoLiveRoom {
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;

    private static final Map<String, List<ZegoLiveRoom>> ROOMS = new HashMap<>();
    private static String userId = "";
    private static String userName = "";

    private boolean initialized;
    private String roomId;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private ZegoStreamInfo published;
    private final Map<String, View> playing = new HashMap<>();
    private View preview;
    private boolean previewMirror;
    private int previewViewMode;
    private boolean camera = true;
    private boolean mic = true;
    private boolean frontCam = true;

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    /** Picks the SDK's test or production environment; this stand-in has only the one in this process. */
    public static void setTestEnv(boolean testEnv) {
    }

    /**
     * Accepts any non-empty appSign, ignores appId and calls back with 0 before returning. The SDK
     * verifies the app ID and sign and reports the result later.
     */
    public boolean initSDK(long appId, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        if (appSign == null || appSign.length == 0) {
            return false;
        }
        initialized = true;
        if (callback != null) {
            callback.onInitSDK(0);
        }
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    /**
     * Ignores role and calls back with 0 at once, listing the streams that other engines in this
     * process publish in the room. The SDK logs in over the network and answers later.
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized || roomID == null) {
            return false;
        }
        List<ZegoStreamInfo> streams = new ArrayList<>();
        synchronized (ROOMS) {
            List<ZegoLiveRoom> members = ROOMS.get(roomID);
            if (members == null) {
                members = new CopyOnWriteArrayList<>();
                ROOMS.put(roomID, members);
            }
            for (ZegoLiveRoom other : members) {
                if (other.published != null) {
                    streams.add(other.published);
                }
            }
            members.add(this);
            this.roomId = roomID;
        }
        if (callback != null) {
            callback.onLoginCompletion(0, streams.toArray(new ZegoStreamInfo[0]));
        }
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        playing.clear();
        synchronized (ROOMS) {
            List<ZegoLiveRoom> members = roomId == null ? null : ROOMS.get(roomId);
            if (members != null) {
                members.remove(this);
            }
            roomId = null;
        }
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        this.roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        this.publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        this.playerCallback = callback;
    }

    public boolean setPreviewView(View view) {
        this.preview = view;
        return true;
    }

    /**
     * Only checks that a view was set, whereas the SDK opens the camera and draws into that view.
     */
    public boolean startPreview() {
        return preview != null;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return playing.containsKey(streamID);
    }

    public boolean enableCamera(boolean enable) {
        camera = enable;
        return true;
    }

    public void enableMic(boolean enable) {
        mic = enable;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean isCameraEnabled() {
        return camera;
    }

    public boolean isMicEnabled() {
        return mic;
    }

    /**
     * Ignores title and flag, which the SDK uses for the stream's title and its publish mode.
     */
    public boolean startPublishing(String streamID, String title, int flag, String extraInfo) {
        if (roomId == null || published != null) {
            return false;
        }
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = userId;
        info.userName = userName;
        info.extraInfo = extraInfo;
        published = info;
        if (publisherCallback != null) {
            publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
        }
        notifyOthers(STREAM_ADDED, info);
        return true;
    }

    public boolean stopPublishing() {
        ZegoStreamInfo info = published;
        if (info == null) {
            return false;
        }
        published = null;
        notifyOthers(STREAM_DELETED, info);
        return true;
    }

    public boolean startPlayingStream(String streamID, View view) {
        if (roomId == null || streamID == null) {
            return false;
        }
        playing.put(streamID, view);
        if (playerCallback != null) {
            playerCallback.onPlayStateUpdate(0, streamID);
        }
        return true;
    }

    public boolean updatePlayView(String streamID, View view) {
        if (!playing.containsKey(streamID)) {
            return false;
        }
        playing.put(streamID, view);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID) != null;
    }

    public boolean activateAudioPlayStream(String streamID, boolean active) {
        return playing.containsKey(streamID);
    }

    public boolean activateVideoPlayStream(String streamID, boolean active) {
        return playing.containsKey(streamID);
    }

    public boolean setAppOrientation(int rotation) {
        return true;
    }

    public boolean setPreviewRotation(int rotation) {
        return preview != null;
    }

    public boolean setAVConfig(int width, int height, int fps, int bitrate) {
        return width > 0 && height > 0;
    }

    private void notifyOthers(int type, ZegoStreamInfo info) {
        List<ZegoLiveRoom> members;
        synchronized (ROOMS) {
            members = roomId == null ? null : ROOMS.get(roomId);
        }
        if (members == null) {
            return;
        }
        for (ZegoLiveRoom other : members) {
            if (other != this && other.roomCallback != null) {
                other.roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, roomId);
            }
        }
    }
}
