/*
 * A centered, full-width dialog with a close button and a confirm button, both of which only
 * dismiss it. It can also be cancelled by back press or by a touch outside, and its layout and
 * listeners are set up in onCreate, which runs when it is first shown.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class CloudCloseDialog extends Dialog {

    public CloudCloseDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_close);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Window attributes are changed after setContentView so the dialog spans the screen width
        // and sits in the middle.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
    }
}
