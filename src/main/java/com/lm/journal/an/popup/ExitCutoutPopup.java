/*
 * Shows a fixed 230 by 150dp centered confirmation dialog that scales in from its center over 180
 * ms. The yes button reports to ExitCutoutListener without dismissing. The close and edit buttons
 * both only dismiss.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class ExitCutoutPopup extends BasePopupWindow {

    private Activity activity;
    /**
     * Called with no null check when yes is tapped, so it must not be null.
     */
    private ExitCutoutListener iConfirm;

    public ExitCutoutPopup(Activity activity, ExitCutoutListener iConfirm) {
        super(activity);
        this.iConfirm = iConfirm;
        init(activity);
    }

    private void init(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_exit_cutout, null);
        setContentView(contentView);
        setWidth(DensityUtils.dpToPx(230));
        setHeight(DensityUtils.dpToPx(150));
        setPopupGravity(Gravity.CENTER);
        contentView.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        // Leaves the dialog open; dismissing after confirmation is up to the listener.
        contentView.findViewById(R.id.yes).setOnClickListener(v -> {
            iConfirm.onConfirm();
        });
        contentView.findViewById(R.id.edit).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Scales from the center and overrides the default duration with 180 ms.
        Animation animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
        animation.setDuration(180L);
        return animation;
    }

    public void show() {
        showPopupWindow();
    }

    public interface ExitCutoutListener {
        void onConfirm();
    }
}
