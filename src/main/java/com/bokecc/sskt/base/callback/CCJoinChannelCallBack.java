/*
 * Reports joining a channel: the channel and an int uid, or an error code and message.
 */
package com.bokecc.sskt.base.callback;

public interface CCJoinChannelCallBack {
    void onSuccess(String channel, int uid);
    void onFailure(int err, String msg);
}
