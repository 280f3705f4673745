package com.talrivel.newdemo.util;

import android.view.View;

/**
 * A click listener that passes a click on to {@link #onIClick(View)} only if the previous passed
 * click was at least {@link #MIN_INTERVAL} ms before.
 */
public abstract class ClickProxy implements View.OnClickListener {

    public static final long MIN_INTERVAL = 1000;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (lastClick == 0 || now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onIClick(v);
        }
    }

    protected abstract void onIClick(View v);
}
