package com.bokecc.sskt.base.exception;

/** A room message was sent before the client was set up. */
public class BaseInitializeException extends ChatMsgIllegalException {
    public BaseInitializeException(String message) {
        super(message);
    }
}
