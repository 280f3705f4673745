// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.ActionCallback).
package com.intel.webrtc.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(IcsError error);
}
