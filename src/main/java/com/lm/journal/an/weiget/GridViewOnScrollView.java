/*
 * GridView that measures as tall as all its rows, so it can sit inside a scrolling parent without
 * scrolling itself.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewOnScrollView extends GridView {
    /**
     * True from onMeasure until the next onLayout.
     */
    public boolean measuring = false;

    public GridViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        this.measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuring = true;
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with that size lets the grid report its full content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }
}
