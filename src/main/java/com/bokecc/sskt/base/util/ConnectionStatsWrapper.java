/*
 * Reads one WebRTC stats report at construction and extracts codec, byte, packet and frame-size
 * figures for a published (outbound-rtp) or received (inbound-rtp) stream. initTrackStatses fills
 * the fields in one pass over the report's entries, and the getters only return them. Byte and
 * lost-packet figures are differences from the last totals this same object stored. Those totals
 * start at zero, so on the first pass the figures equal the report's running totals, while packet
 * counts are the running totals themselves.
 */
package com.bokecc.sskt.base.util;

import android.util.Log;

import java.math.BigInteger;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class ConnectionStatsWrapper {
    /**
     * Codec entry IDs taken from the rtp entries; while null, the codec lookup is skipped.
     */
    private String videoCodecId = null;
    private String audioCodecId = null;
    /**
     * These defaults are reported when no codec entry is found.
     */
    private String videoCodec = "video/H264";
    private String audioCodec = "audio/PCMU";
    private long videoBytesSR = 0;
    private long audioBytesSR = 0;
    private long frameWidth = 0;
    private long frameHeight = 0;
    private long videoPacketsSR = 0;
    private long audioPacketsSR = 0;
    private long videoPacketsLostSR = 0;
    private long audioPacketsLostSR = 0;
    /**
     * Running totals from the previous pass, all starting at zero.
     */
    private BigInteger videoLastBytesSent = BigInteger.valueOf(0);
    private BigInteger videoLastBytesReceived = BigInteger.valueOf(0);
    private BigInteger audioLastBytesSent = BigInteger.valueOf(0);
    private BigInteger audioLastBytesReceived = BigInteger.valueOf(0);
    private BigInteger audioLastPacketsLostReceived = BigInteger.valueOf(0);
    private BigInteger videoLastPacketsLostReceived = BigInteger.valueOf(0);
    /**
     * The report read by initTrackStatses, fixed at construction.
     */
    RTCStatsReport statsReport;

    /**
     * Stats are read here, so a new object reflects the report at once; isPublish selects outbound
     * rather than inbound entries.
     */
    public ConnectionStatsWrapper(RTCStatsReport statsReport, boolean isPublish) {
        this.statsReport = statsReport;
        initTrackStatses(isPublish);
    }

    /**
     * The first pass with bytesSent of 50,000 gives videoBytesSR of 50,000, because the stored
     * total is 0; a second call reads the same report and gives 0.
     */
    public void initTrackStatses(boolean isPublish) {
        try {
            for (RTCStats stats : statsReport.getStatsMap().values()) {
                // When several entries share a media type, the one iterated last sets the fields.
                if (stats.getType().equals(isPublish ? "outbound-rtp" : "inbound-rtp")) {
                    Map<String, Object> members = stats.getMembers();
                    if (members.get("mediaType").equals("video")) {
                        videoCodecId = (String) members.get("codecId");
                        if (isPublish) {
                            BigInteger bigInteger = (BigInteger) members.get("bytesSent");
                            // The BigInteger totals are narrowed to long before subtracting.
                            videoBytesSR = bigInteger.longValue() - videoLastBytesSent.longValue();
                            videoLastBytesSent = bigInteger;
                        } else {
                            BigInteger bigInteger = (BigInteger) members.get("bytesReceived");
                            videoBytesSR = bigInteger.longValue() - videoLastBytesReceived.longValue();
                            videoLastBytesReceived = bigInteger;

                            // packetsLost goes through toString, so its numeric type need not be
                            // BigInteger.
                            BigInteger bigIntegerPackets = new BigInteger(members.get("packetsLost").toString());
                            videoPacketsLostSR = bigIntegerPackets.longValue() - videoLastPacketsLostReceived.longValue();
                            videoLastPacketsLostReceived = bigIntegerPackets;
                        }
                        // Cast to Long; a missing or differently typed member throws and ends the
                        // pass.
                        videoPacketsSR = (Long) members.get(isPublish ? "packetsSent" : "packetsReceived");
                    }
                    if (members.get("mediaType").equals("audio")) {
                        audioCodecId = (String) members.get("codecId");
                        if (isPublish) {
                            BigInteger bigInteger = (BigInteger) members.get("bytesSent");
                            audioBytesSR = bigInteger.longValue() - audioLastBytesSent.longValue();
                            audioLastBytesSent = bigInteger;
                        } else {
                            BigInteger bigInteger = (BigInteger) members.get("bytesReceived");
                            audioBytesSR = bigInteger.longValue() - audioLastBytesReceived.longValue();
                            audioLastBytesReceived = bigInteger;

                            BigInteger bigIntegerPackets = new BigInteger(members.get("packetsLost").toString());
                            audioPacketsLostSR = bigIntegerPackets.longValue() - audioLastPacketsLostReceived.longValue();
                            audioLastPacketsLostReceived = bigIntegerPackets;
                        }
                        audioPacketsSR = (Long) members.get(isPublish ? "packetsSent" : "packetsReceived");
                    }
                }
                // Frame size comes from video "track" entries, not from the rtp entries.
                if (stats.getType().equals("track")) {
                    Map<String, Object> members = stats.getMembers();
                    if (members.get("kind").equals("video")) {
                        frameWidth = (Long) members.get("frameWidth");
                        frameHeight = (Long) members.get("frameHeight");
                    }
                }
                // Runs after every entry, so the codec entry is looked up as soon as its ID is
                // known. Its mimeType replaces the default, and a missing codec entry throws into
                // the catch.
                if (videoCodecId != null) {
                    videoCodec = (String) statsReport.getStatsMap().get(videoCodecId).getMembers().get("mimeType");
                }
                if (audioCodecId != null) {
                    audioCodec = (String) statsReport.getStatsMap().get(audioCodecId).getMembers().get("mimeType");
                }
            }
        } catch (Exception e) {
            // Any exception stops the walk: fields already set keep their new values and the rest
            // keep their defaults.
            Log.i("HouGe", e.getMessage());
        }
    }

    /**
     * 媒体id
     *
     * @return
     */
    public String getVideoCodecId() {
        return videoCodecId;
    }

    public String getAudioCodecId() {
        return audioCodecId;
    }

    /**
     * 视频格式
     *
     * @return
     */
    public String getVideoCodec() {
        return videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    /**
     * 距上次统计的视频传输字节数
     *
     * @return
     */
    public long getVideoBytesSR() {
        return videoBytesSR;
    }

    public long getAudioBytesSR() {
        return audioBytesSR;
    }

    /**
     * 视频宽
     *
     * @return
     */
    public long getFrameWidth() {
        return frameWidth;
    }

    /**
     * 视频高
     *
     * @return
     */
    public long getFrameHeight() {
        return frameHeight;
    }

    /**
     * 累计传输包数
     *
     * @return
     */
    public long getVideoPacketsSR() {
        return videoPacketsSR;
    }

    public long getAudioPacketsSR() {
        return audioPacketsSR;
    }

    /**
     * 上次统计时累计发送字节数
     *
     * @return
     */
    public BigInteger getVideoLastBytesSent() {
        return videoLastBytesSent;
    }

    public BigInteger getVideoLastBytesReceived() {
        return videoLastBytesReceived;
    }

    public BigInteger getAudioLastBytesSent() {
        return audioLastBytesSent;
    }

    public BigInteger getAudioLastBytesReceived() {
        return audioLastBytesReceived;
    }

    /**
     * Set only for received streams; it stays 0 when publishing.
     */
    public long getVideoPacketsLostSR() {
        return videoPacketsLostSR;
    }

    public long getAudioPacketsLostSR() {
        return audioPacketsLostSR;
    }

    public BigInteger getAudioLastPacketsLostReceived() {
        return audioLastPacketsLostReceived;
    }

    public BigInteger getVideoLastPacketsLostReceived() {
        return videoLastPacketsLostReceived;
    }
}
