/*
 * Single callback taking an int event type and a String-to-String map of details.
 */
package com.bokecc.sskt.base.callback;

import java.util.HashMap;

public interface CCLiveEventCallBack {
    void onLiveEvent(int type, HashMap<String, String> info);
}
