/*
 * Shows a centered, full-width confirmation dialog with a message, a confirm button, a cancel
 * button and a close icon. The constructor only stores the activity, message and listener.
 * onCreate then inflates the layout, binds the view fields through ButterKnife, sizes the window
 * and wires the click handlers. Confirm hands this dialog to the listener and does not dismiss it,
 * so closing after confirm is the listener's job. Cancel and close both just dismiss.
 */
package com.lm.journal.an.activity.mood_diary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

public class TagDeleteReminderDialog extends Dialog


{

    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;

    @BindView(R.id.ivDismiss)
    ImageView ivDismiss;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.flConfirm)
    FrameLayout flConfirm;
    @BindView(R.id.flCancel)
    FrameLayout flCancel;

    public Activity activity;
    public String message;
    /**
     * May be null, in which case tapping confirm does nothing and the dialog stays open.
     */
    public   TagDeleteReminderDialog.TagDeleteConfirmListener confirmListener;




    public TagDeleteReminderDialog(@NonNull Activity activity,String message,TagDeleteReminderDialog.TagDeleteConfirmListener confirmListener) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.message=message;
        this.confirmListener=confirmListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tag_delete_reminder);

        // Must come after setContentView, because binding looks the views up in the window's decor
        // view and they exist only once the layout is inflated.
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        setCancelable(true);


        // Changing the attributes after the content is set and writing them back makes the dialog
        // span the screen width while staying vertically centered.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Gives the container a rounded background with a 15dp corner radius, converted to pixels
        // for the current screen density.
        rlContainer.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(15.0F)));

        tvMessage.setText(message);

        flConfirm.setOnClickListener(this::onConfirmClicked);
        flCancel.setOnClickListener(this::onCancelClicked);
        ivDismiss.setOnClickListener(this::onCloseClicked);


    }


    private void onConfirmClicked(View v) {
        // The listener receives the dialog itself, so it can call dismiss once the delete is
        // handled.
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
    }
    private void onCancelClicked(View v) {
        dismiss();
    }
    private void onCloseClicked(View v) {
        dismiss();
    }


    public  interface TagDeleteConfirmListener {
        void onConfirm(TagDeleteReminderDialog dialog);
    }






}
