/*
 * ViewGroup that shows emoji images in one row of fixed 20dp squares spaced 10dp apart, each
 * loaded through Glide. setEmojis rebuilds one ImageView per emoji and asks for a new layout.
 * onMeasure sizes the row from the number of emojis, and onLayout places each child by its index.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lm.journal.an.activity.mood_diary.model.Emoji;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojisView extends ViewGroup {

    public int spacing;
    public int itemSize;
    public final List<Emoji> emojis = new ArrayList<>();

    public EmojisView(Context context) {
        this(context, null);
    }

    public EmojisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    public final void initSizes() {
        itemSize = DensityUtils.dpToPx(20.0F);
        spacing = DensityUtils.dpToPx(10.0F);
    }

    public final void loadImage(ImageView img, String url) {
        ((RequestBuilder) Glide.with(img.getContext()).load(url).dontAnimate()).into(img);
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
        removeAllViews();
        for (Emoji emoji : emojis) {
            ImageView img = new ImageView(getContext());
            addView(img);
            loadImage(img, emoji.getResImg());
        }
        // The width depends on the emoji count, so a new measure and layout is requested.
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With an item size of 60px and spacing of 30px, child 2 spans left 180 to right 240,
            // from 0 to 60 vertically.
            int left = i * (itemSize + spacing);
            int right = left + itemSize;
            child.layout(left, 0, right, itemSize);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three emojis give 3*60 + 2*30 = 240. An empty list gives -30, which max clamps to 0. The
        // height is always itemSize.
        int w = Math.max(0, itemSize * emojis.size() + spacing * (emojis.size() - 1));
        setMeasuredDimension(w, itemSize);
    }

}
