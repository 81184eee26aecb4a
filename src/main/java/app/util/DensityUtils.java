package app.util;

import android.content.Context;

import com.lm.journal.an.MyApp;

/** Converts between dp, sp and pixels with the display metrics of the app (or a given context). */
public class DensityUtils {

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        return dpToPx(MyApp.getContext(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** sp to pixels, unrounded. */
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Pixels to sp, unrounded. */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
