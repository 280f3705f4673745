/*
 * One-button error popup. The title starts blank and setErrorTitle fills in the message. Confirm
 * closes the popup and then calls the listener.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;

/** The paper cannot be opened: the server's message, and one button. */
public class ExamErrorPop extends ExamConfirmPop {

    private OnExamErrorClickListener listener;

    public ExamErrorPop(Context context) {
        // The title is left blank here and set later through setErrorTitle.
        super(context, "", "确定", null);
    }

    public void setErrorTitle(String errorTitle) {
        title.setText(errorTitle);
    }

    public void setOnExamErrorClickListener(OnExamErrorClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // Closes before notifying, and closes even without a listener.
        dismiss();
        if (listener != null) {
            listener.onExamErrorClick();
        }
    }

    public interface OnExamErrorClickListener {
        void onExamErrorClick();
    }
}
