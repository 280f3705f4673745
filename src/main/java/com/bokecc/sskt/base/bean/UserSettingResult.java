/*
 * Reports a settings change for one user: the user id, a changed String and the UserSetting.
 * OnBarLeyListener.switchSetting receives it. Nothing here ties changed to a particular flag name.
 */
package com.bokecc.sskt.base.bean;

public class UserSettingResult {

    private String userId;
    private String changed;
    private UserSetting userSetting;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
