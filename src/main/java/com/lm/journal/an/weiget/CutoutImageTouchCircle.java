/*
 * Draws a thin white stroked circle at the last touch point, over whatever the view shows. Each
 * touch event stores its coordinates and invalidates the view. onDraw then draws a circle whose
 * diameter is the width set through setWidth.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 跟随触摸位置画白色圆圈。
 */
public class CutoutImageTouchCircle extends View {
    public Paint mPaint;
    public int width;
    public float touchX;
    public float touchY;
    public float scale = 1f;

    public CutoutImageTouchCircle(Context context) {
        this(context, null);
    }

    public CutoutImageTouchCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutImageTouchCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * A 1-pixel white stroke, so only the outline is drawn.
     */
    public final void initPaint(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates start at 0, so nothing is drawn until the first touch; a touch exactly
        // on x = 0 or y = 0 also hides the circle.
        if (touchX != 0 && touchY != 0) {
            // Integer division: a width of 41 gives a radius of 20.
            canvas.drawCircle(touchX, touchY, width / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // Records the position for every action, including up and cancel, so the circle stays
        // where the finger left.
        return super.onTouchEvent(event);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Values below 1 are raised to 1.
     */
    public void setScale(float scale) {
        this.scale = scale;
        if (this.scale < 1) {
            this.scale = 1f;
        }
    }
}
