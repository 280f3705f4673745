// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.RemoteStream): a stream another participant publishes.
package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RemoteStream extends Stream {
    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }

    public static class StreamSourceInfo {
        /**
         * This stub accepts any type string, unlike the library, where VideoSourceInfo is an enum
         * of fixed source kinds, each carrying its type string.
         */
        public static class VideoSourceInfo {
            public final String type;

            public VideoSourceInfo(String type) {
                this.type = type;
            }
        }

        public final VideoSourceInfo videoSourceInfo;

        public StreamSourceInfo(VideoSourceInfo videoSourceInfo) {
            this.videoSourceInfo = videoSourceInfo;
        }
    }

    protected final List<StreamObserver> observers = new ArrayList<>();
    protected StreamSourceInfo sourceInfo;

    protected RemoteStream(String id, Map<String, String> attributes, String videoSource, boolean hasAudio) {
        this.id = id;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        this.hasVideo = videoSource != null;
        this.hasAudio = hasAudio;
        this.sourceInfo = new StreamSourceInfo(videoSource == null ? null : new StreamSourceInfo.VideoSourceInfo(videoSource));
    }

    public StreamSourceInfo getStreamSourceInfo() {
        return sourceInfo;
    }

    public void addObserver(StreamObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(StreamObserver observer) {
        observers.remove(observer);
    }

    /** The publisher stopped the stream. */
    public void end() {
        for (StreamObserver observer : new ArrayList<>(observers)) {
            observer.onEnded();
        }
    }
}
