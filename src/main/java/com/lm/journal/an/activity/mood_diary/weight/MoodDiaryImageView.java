/*
 * Declares a MoodDiaryBaseView subtype with three constructors and no fields, so any behaviour
 * comes from the base view.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

/**
 * Adds no behaviour of its own; it only forwards to MoodDiaryBaseView's constructors.
 */
public class MoodDiaryImageView extends MoodDiaryBaseView {

    /**
     * Used when inflating from XML; it passes defStyleAttr 0, so no default style attribute is
     * applied.
     */
    public MoodDiaryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoodDiaryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * For building the view in code. Unlike MoodDiaryStickerView, this class keeps no copy of
     * diaryItem and relies on the base view for it.
     */
    public MoodDiaryImageView(Context context, int viewType, DiaryViewItem diaryItem, ScrollView scrollView, ViewGroup editView) {
        super(context, viewType, diaryItem, scrollView, editView);
    }


}
