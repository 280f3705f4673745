/*
 * Listener for Agora RTC engine events, registered through MyEngineEventHandler. That class
 * forwards only join success, leave, user joined, user offline and error; the stats, quality,
 * first-frame and probe methods get nothing from it.
 */
package com.bokecc.sskt.base.model;

import io.agora.rtc.IRtcEngineEventHandler;

/** Agora engine events as WorkerThread hands them on. */
public interface AGEventHandler {
    /**
     * err is the engine's error code, passed on unchanged.
     */
    void onError(int err);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void OnLeaveChannel();

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onLastmileQuality(int quality);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);
}
