/*
 * Centered 266dp confirmation dialog over a dimmed mask, with message text, a confirm button, a
 * cancel button and a close control. Only confirm reaches the AppState callback passed to the
 * constructor; close and cancel just dismiss. Views are looked up in init, so the setters work
 * right after construction.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

import callback.AppState;

public class ConfirmPopUp extends BasePopupWindow {

    /**
     * Called with no null check on every confirm tap, so it must be non-null.
     */
    private final AppState onClickListener;
    private TextView content;

    private View cancel;
    private TextView confirm;


    public ConfirmPopUp(@NonNull Activity context, AppState onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        init(context);
    }

    private void init(Activity context) {
        View view = View.inflate(context, R.layout.dialog_upload_confirm, null);
        setContentView(view);
        setWidth(DensityUtils.dpToPx(266.0F));
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);
        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        confirm = findViewById(R.id.confirm);
        // onConfirm is called before dismiss, the reverse of the order CommonPopup uses.
        confirm.setOnClickListener(v -> {
            onClickListener.onConfirm();
            dismiss();
        });
        content = findViewById(R.id.content);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * These setters take either a string resource ID or ready-made text.
     */
    public void setContentText(int resId) {
        content.setText(resId);
    }

    public void setContentText(CharSequence content) {
        this.content.setText(content);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }


    /**
     * Takes a View visibility constant; View.GONE hides cancel and leaves confirm and close.
     */
    public void setCancelVisibility(int visibility) {
        cancel.setVisibility(visibility);
    }

    public void setConfirmText(int resId) {
        confirm.setText(resId);
    }

    public void show() {
        showPopupWindow();
    }

}
