// Stand-in for the Baidu on-device face SDK's manager (com.baidu.aip.FaceSDKManager), which no
// registry serves. Its licence stays in force: init looks for the licence file in the app's assets;
// none is shipped, and a licence found there could not be verified here either, so the tracker
// reports every frame as unlicensed.
package com.baidu.aip;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.facesdk.FaceTracker;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private final FaceTracker tracker = new FaceTracker();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Checks the licence {@code licenseId} in the asset {@code licenseFileName}. */
    public void init(Context context, String licenseId, String licenseFileName) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            Log.w("FaceSDK", "licence " + licenseId + ": the file cannot be verified here; unlicensed");
        } catch (IOException e) {
            Log.w("FaceSDK", "licence " + licenseId + ": no licence file " + licenseFileName + " in assets; unlicensed");
        }
    }

    public FaceTracker getFaceTracker(Context context) {
        return tracker;
    }
}
