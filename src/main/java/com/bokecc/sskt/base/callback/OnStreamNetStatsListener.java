/*
 * One callback delivering network statistics wrapped in a CCPublicNetInfo.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCPublicNetInfo;

public interface OnStreamNetStatsListener {
    void OnStreamNetStats(CCPublicNetInfo info);
}
