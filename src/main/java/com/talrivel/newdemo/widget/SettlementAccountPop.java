/*
 * Shows a one-button notice from R.layout.popup_settlement_account; the know button dismisses the
 * popup and then calls the OnKnowClickListener set through setOnOnKnowClickListener, skipping the
 * call when none is set. The view settlement_account_dismiss is the tap-to-dismiss area, and
 * settlement_account_anima is the animated content.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tells that the settlement was applied for; "know" hands on to the listener.
 */
public class SettlementAccountPop extends BasePopupWindow {

    private OnKnowClickListener listener;

    public SettlementAccountPop(Context context) {
        super(context);
        findViewById(R.id.pop_settlement_know).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onKnowClick();
            }
        });
    }

    public void setOnOnKnowClickListener(OnKnowClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        // A translate animation from offset 250 to 0 over 300 ms, the same values as the recharge
        // popup uses.
        return getTranslateAnimation(250, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.settlement_account_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_settlement_account);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.settlement_account_anima);
    }

    public interface OnKnowClickListener {
        void onKnowClick();
    }
}
