/*
 * Mutable holder for one room member's state: identity, role, stream id, permissions in a
 * UserSetting, and flags and counters for cups, flowers, lock and requests. It has no constructor
 * logic or validation. Every int starts at 0, every boolean at false and every reference at null
 * until a setter runs. RoomContext keeps a list of these, and OnUserHand passes one to its
 * listener.
 */
package com.bokecc.sskt.base.bean;

public class CCUser {

    private String userId;
    private String userName;
    private int userRole;
    /**
     * A bare int; this class defines and checks no allowed values.
     */
    private int lianmaiStatus;
    /**
     * Stored beside lianmaiStatus as a separate field. Nothing here copies one into the other, so
     * callers must set both themselves.
     */
    private int lianmaiStatusPre;
    private String streamId;
    private int custom;
    /**
     * Held by reference and null until set. getUserSetting returns this same object, so changing
     * it changes this user's settings too.
     */
    private UserSetting userSetting;
    private int platForm;
    private boolean lock;
    private boolean sendCup;
    /**
     * Stored independently of sendCup, and flowerIndex independently of sendFlower; the setters do
     * not keep each pair in step.
     */
    private int cupIndex;
    private boolean sendFlower;
    private int flowerIndex;
    /**
     * Kept as a String; it is never parsed into a time here.
     */
    private String requestTime;
    private boolean upmai;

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

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isSendCup() {
        return sendCup;
    }

    public void setSendCup(boolean sendCup) {
        this.sendCup = sendCup;
    }

    public int getCupIndex() {
        return cupIndex;
    }

    public void setCupIndex(int cupIndex) {
        this.cupIndex = cupIndex;
    }

    public boolean isSendFlower() {
        return sendFlower;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public void setFlowerIndex(int flowerIndex) {
        this.flowerIndex = flowerIndex;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }
}
