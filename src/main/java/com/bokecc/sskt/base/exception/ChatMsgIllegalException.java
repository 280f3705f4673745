/*
 * Checked exception that carries only a message; BaseInitializeException extends it.
 */
package com.bokecc.sskt.base.exception;

public class ChatMsgIllegalException extends Exception {
    public ChatMsgIllegalException(String message) {
        super(message);
    }
}
