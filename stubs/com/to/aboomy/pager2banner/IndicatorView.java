// Stand-in for Pager2Banner (com.to.aboomy.pager2banner, not served): only what this app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A row of dots, one per banner page, the current page's dot in the selector colour. */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorColor = 0x88FFFFFF;
    private int mSelectorColor = 0xFFFFFFFF;
    private final float mRadius;
    private float mSpacing;
    private int mStyle;
    private int mPagerCount;
    private int mCurrentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp2px(3.5f);
        mSpacing = mRadius * 2;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public IndicatorView setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        mSelectorColor = color;
        invalidate();
        return this;
    }

    /** Gap between dots in dp. */
    public IndicatorView setIndicatorSpacing(float spacingDp) {
        mSpacing = dp2px(spacingDp);
        requestLayout();
        return this;
    }

    /** 0 draws round dots (the only style drawn here). */
    public IndicatorView setIndicatorStyle(int style) {
        mStyle = style;
        invalidate();
        return this;
    }

    void initIndicatorCount(int pagerCount) {
        mPagerCount = pagerCount;
        if (mCurrentPosition >= pagerCount) {
            mCurrentPosition = 0;
        }
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mPagerCount * mRadius * 2 + Math.max(0, mPagerCount - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPagerCount <= 1) {
            return;
        }
        float total = mPagerCount * mRadius * 2 + (mPagerCount - 1) * mSpacing;
        float startX = (getWidth() - total) / 2f + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mPagerCount; i++) {
            mPaint.setColor(i == mCurrentPosition ? mSelectorColor : mIndicatorColor);
            canvas.drawCircle(startX + i * (mRadius * 2 + mSpacing), cy, mRadius, mPaint);
        }
    }
}
