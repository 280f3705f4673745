/*
 * Bundles a remote CCStream with the publishing user's identity, role, permission flags (video,
 * audio, draw, teacher setup) and a lock flag, so a listener gets stream and user state in one
 * object. OnNotifyStreamListener receives it both when a stream may be subscribed and when it is
 * removed. The flags share names with UserSetting, but this class keeps its own copies and never
 * reads a UserSetting.
 */
package com.bokecc.sskt.base.bean;

public class SubscribeRemoteStream {

    /**
     * Held by reference and null until set; the getter returns this same CCStream.
     */
    private CCStream remoteStream;
    private int userRole;
    private String userId;
    private String userName;
    private boolean allowVideo;
    private boolean allowAudio;
    /**
     * Has no counterpart in UserSetting; it matches CCUser's lock field by name only.
     */
    private boolean lock;
    private boolean allowDraw;
    private boolean setupTeacher;

    public CCStream getRemoteStream() {
        return remoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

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

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }
}
