/*
 * Per-user audio and video permission changes, each with an isSelf flag.
 */
package com.bokecc.sskt.base.callback;

public interface OnMediaListener {
    void onAudio(String userId, boolean isAllowAudio, boolean isSelf);
    void onVideo(String userId, boolean isAllowVideo, boolean isSelf);
}
