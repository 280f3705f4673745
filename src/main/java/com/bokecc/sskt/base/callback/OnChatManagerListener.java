/*
 * Chat events: text and image messages as Strings, and room-wide or per-user gag changes.
 */
package com.bokecc.sskt.base.callback;

public interface OnChatManagerListener {
    void onChatMessage(String msg);
    void onChatImage(String msg);
    void onGag(boolean isAllowChat);
    void onGagOne(String userId, boolean isAllowChat);
}
