/*
 * MaterialButton that switches to the app font once the superclass has applied its style.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import app.util.AppFontUtil;

public class JournalMaterialButton extends MaterialButton {
    public JournalMaterialButton(@NonNull Context context) {
        this(context, null);
    }

    public JournalMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses materialButtonStyle as the default attribute so that XML instances keep the
        // standard Material button styling.
        this(context, attrs, com.google.android.material.R.attr.materialButtonStyle);
    }

    public JournalMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that the font set here replaces any typeface from the style.
        AppFontUtil.setAppFont(this);
    }
}
