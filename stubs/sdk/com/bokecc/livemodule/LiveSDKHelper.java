// Stand-in for the CC live module's start-up helper (com.bokecc.livemodule.LiveSDKHelper), which no
// registry serves: it starts the live SDK stand-in (DWLiveEngine) on the application context.
package com.bokecc.livemodule;

import android.content.Context;

import com.bokecc.sdk.mobile.live.DWLiveEngine;

public class LiveSDKHelper {

    public static void initSDK(Context context) {
        DWLiveEngine.init(context.getApplicationContext());
    }
}
