// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.entity.ZegoPublishStreamQuality): publish quality figures.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public double vnetFps;
    public double vkbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
