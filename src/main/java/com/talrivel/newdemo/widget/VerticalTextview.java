/*
 * Cycles a list of strings through a TextSwitcher, one line at a time. setTextList copies the
 * strings and shows the first one without animation. startAutoScroll then posts a runnable that
 * advances with a slide-up every stillTime ms and reposts itself while scrolling is true. A tap on
 * the visible line reports its index, and detaching from the window stops the cycle.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows its texts one after another, each sliding up in place of the last,
 * every {@link #setTextStillTime(long)} ms while auto-scroll runs.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    /**
     * Index of the text on screen; -1 means nothing is shown yet or the list is empty, and clicks
     * are ignored in that state.
     */
    private int currentIndex = -1;
    private long stillTime = 3000;
    private boolean scrolling;
    private OnItemClickListener onItemClickListener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            if (scrolling) {
                postDelayed(this, stillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds the switcher's child TextViews, each with the same click handler that
        // reads currentIndex at tap time, so whichever child is visible reports the current
        // position.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setMaxLines(1);
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            t.setOnClickListener(v -> {
                if (onItemClickListener != null && currentIndex >= 0) {
                    onItemClickListener.onItemClick(currentIndex);
                }
            });
            return t;
        });
    }

    /** Sets the texts and shows the first. */
    public void setTextList(List<String> texts) {
        textList.clear();
        textList.addAll(texts);
        currentIndex = -1;
        showNext(false);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startAutoScroll() {
        // Stopping first removes any pending step, so calling start twice does not queue two
        // runnables at double speed; with one text or none, nothing is scheduled.
        stopAutoScroll();
        if (textList.size() > 1) {
            scrolling = true;
            postDelayed(next, stillTime);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            setCurrentText("");
            return;
        }
        // Wraps around: with three texts the index goes 0, 1, 2, 0; from -1 the first step lands
        // on 0.
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            // Animations are rebuilt on each step from the current height, so the new line enters
            // from one view-height below and the old one leaves one height above, 300 ms each.
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(300);
            TranslateAnimation out = new TranslateAnimation(0, 0, 0, -getHeight());
            out.setDuration(300);
            setInAnimation(in);
            setOutAnimation(out);
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
