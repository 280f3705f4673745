/*
 * Singleton wrapping the class-room server's co-hosting calls: queueing for and leaving the mic,
 * hand-up approval, invitations, speak mode and status, room-context sync and main-stream changes.
 * Each public method only names its call and lists its form fields as key/value pairs. post turns
 * these into an asynchronous request and returns the handle that enqueue gives back.
 */
package com.example.ccbarleylibrary;

import com.bokecc.sskt.base.config.Config;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;
import com.bokecc.sskt.base.net.EasyResponse;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The co-hosting (lianmai) calls of the class-room server: each POSTs its arguments as a form to
 * {@code <newdemo.room>api/<call>}. A null callback ignores the answer.
 */
public final class BarLeyApi {
    private static final BarLeyApi INSTANCE = new BarLeyApi();

    public static BarLeyApi getInstance() {
        return INSTANCE;
    }

    private BarLeyApi() {
    }

    /**
     * keyValues alternates key and value: ("userId","u1","roomId","r1") gives {userId=u1,
     * roomId=r1}, with i stepping 0 then 2 and stopping at 4. An odd trailing key has no value and
     * is dropped, and a repeated key keeps its last value.
     */
    private EasyCall post(String call, EasyCallback callback, String... keyValues) {
        // LinkedHashMap keeps the fields in the order each method lists them.
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The same relative path goes both into the options and into createCall.
        String path = "api/" + call;
        EasyOptions options = new EasyOptions.OKHttpOptionsBuilder().path(path).params(params).build();
        // A new client is built for every call, and Config.roomUrl() is read each time.
        EasyOKHttp http = new EasyOKHttp.Builder().baseUrl(Config.roomUrl()).build();
        return http.createCall(path, options).enqueue(callback != null ? callback : new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
            }
        });
    }

    public EasyCall requestQueueMai(String userId, String roomId, EasyCallback callback) {
        return post("requestQueueMai", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall cancelQueueMai(String userId, String roomId, EasyCallback callback) {
        return post("cancelQueueMai", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall downMai(String userId, String roomId, EasyCallback callback) {
        return post("downMai", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall certainHandup(String roomId, String userId, String targetId, EasyCallback callback) {
        // The field order here starts with roomId, unlike the calls above, and the form keeps that
        // order.
        return post("certainHandup", callback, "roomId", roomId, "userId", userId, "targetId", targetId);
    }

    public EasyCall inviteUserLianMai(String roomId, String userId, String targetId, EasyCallback callback) {
        return post("inviteUserLianMai", callback, "roomId", roomId, "userId", userId, "targetId", targetId);
    }

    public EasyCall acceptInvite(String userId, String roomId, EasyCallback callback) {
        return post("acceptInvite", callback, "userId", userId, "roomId", roomId);
    }

    public EasyCall updateSpeakMode(String mode, String roomId, String userId, EasyCallback callback) {
        return post("updateSpeakMode", callback, "mode", mode, "roomId", roomId, "userId", userId);
    }

    public EasyCall updateSpeakStatus(String userId, String roomId, String status, String streamId, EasyCallback callback) {
        return post("updateSpeakStatus", callback, "userId", userId, "roomId", roomId, "status", status, "streamId", streamId);
    }

    public EasyCall syncRoomContext(String roomId, String userId, EasyCallback callback) {
        return post("syncRoomContext", callback, "roomId", roomId, "userId", userId);
    }

    public EasyCall changeMainStream(String roomId, String userId, String streamId, EasyCallback callback) {
        return post("changeMainStream", callback, "roomId", roomId, "userId", userId, "streamId", streamId);
    }
}
