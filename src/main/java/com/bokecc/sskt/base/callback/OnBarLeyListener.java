/*
 * Room-level events: mode updates, kick-out notices, room context and queue data as raw Strings,
 * setting switches, and hand raising per user.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.UserSettingResult;

public interface OnBarLeyListener {
    void onUpdate(int mode);
    void onAllowKickOut();
    void onRoomContext(String context);
    void onKickOut(String context);
    void onQueueMai(String data);
    void switchSetting(UserSettingResult result);
    void onHandup(String userId, boolean isHandup);
}
