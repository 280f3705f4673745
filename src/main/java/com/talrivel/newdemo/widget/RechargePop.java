/*
 * Offers four fixed recharge amounts (50, 100, 200, 500) and a cancel button in a popup built from
 * R.layout.popup_recharge. Each amount button goes through onPrice, which closes the popup and
 * passes the amount to the listener set with setOnRechargeItemClickLister; cancel only closes it.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Recharge amounts; a choice is handed to the listener and closes the popup.
 */
public class RechargePop extends BasePopupWindow {

    private OnRechargeItemClickLister listener;

    public RechargePop(Context context) {
        super(context);
        // The int literals widen to double in onPrice, so a tap on the 50 button reports 50.0 to
        // the listener.
        findViewById(R.id.pop_recharge_50).setOnClickListener(v -> onPrice(50));
        findViewById(R.id.pop_recharge_100).setOnClickListener(v -> onPrice(100));
        findViewById(R.id.pop_recharge_200).setOnClickListener(v -> onPrice(200));
        findViewById(R.id.pop_recharge_500).setOnClickListener(v -> onPrice(500));
        findViewById(R.id.pop_recharge_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnRechargeItemClickLister(OnRechargeItemClickLister listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(250, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.recharge_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_recharge);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.recharge_anima);
    }

    /**
     * Dismisses first and then notifies; with no listener set a tap still closes the popup, but
     * the amount goes nowhere.
     */
    private void onPrice(double price) {
        dismiss();
        if (listener != null) {
            listener.onRechargeItemClick(price);
        }
    }

    public interface OnRechargeItemClickLister {
        void onRechargeItemClick(double price);
    }
}
