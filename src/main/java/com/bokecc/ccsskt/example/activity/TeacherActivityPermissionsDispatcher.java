/*
 * Lets TeacherActivity.startPreview run only once camera, audio-record and external storage read
 * and write permissions are all held. startPreviewWithCheck starts at once or asks the system with
 * request code 2. The activity must pass its results to onRequestPermissionsResult, which starts
 * the preview only on a grant.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TeacherActivityPermissionsDispatcher {
  private static final int REQUEST_STARTPREVIEW = 2;
  private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private TeacherActivityPermissionsDispatcher() {
  }

  static void startPreviewWithCheck(TeacherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
      target.startPreview();
    } else {
      // There is no rationale step here, unlike the student dispatcher: the system prompt is shown
      // directly.
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
    }
  }

  static void onRequestPermissionsResult(TeacherActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPREVIEW:
        // On denial nothing happens and no callback is made, so the preview simply stays off.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startPreview();
        }
        break;
      default:
        break;
    }
  }
}
