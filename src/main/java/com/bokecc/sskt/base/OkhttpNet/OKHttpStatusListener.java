/*
 * Reports an upload's result: a failure code with a message, or the response body.
 */
package com.bokecc.sskt.base.OkhttpNet;

public interface OKHttpStatusListener {
    void onFailed(int code, String message);

    void onSuccessed(String response);
}
