/*
 * Leave result: onSuccess with no data, or onFailure with an int error.
 */
package com.bokecc.sskt.base.callback;

public interface OnLeaveChannelCallBack {
    void onSuccess();
    void onFailure(int err);
}
