/*
 * FrameLayout for the diary editor that is at least as tall as the space left on screen after the
 * status bar and three fixed bars. It can also report the measured height of the child tagged as
 * editor content, and it turns off editing in its MoodDiaryBaseView children.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DeviceInfo;
import app.util.StatusBarHelper;

public class EditorLayoutContainer extends FrameLayout {

    public EditorLayoutContainer(@NonNull Context context) {
        this(context, null);
    }

    public EditorLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar heights are subtracted as floats and then truncated. For example, 2340 - 80 - 132.0
     * - 110.0 - 150.0 gives 1868.
     */
    public int getEditorHeight() {
        int winHeight = DeviceInfo.getScreenHeight(getContext());
        int statusBarHeight = StatusBarHelper.measureStatusBarHeight(getContext());
        float titleHeight = getResources().getDimension(R.dimen.mood_diary_title_bar_height);
        float emojiHeight = getResources().getDimension(R.dimen.mood_diary_emoji_bar_height);
        float bottomBarHeight = getResources().getDimension(R.dimen.mood_diary_bottom_bar_height);
        return (int) (winHeight - statusBarHeight - titleHeight - emojiHeight - bottomBarHeight);
    }

    public int getEditorContentHeight() {
        // Returns the first direct child whose Integer tag is 1. It returns 0 if no child has that
        // tag. The value is only meaningful after a measure pass.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                int state = (int) tag;
                // the editor content child is tagged with 1
                if (state == 1) {
                    return child.getMeasuredHeight();
                }
            }
        }
        return 0;
    }

    public void disableEditing() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are checked, so nested MoodDiaryBaseView instances keep their
            // state.
            if (child instanceof MoodDiaryBaseView) {
                ((MoodDiaryBaseView) child).setEditable(false);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getEditorHeight();
        // The height only grows. Measured content of 1200 is raised to 1868, while taller content
        // keeps its own height. The width is taken from the spec's size whatever its mode.
        if (getMeasuredHeight() < height) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

}
