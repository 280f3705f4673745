/*
 * One callback delivering stream statistics wrapped in a CCPublicStream.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCPublicStream;

public interface OnStreamStatsListener {
    void OnStreamStats(CCPublicStream stream);
}
