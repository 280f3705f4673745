/*
 * Describes one reward with the receiver's userId and userName, a type and the senderId.
 * OnSendCupListener and OnSendFlowerListener both receive this same class.
 */
package com.bokecc.sskt.base.bean;

public class SendReward {

    private String userId;
    private String userName;
    /**
     * Free-form String; no set of allowed values is enforced here.
     */
    private String type;
    private String senderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
