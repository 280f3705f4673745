// Stand-in for the Agora RTC SDK 2.x/3.x (io.agora.rtc.live.LiveTranscoding): the CDN mix layout.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioChannels = 1;
    public int audioBitrate = 48;
    public int width = 360;
    public int height = 640;
    public int videoFramerate = 15;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    private final List<TranscodingUser> users = new ArrayList<>();

    public void setUsers(List<TranscodingUser> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
