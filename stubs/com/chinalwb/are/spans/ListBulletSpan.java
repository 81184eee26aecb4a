// Stand-in for AREditText's ListBulletSpan (chinalwb Android-Rich-text-Editor): a dot before each paragraph.
package com.chinalwb.are.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class ListBulletSpan implements LeadingMarginSpan {
    private static final int LEADING_MARGIN = 48;
    private static final int BULLET_RADIUS = 6;

    @Override
    public int getLeadingMargin(boolean first) {
        return LEADING_MARGIN;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!first) {
            return;
        }
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        float cy = (top + bottom) / 2f;
        c.drawCircle(x + dir * (LEADING_MARGIN / 2f), cy, BULLET_RADIUS, p);
        p.setStyle(style);
    }
}
