/*
 * Shows a fixed 90dp square preview with a white circle outline drawn on top, placed relative to
 * the view center. The view sets its own margin layout params at construction. Callers supply the
 * cutout path width, an enlarged width and a circle offset, then trigger a redraw through
 * drawWhiteCircle. onDraw derives the circle radius from the path width and the ratio of the
 * enlarged width to the view width.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;

/**
 * 图片抠图预览，画白色圆圈，支持改变圆圈位置。
 */
public class CutoutPopupImageView extends AppCompatImageView {
    // 当前view宽；
    private int mWidth;
    private int mHeight;
    // 抠图路径的宽度；
    private float mCutoutImagePathWidth;
    // 放大后的宽度；
    private int mCutoutScaleBigWidth;
    // 白色的圈；
    private Paint mCirclePaint;
    // 白色圈的中心坐标。
    private float mCircleX, mCircleY;
    private int mMargin;


    public CutoutPopupImageView(Context context) {
        this(context, null);
    }

    public CutoutPopupImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutPopupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout params set here size the view at 90dp square with 2dp margins on every side; a
     * parent that accepts them lays it out at that size.
     */
    private void init(Context context) {
        mWidth = DensityUtils.dpToPx(context, 90);
        mHeight = mWidth;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mWidth, mHeight);
        mMargin = DensityUtils.dpToPx(context, 2);
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        setLayoutParams(layoutParams);
        // 画白色的圈的画笔；
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        mCirclePaint.setStrokeWidth(1);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is the average of the path width and that width scaled by bigWidth /
        // viewWidth. With path 20, bigWidth 540 and view width 270, the scale is 2 and the radius
        // is (20 + 40) / 2 = 30. While bigWidth is still 0, the radius is half the path width.
        float scale = mCutoutScaleBigWidth * 1.0f / mWidth;
        float radius = mCutoutImagePathWidth * scale;
        radius = mCutoutImagePathWidth + radius;
        radius /= 2;
        canvas.drawCircle(mCircleX, mCircleY, radius, mCirclePaint);
    }

    /**
     * None of the setters invalidate, so this must be called after them for the circle to move or
     * resize.
     */
    public void drawWhiteCircle() {
        invalidate();
    }

    public int getViewWidth() {
        return mWidth;
    }

    public int getViewHeight() {
        return mHeight;
    }


    /**
     * Offsets are measured from the view center; mWidth / 2 uses integer division before the
     * offset is added.
     */
    public void setWhiteCircleOffset(int x, int y) {
        mCircleX = mWidth / 2 + x;
        mCircleY = mHeight / 2 + y;
    }

    public void setCutoutImagePathWidth(float pathWidth) {
        mCutoutImagePathWidth = pathWidth;
    }

    public void setScaleBigWidth(int size) {
        mCutoutScaleBigWidth = size;
    }

    public int getMargin() {
        return mMargin;
    }
}
