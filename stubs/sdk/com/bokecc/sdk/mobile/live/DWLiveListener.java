// Stand-in for the CC live SDK's play callbacks (com.bokecc.sdk.mobile.live), which no registry
// serves: the live player reports whether the joined room is playing.
package com.bokecc.sdk.mobile.live;

public interface DWLiveListener {

    /** True once the player plays the joined room, false when it stops or no room was joined. */
    void onLiveStatus(boolean living);
}
