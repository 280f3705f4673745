/*
 * Field-less marker event; its class is the whole message.
 */
package com.talrivel.newdemo.entity;

//关闭页面
public class ClosePageEvent {

    public ClosePageEvent() {
    }
}
