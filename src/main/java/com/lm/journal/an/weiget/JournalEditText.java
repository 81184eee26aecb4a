package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.util.AppFontUtil;

import java.lang.reflect.Field;

@SuppressLint({"AppCompatCustomView", "SoonBlockedPrivateApi"})
public class JournalEditText extends EditText {
    public static Field parentField;

    static {
        try {
            // Looked up once for all instances. If the lookup fails, parentField stays null and
            // detaching skips the clearing.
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
    public void onDetachedFromWindow() {
        // Clears the parent reference before the framework's own detach. Errors are only logged.
        try {
            if (parentField != null) parentField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }
}
