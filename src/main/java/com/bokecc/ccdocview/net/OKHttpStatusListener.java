package com.bokecc.ccdocview.net;

/** Result of an OKHttpUtil request: the body on success, the HTTP code (or -1) and message on failure. */
public interface OKHttpStatusListener {
    void onFailed(int code, String msg);

    void onSuccessed(String response);
}
