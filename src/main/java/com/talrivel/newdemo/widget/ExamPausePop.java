/*
 * Pause popup: the info line shows the time used. Continue reports true and quit reports false,
 * and both then dismiss.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;

/** The paused exam: the time used, "continue" or "quit". */
public class ExamPausePop extends ExamConfirmPop {

    private OnIsContinueClickListener listener;

    public ExamPausePop(Context context, String pauseTime) {
        super(context, "考试暂停", "继续答题", "退出考试");
        // Runs in the constructor; the info view is already set up by the base constructor.
        setPauseTime(pauseTime);
    }

    public void setPauseTime(String pauseTime) {
        // Puts "已用时 " in front of the caller's text, e.g. "05:30" shows as "已用时 05:30"; the format
        // is up to the caller.
        showInfo("已用时 " + pauseTime);
    }

    public void setOnIsContinueClickListener(OnIsContinueClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onIsContinueClick(true);
        }
        // Dismisses after notifying, and also when no listener is set.
        dismiss();
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onIsContinueClick(false);
        }
        dismiss();
    }

    public interface OnIsContinueClickListener {
        void onIsContinueClick(boolean isContinue);
    }
}
