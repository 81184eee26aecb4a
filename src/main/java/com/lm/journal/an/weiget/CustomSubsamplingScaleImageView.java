/*
 * Clips a SubsamplingScaleImageView to a rounded rectangle and can make its height follow its
 * width. Corner radii come from XML attributes or the setters. onLayout records the view size, and
 * each onDraw rebuilds the clip path from those radii and that size before the superclass draws.
 * When widthHeightScale is positive, onMeasure turns the incoming width into exact width and
 * height specs.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.R;

/**
 * SubsamplingScaleImageView derivative with rounded corners.
 * 支持圆角
 */
public class CustomSubsamplingScaleImageView extends SubsamplingScaleImageView {
    /**
     * Corner radii in pixels; zero leaves that corner square.
     */
    public int radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft;
    public Path clipPath = new Path();
    /**
     * Set on the canvas at every draw so that bitmap drawing under the clip is anti-aliased and
     * filtered.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Size captured in onLayout and used as the clip bounds; both stay 0 until the first layout.
     */
    public float viewWidth;
    public float viewHeight;
    // 高宽比例，大于0时按宽度计算高度。
    public float widthHeightScale;

    public CustomSubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public CustomSubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * Reads styleable indices 1, 4, 0 and 3 as the top-left, top-right, bottom-left and
     * bottom-right radii. A nonzero value at index 2 overrides all four. Dimensions are truncated
     * to int. With null attrs or a null context, the radii stay 0.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null || context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSubsamplingScaleImageView);
        radiusTopLeft = (int) typedArray.getDimension(1, 0);
        radiusTopRight = (int) typedArray.getDimension(4, 0);
        radiusBottomLeft = (int) typedArray.getDimension(0, 0);
        radiusBottomRight = (int) typedArray.getDimension(3, 0);
        float radius = typedArray.getDimension(2, 0);
        if (radius != 0) {
            radiusTopLeft = radiusTopRight = radiusBottomRight = radiusBottomLeft = (int) radius;
        }
        typedArray.recycle();
    }

    /**
     * Arguments are ordered top-left, top-right, bottom-left, bottom-right. Only positive values
     * replace the stored radius, so zero or a negative value leaves that corner as it was;
     * setRadius(0) therefore changes nothing.
     */
    public void setRadii(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {
        if (radiusTopLeft > 0) {
            this.radiusTopLeft = radiusTopLeft;
        }
        if (radiusTopRight > 0) {
            this.radiusTopRight = radiusTopRight;
        }
        if (radiusBottomLeft > 0) {
            this.radiusBottomLeft = radiusBottomLeft;
        }
        if (radiusBottomRight > 0) {
            this.radiusBottomRight = radiusBottomRight;
        }
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onLayout nulls the path when the bounds change, so the path is recreated here.
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        // Traces clockwise from the top edge. Each corner is a quadratic curve whose control point
        // is the corner itself; with radius 20 on a view 200 wide, the top-right curve runs from
        // (180,0) to (200,20).
        clipPath.moveTo(radiusTopLeft, 0);
        clipPath.lineTo(viewWidth - radiusTopRight, 0);
        clipPath.quadTo(viewWidth, 0, viewWidth, radiusTopRight);

        clipPath.lineTo(viewWidth, viewHeight - radiusBottomRight);
        clipPath.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);

        clipPath.lineTo(radiusBottomLeft, viewHeight);
        clipPath.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);

        clipPath.lineTo(0, radiusTopLeft);
        clipPath.quadTo(0, 0, radiusTopLeft, 0);
        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (changed) {
            clipPath = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width times the ratio: a width of 1080 with ratio 0.75 gives an exact height
        // of 810 pixels.
        if (widthHeightScale > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * widthHeightScale);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    public void setWidthHeightScale(float widthHeightScale) {
        this.widthHeightScale = widthHeightScale;
        requestLayout();
    }
}
