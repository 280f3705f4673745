package com.talrivel.newdemo.widget;

import android.content.Context;

/** Questions are left unanswered: submit anyway, or go on answering. */
public class ExamUnFinishPop extends ExamConfirmPop {

    private OnExamUnFinishClickListener listener;

    public ExamUnFinishPop(Context context) {
        super(context, "您还有未答完的试题，确定交卷吗？", "交卷", "继续答题");
    }

    public void setOnExamUnFinishClickListener(OnExamUnFinishClickListener listener) {
        this.listener = listener;
    }

    /** The caller closes the popup once it has submitted. */
    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onExamUnFinishClick();
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onExamContinueClick();
        }
        dismiss();
    }

    public interface OnExamUnFinishClickListener {
        void onExamUnFinishClick();

        void onExamContinueClick();
    }
}
