/*
 * Holds a room's id, name and description as three independent Strings. Only the default
 * constructor exists, so each starts null until its setter runs.
 */
package com.bokecc.sskt.base.bean;

public class Room {

    private String roomId;
    private String roomName;
    private String roomDesc;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }
}
