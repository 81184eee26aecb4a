/*
 * Bottom-anchored logout confirmation popup. Cancel only dismisses it, while confirm runs the
 * listener passed to the constructor and then dismisses. Both directions use slide animations from
 * the bottom edge.
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationPresets;

import razerdp.basepopup.BasePopupWindow;

public class LogoutPopup extends BasePopupWindow {

    private View.OnClickListener listener;

    public LogoutPopup(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        setContentView(View.inflate(context, R.layout.dialog_logout, null));
        setContentView(R.layout.dialog_logout);
        findViewById(R.id.cancel).setOnClickListener((view) -> {
            dismiss();
        });
        findViewById(R.id.confirm).setOnClickListener((view) -> {
            // The listener runs before dismiss, while the popup is still showing. A null listener
            // passed to the constructor throws NullPointerException here on confirm.
            listener.onClick(view);
            dismiss();
        });
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    public void show() {
        showPopupWindow();
    }


}
