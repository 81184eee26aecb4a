// Stand-in for Pager2Banner (com.to.aboomy.pager2banner, not served): only what this app calls.
package com.to.aboomy.pager2banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/** Shows the centred page at full size and the pages beside it scaled down. */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        page.setElevation(-Math.abs(position));
        float scale;
        if (position < -1) {
            scale = MIN_SCALE;
            page.setPivotX(width);
        } else if (position <= 1) {
            scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            // A page left of centre shrinks towards its right edge, one right of it towards its left.
            page.setPivotX(width * (position < 0 ? 0.5f + 0.5f * -position : 0.5f - 0.5f * position));
        } else {
            scale = MIN_SCALE;
            page.setPivotX(0);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
