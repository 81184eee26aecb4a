/*
 * Draws a colour swatch as a filled circle centred in the view and sized from its smaller side.
 * When selected, it adds a stroked ring of the same colour around a slightly smaller fill. The
 * three colour setters set both paints and, for a few light colours, give the fill a soft grey
 * shadow, which needs a software layer; each setter ends by requesting a redraw. onSizeChanged
 * must have run before drawing, since width, height and radius start at zero.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class ColorView extends View {

    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    /**
     * Ring thickness in pixels; it is also inset into both circle radii in onDraw.
     */
    public final int strokeWidth = DensityUtils.dpToPx(2);

    public int radius;
    public int width;
    public int height;
    public boolean selected;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Half the smaller side, so the circle fits: a 60 by 40 view gives 20.
        radius = w > h ? (h / 2) : (w / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setAntiAlias(true);
        if (!selected) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.FILL);
            int color = fillPaint.getColor();
            if (color == R.color.pure_bg1 || color == R.color.text_color_array3 || color == R.color.paint_brush7) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
                float shadowRadius = DensityUtils.dpToPx(1);
                float dx = 0;
                float dy = 0;
                int shadowColor = Color.parseColor("#E5E5E5");
                fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            // With 2dp = 4px and a 40px view: radius is 20, the ring is centred at 15 so its 4px
            // stroke spans 13 to 17, and the fill below has radius 20 - 4 - 4 = 12, leaving a 1px
            // gap inside the ring.
            canvas.drawCircle(width / 2, height / 2, radius - strokeWidth - 1, strokePaint);
        }
        // Drawn in both states and after the ring, so the fill sits on top of it.
        canvas.drawCircle(width / 2, height / 2, radius - strokeWidth - DensityUtils.dpToPx(2), fillPaint);
    }


    public void setColor(@ColorInt int color) {
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        // Matches by resolved colour value, so any colour equal to one of these three resources
        // gets the shadow; every other colour has it cleared.
        if (color == getContext().getColor(R.color.pure_bg1) || color == getContext().getColor(R.color.text_color_array3)
                || color == getContext().getColor(R.color.paint_brush7)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
            float shadowRadius = DensityUtils.dpToPx(1);
            float dx = 0;
            float dy = 0;
            int shadowColor = Color.parseColor("#E5E5E5");
            fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        } else {
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }

    public void setColorRes(@ColorRes int resId) {
        fillPaint.setColor(getContext().getResources().getColor(resId));
        strokePaint.setColor(getContext().getResources().getColor(resId));
        // Matches by resource id rather than by colour value.
        if (resId == R.color.pure_bg1 || resId == R.color.text_color_array3 || resId == R.color.paint_brush7) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
            float shadowRadius = DensityUtils.dpToPx(1);
            float dx = 0;
            float dy = 0;
            int shadowColor = Color.parseColor("#E5E5E5");
            fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        invalidate();
    }

    public void setStringColor(String color) {
        fillPaint.setColor(Color.parseColor(color));
        strokePaint.setColor(Color.parseColor(color));
        // Exact, case-sensitive string match: only the lowercase "#ffffff" gets the shadow.
        if ("#ffffff".equals(color)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
            float shadowRadius = DensityUtils.dpToPx(1);
            float dx = 0;
            float dy = 0;
            int shadowColor = Color.parseColor("#E5E5E5");
            fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        } else {
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Stores the flag and redraws; onDraw reads it to decide whether to add the ring.
        this.selected = selected;
        invalidate();
    }
}
