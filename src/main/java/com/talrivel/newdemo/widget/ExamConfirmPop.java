/*
 * Shared base for the exam's confirm popups. The constructor finds the title, info, confirm and
 * cancel views and sets their texts. It hides cancel when no cancel text is given and hides info
 * until showInfo is called. Button clicks go through onConfirm, which each subclass supplies, and
 * onCancel, which dismisses unless overridden. The views are protected and final so subclasses can
 * change texts later.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The exam's confirm popups: a title, a message, a confirm and a cancel button (cancel hidden
 * when the popup has only one choice). Each subclass says what its buttons do.
 */
public abstract class ExamConfirmPop extends BasePopupWindow {

    protected final TextView title;
    protected final TextView info;
    protected final TextView confirm;
    protected final TextView cancel;

    public ExamConfirmPop(Context context, String titleText, String confirmText, String cancelText) {
        super(context);
        title = (TextView) findViewById(R.id.popup_exam_confirm_title);
        info = (TextView) findViewById(R.id.popup_exam_confirm_info);
        confirm = (TextView) findViewById(R.id.popup_exam_confirm_ok);
        cancel = (TextView) findViewById(R.id.popup_exam_confirm_cancel);
        title.setText(titleText);
        confirm.setText(confirmText);
        // A null cancelText makes a one-button popup; the hidden cancel view keeps its click
        // handler but cannot be tapped.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
        }
        // Hidden by default, so a subclass shows the line only by calling showInfo.
        info.setVisibility(View.GONE);
        // The clicks call overridable methods at click time, so subclass overrides and listener
        // fields set after construction are used.
        confirm.setOnClickListener(v -> onConfirm());
        cancel.setOnClickListener(v -> onCancel());
    }

    protected abstract void onConfirm();

    /** By default cancel just closes the popup. */
    protected void onCancel() {
        dismiss();
    }

    protected void showInfo(String text) {
        // Can be called again to update the text, as ExamPausePop does with the elapsed time.
        info.setText(text);
        info.setVisibility(View.VISIBLE);
    }

    @Override
    protected Animation initShowAnimation() {
        // No show animation is returned, even though an anima view is given.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_exam_confirm);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
