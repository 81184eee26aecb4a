/*
 * Draws a centered legend row of three entries, diary, mood diary and journal, each a small
 * colored dot followed by a label. The dot colors come from the app's theme colors for those three
 * kinds, so the legend matches how each kind is colored elsewhere. The row is built once in the
 * constructor.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DrawableUtils;

public class LegendView extends LinearLayout {

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    /**
     * Builds one entry: a square dot 4dp on each side with a rounded background in the given
     * color, then a 12sp label placed 3dp after it, centered vertically.
     */
    public final LinearLayout createLegendItem(@ColorInt int color, String text) {
        int size = DensityUtils.dpToPx(4.0F);

        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);

        View view = new View(getContext());
        view.setBackground(DrawableUtils.createRoundedDrawable(color, DensityUtils.dpToPx(size / 2.f)));
        JournalTextView textView = new JournalTextView(getContext());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#FF333333"));
        textView.setText(text);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(size, size);
        itemLayout.addView(view, layoutParams);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(DensityUtils.dpToPx(3.0F));
        itemLayout.addView(textView, layoutParams);
        return itemLayout;
    }

    public final void initItems() {
        // Centers the row horizontally; the second and third entries get a 34dp start margin,
        // while the first has none, so the gaps sit only between entries.
        setGravity(Gravity.CENTER_HORIZONTAL);

        int margin = DensityUtils.dpToPx(34.0F);

        LinearLayout diaryItem = createLegendItem(getContext().getColor(R.color.diary_theme), getContext().getString(R.string.diary));
        LinearLayout moodItem = createLegendItem(getContext().getColor(R.color.mood_diary_theme), getContext().getString(R.string.mood_diary));
        LinearLayout journalItem = createLegendItem(getContext().getColor(R.color.note_theme), getContext().getString(R.string.journal));
        addView(diaryItem);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(margin);
        addView(moodItem, layoutParams);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(margin);
        addView(journalItem, layoutParams);
    }
}
