package com.talrivel.newdemo.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading / retry / empty / network-error states of a screen, shown over the view that the
 * screen's injectTarget names. On first use that view is wrapped, in its own place and with its own
 * layout params, in a FrameLayout that also holds the state views; the content state shows the
 * view alone. A click on the retry or network-error state runs the retry action.
 */
class StateViews {

    static final String RETRY_TEXT = "加载失败，点击重试";
    static final String NET_ERROR_TEXT = "网络连接失败，请检查网络后点击重试";
    static final String EMPTY_TEXT = "暂无数据";

    private final View loading;
    private final TextView retry;
    private final TextView empty;
    private final TextView netError;

    /** Returns null when target is null or not inside a parent (nothing to host the states). */
    static StateViews wrap(View target, Runnable onRetry) {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return null;
        }
        return new StateViews(target, onRetry);
    }

    private StateViews(View target, Runnable onRetry) {
        Context context = target.getContext();
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout host = new FrameLayout(context);
        parent.addView(host, index, params);
        host.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout loadingLayout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        loadingLayout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading = cover(host, loadingLayout);
        retry = (TextView) cover(host, text(context, RETRY_TEXT));
        empty = (TextView) cover(host, text(context, EMPTY_TEXT));
        netError = (TextView) cover(host, text(context, NET_ERROR_TEXT));
        retry.setOnClickListener(v -> onRetry.run());
        netError.setOnClickListener(v -> onRetry.run());
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Adds a hidden state view over the whole host; it takes the touches while shown. */
    private static View cover(FrameLayout host, View view) {
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        view.setVisibility(View.GONE);
        host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void only(View shown) {
        for (View view : new View[]{loading, retry, empty, netError}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    void showLoading() {
        only(loading);
    }

    void showContent() {
        only(null);
    }

    void showRetry() {
        only(retry);
    }

    void showEmpty(String msg) {
        empty.setText(msg == null || msg.isEmpty() ? EMPTY_TEXT : msg);
        only(empty);
    }

    void showNetError() {
        only(netError);
    }
}
