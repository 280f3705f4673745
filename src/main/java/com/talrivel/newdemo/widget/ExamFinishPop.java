package com.talrivel.newdemo.widget;

import android.content.Context;

/** Every question is answered: submit, or go on answering. */
public class ExamFinishPop extends ExamConfirmPop {

    private OnExamFinishClickListener listener;

    public ExamFinishPop(Context context) {
        super(context, "您已答完所有试题，确定交卷吗？", "交卷", "继续答题");
    }

    public void setOnExamFinishClickListener(OnExamFinishClickListener listener) {
        this.listener = listener;
    }

    /** The caller closes the popup once it has submitted. */
    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onExamFinishClick();
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onExamDoneContinueClick();
        }
        dismiss();
    }

    public interface OnExamFinishClickListener {
        void onExamFinishClick();

        void onExamDoneContinueClick();
    }
}
