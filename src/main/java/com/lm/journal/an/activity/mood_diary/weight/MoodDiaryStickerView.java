package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

public class MoodDiaryStickerView extends MoodDiaryBaseView {
    public String textOne;
    public String textTwo;
    public String discolor2;
    public String colorC;
    public String colorD;
    public DiaryViewItem diaryItem;

    public MoodDiaryStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps discolor2 and the inherited discolor equal, then lets the base view reapply its scale
     * type.
     */
    public void setDiscolor(String discolor) {
        this.discolor2 = (discolor);
        this.discolor = (discolor);
        updateScaleType();
    }


    public MoodDiaryStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parameter order puts colorD before colorC. diaryItem is kept here as well as being
     * passed to the base constructor.
     */
    public MoodDiaryStickerView(Context context, int index, DiaryViewItem diaryItem, ScrollView scrollView, ViewGroup editView, String textOne, String textTwo, String color, String colorD, String colorC) {
        super(context, index, diaryItem, scrollView, editView);
        this.diaryItem = diaryItem;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.discolor2 = (color);
        this.discolor = (color);
        this.colorD = colorD;
        this.colorC = colorC;
    }

}
