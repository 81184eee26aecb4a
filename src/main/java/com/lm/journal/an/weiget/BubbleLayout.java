/*
 * Draws a filled rounded-rectangle speech bubble behind its children, with a triangular arrow on
 * one side that sits inside that side's padding. initAttributes reads the color, corner radius,
 * arrow side and offset, and builds the paints and paths. onSizeChanged sets bubbleRect to the
 * padded area and places arrowPoint in the middle of the arrow side, shifted by triangleOffset.
 * onDraw clears the paths on every frame and calls the draw method for the chosen side, which uses
 * that side's padding as the arrow width.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

public class BubbleLayout extends FrameLayout {
    public final static int ARROW_LEFT = 1;
    public final static int ARROW_TOP = 2;
    public final static int ARROW_RIGHT = 3;
    public final static int ARROW_BOTTOM = 4;
    /**
     * Holds ARROW_LEFT, ARROW_TOP, ARROW_RIGHT or ARROW_BOTTOM, with ARROW_BOTTOM as the default.
     * Any other value leaves arrowPoint at (0,0), so nothing is drawn.
     */
    public @ArrowPosition
    int arrowPosition;
    public int cornerRadius;
    public Paint outerPaint, innerPaint;
    public Path outerPath,innerPath;
    public RectF bubbleRect;
    /**
     * Centre of the arrow's base on the bubble edge. It stays at (0,0) until the first size
     * change, and onDraw draws nothing while it is there.
     */
    public Point arrowPoint;
    public int triangleOffset;

    /**
     * Adds triangleOffset once to the current arrowPoint, along x for top and bottom arrows and
     * along y for side arrows. For example, a bottom arrow at x = 100 with an offset of 30 moves
     * to x = 130.
     */
    public final void offsetArrow() {

        switch (arrowPosition) {
            case ARROW_TOP:
                arrowPoint.x += triangleOffset;
                break;
            case ARROW_RIGHT:
            case ARROW_LEFT:
                arrowPoint.y += triangleOffset;
                break;
            case ARROW_BOTTOM:
                arrowPoint.x += triangleOffset;
                break;
        }
    }

    public @interface ArrowPosition {
    }

    /**
     * Draws an outlined bottom arrow: a white inner shape about 3 pixels smaller is painted over
     * the outer shape, leaving a border in the bubble color. With paddingBottom 20 and arrowPoint
     * (100, 80), the outer triangle is (110,80), (100,90), (90,80), with its tip pointing down
     * into the padding.
     */
    public final void drawBottomArrow(Canvas canvas) {
        int arrowWidth = this.getPaddingBottom();
        if (arrowWidth == 0) {
            return;
        }
        outerPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        outerPath.moveTo(arrowPoint.x + arrowWidth / 2f, arrowPoint.y);
        outerPath.lineTo(arrowPoint.x, arrowPoint.y + arrowWidth / 2f);
        outerPath.lineTo(arrowPoint.x - arrowWidth / 2f, arrowPoint.y);
        outerPath.close();
        // Shrinks the rect by 3 pixels per side for the inner shape. The inset(-3, -3) below
        // restores it, so the next frame starts from the size set in onSizeChanged.
        bubbleRect.top+=3f;
        bubbleRect.bottom-=3f;
        bubbleRect.left+=3f;
        bubbleRect.right-=3f;
        innerPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        bubbleRect.inset(-3f, -3f);
        innerPath.moveTo(arrowPoint.x + arrowWidth / 2f-3, arrowPoint.y-3);
        innerPath.lineTo(arrowPoint.x, arrowPoint.y + arrowWidth / 2f-5);
        innerPath.lineTo(arrowPoint.x - arrowWidth / 2f+3, arrowPoint.y-3);
        innerPath.close();
        canvas.drawPath(outerPath, outerPaint);
        canvas.drawPath(innerPath, innerPaint);
    }

    /**
     * The left, right and top arrows draw only the filled outer path, with no white inner shape.
     * Each tip lies half the side's padding beyond the bubble edge.
     */
    public final void drawLeftArrow(Canvas canvas) {
        int arrowWidth = this.getPaddingLeft();
        if (arrowWidth == 0) {
            return;
        }
        outerPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        outerPath.moveTo(arrowPoint.x, arrowPoint.y - arrowWidth / 2f);
        outerPath.lineTo(arrowPoint.x - arrowWidth / 2f, arrowPoint.y);
        outerPath.lineTo(arrowPoint.x, arrowPoint.y + arrowWidth / 2f);
        outerPath.close();
        canvas.drawPath(outerPath, outerPaint);
    }

    public final void drawRightArrow(Canvas canvas) {
        int arrowWidth = this.getPaddingRight();
        if (arrowWidth == 0) {
            return;
        }
        outerPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        outerPath.moveTo(arrowPoint.x, arrowPoint.y - arrowWidth / 2f);
        outerPath.lineTo(arrowPoint.x + arrowWidth / 2f, arrowPoint.y);
        outerPath.lineTo(arrowPoint.x, arrowPoint.y + arrowWidth / 2f);
        outerPath.close();
        canvas.drawPath(outerPath, outerPaint);
    }

    public final void drawTopArrow(Canvas canvas) {
        int arrowWidth = this.getPaddingTop();
        if (arrowWidth == 0) {
            return;
        }
        outerPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        outerPath.moveTo(arrowPoint.x + arrowWidth / 2f, arrowPoint.y);
        outerPath.lineTo(arrowPoint.x, arrowPoint.y - arrowWidth / 2f);
        outerPath.lineTo(arrowPoint.x - arrowWidth / 2f, arrowPoint.y);
        outerPath.close();
        canvas.drawPath(outerPath, outerPaint);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    /**
     * Index 0 is the fill color, and its default of -1 is opaque white as an ARGB int. Index 2 is
     * the corner radius, 1 the arrow side and 3 the offset.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        int color = typedArray.getColor(0, -1);
        typedArray.getDimensionPixelSize(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        cornerRadius = typedArray.getDimensionPixelSize(2, 0);
        arrowPosition = typedArray.getInt(1, ARROW_BOTTOM);
        triangleOffset = typedArray.getDimensionPixelOffset(3, 0);
        typedArray.recycle();
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(color);
        outerPath = new Path();
        bubbleRect = new RectF();
        innerPath=new Path();
        arrowPoint = new Point();
        innerPaint=new Paint();
        innerPaint.setColor(Color.parseColor("#ffffff"));
        innerPaint.setAntiAlias(true);
        // FrameLayout skips onDraw by default, so this turns it back on. The bubble is then
        // painted beneath the children, which are drawn afterwards.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are cleared here because the draw methods append to them on every frame.
        outerPath.reset();
        innerPath.reset();
        // This check also skips a left or top arrow whose padding is zero, since arrowPoint then
        // lies on the view edge.
        if (arrowPoint.x > 0 && arrowPoint.y > 0) {
            switch (arrowPosition) {
                case ARROW_BOTTOM:
                    drawBottomArrow(canvas);
                    break;
                case ARROW_LEFT:
                    drawLeftArrow(canvas);
                    break;
                case ARROW_TOP:
                    drawTopArrow(canvas);
                    break;
                case ARROW_RIGHT:
                    drawRightArrow(canvas);
                    break;

            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bubble body is the view minus its padding. For example, w = 200, h = 100 and
        // paddingBottom 20 give a body ending at y = 80 and an arrowPoint of (100, 80).
        bubbleRect.left = getPaddingLeft();
        bubbleRect.top = getPaddingTop();
        bubbleRect.right = w - getPaddingRight();
        bubbleRect.bottom = h - getPaddingBottom();

        switch (arrowPosition) {
            case ARROW_BOTTOM:
                arrowPoint.x = w / 2;
                arrowPoint.y = h - getPaddingBottom();
                break;
            case ARROW_LEFT:
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case ARROW_TOP:
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case ARROW_RIGHT:
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
        }
        if (triangleOffset != 0) {
            offsetArrow();
        }
    }

    /**
     * Adds the new offset to the current arrowPoint on top of any offset already applied. The next
     * size change recomputes the point and applies the offset only once.
     */
    public void setTriangleOffset(int triangleOffset) {
        this.triangleOffset = triangleOffset;
        offsetArrow();
        invalidate();
    }
}
