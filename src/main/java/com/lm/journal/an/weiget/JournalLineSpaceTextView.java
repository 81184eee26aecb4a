/*
 * TextView with the app font and a configurable extra line spacing. All constructors funnel into
 * the four-argument one, which calls the superclass with the default text view style and then runs
 * init.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lm.journal.an.R;

import app.util.AppFontUtil;
import app.util.DensityUtils;

public class JournalLineSpaceTextView extends AppCompatTextView {

    public JournalLineSpaceTextView(Context context) {
        this(context, null);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        // Passes the platform textViewStyle so that XML-inflated instances pick up the theme's
        // text appearance.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // AppCompatTextView has no four-argument constructor, so defStyleRes reaches only
        // obtainStyledAttributes in init.
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Adds extra space between lines with a multiplier of 1. The value read is in pixels;
     * without the attribute, or with null attrs, the extra space is 10dp.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        AppFontUtil.setAppFont(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JournalLineSpaceTextView, defStyleAttr, defStyleRes);
        // Styleable index 0 is truncated to whole pixels, so 10.7 becomes 10.
        int lineSpacingExtra = (int) typedArray.getDimension(0, DensityUtils.dpToPx(context, 10));
        typedArray.recycle();
        // The multiplier of 1 keeps the normal line height; only the additive extra changes.
        setLineSpacing(lineSpacingExtra, 1);
    }
}
