package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

public class MoodDiaryStickerView extends MoodDiaryBaseView {
    public String stickerType;
    public String stickerId;
    public String stickerDiscolor;
    public String originType;
    public String brandPasterTypeId;
    public DiaryViewItem diaryItem;

    public MoodDiaryStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps stickerDiscolor and the inherited discolor equal, then lets the base view reapply its scale
     * type.
     */
    public void setDiscolor(String discolor) {
        this.stickerDiscolor = (discolor);
        this.discolor = (discolor);
        updateScaleType();
    }


    public MoodDiaryStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parameter order puts brandPasterTypeId before originType. diaryItem is kept here as well as being
     * passed to the base constructor.
     */
    public MoodDiaryStickerView(Context context, int viewType, DiaryViewItem diaryItem, ScrollView scrollView, ViewGroup editView, String stickerType, String stickerId, String discolor, String brandPasterTypeId, String originType) {
        super(context, viewType, diaryItem, scrollView, editView);
        this.diaryItem = diaryItem;
        this.stickerType = stickerType;
        this.stickerId = stickerId;
        this.stickerDiscolor = (discolor);
        this.discolor = (discolor);
        this.brandPasterTypeId = brandPasterTypeId;
        this.originType = originType;
    }

}
