/*
 * Field-less marker event; receivers learn everything from its type.
 */
package com.talrivel.newdemo.entity;

//自动播放下一个音视频
public class AutoPlayEvent {
    public AutoPlayEvent() {
    }
}
