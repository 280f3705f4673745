// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.Publication): a published local stream; mute state and byte counts kept here.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.MediaConstraints;
import java.util.ArrayList;
import java.util.List;

public class Publication {
    public interface PublicationObserver {
        void onEnded();

        void onMute(MediaConstraints.TrackKind trackKind);

        void onUnmute(MediaConstraints.TrackKind trackKind);
    }

    final String id;
    final ConferenceClient client;
    final RemoteStream published;
    private final List<PublicationObserver> observers = new ArrayList<>();
    private boolean ended;

    Publication(String id, ConferenceClient client, RemoteStream published) {
        this.id = id;
        this.client = client;
        this.published = published;
    }

    public String id() {
        return id;
    }

    public void addObserver(PublicationObserver observer) {
        observers.add(observer);
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        change(trackKind, true, callback);
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        change(trackKind, false, callback);
    }

    private void change(MediaConstraints.TrackKind trackKind, boolean mute, ActionCallback<Void> callback) {
        if (ended) {
            if (callback != null) {
                callback.onFailure(new IcsError("Publication has ended."));
            }
            return;
        }
        for (PublicationObserver observer : new ArrayList<>(observers)) {
            if (mute) {
                observer.onMute(trackKind);
            } else {
                observer.onUnmute(trackKind);
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * In this stub this always gives an empty report, while the real Publication reports the
     * statistics of its peer connection.
     */
    public void getStats(ActionCallback<org.webrtc.RTCStatsReport> callback) {
        if (ended) {
            callback.onFailure(new IcsError("Publication has ended."));
            return;
        }
        callback.onSuccess(ConferenceClient.emptyReport());
    }

    public void stop() {
        if (ended) {
            return;
        }
        ended = true;
        client.unpublish(this);
        for (PublicationObserver observer : new ArrayList<>(observers)) {
            observer.onEnded();
        }
    }
}
