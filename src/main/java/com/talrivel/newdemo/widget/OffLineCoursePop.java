/*
 * Shows a full-width popup, as tall as its content, built from R.layout.popup_offline_course with
 * two buttons: cancel only dismisses it, while ok dismisses it and then calls the
 * OnFinishClickListener set through setOnFinishClickListener. If no listener is set, ok just
 * closes the popup.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The course is off the shelf: "ok" closes the course screen.
 */
public class OffLineCoursePop extends BasePopupWindow {

    public interface OnFinishClickListener {
        void onFinishClick();
    }

    private OnFinishClickListener listener;

    public OffLineCoursePop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismisses before notifying, so the popup is already closing when the listener, which may
        // finish the course screen, runs; a null listener is skipped.
        findViewById(R.id.popup_offline_course_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onFinishClick();
            }
        });
        findViewById(R.id.popup_offline_course_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnFinishClickListener(OnFinishClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    /**
     * Returns no tap-to-dismiss view, unlike the recharge and settlement popups, which each name
     * one.
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_offline_course);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_offline_course_anima);
    }
}
