package com.bokecc.sskt.base.net;

/** A finished HTTP answer; the body is read once and kept, so string() can be called again. */
public class EasyResponse {
    private final int code;
    private final String url;
    private final String body;

    public EasyResponse(int code, String url, String body) {
        this.code = code;
        this.url = url;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String url() {
        return url;
    }

    public String string() {
        return body;
    }
}
