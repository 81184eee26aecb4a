package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lm.journal.an.MyApp;

public class NavigationBarUtils {

    /** The platform's navigation bar height in pixels; 0 when the platform has no such dimen. */
    public static int getNavigationBarHeight() {
        Context context = MyApp.getContext();
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** True when more than the navigation bar hides the bottom of the view's window: the keyboard. */
    public static boolean isKeyboardVisible(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int hidden = view.getRootView().getHeight() - visible.bottom;
        return hidden > getNavigationBarHeight();
    }
}
