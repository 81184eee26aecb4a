/*
 * Makes a ViewPager size its height to the tallest child page when its own height would otherwise
 * come from the parent. It measures once normally, measures every child at the padded content
 * width to find the largest height, then measures again with that height fixed.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Wraps its height to the tallest page
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets ViewPager do its own measuring before the children are measured
        // here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int contentWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        if (contentWidth < 0) {
            contentWidth = 0;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, mode);
        int maxHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // A height spec of 0 is UNSPECIFIED, so each page reports its natural height.
            child.measure(childWidthSpec, 0);
            int measuredHeight = child.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        // With no children, or only zero-height ones, the incoming height spec is kept. Otherwise
        // pages of 120 px and 300 px give an EXACTLY 300 px spec.
        if (maxHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
