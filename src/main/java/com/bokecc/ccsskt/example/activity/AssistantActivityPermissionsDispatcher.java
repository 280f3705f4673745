/*
 * Gates the preview start behind camera and microphone runtime permissions for AssistantActivity.
 * startPreviewWithCheck takes one of three paths: it starts the preview at once, asks the activity
 * to show a rationale with a request object it can proceed with, or asks the system directly. The
 * system's answer only arrives if the activity forwards it to onRequestPermissionsResult, which
 * matches it by the shared request code.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AssistantActivityPermissionsDispatcher {
    /**
     * Used by both request paths so onRequestPermissionsResult can recognise the answer; any other
     * request from the same activity using 3 would be routed here too.
     */
    private static final int REQUEST_STARTPREVIEW = 3;

    private static final String[] PERMISSION_STARTPREVIEW = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private AssistantActivityPermissionsDispatcher() {
    }

    static void startPreviewWithCheck(AssistantActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTPREVIEW)) {
            activity.startPreview();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_STARTPREVIEW)) {
                activity.showRationale(new StartPreviewPermissionRequest(activity));
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
            }
        }
    }

    static void onRequestPermissionsResult(AssistantActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTPREVIEW:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startPreview();
                } else {
                    // After a denial, no rationale being due means the user chose not to be asked
                    // again, so the activity is told instead of being asked to re-request.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_STARTPREVIEW)) {
                        activity.onNeverAskAgain();
                    }
                }
                break;
        }
    }

    private static final class StartPreviewPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a request kept by a rationale dialog does not keep a finished activity
         * alive; proceed turns into a no-op once the activity is collected.
         */
        private final WeakReference<AssistantActivity> weakTarget;

        private StartPreviewPermissionRequest(AssistantActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AssistantActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
        }

        @Override
        public void cancel() {
        }
    }
}
