// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.ConferenceClient,
// the fork with onRoomConnectFailed(String)/onRoomDisconnected()). Clients in this process that join with
// the same token share one conference: a stream one publishes is handed to all of them, the publisher too, as a RemoteStream.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceClient {
    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onParticipantJoined(Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();
    }

    private static final Map<String, List<ConferenceClient>> CONFERENCES = new HashMap<>();

    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final List<Publication> publications = new CopyOnWriteArrayList<>();
    private final String participantId = UUID.randomUUID().toString();
    private final Participant self = new Participant(participantId);
    private String token;
    private ConferenceInfo info;

    /**
     * The configuration is ignored in this stub, while the real client takes its ICE servers and
     * other connection settings from it.
     */
    public ConferenceClient(ConferenceClientConfiguration configuration) {
    }

    public void addObserver(ConferenceClientObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    public ConferenceInfo info() {
        return info;
    }

    /**
     * This stub accepts any non-empty token and shares a conference only among clients in this
     * process; the real client uses the token to connect to the conference server.
     */
    public void join(final String token, final ActionCallback<ConferenceInfo> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onFailure(new IcsError("Invalid token."));
                    return;
                }
                List<ConferenceClient> others;
                synchronized (CONFERENCES) {
                    if (info != null) {
                        callback.onFailure(new IcsError("Wrong server state."));
                        return;
                    }
                    ConferenceClient.this.token = token;
                    info = new ConferenceInfo(token);
                    List<ConferenceClient> members = CONFERENCES.get(token);
                    if (members == null) {
                        members = new ArrayList<>();
                        CONFERENCES.put(token, members);
                    }
                    others = new ArrayList<>(members);
                    members.add(ConferenceClient.this);
                    for (ConferenceClient other : others) {
                        for (Publication publication : other.publications) {
                            info.remoteStreams.add(publication.published);
                        }
                    }
                }
                callback.onSuccess(info);
                for (ConferenceClient other : others) {
                    for (ConferenceClientObserver observer : other.observers) {
                        observer.onParticipantJoined(self);
                    }
                }
            }
        }).start();
    }

    /**
     * No media is sent in this stub; the real client negotiates a peer connection with the server
     * before the publication succeeds.
     */
    public void publish(LocalStream localStream, PublishOptions options, ActionCallback<Publication> callback) {
        if (info == null) {
            callback.onFailure(new IcsError("Wrong server state."));
            return;
        }
        RemoteStream published = new RemoteStream(localStream.id(), localStream.getAttributes(),
                localStream.hasVideo() ? "camera" : null, localStream.hasAudio());
        Publication publication = new Publication(published.id(), this, published); // the id the room sees
        publications.add(publication);
        callback.onSuccess(publication);
        for (ConferenceClient other : members()) {
            other.info.remoteStreams.add(published);
            for (ConferenceClientObserver observer : other.observers) {
                observer.onStreamAdded(published);
            }
        }
    }

    void unpublish(Publication publication) {
        publications.remove(publication);
        for (ConferenceClient other : members()) {
            other.info.remoteStreams.remove(publication.published);
        }
        publication.published.end();
    }

    /**
     * The options are ignored and no media arrives in this stub, unlike the real client, which
     * sets up a peer connection to receive the stream.
     */
    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        if (info == null || !info.remoteStreams.contains(stream)) {
            callback.onFailure(new IcsError("Stream is not in the conference."));
            return;
        }
        callback.onSuccess(new Subscription(UUID.randomUUID().toString()));
    }

    public void send(String message) {
        for (ConferenceClient other : others()) {
            for (ConferenceClientObserver observer : other.observers) {
                observer.onMessageReceived(message, participantId, null);
            }
        }
    }

    public void leave() {
        for (Publication publication : publications) {
            publication.stop();
        }
        synchronized (CONFERENCES) {
            List<ConferenceClient> members = token == null ? null : CONFERENCES.get(token);
            if (members != null) {
                members.remove(this);
            }
            info = null;
            token = null;
        }
        self.left();
    }

    /** Signalling: the room could not be reached. */
    public void onRoomConnectFailed(String errorMessage) {
        leave();
        for (ConferenceClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    /** Signalling: the room connection was lost. */
    public void onRoomDisconnected() {
        leave();
        for (ConferenceClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    private List<ConferenceClient> others() {
        synchronized (CONFERENCES) {
            List<ConferenceClient> members = token == null ? null : CONFERENCES.get(token);
            if (members == null) {
                return Collections.emptyList();
            }
            List<ConferenceClient> others = new ArrayList<>(members);
            others.remove(this);
            return others;
        }
    }

    /** Everyone in the conference, this client too. */
    private List<ConferenceClient> members() {
        List<ConferenceClient> members = new ArrayList<>(others());
        members.add(this);
        return members;
    }

    static org.webrtc.RTCStatsReport emptyReport() {
        return new org.webrtc.RTCStatsReport(new HashMap<String, org.webrtc.RTCStats>());
    }
}
