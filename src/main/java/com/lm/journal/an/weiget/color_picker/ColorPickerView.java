/*
 * hsv holds the picked color: the hue comes from setHueColor, saturation and value from touches.
 * onSizeChanged builds two gradient shaders over the padded rect. onDraw paints that rect three
 * times (solid pure hue, white fading to transparent from left to right, transparent darkening to
 * black from top to bottom), then draws the thumb where hsv's saturation and value place it.
 * getColor converts hsv afresh on each call.
 */
package com.lm.journal.an.weiget.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

/**
 * Saturation/value square for the hue chosen on a HuePickerView: saturation grows from left to
 * right and brightness falls from top to bottom. Touching it moves the thumb and reports the
 * opaque color under it.
 */
public class ColorPickerView extends View {
    public static final int THUMB_RADIUS = DensityUtils.dpToPx(7);
    public static final int CORNER_RADIUS = DensityUtils.dpToPx(3);

    /**
     * Index 0 is the hue in degrees; indices 1 and 2 are saturation and value, from 0 to 1.
     */
    public final float[] hsv = new float[]{0f, 1f, 1f};
    public final RectF rect = new RectF();
    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(DensityUtils.dpToPx(2));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Takes the hue of {@code color}, keeps saturation and brightness; reports the new color when {@code notify}. */
    public void setHueColor(int color, boolean notify) {
        float[] picked = new float[3];
        // Only the hue of the input is kept; the current saturation and value remain.
        Color.colorToHSV(color, picked);
        hsv[0] = picked[0];
        invalidate();
        if (notify && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shaders depend on the rect, so they are built here rather than on each draw. Until
        // the first size change, the rect is empty and touches are ignored.
        rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        saturationPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        valuePaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full saturation and value give the pure hue for the base layer.
        huePaint.setColor(Color.HSVToColor(new float[]{hsv[0], 1f, 1f}));
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, huePaint);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, saturationPaint);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, valuePaint);
        // Example: a 200 px wide rect starting at 0 with saturation 0.25 puts the thumb at x 50;
        // value 1 puts it on the top edge.
        float cx = rect.left + hsv[1] * rect.width();
        float cy = rect.top + (1f - hsv[2]) * rect.height();
        canvas.drawCircle(cx, cy, THUMB_RADIUS, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (rect.width() > 0 && rect.height() > 0) {
                // Clamped so a finger outside the square still picks an edge color.
                float x = Math.max(rect.left, Math.min(rect.right, event.getX()));
                float y = Math.max(rect.top, Math.min(rect.bottom, event.getY()));
                hsv[1] = (x - rect.left) / rect.width();
                // Example: a 100 px tall rect touched 25 px below its top gives value 0.75.
                hsv[2] = 1f - (y - rect.top) / rect.height();
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
            }
        }
        // Returns true for every action so MOVE events keep arriving.
        return true;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
