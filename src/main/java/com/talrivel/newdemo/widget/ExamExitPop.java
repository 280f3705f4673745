package com.talrivel.newdemo.widget;

import android.content.Context;

/** Leaving the exam: quit (the answers are kept), or go on answering. */
public class ExamExitPop extends ExamConfirmPop {

    private OnExamExitClickListener listener;

    public ExamExitPop(Context context) {
        super(context, "确定退出考试吗？已答的试题会被保存", "退出", "继续答题");
    }

    public void setOnExamExitClickListener(OnExamExitClickListener listener) {
        this.listener = listener;
    }

    /** The caller closes the popup once it has saved. */
    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onExamExitClick();
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onExamExitContinueClick();
        }
        dismiss();
    }

    public interface OnExamExitClickListener {
        void onExamExitClick();

        void onExamExitContinueClick();
    }
}
