// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.SubscribeOptions): which tracks to receive, with which codecs.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.VideoCodecParameters;
import java.util.ArrayList;
import java.util.List;

public class SubscribeOptions {
    public final boolean audio;
    public final boolean video;
    public VideoSubscriptionConstraints videoOption;
    public AudioSubscriptionConstraints audioOption;

    private SubscribeOptions(boolean audio, boolean video) {
        this.audio = audio;
        this.video = video;
    }

    public static Builder builder(boolean audio, boolean video) {
        return new Builder(audio, video);
    }

    public static class Builder {
        private final SubscribeOptions options;

        Builder(boolean audio, boolean video) {
            options = new SubscribeOptions(audio, video);
        }

        public Builder setVideoOption(VideoSubscriptionConstraints option) {
            options.videoOption = option;
            return this;
        }

        public Builder setAudioOption(AudioSubscriptionConstraints option) {
            options.audioOption = option;
            return this;
        }

        public SubscribeOptions build() {
            return options;
        }
    }

    public static class VideoSubscriptionConstraints {
        public final List<VideoCodecParameters> codecs = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final VideoSubscriptionConstraints constraints = new VideoSubscriptionConstraints();

            public Builder addCodec(VideoCodecParameters codec) {
                constraints.codecs.add(codec);
                return this;
            }

            public VideoSubscriptionConstraints build() {
                return constraints;
            }
        }
    }

    public static class AudioSubscriptionConstraints {
        public final List<AudioCodecParameters> codecs = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final AudioSubscriptionConstraints constraints = new AudioSubscriptionConstraints();

            public Builder addCodec(AudioCodecParameters codec) {
                constraints.codecs.add(codec);
                return this;
            }

            public AudioSubscriptionConstraints build() {
                return constraints;
            }
        }
    }
}
