package app.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * 生成圆角矩形
     *
     * @param color        背景色
     * @param cornerRadius 圆角半径
     * @return 圆角 Drawable
     */
    public static GradientDrawable createRoundedDrawable(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The same radius applies to all four corners, in pixels.
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

}
