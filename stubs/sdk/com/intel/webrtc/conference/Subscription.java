// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.Subscription): a received remote stream.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.MediaConstraints;

public class Subscription {
    public final String id;
    private boolean stopped;
    private boolean audioMuted;
    private boolean videoMuted;

    Subscription(String id) {
        this.id = id;
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        set(trackKind, true, callback);
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        set(trackKind, false, callback);
    }

    private void set(MediaConstraints.TrackKind trackKind, boolean muted, ActionCallback<Void> callback) {
        if (stopped) {
            if (callback != null) {
                callback.onFailure(new IcsError("Subscription has stopped."));
            }
            return;
        }
        if (trackKind == MediaConstraints.TrackKind.AUDIO) {
            audioMuted = muted;
        } else {
            videoMuted = muted;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void getStats(ActionCallback<org.webrtc.RTCStatsReport> callback) {
        if (stopped) {
            callback.onFailure(new IcsError("Subscription has stopped."));
            return;
        }
        callback.onSuccess(ConferenceClient.emptyReport());
    }

    /**
     * Only marks the subscription stopped in this stub; the real one ends it on the server and
     * closes its connection.
     */
    public void stop() {
        stopped = true;
    }
}
