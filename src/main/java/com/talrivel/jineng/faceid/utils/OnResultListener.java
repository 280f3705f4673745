package com.talrivel.jineng.faceid.utils;

import com.talrivel.jineng.faceid.exception.FaceError;

/**
 * Receives the answer of a face-cloud call, on the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
