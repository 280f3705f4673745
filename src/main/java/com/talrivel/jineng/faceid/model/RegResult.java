package com.talrivel.jineng.faceid.model;

/**
 * A successful identify or register answer: the face cloud's JSON as it came.
 */
public class RegResult {
    private final String jsonRes;

    public RegResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
