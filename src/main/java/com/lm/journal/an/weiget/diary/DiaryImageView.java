/*
 * Image item on a diary page with no behaviour of its own; each constructor passes its arguments
 * straight to DiaryBaseView, and the XML one supplies defStyleAttr 0.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

public class DiaryImageView extends DiaryBaseView {


    public DiaryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DiaryImageView(Context context, int id, DiaryViewItem viewItem, ScrollView scrollView, ViewGroup parent, ViewGroup contentLayout) {
        super(context, id, viewItem, scrollView, parent, contentLayout);
    }
}
