/*
 * Platform TextView that applies the app font after construction; all constructors chain to the
 * four-argument one.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AppFontUtil;

@SuppressLint("AppCompatCustomView")
public class JournalTextView extends TextView {
    public JournalTextView(Context context) {
        this(context, null);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs) {
        // The default style attribute is the platform textViewStyle and the default style resource
        // is 0, matching how TextView itself inflates.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFont(context);
    }

    /**
     * The context argument is not used; the font is applied to this view.
     */
    public final void initFont(Context context) {
        AppFontUtil.setAppFont(this);
    }

}
