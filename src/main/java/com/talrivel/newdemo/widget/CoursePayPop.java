/*
 * Full-width, content-height popup whose anima view slides in. Buy dismisses and then calls the
 * listener. Cancel only dismisses. No view is returned for tap-to-dismiss, so the popup closes
 * only through these buttons or whatever the library itself handles. setTitle can replace the
 * message before showing.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks to buy the course before an item that is not free can be played; "buy" opens the order.
 */
public class CoursePayPop extends BasePopupWindow {

    public interface OnPayClickListener {
        void onPayClick();
    }

    private OnPayClickListener listener;

    public CoursePayPop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismisses before the listener runs, so the popup is already closing when the order is
        // opened.
        findViewById(R.id.popup_course_pay_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPayClick();
            }
        });
        findViewById(R.id.popup_course_pay_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the message (e.g. the viewing period has expired). */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.popup_course_pay_title)).setText(title);
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides from an offset of 500 to 0 over 300 ms.
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // Returns no view, so there is no extra area to tap to close the popup.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_course_pay);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_course_pay_anima);
    }
}
