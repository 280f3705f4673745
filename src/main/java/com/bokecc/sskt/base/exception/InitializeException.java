package com.bokecc.sskt.base.exception;

/** The SDK was used before CCInteractSDK.init. */
public class InitializeException extends RuntimeException {
    public InitializeException(String message) {
        super(message);
    }
}
