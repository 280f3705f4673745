/*
 * One callback passing the updated media mode as an int.
 */
package com.bokecc.sskt.base.callback;

public interface OnMediaModeUpdateListener {
    void onUpdate(int mediaMode);
}
