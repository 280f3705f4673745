/*
 * Holds a delay and a packet-loss figure as ints; both are 0 until set and have no range checks.
 */
package com.bokecc.sskt.base.bean;

public class CCPublicNetInfo {

    private int delay;
    private int packetLost;

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }
}
