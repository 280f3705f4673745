/*
 * Seven independent flags for one user, all false by default, so a fresh object grants nothing
 * until setters run. CCUser holds one, and UserSettingResult pairs one with a user id and a
 * changed marker. No method checks combinations, so any mix of flags can be stored.
 */
package com.bokecc.sskt.base.bean;

public class UserSetting {

    private boolean allowAudio;
    private boolean allowVideo;
    private boolean allowChat;
    private boolean allowDraw;
    private boolean handUp;
    /**
     * Shares its name with the setupTeacher flags in SubscribeRemoteStream and DocInfo, but each
     * class stores its own value.
     */
    private boolean setupTeacher;
    private boolean allowAssistant;

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isAllowAssistant() {
        return allowAssistant;
    }

    public void setAllowAssistant(boolean allowAssistant) {
        this.allowAssistant = allowAssistant;
    }
}
