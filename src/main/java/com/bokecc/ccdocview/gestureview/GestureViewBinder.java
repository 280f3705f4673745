package com.bokecc.ccdocview.gestureview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pinch-zoom and pan of a view inside its group: the group's touches go to a ScaleGestureDetector
 * (ScaleGestureListener) and a GestureDetector (ScrollGestureListener); the pan limits follow the scale.
 */
public class GestureViewBinder {
    private final ScaleGestureListener scaleGestureListener;
    private final ScrollGestureListener scrollGestureListener;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private boolean fullGroup = false;

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private GestureViewBinder(Context context, ViewGroup viewGroup, View targetView) {
        scaleGestureListener = new ScaleGestureListener(targetView, viewGroup);
        scrollGestureListener = new ScrollGestureListener(targetView, viewGroup);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        gestureDetector = new GestureDetector(context, scrollGestureListener);
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }

    /** Feeds one touch to both detectors: a pinch rescales, anything else pans or taps. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scaleGestureListener.onActionUp();
        }
        if (event.getPointerCount() > 1) {
            scaleGestureDetector.onTouchEvent(event);
            scrollGestureListener.applyScale(scaleGestureListener.getScale(), fullGroup);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                gestureDetector.onTouchEvent(event); // a second finger makes the touch no tap
            }
        } else {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void setFullGroup(boolean fullGroup) {
        this.fullGroup = fullGroup;
        scaleGestureListener.setFullGroup(fullGroup);
        scrollGestureListener.setFullGroup(fullGroup);
    }

    /** Back to scale 1, centred. */
    public void resetScale() {
        scaleGestureListener.setBigBack();
        scrollGestureListener.applyScale(1, fullGroup);
    }
}
