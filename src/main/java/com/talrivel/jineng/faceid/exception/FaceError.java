package com.talrivel.jineng.faceid.exception;

/**
 * A failed face-cloud call: the cloud's {@code error_code} and {@code error_msg}, or one of the
 * local codes below when no answer could be had or read.
 */
public class FaceError extends Exception {

    /** The request did not reach the face cloud or got no answer. */
    public static final int NETWORK_REQUEST_ERROR = 10000;
    /** The picture file could not be read. */
    public static final int FILE_READ_ERROR = 10001;
    /** The answer was not the JSON the call expects. */
    public static final int JSON_PARSE_ERROR = 11000;

    private final int errorCode;

    public FaceError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FaceError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "FaceError{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
