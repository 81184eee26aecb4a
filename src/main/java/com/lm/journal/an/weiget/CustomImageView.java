/*
 * Image view that clips its drawing to a rectangle with four rounded corners, each with its own
 * radius and drawn as a quadratic curve. The radii come from attributes or from setRadii and
 * setRadius. onLayout records the view size, and onDraw uses it to rebuild the clip path on every
 * frame, so the shape follows the latest layout. A positive widthHeightScale, which only
 * setWidthHeightScale sets, makes onMeasure derive the height from the width.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lm.journal.an.R;

@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    /**
     * These are copied from getWidth and getHeight in onLayout and read by onDraw to size the clip
     * path.
     */
    public float viewWidth;
    public float viewHeight;

    /**
     * Adds anti-aliasing and bitmap filtering to the paints used while the image is drawn.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Path clipPath = new Path();

    public float widthHeightScale;   //this is used to resize the Height by the Width

    public CustomImageView(Context context) {
        this(context, null);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null || context == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);

        // The attribute indices are 1 for top-left, 4 for top-right, 0 for bottom-left, 3 for
        // bottom-right and 2 for a shared radius. getDimension returns pixels, which are truncated
        // to int here.
        topLeftRadius = (int) typedArray.getDimension(1, 0);
        topRightRadius = (int) typedArray.getDimension(4, 0);
        bottomLeftRadius = (int) typedArray.getDimension(0, 0);
        bottomRightRadius = (int) typedArray.getDimension(3, 0);
        float radius = typedArray.getDimension(2, 0);

        // A non-zero shared radius overrides all four corner values read above.
        if (radius != 0) {
            topLeftRadius = bottomLeftRadius = topRightRadius = bottomRightRadius = (int) radius;
        }

        typedArray.recycle();

    }

    /**
     * Only positive values replace a corner, so a zero or negative argument keeps that corner's
     * current radius.
     */
    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        if (topLeftRadius > 0) this.topLeftRadius = topLeftRadius;
        if (topRightRadius > 0) this.topRightRadius = topRightRadius;
        if (bottomLeftRadius > 0) this.bottomLeftRadius = bottomLeftRadius;
        if (bottomRightRadius > 0) this.bottomRightRadius = bottomRightRadius;
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }

        clipPath.reset();
        // The path runs clockwise from the end of the top-left corner, with each view corner as
        // the control point of its curve. For example, in a 200-wide view with a top-right radius
        // of 20, the top edge stops at x = 180 and curves to (200, 20).
        clipPath.moveTo(topLeftRadius, 0);
        clipPath.lineTo(viewWidth - topRightRadius, 0);
        clipPath.quadTo(viewWidth, 0, viewWidth, topRightRadius);
        clipPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
        clipPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
        clipPath.lineTo(bottomLeftRadius, viewHeight);
        clipPath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
        clipPath.lineTo(0, topLeftRadius);
        clipPath.quadTo(0, 0, topLeftRadius, 0);

        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // After a layout change the path is dropped, and onDraw creates a new one before using it.
        if (changed) {
            clipPath = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to EXACTLY. For example, a width of 600 with a scale of 0.75
        // gives a height of 450.
        if (widthHeightScale > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);//get the width
            int height = (int) (width * widthHeightScale);//get the height
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * requestLayout makes the new ratio take effect in the next measure pass.
     */
    public void setWidthHeightScale(float widthHeightScale) {
        this.widthHeightScale = widthHeightScale;
        requestLayout();
    }
}
