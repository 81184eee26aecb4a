/*
 * A centered logoff confirmation dialog whose confirm button stays disabled during a three-second
 * countdown. onCreate starts a Timer whose task ticks once per second and moves to the UI thread
 * to update the button label, then enables the button and cancels the timer at zero. Confirming
 * dismisses the dialog and then calls the supplied listener with position 0.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import java.util.Timer;
import java.util.TimerTask;

import listener.OnItemClickListener;

public class LogoffCountdownDialog extends Dialog {
    public Activity activity;
    public OnItemClickListener listener;
    public TextView confirmView;
    /**
     * Seconds left; it starts at 3 to match the label set in onCreate and is changed only on the
     * UI thread.
     */
    public int countdown = 3;
    public Timer timer;

    public LogoffCountdownDialog(@NonNull Activity context, OnItemClickListener listener) {
        super(context, R.style.commonDialogStyle);
        activity = context;
        this.listener = listener;
    }

    /**
     * Tick trace: the label reads 3 at creation, the run after 1 s makes it 2, the next makes it
     * 1, and the third brings countdown to 0, which enables and restyles the button and stops the
     * timer.
     */
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                countdown--;
                if (countdown <= 0) {
                    confirmView.setEnabled(true);
                    confirmView.setTextColor(activity.getColor(R.color.white));
                    confirmView.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);
                    confirmView.setText(activity.getString(R.string.i_know));
                    timer.cancel();
                } else {
                    confirmView.setText(String.format(activity.getString(R.string.know_countdown),countdown));
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        confirmView = findViewById(R.id.confirm);
        confirmView.setEnabled(false);

        timer = new Timer();
        timer.schedule(countdownTask, 1000, 1000);
        confirmView.setText(String.format(activity.getString(R.string.know_countdown),3));

        confirmView.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
    private void onConfirmClick(View v) {
        dismiss();
        listener.onItemClick(0);
    }
}
