/*
 * Observer for stream changes: a CCStream added or removed, a stream error by id, and a server
 * disconnect.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCStream;

public interface OnBarLeyClientObserver {
    void onStreamAdded(CCStream stream);
    void onStreamRemoved(CCStream stream);
    void onStreamError(String streamId, String errorMsg);
    void onServerDisconnected();
}
