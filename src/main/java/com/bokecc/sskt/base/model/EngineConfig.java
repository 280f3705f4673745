package com.bokecc.sskt.base.model;

/** The Agora channel state WorkerThread keeps. */
public class EngineConfig {
    public int mClientRole;
    public int mUid;
    public String mChannel;
}
