/*
 * Shows a row of pill-shaped text tags that scrolls sideways. Every constructor ends in
 * initScrollBar, which hides the scrollbar and puts one horizontal LinearLayout inside the scroll
 * view. setTags rebuilds that row from a list of strings, with one styled TextView per string.
 * Each tag's rounded background is applied after layout, once the tag's height is known.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import java.util.List;

public class TagsView extends HorizontalScrollView {

    /**
     * Holds the only child of the scroll view. It is replaced each time initRow runs, and setTags
     * depends on it being set.
     */
    public LinearLayout tagRow;

    public TagsView(Context context) {
        this(context, null);
    }

    /**
     * A corner radius of half the height gives fully round ends. Before layout the height is 0,
     * which would give square corners.
     */
    public static void setTagBackground(TextView textView) {
        PaintDrawable paintDrawable = new PaintDrawable(Color.parseColor(
                "#FFFFFAD0"));
        paintDrawable.setCornerRadius(textView.getHeight() / 2f);
        textView.setBackground(paintDrawable);
    }

    /**
     * Sets only padding and text style here. The background is added later by setTagBackground.
     */
    public final TextView createTagView() {
        TextView textView = new TextView(getContext());
        int horizontalPadding = DensityUtils.dpToPx(10.0f);
        int verticalPadding = DensityUtils.dpToPx(4.0f);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setTextColor(Color.parseColor("#FFB3A52F"));
        textView.setTextSize(12.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);

        return textView;
    }

    public final void initScrollBar() {
        setHorizontalScrollBarEnabled(false);
        initRow();
    }

    public final void initRow() {
        tagRow = new LinearLayout(getContext());
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts a single direct child, so any old row is cleared before the
        // new one is added.
        removeAllViews();
        addView(tagRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * Replaces all current tags. An empty list leaves the row empty.
     */
    public void setTags(List<String> list) {
        tagRow.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);

            TextView textView = createTagView();
            textView.setText(str);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the gaps between tags get margin, so three tags have two 7 dp gaps and the
            // first tag sits flush at the start.
            if (i == 0) {
                layoutParams.setMarginStart(0);
            } else {
                layoutParams.setMarginStart(DensityUtils.dpToPx(7.0f));
            }

            tagRow.addView(textView, layoutParams);
            // Corner radius depends on the laid-out height
            textView.post(() -> setTagBackground(textView));

        }
    }

    public TagsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All constructors pass through here, so the row always exists before setTags is called.
     */
    public TagsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initScrollBar();
    }
}
