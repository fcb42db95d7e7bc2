/*
 * Draws a filled bar from the left edge whose width is the given percent of the view's width, in
 * red unless setColor() changes it. setProgress() stores the value and requests a redraw. For
 * example, a 400-pixel-wide view at progress 25 fills 100 pixels, and values outside 0 to 100 are
 * not clamped.
 */
package com.ixbebex.attendance.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @className ProgressView
 * @description 进度条
 */
public class ProgressView extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }


    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100.0F keeps fractional pixels. Width and height come from onSizeChanged, so
        // before the first layout mWidth is 0 and nothing is drawn.
        canvas.drawRect(0, 0, mWidth * this.progress / 100.0F, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Takes effect only on the next redraw, since it does not call invalidate itself.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

}
