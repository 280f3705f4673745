/*
 * Applies pinch zoom to one view: during a pinch the view's X and Y scale become the scale held at
 * the pinch's start times the detector's factor, and when the pinch ends that product becomes the
 * base for the next one. onActionUp snaps back to 1 only in full-group mode after a zoom below 1,
 * while setBigBack always resets to 1.
 */
package com.bokecc.ccdocview.gestureview;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scale listener，处理pinch时大小变换
 */
public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private View targetView;

    private float scale = 1;
    private float baseScale = 1;

    // 是否满屏显示 视频 或者 文档
    private boolean fullGroup = false;

    ScaleGestureListener(View targetView, ViewGroup parentGroup) {
        this.targetView = targetView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false makes the detector keep measuring from the pinch's start, so base 1.5
        // with factor 2 gives 3.
        scale = baseScale * detector.getScaleFactor();
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        baseScale = scale;
    }

    float getScale() {
        return scale;
    }

    public boolean isFullGroup() {
        return fullGroup;
    }

    void setFullGroup(boolean fullGroup) {
        this.fullGroup = fullGroup;
    }

    public void onActionUp() {
        if(fullGroup && baseScale < 1) {
            scale = 1;
            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
            baseScale = scale;
        }
    }
    boolean setBigBack(){
        scale = 1;
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        baseScale = scale;
        return true;
    }
}
