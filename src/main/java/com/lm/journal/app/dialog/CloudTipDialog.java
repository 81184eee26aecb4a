/*
 * Shows a centered, full-width prompt with a close button and two login choices. Every button
 * dismisses the dialog, and the two login buttons then pass the choice to the listener when one is
 * set. The text views are looked up in onCreate, so the setText helpers do nothing until the
 * dialog has been shown and must be called after show(). Back cancels the dialog, but a touch
 * outside it does not.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class CloudTipDialog extends Dialog {
    public TextView tvNoLogin;
    public TextView tvGoLogin;
    public TextView tvContent;

    public CloudTipDialog(@NonNull Activity context, CloudTipListener listener) {
        super(context, R.style.commonDialogStyle);
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before the callback runs, so the listener acts with this dialog
     * already closing.
     */
    private void onNoLoginClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onNoLogin();
        }
    }

    private void onGoLoginClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onGoLogin();
        }
    }

    public void setNoLoginText(int resId) {
        if (tvNoLogin != null)
            tvNoLogin.setText(resId);
    }

    public void setGoLoginText(int resId) {
        if (tvGoLogin != null)
            tvGoLogin.setText(resId);
    }

    public void setContentText(int resId) {
        if (tvContent != null)
            tvContent.setText(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_tip);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        tvContent = findViewById(R.id.tv_content);
        tvNoLogin = findViewById(R.id.tv_no_login);
        tvGoLogin = findViewById(R.id.tv_go_login);

        findViewById(R.id.close).setOnClickListener(view -> onCloseClick(view));
        tvGoLogin.setOnClickListener(view -> onGoLoginClick(view));
        tvNoLogin.setOnClickListener(view -> onNoLoginClick(view));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface CloudTipListener {

        void onNoLogin();

        void onGoLogin();
    }

    /**
     * The listener is public and is read only at click time, so replacing it after construction
     * changes who receives the next callback.
     */
    public CloudTipListener listener;

}
