package com.lm.journal.an.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class AddDiaryBookViewPagerTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(@NonNull View page, float position) {

        // Position 0 gives 1.0 and 0.1 gives 0.9. Anything at or beyond ±0.2 bottoms out at 0.8.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Beyond ±1 the scale above is already MIN_SCALE, so these branches give the same result.
        if (position < -1) {
            // Page is way off-screen to the left.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 0) {
            // Page is moving out to the left.
            page.setScaleX(scale);
            page.setScaleY(scale);

        } else if (position <= 1) {
            // Page is moving in from the right.
            page.setScaleX(scale);
            page.setScaleY(scale);

        } else {
            // Page is way off-screen to the right.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
