/*
 * Join result: onSuccess with no data, or onFailure with a code and description.
 */
package com.bokecc.sskt.base.callback;

public interface OnCCJoinCallBack {
    void onSuccess();
    void onFailure(int code, String desc);
}
