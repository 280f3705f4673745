/*
 * Each option view sends its fixed code through onSex to the listener set by
 * setOnSexClickListener, and without a listener the tap does nothing. The popup stays open either
 * way: in this class only the cancel button and the dismiss view close it.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Gender picker: secret (0), male (1) or female (2); the listener decides and dismisses.
 */
public class ChangeSexPop extends BasePopupWindow {

    private OnSexClickListener listener;

    public ChangeSexPop(Context context) {
        super(context);
        findViewById(R.id.pop_sex_secret).setOnClickListener(v -> onSex(0));
        findViewById(R.id.pop_sex_male).setOnClickListener(v -> onSex(1));
        findViewById(R.id.pop_sex_female).setOnClickListener(v -> onSex(2));
        // Cancel closes the popup without calling the listener.
        findViewById(R.id.pop_sex_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnSexClickListener(OnSexClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(250, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // A tap on this view from the popup_change_sex layout closes the popup.
        return findViewById(R.id.change_sex_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_change_sex);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.change_sex_anima);
    }

    private void onSex(int type) {
        if (listener != null) {
            listener.onSexClick(type);
        }
    }

    public interface OnSexClickListener {
        void onSexClick(int type);
    }
}
