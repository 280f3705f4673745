/*
 * Wraps the class-room server's form-POST API behind one shared instance. Every call method goes
 * through post. post turns alternating key/value arguments into an ordered form, adds the stored
 * session id and enqueues the request on a lazily built EasyOKHttp client. It returns the EasyCall
 * at once, and the answer goes to the callback. The client is cached and dropped whenever the
 * server URL or timeouts change, so the next post builds it again with the new settings. The
 * setters share the instance lock with http(), while sessionId is volatile and read without the
 * lock.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.config.Config;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class-room server's HTTP API: each call POSTs its arguments as a form to
 * {@code <server>api/<call>} and hands the JSON answer to the EasyCallback. The server URL starts at the
 * setting (Config, system property newdemo.room); the session id, once known, is sent with every call.
 */
public final class AtlasApi {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final AtlasApi INSTANCE = new AtlasApi();

    /**
     * Null means the configured room URL is used. Only setServerUrl sets it, and always with a
     * trailing slash.
     */
    private volatile String serverUrl;
    /**
     * Volatile because post reads it without holding the instance lock.
     */
    private volatile String sessionId;
    /**
     * Both timeouts default to 10000 ms until setTimeout changes them.
     */
    private long connectTimeoutMs = 10000;
    private long readTimeoutMs = 10000;
    /**
     * Built on first use by http() and set back to null by each setter that changes the URL or the
     * timeouts.
     */
    private EasyOKHttp http;

    public static AtlasApi getInstance() {
        return INSTANCE;
    }

    private AtlasApi() {
    }

    /** The server URL this client is set to use: the class-room server setting. */
    public String getSavedServerUrl() {
        // Always the configured URL, even after setServerUrl has chosen another; getServerUrl
        // reports the URL actually in use.
        return Config.roomUrl();
    }

    public synchronized void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        // Dropping the cached client makes the next post build one against the new base URL.
        http = null;
    }

    public synchronized String getServerUrl() {
        // Reads Config.roomUrl() again on each call while no override is set.
        return serverUrl == null ? Config.roomUrl() : serverUrl;
    }

    /** Back to the server of the setting. */
    public synchronized void setServiceDomain() {
        // With the override cleared, getServerUrl and the next client built use the configured
        // URL.
        serverUrl = null;
        http = null;
    }

    /** Connect timeout, and the read timeout for publishing and leaving calls (the longer of the two). */
    public synchronized void setTimeout(long connectMs, long publishMs, long leaveMs) {
        connectTimeoutMs = connectMs;
        // One read timeout serves every call, so the longer of the two wins: publish 15000 and
        // leave 8000 give 15000 ms.
        readTimeoutMs = Math.max(publishMs, leaveMs);
        // The next post builds a client with the new timeouts.
        http = null;
    }

    public void setSessionId(String sessionId) {
        // Stored for post to add to later calls. Null stops it being added.
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Synchronized with the setters, so a client is never built from an old URL mixed with new
     * timeouts.
     */
    private synchronized EasyOKHttp http() {
        if (http == null) {
            http = new EasyOKHttp.Builder().baseUrl(getServerUrl())
                    .connectTimeout(connectTimeoutMs).readTimeout(readTimeoutMs).build();
        }
        return http;
    }

    EasyCall post(String call, EasyCallback callback, Object... keyValues) {
        // LinkedHashMap keeps the fields in the order the caller listed them.
        Map<String, Object> params = new LinkedHashMap<>();
        // Walks the arguments in pairs and ignores a trailing key that has no value: with five
        // arguments, pairs 0-1 and 2-3 are used and index 4 is dropped. Each key must be a String
        // or the cast throws ClassCastException. A repeated key keeps its last value in its first
        // position.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Added only when the caller did not pass sessionId itself, so logout, loginRoom and
        // updateStreamStatus send their own argument even when it is null. Before setSessionId has
        // run, nothing is added.
        if (sessionId != null && !params.containsKey("sessionId")) {
            params.put("sessionId", sessionId);
        }
        // The same path goes both into the options and into createCall.
        String path = "api/" + call;
        EasyOptions options = new EasyOptions.OKHttpOptionsBuilder().path(path).params(params).build();
        // Returns the enqueued call straight away; the answer reaches callback later.
        return http().createCall(path, options).enqueue(callback);
    }

    public EasyCall assistantDownSpeak(String userId, String roomId, EasyCallback callback) {
        return post("assistantDownSpeak", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall assistantUpdateSpeakStatus(String userId, String roomId, String status, String streamId, EasyCallback callback) {
        return post("assistantUpdateSpeakStatus", callback, "userId", userId, "roomId", roomId, "status", status, "streamId", streamId);
    }

    public EasyCall auditLogin(String userId, String password, String token, String name, EasyCallback callback) {
        return post("auditLogin", callback, "userId", userId, "password", password, "token", token, "name", name);
    }

    public EasyCall fetchCallbackInfo(String userId, String recordId, String liveId, EasyCallback callback) {
        return post("fetchCallbackInfo", callback, "userId", userId, "recordId", recordId, "liveId", liveId);
    }

    public EasyCall fetchDispatchInfo(String type, EasyCallback callback) {
        return post("fetchDispatchInfo", callback, "type", type);
    }

    public EasyCall fetchLocalPlayInfo(String userId, String videoId, EasyCallback callback) {
        return post("fetchLocalPlayInfo", callback, "userId", userId, "videoId", videoId);
    }

    public EasyCall fetchPlayUrl(String roomId, String videoId, String mediaType, EasyCallback callback) {
        return post("fetchPlayUrl", callback, "roomId", roomId, "videoId", videoId, "mediaType", mediaType);
    }

    /**
     * Posts fetchPlayUrl with the same three fields, so it sends exactly what fetchPlayUrl sends.
     */
    public EasyCall requestWarmVideo(String roomId, String videoId, String mediaType, EasyCallback callback) {
        return post("fetchPlayUrl", callback, "roomId", roomId, "videoId", videoId, "mediaType", mediaType);
    }

    public EasyCall fetchRewardHistory(String roomId, String liveId, EasyCallback callback) {
        return post("fetchRewardHistory", callback, "roomId", roomId, "liveId", liveId);
    }

    public EasyCall getAgoToken(String roomId, String channel, String uid, EasyCallback callback) {
        return post("getAgoToken", callback, "roomId", roomId, "channel", channel, "uid", uid);
    }

    public EasyCall getCallbackPlayUrl(String defaultPlayMp4, String recordId, int enableMp4, EasyCallback callback) {
        // enableMp4 is boxed to an Integer by the varargs and sent as a number.
        return post("getCallbackPlayUrl", callback, "defaultPlayMp4", defaultPlayMp4, "recordId", recordId, "enableMp4", enableMp4);
    }

    public EasyCall getCallbackToken(String recordId, String userName, String viewerCustomUa, String viewerName, String token, String customTemp, EasyCallback callback) {
        return post("getCallbackToken", callback, "recordId", recordId, "userName", userName, "viewerCustomUa", viewerCustomUa, "viewerName", viewerName, "token", token, "customTemp", customTemp);
    }

    public EasyCall getLiveInfo(String roomId, EasyCallback callback) {
        return post("getLiveInfo", callback, "roomId", roomId);
    }

    public EasyCall getLiveStatus(String roomId, EasyCallback callback) {
        return post("getLiveStatus", callback, "roomId", roomId);
    }

    public EasyCall getPicUploadToken(String userId, String roomId, EasyCallback callback) {
        return post("getPicUploadToken", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall getPlayUrl(String roomId, String channel, EasyCallback callback) {
        return post("getPlayUrl", callback, "roomId", roomId, "channel", channel);
    }

    public EasyCall getRoomMsg(String roomId, EasyCallback callback) {
        return post("getRoomMsg", callback, "roomId", roomId);
    }

    public EasyCall getUploadImageUrl(String roomId, String fileName, long fileSize, String room, EasyCallback callback) {
        // fileSize is boxed to a Long, and roomId and room go as two separate fields.
        return post("getUploadImageUrl", callback, "roomId", roomId, "fileName", fileName, "fileSize", fileSize, "room", room);
    }

    public EasyCall getUserDomain(String userId, EasyCallback callback) {
        return post("getUserDomain", callback, "userId", userId);
    }

    public EasyCall getDispatchDomain(String domain, EasyCallback callback) {
        return post("getDispatchDomain", callback, "domain", domain);
    }

    public EasyCall joinCallBackRoom(String roomId, String userId, String viewerName, String viewerCustomUa, EasyCallback callback) {
        return post("joinCallBackRoom", callback, "roomId", roomId, "userId", userId, "viewerName", viewerName, "viewerCustomUa", viewerCustomUa);
    }

    public EasyCall leaveBreak(String userId, String roomId, EasyCallback callback) {
        return post("leaveBreak", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall login(String roomId, String userId, int viewerType, String viewerName, String viewerCustomUa, EasyCallback callback) {
        // viewerType is the role number of the room address (0 presenter, 1 talker, 4 assistant in
        // ParseMsgUtil's mapping).
        return post("login", callback, "roomId", roomId, "userId", userId, "viewerType", viewerType, "viewerName", viewerName, "viewerCustomUa", viewerCustomUa);
    }

    public EasyCall loginRoom(String userAccount, String sessionId, String liveId, EasyCallback callback) {
        // Passes sessionId explicitly, so post does not add the stored one.
        return post("loginRoom", callback, "userAccount", userAccount, "sessionId", sessionId, "liveId", liveId);
    }

    public EasyCall logout(String sessionId, EasyCallback callback) {
        // Names the session to end itself instead of relying on the stored id.
        return post("logout", callback, "sessionId", sessionId);
    }

    public EasyCall recordEnd(String liveId, EasyCallback callback) {
        return post("recordEnd", callback, "liveId", liveId);
    }

    public EasyCall recordPause(String liveId, EasyCallback callback) {
        return post("recordPause", callback, "liveId", liveId);
    }

    public EasyCall recordResume(String liveId, EasyCallback callback) {
        return post("recordResume", callback, "liveId", liveId);
    }

    public EasyCall recordStart(String liveId, EasyCallback callback) {
        return post("recordStart", callback, "liveId", liveId);
    }

    public EasyCall reportLog(String roomId, String room, EasyCallback callback) {
        return post("reportLog", callback, "roomId", roomId, "room", room);
    }

    public EasyCall requestAuditRtmp(String userId, String roomId, EasyCallback callback) {
        return post("requestAuditRtmp", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall requestAuditToken(String userId, String roomId, String userName, String role, EasyCallback callback) {
        return post("requestAuditToken", callback, "userId", userId, "roomId", roomId, "userName", userName, "role", role);
    }

    public EasyCall requestRegionToken(String roomId, String channel, String areaCode, int role, String region, EasyCallback callback) {
        // role is sent here as an int, while requestAuditToken and switchUserMedia send role as a
        // String.
        return post("requestRegionToken", callback, "roomId", roomId, "channel", channel, "areaCode", areaCode, "role", role, "region", region);
    }

    public EasyCall requestToken(String roomId, String channel, EasyCallback callback) {
        return post("requestToken", callback, "roomId", roomId, "channel", channel);
    }

    public EasyCall setRegion(String roomId, String channel, String streamId, int role, EasyCallback callback) {
        return post("setRegion", callback, "roomId", roomId, "channel", channel, "streamId", streamId, "role", role);
    }

    public EasyCall setTalkerAudio(String userId, String roomId, int type, EasyCallback callback) {
        return post("setTalkerAudio", callback, "userId", userId, "roomId", roomId, "type", type);
    }

    public EasyCall startLive(String roomId, String userId, int flag, EasyCallback callback) {
        return post("startLive", callback, "roomId", roomId, "userId", userId, "flag", flag);
    }

    public EasyCall stopLive(String roomId, String userId, EasyCallback callback) {
        return post("stopLive", callback, "roomId", roomId, "userId", userId);
    }

    public EasyCall sendSpeakStatus(String userId, String roomId, String status, String streamId, EasyCallback callback) {
        return post("sendSpeakStatus", callback, "userId", userId, "roomId", roomId, "status", status, "streamId", streamId);
    }

    public EasyCall switchUserMedia(String mode, boolean notify, String uid, String role, String roomId, String signature, String ownRole, EasyCallback callback) {
        // notify is boxed to a Boolean.
        return post("switchUserMedia", callback, "mode", mode, "notify", notify, "uid", uid, "role", role, "roomId", roomId, "signature", signature, "ownRole", ownRole);
    }

    public EasyCall teacherDownSpeak(String userId, String roomId, EasyCallback callback) {
        return post("teacherDownSpeak", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall userDownSpeak(String userId, String roomId, EasyCallback callback) {
        return post("userDownSpeak", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall updateCustomStatus(String roomId, String userId, int status, EasyCallback callback) {
        return post("updateCustomStatus", callback, "roomId", roomId, "userId", userId, "status", status);
    }

    public EasyCall updateLianmaiStatus(String roomId, String userId, int status, String streamId, EasyCallback callback) {
        return post("updateLianmaiStatus", callback, "roomId", roomId, "userId", userId, "status", status, "streamId", streamId);
    }

    public EasyCall updateStreamStatus(String sessionId, String roomId, String streamId, int role, EasyCallback callback) {
        // The explicit sessionId argument takes the place of the stored one.
        return post("updateStreamStatus", callback, "sessionId", sessionId, "roomId", roomId, "streamId", streamId, "role", role);
    }

    public EasyCall streamAdded(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, int videoHeight, long time, EasyCallback callback) {
        return post("streamAdded", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "videoHeight", videoHeight, "time", time);
    }

    public EasyCall reportPublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, int videoHeight, long time, EasyCallback callback) {
        // Posts streamAdded with the same form as streamAdded above, so the two send identical
        // requests.
        return post("streamAdded", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "videoHeight", videoHeight, "time", time);
    }

    public EasyCall reportPublishStart(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, int videoHeight, long time, EasyCallback callback) {
        // Also posts streamAdded, so streamAdded, reportPublish and reportPublishStart are
        // identical on the wire.
        return post("streamAdded", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "videoHeight", videoHeight, "time", time);
    }

    public EasyCall reportUnpublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return post("reportUnpublish", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "time", time);
    }

    public EasyCall reportPublishStop(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        // Posts reportUnpublish with the same form as reportUnpublish.
        return post("reportUnpublish", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "time", time);
    }

    public EasyCall reportStreamEnd(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        // Same fields as reportUnpublish; only the call name differs.
        return post("reportStreamEnd", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "time", time);
    }

    public EasyCall reportSubscribe(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return post("reportSubscribe", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "time", time);
    }

    public EasyCall reportUnsubscribe(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        // Same form as reportSubscribe under the reportUnsubscribe call.
        return post("reportUnsubscribe", callback, "roomId", roomId, "userId", userId, "streamId", streamId, "videoBitrate", videoBitrate, "audioBitrate", audioBitrate, "time", time);
    }

}
