/*
 * Static helpers that show and dismiss a small loading dialog: a rounded dark panel with a white
 * message that defaults to the loading string when no message is given. Each show method writes
 * the static cancelable flag before showing, and LoadingAlertDialog.onCreate reads it then, so the
 * flag must be set before show() to take effect. The last shown dialog is kept in current so
 * dismiss() can close it without a reference, while dismissLoading closes a given one.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class LoadingDialogs {

    /**
     * Shared by all calls; a dialog uses only the value present when it is first shown.
     */
    public static boolean cancelable;
    /** The loading dialog shown last, for dismiss(). */
    public static AlertDialog current;

    /**
     * 不可取消的加载弹窗
     */
    public static AlertDialog showNonCancelable(Activity activity) {
        cancelable = false;
        return showLoadingWithCancel(activity, null, cancelable);
    }

    /**
     * 可取消的加载弹窗
     */
    public static AlertDialog showLoading(Activity activity, String showMessage) {
        cancelable = true;
        String message = TextUtils.isEmpty(showMessage) ? activity.getString(R.string.loading) : showMessage;
        LoadingAlertDialog alertDialog = new LoadingAlertDialog(activity);
        // show() comes before setMessage because messageView is created in onCreate during the
        // first show, and calling setMessage first would hit a null view.
        alertDialog.show();
        alertDialog.setMessage(message);
        current = alertDialog;
        return alertDialog;
    }

    /**
     * 可指定是否可取消的加载弹窗
     */
    public static AlertDialog showLoadingWithCancel(Activity activity, String showMessage, boolean cancelable) {
        LoadingDialogs.cancelable = cancelable;
        String message = TextUtils.isEmpty(showMessage) ? activity.getString(R.string.loading) : showMessage;
        LoadingAlertDialog alertDialog = new LoadingAlertDialog(activity);
        alertDialog.show();
        alertDialog.setMessage(message);
        current = alertDialog;
        return alertDialog;
    }

    public static boolean isCancelable() {
        return cancelable;
    }

    /** Dismisses the loading dialog shown last, if it is still showing. */
    public static void dismiss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // Cleared even when the dialog was already gone, so a later dismiss() does nothing until
        // another dialog is shown.
        current = null;
    }

    public static void dismissLoading(AlertDialog alertDialog){
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }

    public static AlertDialog showLoadingRes(Activity activity, int showMessageRes) {
        // Resolves the text through the application context, then goes through showLoading, so
        // this dialog is always cancelable by back press.
        String showMessage = MyApp.getContext().getResources().getString(showMessageRes);
        return showLoading(activity, showMessage);
    }

    public static AlertDialog showLoadingCancel(Activity activity, boolean cancelable) {
        return showLoadingWithCancel(activity, null, cancelable);
    }

    public static class LoadingAlertDialog extends AlertDialog {
        public TextView messageView;
        public Context context;

        public LoadingAlertDialog(Context context) {
            super(context, R.style.transparentDialog);
            this.context = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // 10 dp converted to pixels for the screen density, e.g. 30 px at a density of 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,context.getResources().getDisplayMetrics());
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.setBackgroundResource(R.drawable.shape_radius_10_black_80_bg);
            messageView = new JournalTextView(context);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(messageView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            setContentView(linearLayout);
            // A touch outside never cancels it; back press does only when the static flag was true
            // at creation.
            setCanceledOnTouchOutside(false);
            setCancelable(LoadingDialogs.isCancelable());
        }

        public void setMessage(String message){
            messageView.setText(message);
        }

    }

}
