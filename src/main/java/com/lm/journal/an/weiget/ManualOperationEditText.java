/*
 * Edit text that applies the app font; the shorter constructors chain to the three-argument one,
 * so each path gets the font.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.AppFontUtil;

/**
 * Text field for text typed by hand, in the app font.
 */
public class ManualOperationEditText extends AppCompatEditText {

    public ManualOperationEditText(Context context) {
        this(context, null);
    }

    public ManualOperationEditText(Context context, AttributeSet attrs) {
        // editTextStyle keeps the platform's default edit-text style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ManualOperationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppFontUtil.setAppFont(this);
    }
}
