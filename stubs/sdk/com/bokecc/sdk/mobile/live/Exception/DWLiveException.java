// Stand-in for the CC live SDK's error (com.bokecc.sdk.mobile.live.Exception.DWLiveException), which
// no registry serves.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
