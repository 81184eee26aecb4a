package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadView extends AppCompatTextView {

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Index just past the last character on the last fully visible line.
     */
    public int getCharNum() {
        if (getLayout() != null) {
            return getLayout().getLineEnd(getLineNum());
        }
        return 0;
    }

    /**
     * Returns the end index of the given line, or 0 before layout.
     */
    public int getCharNum(int line) {
        if (getLayout() != null) {
            return getLayout().getLineEnd(line);
        }
        return 0;
    }

    /**
     * Last line that fits in the visible height.
     */
    public int getLineNum() {
        Layout layout = this.getLayout();
        int textHeight = getHeight() - getPaddingTop() - getPaddingBottom() - this.getLineHeight();
        if (layout != null) {
            return layout.getLineForVertical(textHeight);
        }
        return 0;
    }

    /**
     * Cuts the text to what fits and returns the number of characters removed.
     */
    public int resize() {
        CharSequence text = this.getText();
        // Before layout, getCharNum returns 0, so the whole text is removed.
        CharSequence subtext = text.subSequence(0, this.getCharNum());
        this.setText(subtext);
        // If the text has 1200 characters and 900 fit, this returns 300.
        return text.length() - subtext.length();
    }
}
