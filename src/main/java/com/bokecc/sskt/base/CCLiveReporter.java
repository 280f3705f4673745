/*
 * Builds and posts report requests through AtlasApi, each under the path "report/" plus a call
 * name, with the body given as alternating key and value arguments. Every public sender goes
 * through the private post, which adds a "domain" pair when one has been set on the shared
 * instance. The device report is built once in createStream and reused by three senders with the
 * same signature, and reportStreamStats reuses reportPublishStats. buildStatsJson makes the single
 * entries that a caller collects into the JSONArray passed to the stats senders.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status and stream-quality reports to the class-room server ({@code <server>api/report/<call>}, the same
 * server as AtlasApi unless setDomain names another).
 */
public final class CCLiveReporter {
    /**
     * Created eagerly with the class, so every caller shares one instance and one domain setting.
     */
    private static final CCLiveReporter INSTANCE = new CCLiveReporter();
    /**
     * Volatile, so a value set on one thread is seen by posts made on another; null or empty means
     * no domain pair is added.
     */
    private volatile String domain;

    public static CCLiveReporter getInstance() {
        return INSTANCE;
    }

    private CCLiveReporter() {
    }

    /**
     * Applies to every later post; passing null or an empty string turns the extra pair off again.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Expects keyValues as key, value, key, value; e.g. report passes 10 elements, and with domain
     * "d" set they become 12, ending in "domain", "d". The EasyCall from AtlasApi is returned
     * unchanged.
     */
    private EasyCall post(String call, EasyCallback callback, Object... keyValues) {
        if (domain != null && !domain.isEmpty()) {
            // Arrays are fixed-size, so append builds a longer copy instead of writing into the
            // caller's varargs array.
            keyValues = append(keyValues, "domain", domain);
        }
        return AtlasApi.getInstance().post("report/" + call, callback, keyValues);
    }

    /**
     * Copies all n elements and puts the pair in slots n and n+1; for n = 10 the result has length
     * 12.
     */
    private static Object[] append(Object[] keyValues, String key, Object value) {
        Object[] all = new Object[keyValues.length + 2];
        System.arraycopy(keyValues, 0, all, 0, keyValues.length);
        all[keyValues.length] = key;
        all[keyValues.length + 1] = value;
        return all;
    }

    /**
     * Sends five pairs to report/status: roomId, userId, liveId, status and role.
     */
    public EasyCall report(String roomId, String userId, String liveId, String status, String role, EasyCallback callback) {
        return post("status", callback, "roomId", roomId, "userId", userId, "liveId", liveId, "status", status, "role", role);
    }

    /** The device and stream report sent when a stream starts. */
    public EasyCall createStream(String roomId, String userId, String liveId, String isp, String videoResolution,
                                 String bitrate, String systemInfo, String chatUrl, boolean videoPermission,
                                 boolean audioPermission, String liveToken, String verName, String role, EasyCallback callback) {
        // Several keys differ from the parameter names (videoResolution goes as "resolution",
        // systemInfo as "system", verName as "version"); the two permission flags go as boxed
        // Boolean values, not as strings.
        return post("device", callback, "roomId", roomId, "userId", userId, "liveId", liveId, "isp", isp,
                "resolution", videoResolution, "bitrate", bitrate, "system", systemInfo, "chatUrl", chatUrl,
                "videoPermission", videoPermission, "audioPermission", audioPermission, "liveToken", liveToken,
                "version", verName, "role", role);
    }

    public EasyCall reportDeviceInfo(String roomId, String userId, String liveId, String isp, String videoResolution,
                                     String bitrate, String systemInfo, String chatUrl, boolean videoPermission,
                                     boolean audioPermission, String liveToken, String verName, String role, EasyCallback callback) {
        // Posts the same request as createStream to report/device, with identical keys.
        return createStream(roomId, userId, liveId, isp, videoResolution, bitrate, systemInfo, chatUrl, videoPermission,
                audioPermission, liveToken, verName, role, callback);
    }

    public EasyCall reportLiveStart(String roomId, String userId, String liveId, String isp, String videoResolution,
                                    String bitrate, String systemInfo, String chatUrl, boolean videoPermission,
                                    boolean audioPermission, String liveToken, String verName, String role, EasyCallback callback) {
        // Posts the same request as createStream; nothing in it marks it as a start report.
        return createStream(roomId, userId, liveId, isp, videoResolution, bitrate, systemInfo, chatUrl, videoPermission,
                audioPermission, liveToken, verName, role, callback);
    }

    public EasyCall reportLiveStatus(String roomId, String userId, String liveId, String isp, String videoResolution,
                                     String bitrate, String systemInfo, String chatUrl, boolean videoPermission,
                                     boolean audioPermission, String liveToken, String verName, String role, EasyCallback callback) {
        // Posts the same request as createStream, so the server sees it as a device report.
        return createStream(roomId, userId, liveId, isp, videoResolution, bitrate, systemInfo, chatUrl, videoPermission,
                audioPermission, liveToken, verName, role, callback);
    }

    /** A batch of stats entries (buildStatsJson) as a JSON array. */
    public EasyCall reportPublishStats(String roomId, String userId, String liveId, String systemInfo, String role,
                                       JSONArray items, EasyCallback callback) {
        // The array goes as one JSON text under "items"; a null items throws NullPointerException
        // before any request is made.
        return post("stats", callback, "roomId", roomId, "userId", userId, "liveId", liveId, "system", systemInfo,
                "role", role, "items", items.toString());
    }

    public EasyCall reportStreamStats(String roomId, String userId, String liveId, String systemInfo, String role,
                                      JSONArray items, EasyCallback callback) {
        // Identical to reportPublishStats and uses the same call name, "stats".
        return reportPublishStats(roomId, userId, liveId, systemInfo, role, items, callback);
    }

    /**
     * One stats entry: the stream id, the round-trip figure, the time (s), the 17 counters in the callers'
     * order (key "values") and the state id (1001 healthy, 1002 stalled, 1003 broken).
     */
    public static JSONObject buildStatsJson(String streamId, String rtt, int time, String v1, String v2, String v3,
                                            String v4, String v5, String v6, String v7, String v8, String v9,
                                            String v10, String v11, String v12, String v13, String v14, String v15,
                                            String v16, String v17, int stateId) {
        // Builds the keys streamid, rtt, time, values and state; e.g. time 30 and stateId 1002
        // give "time":30 and "state":1002 beside a 17-element "values" array.
        JSONObject json = new JSONObject();
        try {
            json.put("streamid", streamId);
            json.put("rtt", rtt);
            json.put("time", time);
            JSONArray values = new JSONArray();
            // Puts v1 to v17 at indexes 0 to 16, so anything reading the array depends on this
            // order.
            for (String v : new String[]{v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17}) {
                values.put(v);
            }
            json.put("values", values);
            // Stored as given; nothing keeps it within 1001 to 1003.
            json.put("state", stateId);
        } catch (JSONException e) {
            // keys are fixed, values plain
        }
        // If a put had thrown, the object comes back with only the keys set before that put.
        return json;
    }
}
