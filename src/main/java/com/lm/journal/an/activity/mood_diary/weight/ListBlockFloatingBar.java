/*
 * Builds a horizontal bar with two text buttons, delete and edit, on a background with 2dp rounded
 * corners. The buttons are created in the constructor and exposed through getters, and callers
 * attach their own click listeners.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DrawableUtils;

public class ListBlockFloatingBar extends LinearLayout {

    public JournalTextView deleteButton;
    public JournalTextView editButton;
    /**
     * Kept from the constructor and used for the string lookups in initButtons, which runs after
     * it is assigned.
     */
    public final Context context;

    public ListBlockFloatingBar(Context context) {
        this(context, null);
    }

    public ListBlockFloatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBlockFloatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initButtons();
    }

    public final void initButtons() {
        setOrientation(HORIZONTAL);
        setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#CCFFFFFF"), DensityUtils.dpToPx(2.0F)));
        deleteButton = new JournalTextView(getContext());
        deleteButton.setTextColor(Color.parseColor("#FFF13330"));
        deleteButton.setText(context.getString(R.string.delete));
        deleteButton.setTextSize(12);

        editButton = new JournalTextView(getContext());
        editButton.setTextColor(Color.parseColor("#FF333333"));
        editButton.setText(context.getString(R.string.edit));
        editButton.setTextSize(12);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Outer edges get 15dp of padding and the inner edges 13dp, so the labels are 26dp apart.
        deleteButton.setPadding(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F));
        addView(deleteButton, params);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editButton.setPadding(DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(7.0F));
        addView(editButton, params);
    }

    /**
     * Exposes the buttons so callers can attach listeners; both are set in the constructor.
     */
    public JournalTextView getBtnDelete() {
        return deleteButton;
    }

    public JournalTextView getBtnEdit() {
        return editButton;
    }
}
