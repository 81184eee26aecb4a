/*
 * Shows a hint dialog with a title, a cancel button, a confirm button and a close control, and
 * callers can change the texts. Views are looked up in onCreate, which runs when the dialog is
 * first created or shown. The text and layout setters check for null views and silently do nothing
 * if they are called before that. Listeners can be set at any time. Confirm and cancel both
 * dismiss first and then call their listener if one is set; close only dismisses.
 */
package com.lm.journal.an.activity.mood_diary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class MoodDiaryHintDialog extends Dialog {

    public Activity activity;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;
    public TextView titleView, cancelView, confirmView;
    public View lineView;

    /**
     * Uses R.style.DialogStyle as the theme.
     */
    public MoodDiaryHintDialog(@NonNull Activity context) {
        this(context, R.style.DialogStyle);
    }

    public MoodDiaryHintDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        // Kept so setTitleResId can resolve string resources.
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lm.journal.an.R.layout.dialog_mood_diary_hint);
        titleView = findViewById(com.lm.journal.an.R.id.tv_title);
        cancelView = findViewById(com.lm.journal.an.R.id.tv_cancel);
        confirmView = findViewById(com.lm.journal.an.R.id.tv_confirm);
        lineView = findViewById(com.lm.journal.an.R.id.v_line);
        // Close and cancel both dismiss the dialog, but only cancel notifies cancelListener.
        findViewById(com.lm.journal.an.R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(com.lm.journal.an.R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(com.lm.journal.an.R.id.ll_close).setOnClickListener(this::onCloseClick);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onDismiss();
        }
    }

    private void onConfirmClick(View view) {
        // Dismiss runs before the callback, so whatever the listener opens appears after this
        // dialog has started closing.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Hides the cancel button and its divider and swaps the confirm background; this needs the
     * views, so call it after show.
     */
    public void showConfirmOnly() {
        if (cancelView != null && lineView != null && confirmView != null) {
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            confirmView.setBackgroundResource(com.lm.journal.an.R.drawable.selector_round_13_bottom);
        }
    }

    public void setCancelText(int resId) {
        if (cancelView != null) {
            cancelView.setText(resId);
        }
    }

    public void setConfirmText(int resId) {
        if (confirmView != null) {
            confirmView.setText(resId);
        }
    }

    /**
     * Resolves the text through the stored Activity; like the other view setters, it does nothing
     * before onCreate.
     */
    public void setTitleResId(int resId) {
        if (titleView != null) {
            titleView.setText(activity.getString(resId));
        }
    }

    /**
     * This overloads Dialog.setTitle and writes into the layout's title view, not the window
     * title; an argument typed only as CharSequence would resolve to Dialog's own method instead.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * onDismiss is called only by the cancel button, not by close or by any other dismissal.
     */
    public interface CancelListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
