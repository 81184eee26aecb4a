/*
 * Shows toasts with the application context from MyApp, either in a sized custom layout or in a
 * fixed custom layout. The resource, network and posting helpers all end in showToast with
 * LENGTH_SHORT.
 */
package app.util;

import util.TextUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

public class ToastUtils {
    /**
     * 自定义Toast尺寸、文字颜色和大小
     *
     * @param content  内容
     * @param duration 显示时间
     */
    public static void showCustomToast(String content, int duration, int width, int height, int color, float textSize) {
        Context context = MyApp.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView textView = view.findViewById(com.lm.journal.an.R.id.message);
        // The cast requires the message view's parent in toast_layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = width;
        params.height = height;
        textView.setLayoutParams(params);
        textView.setText(content);

        // Zero means keep the layout's own value: color 0 leaves the text colour and textSize 0
        // leaves the size, while a nonzero size is read as sp.
        if (0 != color)
            textView.setTextColor(color);
        if (0.0 != textSize)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        Toast toast = new Toast(context);
        // 显示时间
        toast.setDuration(duration);
        // 显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(String text, int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) return;
        Context context = MyApp.getContext();
        // makeText supplies the duration; its default view is then replaced by toast_custom_layout
        // showing the same text.
        Toast toast = Toast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(text);
        toast.setView(view);

        toast.show();
    }

    public static void showNetworkUnavailableTip() {
        boolean networkAvailable = TextUtil.isNetworkAvailable();
        // Shows the tip only when the network is unavailable; otherwise nothing happens.
        if (!networkAvailable) {
            ToastUtils.showStringRes(R.string.network_unable_tips);
        }
    }

    /**
     * 显示文字资源
     */
    public static void showToastRes(int stringRes) {
        showStringRes(stringRes);
    }

    public static void showStringRes(int stringRes) {
        Context context = MyApp.getContext();
        String text = context.getResources().getString(stringRes);
        showToastText(text);
    }

    public static void showToastText(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void postToastRes(int message) {
        // Defers the lookup and display through MyApp.post instead of running them on the caller's
        // stack.
        MyApp.post(() -> showToastRes(
                message));
    }
}
