/*
 * Shows a centered dialog that asks whether to save to the cloud or locally. Confirm stays
 * disabled until one of the two images is tapped, so the default of isCloudCheck never reaches the
 * listener untouched. A cloud save needs VIP. For non-VIP users a VIP prompt opens on top and this
 * dialog stays open, so local can be picked instead. A local save always dismisses and reports
 * false.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;
import app.util.UserSession;

import razerdp.basepopup.BasePopupWindow;

public class DiarySavePopup extends BasePopupWindow {
    private String title;
    private String tip;
    private SaveListener listener;
    /**
     * true means cloud. Each option tap overwrites it before confirm can be pressed.
     */
    private boolean isCloudCheck = true;

    public DiarySavePopup(@NonNull Activity activity, String title, String tip, SaveListener listener) {
        super(activity);
        this.listener = listener;
        this.title = title;
        this.tip = tip;
        // title and tip are assigned first because init writes them into the layout.
        init(activity);
    }

    public void init(Activity activity) {
        setContentView(View.inflate(activity, R.layout.popup_save, null));
        setWidth(DensityUtils.dpToPx(266));
        setPopupGravity(Gravity.CENTER);
        // Tapping outside does not dismiss, so only close or confirm ends the dialog.
        setOutSideDismiss(false);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvTip = findViewById(R.id.tvTip);
        tvTip.setText(tip);
        // Notifies the listener first, then dismisses.
        findViewById(R.id.close).setOnClickListener(v -> {
            listener.onClose();
            dismiss();
        });
        TextView confirm = findViewById(R.id.confirm);
        confirm.setEnabled(false);
        confirm.setOnClickListener(v -> {
            if (isCloudCheck) {
                if (UserSession.isVip()) {
                    dismiss();
                    listener.onConfirm(isCloudCheck);
                } else {
                    // The dialog is neither dismissed nor confirmed here; the user stays on the
                    // choice.
                    new VipConfirmPopup(activity).show().setContentText(activity.getString(R.string.open_vip_can_use));
                }
            } else {
                dismiss();
                listener.onConfirm(isCloudCheck);
            }

        });

        ImageView ivCheck1 = findViewById(R.id.iv_check1);
        ImageView ivCheck2 = findViewById(R.id.iv_check2);

        // imageView selects cloud, and ivCheck1 shows the cloud check.
        findViewById(R.id.imageView).setOnClickListener(v -> {
            confirm.setEnabled(true);
            confirm.setBackgroundResource(R.mipmap.privacy_button_bg);
            isCloudCheck = true;
            ivCheck1.setImageResource(R.mipmap.attr_check);
            ivCheck2.setImageResource(R.mipmap.attr_uncheck);
        });
        // imageView2 selects local, and ivCheck2 shows the local check.
        findViewById(R.id.imageView2).setOnClickListener(v -> {
            confirm.setEnabled(true);
            confirm.setBackgroundResource(R.mipmap.privacy_button_bg);
            isCloudCheck = false;
            ivCheck1.setImageResource(R.mipmap.attr_uncheck);
            ivCheck2.setImageResource(R.mipmap.attr_check);
        });
    }

    public void show() {
        showPopupWindow();
    }

    public interface SaveListener {
        void onConfirm(boolean isCloudSave);

        void onClose();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }
}
