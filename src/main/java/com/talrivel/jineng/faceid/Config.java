package com.talrivel.jineng.faceid;

/**
 * Settings of the face check: the face-cloud group, the cloud credentials, the on-device SDK's
 * licence and the face-cloud address.
 */
public class Config {

    /** The face-cloud group the app's faces are stored in and searched. */
    public static final String groupID = "newdemo";

    /** Face-cloud credentials: none are shipped (the face cloud here is the stand-in). */
    public static final String apiKey = "";
    public static final String secretKey = "";

    /** The on-device face SDK's licence: its id and the file it is looked for under in assets. */
    public static final String licenseID = "newdemo-face-android";
    public static final String licenseFileName = "idl-license.face-android";

    /**
     * The face-cloud base URL, from the setting {@code newdemo.face}; read at each call so a test or
     * the start command can set it first. Always ends with "/".
     */
    public static String faceUrl() {
        String url = System.getProperty("newdemo.face", "http://localhost:8080/face/");
        return url.endsWith("/") ? url : url + "/";
    }
}
