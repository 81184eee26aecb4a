package helper;

import android.view.View;

/** Sets a view's rotation and scale (degrees, factors) through the framework's own properties. */
public class ViewHelper {

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
