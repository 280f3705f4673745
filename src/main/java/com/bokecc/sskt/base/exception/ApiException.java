package com.bokecc.sskt.base.exception;

/** The class-room server answered with an error ("result" other than OK). */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
