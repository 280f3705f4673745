/*
 * One-button popup for a failed in-course practice. It is built on ExamConfirmPop with no cancel
 * button. setInfo shows the rates line, and confirm closes the popup and then tells the listener.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;

/** The result of an in-course practice: "很遗憾，未通过随堂练习", the rates, one button that leaves. */
public class CourseExamPop extends ExamConfirmPop {

    private OnExamExitClickListener listener;

    public CourseExamPop(Context context) {
        super(context, "很遗憾，未通过随堂练习", "确定", null);
    }

    public void setInfo(String text) {
        showInfo(text);
    }

    public void setOnExamExitClickListener(OnExamExitClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // The popup is closed before the listener runs, and it closes even when no listener is
        // set.
        dismiss();
        if (listener != null) {
            listener.onExamExitClick();
        }
    }

    public interface OnExamExitClickListener {
        void onExamExitClick();
    }
}
