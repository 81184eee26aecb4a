/*
 * Draws a filled circle centred in a given rectangle, with an optional thin grey ring when the
 * fill colour is very light, and an extra outer ring when highlighted. The constructors work out
 * whether the colour counts as light and set the paint styles. Then draw() picks the normal or
 * highlighted path. The fill and stroke paints are static and shared by every instance, so each
 * draw sets colour and width again before use. The constructor without bounds leaves them null, so
 * setBounds must be called before draw.
 */
package app.view.circle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleDrawable {
    public float radius;
    public float innerBorderWidth;

    public float borderWidth;
    public float inset;

    public RectF bounds;

    public int color;
    public boolean lightBackground = false;
    public boolean highlighted = false;

    /**
     * Shared across all instances; style is set in initPaints, and colour and stroke width are
     * reset on each draw call.
     */
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final int LIGHT_BORDER_COLOR = Color.parseColor("#D8D8D8");

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public CircleDrawable(float innerBorderWidth, float borderWidth, float inset, int color, float radius, RectF bounds) {
        this.color = color;
        this.radius = radius;
        this.bounds = bounds;
        this.innerBorderWidth = innerBorderWidth;
        this.borderWidth = borderWidth;
        this.inset = inset;
        this.lightBackground = isLightColor(color);
        initPaints();
    }

    public CircleDrawable(float innerBorderWidth, float borderWidth, float inset, int color, float radius) {
        this.color = color;
        this.radius = radius;
        this.innerBorderWidth = innerBorderWidth;
        this.borderWidth = borderWidth;
        this.inset = inset;
        this.lightBackground = isLightColor(color);
        initPaints();
    }

    public void draw(Canvas canvas) {
        if (highlighted) {
            drawHighlighted(canvas);
        } else {
            drawNormal(canvas);
        }
    }

    public void drawHighlighted(Canvas canvas) {
        fillPaint.setColor(color);
        // The fill is shrunk by borderWidth and inset so that the outer stroke at the full radius
        // does not cover it. That stroke is centred on the radius and spreads borderWidth/2 to
        // each side.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - inset, fillPaint);
        drawInnerBorder(canvas);
        // A light fill would vanish against a light background, so the outer ring uses the grey
        // border colour instead of the fill colour.
        if (lightBackground) {
            strokePaint.setColor(LIGHT_BORDER_COLOR);
        } else {
            strokePaint.setColor(color);
        }
        strokePaint.setStrokeWidth(borderWidth);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, strokePaint);
    }

    public final void drawInnerBorder(Canvas canvas) {
        // Only light fills get the inner ring; it outlines the fill edge at the same shrunken
        // radius.
        if (lightBackground) {
            strokePaint.setStrokeWidth(innerBorderWidth);
            strokePaint.setColor(LIGHT_BORDER_COLOR);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - inset, strokePaint);
        }
    }

    public void drawNormal(Canvas canvas) {
        fillPaint.setColor(color);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - inset, fillPaint);
        drawInnerBorder(canvas);
    }

    /**
     * 判断标签颜色是否太浅
     */
    public boolean isLightColor(int color) {
        // Weighted luminance scaled to 0..1 and inverted; white (255,255,255) gives darkness 0 and
        // counts as light. Any colour whose weighted sum is above about 242 passes the 0.05
        // threshold.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.05) {
            return true;
        }
        return false;
    }

    /**
     * Only styles and antialiasing are set here; because the paints are static, every construction
     * rewrites the same shared objects.
     */
    public final void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

}
