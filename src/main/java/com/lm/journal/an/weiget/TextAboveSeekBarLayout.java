package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the label that follows a SeekBar's thumb. The caller places each child itself with
 * child.layout(...); this layout only measures the children and gives a child that was never
 * placed its measured size at the top left, so a later layout pass keeps the caller's position.
 */
public class TextAboveSeekBarLayout extends ViewGroup {

    public TextAboveSeekBarLayout(Context context) {
        super(context);
    }

    public TextAboveSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAboveSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() == child.getLeft() && child.getBottom() == child.getTop()) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
