/*
 * EditText that uses the app font and, through reflection on View's private mParent field, clears
 * its parent link while detached and restores it on reattach. Detach stores the current parent and
 * nulls the field before the superclass runs. Attach restores the stored parent only when the
 * field is still null, then forgets it.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.util.AppFontUtil;

import java.lang.reflect.Field;

@SuppressLint({"AppCompatCustomView", "SoonBlockedPrivateApi"})
public class JournalEditText extends EditText {
    public static Field parentField;
    private ViewParent savedParent;

    static {
        // If the field lookup fails, parentField stays null and both hooks skip the reflection.
        try {
            parentField = View.class.getDeclaredField("mParent");
            parentField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JournalEditText(Context context) {
        this(context, null);
    }

    public JournalEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public final void initFont(Context context) {
        AppFontUtil.setAppFont(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Restores the parent reference cleared on detach if no new parent was assigned since.
        try {
            if (parentField != null && getParent() == null && savedParent != null) parentField.set(this, savedParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every attach so that a stale parent is never restored later.
        savedParent = null;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Exceptions from the reflective write are printed, and the detach carries on.
        try {
            if (parentField != null) {
                savedParent = getParent();
                parentField.set(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }
}
