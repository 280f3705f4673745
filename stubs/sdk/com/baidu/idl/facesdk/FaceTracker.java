// Stand-in for the Baidu on-device face tracker (com.baidu.idl.facesdk.FaceTracker), which no
// registry serves. It holds the thresholds the app sets; the SDK is unlicensed (see FaceSDKManager),
// so detect answers UNLICENSED for every frame and finds no face.
package com.baidu.idl.facesdk;

public class FaceTracker {

    /** What detect found in a frame. */
    public enum ErrCode {
        /** The SDK has no valid licence: no frame is examined. */
        UNLICENSED
    }

    private float blurThr;
    private float illumThr;
    private float occluThr;
    private int yawThr;
    private int pitchThr;
    private int rollThr;
    private int minFaceSize;
    private float notFaceThr;
    private int cropFaceSize;
    private boolean checkQuality;
    private boolean verifyLive;

    /**
     * Examines one camera preview frame (NV21, {@code width} x {@code height}); the capture screens
     * call it per frame.
     */
    public ErrCode detect(byte[] frame, int width, int height) {
        return ErrCode.UNLICENSED;
    }

    public void set_blur_thr(float thr) {
        blurThr = thr;
    }

    public void set_illum_thr(float thr) {
        illumThr = thr;
    }

    public void set_occlu_thr(float thr) {
        occluThr = thr;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        yawThr = yaw;
        pitchThr = pitch;
        rollThr = roll;
    }

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_notFace_thr(float thr) {
        notFaceThr = thr;
    }

    public void set_cropFaceSize(int size) {
        cropFaceSize = size;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
