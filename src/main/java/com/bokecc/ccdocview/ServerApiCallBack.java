package com.bokecc.ccdocview;

/** Result of a document-server request. */
public interface ServerApiCallBack<T> {
    void onSuccessed(T obj);

    void onFailed(String error);
}
