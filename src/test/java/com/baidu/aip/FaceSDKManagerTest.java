package com.baidu.aip;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.idl.facesdk.FaceTracker;
import com.talrivel.jineng.faceid.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face SDK's licence stays in force: with no licence file in assets no frame is examined. */
@RunWith(RobolectricTestRunner.class)
// DemoApplication is not in the build yet (pom excludes); the plain Application stands for it here.
public class FaceSDKManagerTest {

    @Test
    public void withoutALicenceFileEveryFrameIsUnlicensed() {
        Application app = RuntimeEnvironment.getApplication();
        FaceSDKManager.getInstance().init(app, Config.licenseID, Config.licenseFileName);
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(app);

        assertEquals(FaceTracker.ErrCode.UNLICENSED, tracker.detect(new byte[640 * 480 * 3 / 2], 640, 480));
    }
}
