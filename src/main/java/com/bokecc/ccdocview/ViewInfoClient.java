/*
 * Client for the document view-info endpoint on a fixed host, kept as one shared instance.
 * getViewInfo sends the room id, user id and key as request parameters and hands the reply to the
 * caller's callback.
 */
package com.bokecc.ccdocview;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;

import java.util.HashMap;
import java.util.Map;

final class ViewInfoClient {
    private EasyOKHttp httpClient;
    private ViewInfoClient() {
        this.httpClient = new EasyOKHttp.Builder()
                .baseUrl(ViewInfoConstants.HOST)
                .build();
    }

    static ViewInfoClient getInstance() {
        return ViewInfoHolder.INSTANCE;
    }

    private EasyOptions buildOptions(String path, Map<String, Object> params) {
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(path)
                .params(params)
                .build();
    }
    /**
     * Enqueues the call with the callback and returns it to the caller; the same path goes both to
     * createCall and to the options.
     */
    EasyCall getViewInfo(String userId, String roomId, String serial, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("key", serial);
        EasyCall call = this.httpClient.createCall(ViewInfoConstants.INFO_PATH,
                buildOptions(ViewInfoConstants.INFO_PATH, params));
        call.enqueue(callback);
        return call;
    }
    private final class ViewInfoConstants {
        private static final String HOST = "https://view.csslcloud.net/";
        static final String INFO_PATH = "api/view/info";
    }
    /**
     * Creates the client on the first getInstance call.
     */
    private static final class ViewInfoHolder {
        static ViewInfoClient INSTANCE = new ViewInfoClient();
    }
}
