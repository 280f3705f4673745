/*
 * Per-user document authorization and teacher-status changes, each carried as a boolean.
 */
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {
    void onAuth(String userId, boolean isAuth);
    void onSetTeacherStatus(String userId, boolean isTeacher);
}
