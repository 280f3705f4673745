/*
 * Singleton that sends local preview, stream publishing, the publisher callback and orientation
 * settings to the shared engine from ZGBaseHelper; the boolean calls return the engine's result
 * unchanged.
 */
package com.bokecc.sskt.base.zego;

import android.view.SurfaceView;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/** Zego preview and publishing. */
public final class ZGPublishHelper {
    private static final ZGPublishHelper INSTANCE = new ZGPublishHelper();

    public static ZGPublishHelper sharedInstance() {
        return INSTANCE;
    }

    private ZegoLiveRoom room() {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    public void startPreview(SurfaceView view) {
        // Attaches the target view, then starts the preview; stopPreviewView undoes these two
        // steps in reverse order.
        room().setPreviewView(view);
        room().startPreview();
    }

    public void stopPreviewView() {
        room().stopPreview();
        room().setPreviewView(null);
    }

    public boolean startPublishing(String streamId, String title, int flag, String extraInfo) {
        return room().startPublishing(streamId, title, flag, extraInfo);
    }

    public boolean stopPublishing() {
        return room().stopPublishing();
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        room().setZegoLivePublisherCallback(callback);
    }

    /** Portrait (true) is rotation 0, landscape 90, plus the extra rotation given. */
    public void setAppOrientation(boolean portrait, int rotation) {
        // E.g. landscape with rotation 90 passes 180 to the engine, and portrait with rotation 0
        // passes 0.
        room().setAppOrientation((portrait ? 0 : 90) + rotation);
    }

    public void setAppOrientation(int orientation, int rotation) {
        // Adds the two values directly with no wrap at 360, so 270 plus 180 passes 450.
        room().setAppOrientation(orientation + rotation);
    }

    public boolean setPreviewRotation(int rotation) {
        return room().setPreviewRotation(rotation);
    }
}
