/*
 * Asks before signing out. The sure button only calls the listener and does not close the popup,
 * so the caller must dismiss it. Cancel, or a tap on the dismiss view, just closes it. The anima
 * view slides in when shown.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks before the user signs out.
 */
public class ExitLoginPop extends BasePopupWindow {

    private OnExitClickListener listener;

    public ExitLoginPop(Context context) {
        super(context);
        // No dismiss here; the caller closes the popup after it signs out.
        findViewById(R.id.pop_exit_sure).setOnClickListener(v -> {
            if (listener != null) {
                listener.onExitClick();
            }
        });
        findViewById(R.id.pop_exit_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnExitClickListener(OnExitClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides from an offset of 250 to 0 over 300 ms.
        return getTranslateAnimation(250, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // Taps on this view close the popup.
        return findViewById(R.id.exit_login_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_exit_login);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.exit_login_anima);
    }

    public interface OnExitClickListener {
        void onExitClick();
    }
}
