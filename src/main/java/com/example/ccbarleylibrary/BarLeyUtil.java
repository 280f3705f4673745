package com.example.ccbarleylibrary;

import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.util.ParseUtil;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the co-hosting answers and messages. */
public final class BarLeyUtil {
    private BarLeyUtil() {
    }

    /** The user a kick_out message names ("userId"), or "" when it names none. */
    public static String parseUserId(String data) throws JSONException {
        return new JSONObject(data).optString("userId");
    }

    /** The data of an OK answer; a FAIL answer throws ApiException with its message. */
    public static JSONObject parseLianmaiJson(String data) throws JSONException, ApiException {
        JSONObject json = ParseUtil.getJsonObj(data);
        JSONObject d = json.optJSONObject("data");
        return d == null ? new JSONObject() : d;
    }
}
