/*
 * Relative layout whose height is set from its width times heightScale during measuring. The ratio
 * comes from index 0 of its styleable. With no attributes, or a ratio of zero, the layout measures
 * as a normal RelativeLayout would.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lm.journal.an.R;

public class CustomHeightScaleRelativeLayout extends RelativeLayout {
    public float heightScale;

    public CustomHeightScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null || context == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomHeightScaleRelativeLayout);
        heightScale = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public CustomHeightScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes an EXACTLY height of width × heightScale to RelativeLayout's own measuring and
        // keeps the width's original mode. For example, a width of 720 with a scale of 1.5 gives a
        // height of 1080.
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
