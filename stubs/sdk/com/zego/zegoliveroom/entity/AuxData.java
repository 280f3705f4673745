// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.entity.AuxData): mixed-in audio data.
package com.zego.zegoliveroom.entity;

public class AuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
