// Stand-in for the Intel Collaboration Suite for WebRTC conference client (com.intel.webrtc.conference.PublishOptions): the encodings to publish with.
package com.intel.webrtc.conference;

import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.VideoEncodingParameters;
import java.util.ArrayList;
import java.util.List;

public class PublishOptions {
    public final List<VideoEncodingParameters> videoEncodingParameters = new ArrayList<>();
    public final List<AudioEncodingParameters> audioEncodingParameters = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final PublishOptions options = new PublishOptions();

        public Builder addVideoParameter(VideoEncodingParameters parameters) {
            options.videoEncodingParameters.add(parameters);
            return this;
        }

        public Builder addAudioParameter(AudioEncodingParameters parameters) {
            options.audioEncodingParameters.add(parameters);
            return this;
        }

        public PublishOptions build() {
            return options;
        }
    }
}
