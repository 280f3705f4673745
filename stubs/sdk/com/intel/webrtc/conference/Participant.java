// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.Participant): another client in the conference.
package com.intel.webrtc.conference;

import java.util.ArrayList;
import java.util.List;

public class Participant {
    public interface ParticipantObserver {
        void onLeft();
    }

    public final String id;
    private final List<ParticipantObserver> observers = new ArrayList<>();

    Participant(String id) {
        this.id = id;
    }

    public void addObserver(ParticipantObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ParticipantObserver observer) {
        observers.remove(observer);
    }

    void left() {
        for (ParticipantObserver observer : new ArrayList<>(observers)) {
            observer.onLeft();
        }
    }
}
