package com.talrivel.jineng.faceid;

/**
 * Face check (login by face, the check after login, during playback): would identify the captured
 * face and return RESULT_OK with the face-cloud user id as extra "uid" and the picture in
 * head_tmp.jpg; the unlicensed tracker stops it first (FaceCaptureActivity).
 */
public class DetectLoginActivity extends FaceCaptureActivity {

    @Override
    protected String purpose() {
        return "进行人像验证";
    }
}
