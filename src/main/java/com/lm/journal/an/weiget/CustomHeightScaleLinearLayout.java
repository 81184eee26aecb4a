/*
 * Linear layout whose height can be tied to its width by a ratio. The ratio is read from index 0
 * of the CustomHeightScaleRelativeLayout styleable. A ratio of zero, which is also what remains
 * when no attributes are given, keeps normal measuring.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lm.journal.an.R;

public class CustomHeightScaleLinearLayout extends LinearLayout {

    public float heightScale;

    public CustomHeightScaleLinearLayout(Context context) {
        this(context, null);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null || context == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomHeightScaleRelativeLayout);
        heightScale = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public CustomHeightScaleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height becomes the width times heightScale and is forced to EXACTLY, while the width
        // keeps its own mode. For example, a width of 1080 and a scale of 0.5 give a height of
        // 540, truncated to int.
        if (heightScale != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);//get the width
            int height = (int) (width * heightScale);//get the height
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
