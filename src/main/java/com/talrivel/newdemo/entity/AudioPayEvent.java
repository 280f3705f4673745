package com.talrivel.newdemo.entity;

/**
 * The audio service met an item that must be bought (1) or whose viewing period expired (2).
 */
public class AudioPayEvent {
    private final int isNeedBuy;

    public AudioPayEvent(int isNeedBuy) {
        this.isNeedBuy = isNeedBuy;
    }

    public int getIsNeedBuy() {
        return isNeedBuy;
    }
}
