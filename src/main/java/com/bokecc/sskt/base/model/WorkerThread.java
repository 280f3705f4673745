/*
 * Runs a dedicated thread that creates the Agora RtcEngine and then parks until exit() is called,
 * while other threads drive the engine through the public methods. run() builds the engine, sets
 * ready and wakes waiters, so callers should block in waitForReady() before use. Any method that
 * needs the engine also creates it lazily under the object's lock. EngineConfig records the role,
 * channel and uid, which are shared with MyEngineEventHandler.
 */
package com.bokecc.sskt.base.model;

import android.content.Context;
import android.view.SurfaceView;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/** Owns the Agora engine: created on this thread, used through these calls. */
public class WorkerThread extends Thread {
    private final Context context;
    private final String appId;
    private final EngineConfig engineConfig = new EngineConfig();
    private final MyEngineEventHandler engineEventHandler = new MyEngineEventHandler(engineConfig);
    private volatile boolean ready;
    private volatile boolean exit;
    private RtcEngine rtcEngine;

    public WorkerThread(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        // If engine creation throws, the thread ends here and ready stays false, so waitForReady
        // keeps polling until its caller is interrupted.
        ensureRtcEngineReadyLock();
        synchronized (this) {
            ready = true;
            notifyAll();
        }
        synchronized (this) {
            // Looping on exit means a spurious wakeup does not end the thread; exit() sets the
            // flag and notifies.
            while (!exit) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    public void waitForReady() {
        synchronized (this) {
            while (!ready) {
                try {
                    // Waits in 20 ms slices and rechecks ready each time; an interrupt returns at
                    // once, even if the engine is not ready.
                    wait(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * It locks the same monitor as run and waitForReady, so only one engine is created even when
     * several threads call it first. Creation failures are rethrown unchecked with the cause's
     * message.
     */
    private synchronized RtcEngine ensureRtcEngineReadyLock() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, appId, engineEventHandler.rtcEventHandler);
            } catch (Exception e) {
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + e.getMessage());
            }
        }
        return rtcEngine;
    }

    public RtcEngine getRtcEngine() {
        return ensureRtcEngineReadyLock();
    }

    public MyEngineEventHandler eventHandler() {
        return engineEventHandler;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public void joinChannel(String channel, String uid, String token) {
        int id = 0;
        try {
            // A uid that is not a decimal int, such as "u-17", becomes 0, while "1234" becomes
            // 1234.
            id = Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            id = 0;
        }
        ensureRtcEngineReadyLock().joinChannel(token, channel, "", id);
        // The channel is recorded once the join request is issued, not when onJoinChannelSuccess
        // arrives.
        engineConfig.mChannel = channel;
    }

    public void leaveChannel(String channel) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        engineConfig.mChannel = null;
    }

    public void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        engineConfig.mClientRole = clientRole;
        RtcEngine engine = ensureRtcEngineReadyLock();
        engine.setClientRole(clientRole);
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(dimensions, 15, 0));
    }

    public void preview(boolean start, SurfaceView view, int uid) {
        RtcEngine engine = ensureRtcEngineReadyLock();
        if (start) {
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else {
            engine.stopPreview();
        }
    }

    public void stopPreview() {
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
        }
    }

    public void exit() {
        synchronized (this) {
            exit = true;
            ready = false;
            notifyAll();
        }
        // Destroy runs outside the lock, after run() has been woken; a later getRtcEngine call
        // creates a new engine.
        RtcEngine.destroy();
        rtcEngine = null;
    }
}
