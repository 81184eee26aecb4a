/*
 * Records the window insets for its left, top and right sides into stableInsets and passes only
 * the bottom inset on to RelativeLayout's default handling, so children are not pushed away from
 * the top or sides. Both inset paths are overridden: the older fitSystemWindows records the
 * current system window insets, while onApplyWindowInsets records the stable insets. Callers read
 * stableInsets to position content themselves.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class InvalidFitSystemWindowRelativeLayout extends RelativeLayout {

    /**
     * Slots 0, 1 and 2 hold left, top and right in pixels; each inset dispatch overwrites them, so
     * they reflect the latest values.
     */
    public int[] stableInsets = new int[4];

    public InvalidFitSystemWindowRelativeLayout(Context context) {
        super(context);
    }

    public InvalidFitSystemWindowRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidFitSystemWindowRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // 记录系统窗口insets的左、上、右值
        stableInsets[0] = insets.left;
        stableInsets[1] = insets.top;
        stableInsets[2] = insets.right;

        // 把left,top,right清零，表示要消费左、上、右的insets，不用传递给子View了，
        // 底部insets不消费，子View还能自己处理底部insets
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // 记录稳定的系统窗口insets的左、上、右值
        stableInsets[0] = insets.getStableInsetLeft();
        stableInsets[1] = insets.getStableInsetTop();
        stableInsets[2] = insets.getStableInsetRight();
        // 只把底部的系统窗口insets交给父类处理
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
}
