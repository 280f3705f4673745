/*
 * Field-less marker event; its type alone is the signal.
 */
package com.talrivel.newdemo.entity;

//音频检测通过，视频开始播放
public class AudioCheckedPlayEvent {
    public AudioCheckedPlayEvent() {
    }
}
