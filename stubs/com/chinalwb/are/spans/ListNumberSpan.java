// Stand-in for AREditText's ListNumberSpan (chinalwb Android-Rich-text-Editor): "1." "2." ... before each paragraph.
package com.chinalwb.are.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class ListNumberSpan implements LeadingMarginSpan {
    private static final int LEADING_MARGIN = 60;

    @Override
    public int getLeadingMargin(boolean first) {
        return LEADING_MARGIN;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
            return;
        }
        // The number is one more than the paragraphs of this list before this one.
        int number = 1;
        for (int i = ((Spanned) text).getSpanStart(this); i < start; i++) {
            if (text.charAt(i) == '\n') {
                number++;
            }
        }
        String label = number + ".";
        float width = p.measureText(label);
        c.drawText(label, dir > 0 ? x + (LEADING_MARGIN - width) / 2f : x - (LEADING_MARGIN + width) / 2f, baseline, p);
    }
}
