/*
 * Thin singleton that sends playback of remote streams by id to the shared engine from
 * ZGBaseHelper: starting onto a SurfaceView, stopping, moving to another view and setting the
 * player callback. The boolean results come back from the engine unchanged.
 */
package com.bokecc.sskt.base.zego;

import android.view.SurfaceView;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/** Zego stream playing. */
public final class ZGPlayHelper {
    private static final ZGPlayHelper INSTANCE = new ZGPlayHelper();

    public static ZGPlayHelper sharedInstance() {
        return INSTANCE;
    }

    private ZegoLiveRoom room() {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        room().setZegoLivePlayerCallback(callback);
    }

    public boolean startPlaying(String streamId, SurfaceView view) {
        return room().startPlayingStream(streamId, view);
    }

    public boolean stopPlaying(String streamId) {
        return room().stopPlayingStream(streamId);
    }

    public boolean updatePlayView(String streamId, SurfaceView view) {
        return room().updatePlayView(streamId, view);
    }
}
