// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the shared player settings. The log level
// is that of the native player, which this stand-in does not have, so it is only kept.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private int logLevel;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
