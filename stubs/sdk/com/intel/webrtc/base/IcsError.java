// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.IcsError): an error code and message.
package com.intel.webrtc.base;

public class IcsError {
    public final int errorCode;
    public final String errorMessage;

    public IcsError(String errorMessage) {
        this(0, errorMessage);
    }

    public IcsError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
