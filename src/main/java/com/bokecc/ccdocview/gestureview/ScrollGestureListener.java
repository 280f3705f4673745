/*
 * Pans a view inside its parent by setting its translation, and keeps the scaled view within
 * bounds that are recomputed whenever the zoom changes. The first onDown records the view's layout
 * box and the parent's size. onScroll then clamps each move between -leftLimit and rightLimit (or
 * -topLimit and bottomLimit), and applyScale recomputes those limits for a new scale, possibly
 * shifting the view back toward the centre. onSingleTapUp clicks the view only when the tap falls
 * on its scaled, visible area, and translateX/translateY mirror the translation this class has
 * applied.
 */
package com.bokecc.ccdocview.gestureview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scroll/Fling listener，处理触摸滑动和滑动缩放后的位移偏移
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private View targetView;
    private ViewGroup parentGroup;

    private float scale = 1;
    private float translateX = 0;
    private float translateY = 0;
    private float scaledWidth = 0;
    private float scaledHeight = 0;
    private float prevScaledWidth = 0;
    private float prevScaledHeight = 0;
    private boolean initialized = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int groupWidth = 0;
    private int groupHeight = 0;

    private float leftLimit = 0;
    private float topLimit = 0;
    private float rightLimit = 0;
    private float bottomLimit = 0;

    // 是否满屏显示 视频 或者 文档
    private boolean fullGroup = false;

    ScrollGestureListener(View targetView, ViewGroup parentGroup) {
        this.targetView = targetView;
        this.parentGroup = parentGroup;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX/Y are the previous position minus the current one, so negating them gives the
        // finger's direction of travel.
        float dx = -distanceX;
        float dy = -distanceY;
        if (fullGroup || scale > 1) {
            // 满屏或放大时，只有显示大小超过组件范围的方向才可以移动
            if (scaledWidth > groupWidth)
                moveHorizontal(dx);
            if (scaledHeight > groupHeight)
                moveVertical(dy);

        } else {
            // 非满屏且未放大时，两个方向都可以在边界内移动
            moveHorizontal(dx);
            moveVertical(dy);
        }
        return super.onScroll(e1, e2, dx, dy);
    }

    private void moveHorizontal(float dx) {
        // Moves only while the result stays strictly inside (-leftLimit, rightLimit); an overshoot
        // clamps to the edge, and landing exactly on an edge changes nothing. With rightLimit 50
        // and translateX 40, dx 20 sets the translation to 50.
        if ((dx < 0 && translateX + dx > -leftLimit)
                || (dx > 0 && translateX + dx < rightLimit)) {
            translateX += dx;
            targetView.setTranslationX(translateX);
        } else if (dx < 0 && translateX + dx < -leftLimit)
            targetView.setTranslationX(translateX = -leftLimit);
        else if (dx > 0 && translateX + dx > rightLimit)
            targetView.setTranslationX(translateX = rightLimit);
    }

    private void moveVertical(float dy) {
        if ((dy < 0 && translateY + dy > -topLimit)
                || (dy > 0 && translateY + dy < bottomLimit)) {
            translateY += dy;
            targetView.setTranslationY(translateY);
        } else if (dy < 0 && translateY + dy < -topLimit)
            targetView.setTranslationY(translateY = -topLimit);
        else if (dy > 0 && translateY + dy > bottomLimit)
            targetView.setTranslationY(translateY = bottomLimit);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Limits and sizes are captured once, on the first touch, after layout is done; later
        // layout or parent size changes are not picked up, and applyScale relies on these values
        // having been set first.
        if (!initialized) {
            initialized = true;
            leftLimit = targetView.getLeft();
            topLimit = targetView.getTop();
            rightLimit = parentGroup.getWidth() - targetView.getRight();
            bottomLimit = parentGroup.getHeight() - targetView.getBottom();
            viewWidth = targetView.getWidth();
            viewHeight = targetView.getHeight();
            prevScaledWidth = viewWidth;
            prevScaledHeight = viewHeight;
            scaledWidth = viewWidth;
            scaledHeight = viewHeight;
            groupWidth = parentGroup.getWidth();
            groupHeight = parentGroup.getHeight();
        }
        return true;
    }

    /**
     * @param scale      现在的比例
     * @param fullGroup  是否满屏
     */
    void applyScale(float scale, boolean fullGroup) {
        // Compares the new scale with the previous one still held in this.scale; the fullGroup
        // argument only matters together with the field, in the branches where the scaled size
        // reaches the parent's size.
        scaledWidth = scale * viewWidth;
        scaledHeight = scale * viewHeight;

        // 当前显示大小 比 组件小
        if (scaledWidth < groupWidth) {
            // 满屏时，若是宽度小于满格，则从中间显示
            if (this.fullGroup) {
                translateX = 0;
                targetView.setTranslationX(translateX);
            }
            // The formula splits the growth evenly on both sides. Example with a parent wider than
            // 600: left 100, width 400, scale 1.5 gives width 600 and growth 100 per side, so
            // leftLimit is 0 and the view can no longer move left.
            leftLimit = targetView.getLeft() - ((scaledWidth - viewWidth) / 2f);
            rightLimit = parentGroup.getWidth() - targetView.getRight() - ((scaledWidth - viewWidth) / 2f);

            // 放大时 translate超过了left，整体移动准备中间对齐
            if (scale > this.scale && translateX < 0 && -translateX > leftLimit) {
                float dx = (this.scaledWidth - this.prevScaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() + dx);
                translateX += dx;
            }
            // 放大时 translate超过了right，整体移动准备中间对齐
            else if (scale > this.scale && translateX > 0 && translateX > rightLimit) {
                float dx = (this.scaledWidth - this.prevScaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() - dx);
                translateX -= dx;
            }
        }
        // 当前显示大小 比 组件大
        else {
            if(this.fullGroup && fullGroup) {
                translateX = 0;
                targetView.setTranslationX(translateX);
            }
            // The limits now keep the parent covered. Example: parent 1000, view spanning
            // 100..500, scale 3 gives width 1200 and half growth 400, so leftLimit is -100 and
            // rightLimit is 300. translateX must then stay between 100 and 300 so the scaled edges
            // at -300+t and 900+t cover 0..1000.
            leftLimit = ((scaledWidth - viewWidth) / 2f) - (parentGroup.getWidth() - targetView.getRight());
            rightLimit = ((scaledWidth - viewWidth) / 2f) - targetView.getLeft();

            // 缩小时 translate超过了left，整体移动准备中间对齐
            if (scale < this.scale && translateX < 0 && -translateX > leftLimit) {
                float dx = (this.prevScaledWidth - this.scaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() + dx);
                translateX += dx;
            }
            // 缩小时 translate超过了right，整体移动准备中间对齐
            else if (scale < this.scale && translateX > 0 && translateX > rightLimit) {
                float dx = (this.prevScaledWidth - this.scaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() - dx);
                translateX -= dx;
            }
        }

        // 上下
        if (scaledHeight < groupHeight) {
            // Vertical limits use the same formulas as the horizontal ones; here the full-group
            // reset to 0 runs after the limits are set, which is harmless because the limits do
            // not depend on the translation.
            topLimit = targetView.getTop() - ((scaledHeight - viewHeight) / 2f);
            bottomLimit = parentGroup.getHeight() - targetView.getBottom() - ((scaledHeight - viewHeight) / 2f);

            // 满屏时，若是高度小于满格，则从中间显示
            if(this.fullGroup) {
                translateY = 0;
                targetView.setTranslationY(translateY);
            }
            // 放大时 translate超过了top，整体移动准备中间对齐
            if (scale > this.scale && translateY < 0 && -translateY > topLimit) {
                float dy = (this.scaledHeight - this.prevScaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() + dy);
                translateY += dy;
            }
            // 放大时 translate超过了bottom，整体移动准备中间对齐
            else if (scale > this.scale && translateY > 0 && translateY > bottomLimit) {
                float dy = (this.scaledHeight - this.prevScaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() - dy);
                translateY -= dy;
            }
        }
        // 当前显示高度 比 组件高度大
        else {
            topLimit = ((scaledHeight - viewHeight) / 2f) - (parentGroup.getHeight() - targetView.getBottom());
            bottomLimit = ((scaledHeight - viewHeight) / 2f) - targetView.getTop();
            // 满屏时，高度大于组件高度，重置y方向的偏移
            if (this.fullGroup && fullGroup) {
                translateY = 0;
                targetView.setTranslationY(translateY);
            }

            // 缩小时 translate超过了top，整体移动准备中间对齐
            if (scale < this.scale && translateY < 0 && -translateY > topLimit) {
                float dy = (this.prevScaledHeight - this.scaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() + dy);
                translateY += dy;
            }
            // 缩小时 translate超过了bottom，整体移动准备中间对齐
            else if (scale < this.scale && translateY > 0 && translateY > bottomLimit) {
                float dy = (this.prevScaledHeight - this.scaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() - dy);
                translateY -= dy;
            }
        }

        // 记录本次缩放后的尺寸和比例
        this.prevScaledWidth = this.scaledWidth;
        this.prevScaledHeight = this.scaledHeight;
        this.scale = scale;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Builds the scaled view's visible rectangle in the parent's coordinates; along an axis
        // where the scaled size exceeds the parent, the whole parent extent is used.
        float vLeft = scaledWidth > groupWidth ? 0 : (targetView.getLeft() + translateX - ((scaledWidth - viewWidth) / 2f));
        float vTop = (scaledHeight > groupHeight ? 0 : (targetView.getTop() + translateY - ((scaledHeight - viewHeight) / 2f)));
        // Simplifies to getRight() plus half the growth plus the current translation.
        float vRight = scaledWidth > groupWidth ? groupWidth : (parentGroup.getWidth() - (parentGroup.getWidth() - targetView.getRight() - ((scaledWidth - viewWidth) / 2f)) + translateX);
        float vBottom = scaledHeight > groupHeight ? groupHeight : (parentGroup.getHeight() - (parentGroup.getHeight() - targetView.getBottom() - ((scaledHeight - viewHeight) / 2f)) + translateY);
        RectF viewRect = new RectF(vLeft, vTop, vRight, vBottom);
        // A tap outside that rectangle, such as on empty parent space around a shrunk view,
        // triggers no click.
        if (viewRect.contains(e.getX(), e.getY()))
            targetView.performClick();
        return super.onSingleTapUp(e);
    }

    public boolean isFullGroup() {
        return fullGroup;
    }

    void setFullGroup(boolean fullGroup) {
        this.fullGroup = fullGroup;
    }
}
