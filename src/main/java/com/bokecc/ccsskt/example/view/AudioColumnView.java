/*
 * Draws a single green bar from the view's left edge at full height, with a width that follows the
 * level passed to setWidthDistance. The level is scaled against the width captured in onMeasure.
 * While the view is started, redraws are requested through a Handler message; start and stop set
 * that flag and redraw once.
 */
package com.bokecc.ccsskt.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class AudioColumnView extends View {
    private int mWidth;
    private int mHeight;

    private Paint mPaint;

    private RectF columnRect;

    /** 语音距离 */
    private double voiceDistance = 0;
    /** 实时显示 */
    private boolean isStart = true;
    /** 宽度距离 */
    private double mRect_distance = 0;

    public AudioColumnView(Context context) {
        this(context, null);
    }

    public AudioColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.FILL);

        columnRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 记录整个控件所拥有的宽度和高度
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Stores the spec sizes, not the measured dimensions; before the first measure both are 0,
        // so any level gives a zero-width bar.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void start() {
        isStart = true;
        this.invalidate();
    }

    public void stop() {
        isStart = false;
        this.invalidate();
    }

    /**
     * 设置语音距离宽度
     *
     * @param distance 语音距离，按90.3换算为控件宽度
     */
    public void setWidthDistance(double distance) {
        this.voiceDistance = distance;
        // Scales the level so that 90.3 fills the width, e.g. 45.15 on a 600 px view gives a 300
        // px bar; larger levels reach past the view width.
        mRect_distance = distance / 90.3 * mWidth;

        if (isStart) {
            // While stopped, the width is still updated but no redraw is requested, so the bar
            // keeps its last drawn width until start.
            mHandler.sendEmptyMessage(0x1234);
        }
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Created with no looper argument, the handler posts to the thread that built the view, so the
     * invalidate runs there even when levels arrive from another thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1234) {
                AudioColumnView.this.invalidate();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        columnRect.set(0, 0, (float) mRect_distance, mHeight);
        canvas.drawRect(columnRect, mPaint);
    }
}
