/*
 * Field-less marker event with nothing to read beyond its type.
 */
package com.talrivel.newdemo.entity;

//点名信息
public class CheckFaceEvent {

    public CheckFaceEvent() {
    }
}
