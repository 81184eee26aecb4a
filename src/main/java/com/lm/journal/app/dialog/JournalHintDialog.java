/*
 * A two-button hint dialog whose title and button labels callers can change, and whose taps report
 * back through two small listener interfaces. The view fields are filled only in onCreate, which
 * runs on first show, so the setters and hideCancelButton do nothing when called before show().
 * Cancel dismisses and then calls the dismiss listener, and confirm dismisses and then calls the
 * confirm listener. The close area only dismisses and calls neither.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class JournalHintDialog extends Dialog {
    /**
     * Kept to resolve string resources for setTitleText(int).
     */
    public Activity activity;
    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;
    public ConfirmListener confirmListener;
    public DismissListener dismissListener;
    public View dividerView;

    public JournalHintDialog(@NonNull Activity context) {
        this(context, R.style.DialogStyle);
    }

    public JournalHintDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    /**
     * Dismiss runs before the callback, so the dialog is already closing when the listener runs.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
        if (confirmListener != null){
            confirmListener.onConfirm();
        }
    }

    /**
     * Makes it a one-button dialog by hiding cancel and the divider and giving confirm a
     * background rounded at the bottom so it fills the row. Does nothing unless all three views
     * were found.
     */
    public void hideCancelButton(){
        if (cancelView != null && dividerView != null && confirmView != null){
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            confirmView.setBackgroundResource(com.lm.journal.an.R.drawable.selector_round_13_bottom);
        }
    }

    public void setCancelText(int resId){
        if (cancelView != null){
            cancelView.setText(resId);
        }
    }

    public void setConfirmText(int resId){
        if (confirmView != null){
            confirmView.setText(resId);
        }
    }

    public void setTitleText(int resId){
        if (titleView != null){
            titleView.setText(activity.getString(resId));
        }
    }

    public void setTitleText(String text){
        if (titleView != null){
            titleView.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lm.journal.an.R.layout.dialog_journal_hint);
        titleView = findViewById(com.lm.journal.an.R.id.tv_title);
        cancelView = findViewById(com.lm.journal.an.R.id.tv_cancel);
        confirmView = findViewById(com.lm.journal.an.R.id.tv_confirm);
        dividerView = findViewById(com.lm.journal.an.R.id.v_line);
        findViewById(com.lm.journal.an.R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(com.lm.journal.an.R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(com.lm.journal.an.R.id.ll_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * A null listener just skips the callback.
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener){
        this.confirmListener = listener;
    }

    public interface ConfirmListener{
        void onConfirm();
    }
    public interface DismissListener{
        void onDismiss();
    }
}
