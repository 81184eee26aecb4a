/*
 * Builds a small horizontal bar of three text buttons, delete, download and edit, in that order,
 * on a background with 2dp rounded corners. Everything is created in the constructor; the bar
 * attaches no click handling itself, and callers reach the buttons through the getters to add
 * listeners.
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

public class ImageBlockFloatingBar extends LinearLayout {

    public JournalTextView deleteButton;
    public JournalTextView downloadButton;
    public JournalTextView editButton;

    public ImageBlockFloatingBar(Context context) {
        this(context, null);
    }

    public ImageBlockFloatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBlockFloatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButtons();
    }

    public final void initButtons() {
        setOrientation(HORIZONTAL);
        setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#CCFFFFFF"), DensityUtils.dpToPx(2.0F)));
        deleteButton = new JournalTextView(getContext());
        deleteButton.setTextColor(Color.parseColor("#FFF13330"));
        deleteButton.setText(getContext().getString(R.string.delete));
        deleteButton.setTextSize(12);

        downloadButton = new JournalTextView(getContext());
        downloadButton.setTextColor(Color.parseColor("#FF333333"));
        downloadButton.setText(getContext().getString(R.string.download));
        downloadButton.setTextSize(12);

        editButton = new JournalTextView(getContext());
        editButton.setTextColor(Color.parseColor("#FF333333"));
        editButton.setText(getContext().getString(R.string.edit));
        editButton.setTextSize(12);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The bar's outer edges get 15dp of padding and inner edges 13dp, so neighbouring labels
        // sit 26dp apart and the ends have 15dp.
        deleteButton.setPadding(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F));
        addView(deleteButton, params);
        // A fresh LayoutParams per child, so no two children share one params object.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downloadButton.setPadding(DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F));
        addView(downloadButton, params);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editButton.setPadding(DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(7.0F));
        addView(editButton, params);
    }

    /**
     * Exposes the buttons so callers can set click listeners; fields are filled in the
     * constructor, so these are never null after construction.
     */
    public JournalTextView getBtnDelete() {
        return deleteButton;
    }

    public JournalTextView getBtnDownload() {
        return downloadButton;
    }

    public JournalTextView getBtnEdit() {
        return editButton;
    }
}
