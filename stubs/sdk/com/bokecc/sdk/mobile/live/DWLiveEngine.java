// Stand-in for the CC live SDK's engine (com.bokecc.sdk.mobile.live.DWLiveEngine), which no registry
// serves: it records that the SDK was started and on which application context.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {

    private static volatile Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    static boolean isInitialised() {
        return context != null;
    }
}
