package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

/**
 * A sticker item that carries its paster type and id, discolor value, brand paster type id and
 * tag (its resource type). When inflated from XML, all of these stay null.
 */
public class DiaryStickerView extends DiaryBaseView {

    public String pasterType = null;
    public String pasterId = null;
    public String discolor = null;
    public String brandPasterTypeId = null;
    public String stickerTag = null;
    /**
     * Set only by the full constructor.
     */
    public DiaryViewItem viewItem;

    public DiaryStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps discolor and the inherited discolor in step before refreshing.
     */
    public void setDiscolor(String discolor) {
        this.discolor = discolor;
        super.discolor = discolor;
        updateScaleType();
    }

    public DiaryStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DiaryStickerView(Context context, int id, DiaryViewItem viewItem, ScrollView scrollView,
                            ViewGroup parent, ViewGroup contentLayout, String pasterType, String pasterId, String discolor, String brandPasterTypeId, String stickerTag) {
        super(context, id, viewItem, scrollView, parent, contentLayout);
        this.viewItem = viewItem;
        this.pasterType = pasterType;
        this.pasterId = pasterId;
        this.discolor = discolor;
        // Both discolor fields start with the same value.
        super.discolor = discolor;
        this.brandPasterTypeId = brandPasterTypeId;
        this.stickerTag = stickerTag;
    }
}
