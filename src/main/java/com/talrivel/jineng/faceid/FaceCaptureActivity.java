package com.talrivel.jineng.faceid;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.talrivel.newdemo.R;

/**
 * The face capture screens' common part: the front camera's preview frames go to the on-device
 * face tracker. An unlicensed tracker examines no frame: the screen tells the user, stops the
 * camera and gives no result (RESULT_CANCELED).
 */
public abstract class FaceCaptureActivity extends Activity implements Camera.PreviewCallback {

    private Camera camera;
    private TextView tip;
    private FaceTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture);
        setResult(RESULT_CANCELED);
        tip = findViewById(R.id.face_capture_tip);
        findViewById(R.id.face_capture_back).setOnClickListener(v -> finish());
        tracker = FaceSDKManager.getInstance().getFaceTracker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && tracker != null) {
            try {
                camera = Camera.open(frontCamera());
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (RuntimeException e) {
                tip.setText("无法打开相机");
            }
        }
    }

    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (tracker.detect(data, size.width, size.height) == FaceTracker.ErrCode.UNLICENSED) {
            tracker = null;
            stopCamera();
            tip.setText("人脸识别功能未授权，无法" + purpose());
            Toast.makeText(this, tip.getText(), Toast.LENGTH_LONG).show();
        }
    }

    /** What the capture is for, as the user is told. */
    protected abstract String purpose();

    /** The open camera (null once stopped). */
    Camera camera() {
        return camera;
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }
}
