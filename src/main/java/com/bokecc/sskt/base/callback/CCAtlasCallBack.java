/*
 * Generic result callback: onSuccess gets a typed result, onFailure an error code and message.
 */
package com.bokecc.sskt.base.callback;

public interface CCAtlasCallBack<T> {
    void onSuccess(T result);
    void onFailure(int errCode, String errMsg);
}
