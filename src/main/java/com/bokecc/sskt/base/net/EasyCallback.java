/*
 * Gets the outcome of EasyCall.enqueue, one of the two methods per call; non-2xx answers come to
 * onResponse.
 */
package com.bokecc.sskt.base.net;

public interface EasyCallback {
    void onResponse(EasyCall call, EasyResponse response);

    void onFailure(EasyCall call, Throwable t);
}
