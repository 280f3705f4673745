/*
 * Asks before clearing the cache. The sure button only calls the listener and leaves the popup
 * open, so the caller must dismiss it. Cancel, or a tap on the dismiss view, just closes it. The
 * anima view slides in when the popup is shown.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks before the cache is cleared.
 */
public class ClearCachePop extends BasePopupWindow {

    private OnClearCacheListener listener;

    public ClearCachePop(Context context) {
        super(context);
        // No dismiss here; the listener decides when to close the popup.
        findViewById(R.id.pop_clear_sure).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClearClick();
            }
        });
        findViewById(R.id.pop_clear_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnClearCacheListener(OnClearCacheListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides the anima view from an offset of 250 to 0 over 300 ms.
        return getTranslateAnimation(250, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // Taps on this view close the popup.
        return findViewById(R.id.clear_cache_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_clear_cache);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.clear_cache_anima);
    }

    public interface OnClearCacheListener {
        void onClearClick();
    }
}
