/*
 * Full-width popup that offers to open the next exercise. Go dismisses and then calls the
 * listener. Cancel only dismisses. The anima view slides in, and no tap-to-dismiss view is
 * returned.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The next catalog entry is an exercise: "go" opens it.
 */
public class GotoCourseExamPop extends BasePopupWindow {

    public interface OnGotoCourseExamClickListener {
        void onGotoCourseExamClick();
    }

    private OnGotoCourseExamClickListener listener;

    public GotoCourseExamPop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.popup_goto_course_exam_ok).setOnClickListener(v -> {
            // Closes before notifying, so the popup is already going away when the exercise opens.
            dismiss();
            if (listener != null) {
                listener.onGotoCourseExamClick();
            }
        });
        findViewById(R.id.popup_goto_course_exam_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnGotoCourseExamClickListener(OnGotoCourseExamClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides from an offset of 500 to 0 over 300 ms.
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // No extra area closes the popup; only the buttons do.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_goto_course_exam);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_goto_course_exam_anima);
    }
}
