package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

public class AutoSizeTextView extends AppCompatTextView {

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    /**
     * Reads the minimum and maximum text sizes and turns on uniform auto-sizing between them.
     * minSizePx and maxSizePx hold pixels, and the fallbacks of 9dp and 15dp are converted to
     * pixels too.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        int minSizePx = typedArray.getDimensionPixelSize(1, DensityUtils.dpToPx(context, 9.0F));
        int maxSizePx = typedArray.getDimensionPixelSize(0, DensityUtils.dpToPx(context, 15.0F));

        typedArray.recycle();
        AppFontUtil.setAppFont(this);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // A granularity of 1 with COMPLEX_UNIT_PX means sizes are tried in 1-pixel steps from
        // minSizePx up to maxSizePx.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this,minSizePx,maxSizePx,1, TypedValue.COMPLEX_UNIT_PX);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleRes);
        init(context, attrs);
    }
}
