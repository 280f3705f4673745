package com.talrivel.jineng.faceid;

/**
 * Face enrolment capture (registration, first login): would save the captured face as head_tmp.jpg
 * and return RESULT_OK; the unlicensed tracker stops it first (FaceCaptureActivity).
 */
public class FaceDetectActivity extends FaceCaptureActivity {

    @Override
    protected String purpose() {
        return "采集人像";
    }
}
