/*
 * Runs StudentActivity.doRequestMai only once both camera and audio-record permissions are held.
 * doRequestMaiWithCheck either calls it at once, hands the activity a request object so it can
 * show a rationale first, or asks the system directly. The activity must pass its permission
 * results to onRequestPermissionsResult, which calls doRequestMai on a grant or onNeverAskAgain
 * when the system will no longer prompt.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudentActivityPermissionsDispatcher {
  /**
   * onRequestPermissionsResult acts only when this code (1) comes back, so results from other
   * requests pass through untouched.
   */
  private static final int REQUEST_DOREQUESTMAI = 1;
  private static final String[] PERMISSION_DOREQUESTMAI = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private StudentActivityPermissionsDispatcher() {
  }

  static void doRequestMaiWithCheck(StudentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
      target.doRequestMai();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
        target.showRationale(new DoRequestMaiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
      }
    }
  }

  static void onRequestPermissionsResult(StudentActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOREQUESTMAI:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doRequestMai();
        } else {
          // After a denial, a false rationale flag means the user blocked further prompts, so the
          // activity is told instead of asking again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
            target.onNeverAskAgain();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity alive; proceed then
     * does nothing.
     */
    private final WeakReference<StudentActivity> weakTarget;

    private DoRequestMaiPermissionRequest(StudentActivity target) {
      this.weakTarget = new WeakReference<StudentActivity>(target);
    }

    @Override
    public void proceed() {
      StudentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
    }

    @Override
    public void cancel() {
    }
  }
}
