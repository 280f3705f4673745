/*
 * Event carrying one PlayCodeInfoEntity, fixed at construction and read back unchanged.
 */
package com.talrivel.newdemo.entity;

//音频检测内容
public class AudioCheckEvent {
    private PlayCodeInfoEntity entity;

    public AudioCheckEvent(PlayCodeInfoEntity entity) {
        this.entity = entity;
    }

    public PlayCodeInfoEntity getEntity() {
        return entity;
    }
}
