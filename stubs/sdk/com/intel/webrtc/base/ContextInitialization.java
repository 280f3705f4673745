// Stand-in for the Intel Collaboration Suite for WebRTC client (com.intel.webrtc.base.ContextInitialization): records the settings; no codec is loaded.
package com.intel.webrtc.base;

import android.content.Context;
import org.webrtc.EglBase;

public class ContextInitialization {
    private Context context;
    private boolean hardwareCodec;
    private static boolean initialized;

    public static ContextInitialization create() {
        return new ContextInitialization();
    }

    public ContextInitialization setApplicationContext(Context context) {
        this.context = context;
        return this;
    }

    public ContextInitialization setCodecHardwareAccelerationEnabled(boolean enabled) {
        this.hardwareCodec = enabled;
        return this;
    }

    /**
     * Both EGL contexts are ignored here, whereas the library keeps them for hardware video
     * encoding and decoding.
     */
    public ContextInitialization setVideoHardwareAccelerationOptions(EglBase.Context encoderContext, EglBase.Context decoderContext) {
        return this;
    }

    public void initialize() {
        if (initialized) {
            throw new RuntimeException("Already initialized.");
        }
        initialized = true;
    }
}
