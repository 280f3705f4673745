package com.talrivel.newdemo.service;

/**
 * A text for WebSocketService to send (the online/offline WebSocketMessage JSON).
 */
public class SendMessage {
    private final String message;

    public SendMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
