/*
 * Adjusts an activity's status and navigation bars. Static helpers measure and cache the status
 * bar height, set transparent or light-bar flags, and switch vendor dark-icon modes through
 * reflection. An instance works as a builder: create, then setColor and setDrawable, then apply.
 * apply makes the bar transparent, paints the colour or overlays the drawable view, pads the
 * content by the bar height, and finally sets light-bar mode.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.lm.journal.an.MyApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    /**
     * Cached pixel height. 0 means not measured yet, so if the system dimen is missing the lookup
     * repeats on every call.
     */
    public static int statusBarHeight;
    // -1 表示未设置状态栏颜色
    public int color = -1;
    // 通过 setColor 设置过颜色（包括与 -1 相同的白色）
    private boolean colorSet;
    /**
     * When non-null, apply adds a view with this background across the status bar area.
     */
    public Drawable drawable;

    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            statusBarHeight = measureStatusBarHeight(MyApp.getContext());
        }
        return statusBarHeight;
    }

    public static int measureStatusBarHeight(Context context) {
        int height = 0;
        // Looks up the platform's status_bar_height dimen by name. A resId of 0 means not found,
        // and the height stays 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    public static void makeWindowTransparent(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置魅族状态栏深色浅色模式
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     */
    public static void setMeizuDarkStatusBarIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are hidden vendor members of LayoutParams. When they are absent, the
                // lookup throws and the catch leaves the window unchanged.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null). The instance field is then
                // read, the bit set or cleared, and written back so other bits keep their values.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置小米状态栏深色浅色模式
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     */
    public static void setMiuiDarkStatusBarIcon(Window window, boolean dark) {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = window.getClass();
            // This class exists only on some builds. Elsewhere Class.forName throws and the catch
            // leaves the window unchanged.
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlagsMethod.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTransparentStatusBar(Activity activity) {

        final Window window = activity.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(params);

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }


    public static void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and flips only the light-status-bar bit, so flags set earlier
        // survive. A null or destroyed activity is ignored.
        int vis = decorView.getSystemUiVisibility();
        if (isLightStatusBar) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);

    }

    public final void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The translucent flag must be cleared for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public final void applyStatusBarColor(Activity activity, int color) {
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The layout runs under the bar, so padding the content view by the bar height keeps it
        // below the bar, where the colour shows.
        contentView.setPadding(0, measureStatusBarHeight(activity), 0, 0);
        activity.getWindow().setStatusBarColor(color);
    }

    public final void applyStatusBarDrawable(Activity activity, Drawable drawable) {
        // A bar-height view with the drawable is added to the decor view, and the content is
        // padded by the same height so the two don't overlap. With a colour as well, the padding
        // is set to the same value twice, not doubled.
        final View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measureStatusBarHeight(activity));
        statusBarView.setBackground(drawable);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView, layoutParams);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setPadding(0, measureStatusBarHeight(activity), 0, 0);
    }

    /**
     * Order matters. Transparency comes first so it does not erase the colour set later. The
     * light-bar flag comes last so it is OR-ed onto the flags that makeStatusBarTransparent
     * replaced.
     */
    public void apply(Activity activity) {
        makeStatusBarTransparent(activity);
        // -1 is the "unset" sentinel for the field, but a colour given through setColor is always
        // applied, including Color.WHITE (0xFFFFFFFF == -1).
        if (colorSet || color != -1) {
            applyStatusBarColor(activity, color);
        }
        if (drawable != null) {
            applyStatusBarDrawable(activity, drawable);
        }
        setLightStatusBar(activity, true);
    }

    public static StatusBarHelper create() {
        return new StatusBarHelper();
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns this so the setters chain before apply.
     */
    public StatusBarHelper setColor(@ColorInt int color) {
        this.color = color;
        this.colorSet = true;
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public StatusBarHelper setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }
}
