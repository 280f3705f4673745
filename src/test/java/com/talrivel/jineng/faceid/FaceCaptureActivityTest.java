/*
 * Opens each face capture screen with one front camera registered and feeds it a single preview
 * frame. It then checks the unlicensed outcome: the tip shows the fixed prefix followed by wording
 * specific to that screen. The camera must also be released, and finishing the screen must give
 * RESULT_CANCELED. The test method runs this check once for each of the two screens.
 */
package com.talrivel.jineng.faceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.TextView;

import com.talrivel.newdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The face capture screens stop at the face SDK's licence: the user is told, no result is given. */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureActivityTest {

    private static void stopsAtTheLicence(Class<? extends FaceCaptureActivity> screen, String told) {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front-facing camera at index 0 is the only camera the screen can find.
        ShadowCamera.addCameraInfo(0, front);
        FaceCaptureActivity a = Robolectric.buildActivity(screen).setup().get();
        Camera camera = a.camera();
        // One YUV 4:2:0 frame of 640 by 480 takes 640*480*3/2 = 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals("人脸识别功能未授权，无法" + told, ((TextView) a.findViewById(R.id.face_capture_tip)).getText().toString());
        assertTrue(shadowOf(camera).isReleased());
        a.finish();
        // No result was set before finish, so the caller sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void faceCheckAndEnrolmentStopAtTheLicence() {
        stopsAtTheLicence(DetectLoginActivity.class, "进行人像验证");
        stopsAtTheLicence(FaceDetectActivity.class, "采集人像");
    }
}
