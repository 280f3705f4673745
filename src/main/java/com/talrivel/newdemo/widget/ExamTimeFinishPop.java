/*
 * Shown when time runs out, with only the submit button. Confirm calls the listener and then
 * closes the popup.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;

/** The time is up: the one button submits the paper. */
public class ExamTimeFinishPop extends ExamConfirmPop {

    private OnExamTimeFinishClickListener listener;

    public ExamTimeFinishPop(Context context) {
        super(context, "考试时间到，请交卷", "交卷", null);
    }

    public void setOnExamTimeFinishClickListener(OnExamTimeFinishClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // The listener runs before the dismiss, unlike the practice result popups.
        if (listener != null) {
            listener.onExamTimeFinishClick();
        }
        dismiss();
    }

    public interface OnExamTimeFinishClickListener {
        void onExamTimeFinishClick();
    }
}
