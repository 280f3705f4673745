/*
 * Stream notices: a SubscribeRemoteStream allowed for subscription or removed, route optimization
 * start, stop and error, preview reload, and onStudentDownMai.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

public interface OnNotifyStreamListener {
    void onStreamAllowSub(SubscribeRemoteStream stream);
    void onStreamRemoved(SubscribeRemoteStream stream);
    void onStartRouteOptimization();
    void onStopRouteOptimization();
    void onRouteOptimizationError(String msg);
    void onReloadPreview();
    void onStudentDownMai();
}
