/*
 * Shows tags read-only as a wrapping flow of rounded "#name" chips. setTags rebuilds the whole
 * flow and always finishes with a placeholder chip carrying the add_tag string, even when the list
 * is empty. addTagView sets each chip's spacing and createTagView builds the chip and defers its
 * background until the chip has a height. No listeners are attached here.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowTagsView extends FlexboxLayout {

    public FlowTagsView(Context context) {
        this(context, null);
    }

    public FlowTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public final void initLayout() {
        setFlexWrap(FlexWrap.WRAP);
        setTags(new ArrayList<>());
    }

    /**
     * Posted from createTagView so the height is known; half of it as the radius gives round ends.
     */
    public static void applyTagBackground(LinearLayout horizontalLayout) {
        horizontalLayout.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFFFAD0"),
                horizontalLayout.getHeight() / 2f));
    }

    public void addTagView(int i, Tag tag) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every chip gets a 6dp top gap; only the chip inserted at index 0 has no start margin,
        // the rest get 10dp. Example: two tags plus the placeholder land at indexes 0, 1 and 2, so
        // only the first sits flush.
        if (i == 0) {
            layoutParams.setMargins(0, DensityUtils.dpToPx(6.0F), 0, 0);
        } else {
            layoutParams.setMargins(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(6.0F), 0, 0);
        }

        LinearLayout tagView = createTagView(tag);
        addView(tagView, i, layoutParams);
    }

    public LinearLayout createTagView(Tag tag) {
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        horizontalLayout.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);

        TextView hashTextView = new JournalTextView(getContext());
        hashTextView.setTextSize(12);
        hashTextView.setTextColor(Color.parseColor("#FFB3A52F"));
        hashTextView.setText("#");

        JournalTextView nameTextView = new JournalTextView(getContext());
        nameTextView.setPadding(0, DensityUtils.dpToPx(4.0F), 0, DensityUtils.dpToPx(4.0F));
        nameTextView.setTextSize(12);
        nameTextView.setIncludeFontPadding(false);
        nameTextView.setTextColor(Color.parseColor("#FFB3A52F"));
        nameTextView.setText(tag.getName());
        nameTextView.setSingleLine(true);

        horizontalLayout.addView(hashTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        horizontalLayout.addView(nameTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        horizontalLayout.post(() -> applyTagBackground(horizontalLayout));

        return horizontalLayout;
    }

    /**
     * Removes all chips first, so repeated calls replace rather than append; an empty list shows
     * only the placeholder.
     */
    public void setTags(List<Tag> list) {
        removeAllViews();

        if (list.isEmpty()) {
            addTagView(0, new Tag(getContext().getString(R.string.add_tag)));
        } else {
            for (Tag tag : list) {
                addTagView(getChildCount(), tag);
            }
            addTagView(getChildCount(), new Tag(getContext().getString(R.string.add_tag)));
        }
    }
}
