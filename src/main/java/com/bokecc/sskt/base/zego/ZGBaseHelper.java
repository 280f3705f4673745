/*
 * Keeps the one process-wide ZegoLiveRoom that the config, play and publish helpers all reach
 * through getZegoLiveRoom, which creates it on first use. Callers set the user and call
 * initZegoSDK; loginRoom goes through only after the init callback has reported code 0. Logout,
 * callback removal and unInit act only on an engine that already exists. release un-initialises
 * and drops the engine, so the next getZegoLiveRoom builds a fresh one that must be initialised
 * again.
 */
package com.bokecc.sskt.base.zego;

import android.content.Context;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

/** Owns the Zego engine: SDK set-up, init, room login/logout. */
public final class ZGBaseHelper {
    private static final ZGBaseHelper INSTANCE = new ZGBaseHelper();
    private ZegoLiveRoom zegoLiveRoom;
    /**
     * Set by the asynchronous init callback and cleared by unInitZegoSDK; loginRoom checks it.
     */
    private boolean initSDKSuccess;
    private String logPath;
    private Context context;
    private CCLiveEventCallBack liveEventCallBack;

    public static ZGBaseHelper sharedInstance() {
        return INSTANCE;
    }

    public void setSDKContextEx(String userId, String logPath, Object soFullPath, long logFileSize, Context context) {
        this.logPath = logPath;
        this.context = context;
        ZegoLiveRoom.setUser(userId, userId);
    }

    /**
     * Synchronized so that two threads racing on first use cannot each build an engine.
     */
    public synchronized ZegoLiveRoom getZegoLiveRoom() {
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
        }
        return zegoLiveRoom;
    }

    public boolean initZegoSDK(long appId, byte[] appSign, boolean testEnv, final IZegoInitSDKCompletionCallback callback) {
        // Applied before initSDK so the chosen environment is already set when the engine
        // initialises.
        ZegoLiveRoom.setTestEnv(testEnv);
        return getZegoLiveRoom().initSDK(appId, appSign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Only error code 0 counts as success; any other code leaves logins refused until
                // a later init succeeds.
                initSDKSuccess = errorCode == 0;
                if (callback != null) {
                    callback.onInitSDK(errorCode);
                }
            }
        });
    }

    public boolean isInitSDKSuccess() {
        return initSDKSuccess;
    }

    public void setUser(String userId) {
        ZegoLiveRoom.setUser(userId, userId);
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        // Short-circuits to false without contacting the engine while init has not reported
        // success.
        return initSDKSuccess && getZegoLiveRoom().loginRoom(roomId, role, callback);
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        getZegoLiveRoom().setZegoRoomCallback(callback);
    }

    public void setZegoLiveEventCallBack(CCLiveEventCallBack callBack) {
        this.liveEventCallBack = callBack;
    }

    public boolean loginOutRoom() {
        // Returns false rather than creating an engine when none exists.
        return zegoLiveRoom != null && zegoLiveRoom.logoutRoom();
    }

    public void releaseZegoRoomCallback() {
        if (zegoLiveRoom != null) {
            zegoLiveRoom.setZegoRoomCallback(null);
        }
    }

    public boolean unInitZegoSDK() {
        // Cleared first so logins are refused even when there is no engine to un-initialise.
        initSDKSuccess = false;
        return zegoLiveRoom != null && zegoLiveRoom.unInitSDK();
    }

    public void release() {
        unInitZegoSDK();
        liveEventCallBack = null;
        zegoLiveRoom = null;
    }
}
