/*
 * Upload progress hooks: start with a total, running counts, then finish.
 */
package com.bokecc.sskt.base.OkhttpNet;

public interface ProgressListener {
    void onProgressStart(long totalBytes);

    void onProgressChanged(long doneBytes, long totalBytes);

    void onProgressFinish();
}
