/*
 * Links the Agora engine's single IRtcEngineEventHandler to any number of AGEventHandler
 * listeners. WorkerThread passes rtcEventHandler to RtcEngine.create and shares its EngineConfig
 * with this class. Each forwarded callback loops over the current listeners in the order they were
 * added.
 */
package com.bokecc.sskt.base.model;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the Agora engine's events on to every registered AGEventHandler. */
public class MyEngineEventHandler {
    private final EngineConfig config;
    /**
     * Copy-on-write lets listeners be added or removed from other threads while an engine callback
     * is looping over them; that loop sees the list as it was when the loop started.
     */
    private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    public MyEngineEventHandler(EngineConfig config) {
        this.config = config;
    }

    public void addEventHandler(AGEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid is stored before the listeners run, so any listener that reads
            // EngineConfig.mUid sees the uid the engine reports.
            config.mUid = uid;
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel() {
            for (AGEventHandler handler : handlers) {
                handler.OnLeaveChannel();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onError(int err) {
            for (AGEventHandler handler : handlers) {
                handler.onError(err);
            }
        }
    };
}
