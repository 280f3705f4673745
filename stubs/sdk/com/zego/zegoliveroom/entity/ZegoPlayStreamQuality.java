// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.entity.ZegoPlayStreamQuality): play quality figures.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public double vnetFps;
    public double vkbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
