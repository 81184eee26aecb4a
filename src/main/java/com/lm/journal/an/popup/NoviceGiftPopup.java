/*
 * Shows a centered popup, fixed at 250 dp wide, with a close button and a button that closes it
 * and opens the VIP screen; callers build it and call show().
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;

import app.util.AnimationPresets;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class NoviceGiftPopup extends BasePopupWindow {
    public NoviceGiftPopup(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        View view = View.inflate(context, R.layout.popup_novice_gift, null);
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        View btn = view.findViewById(R.id.go);
        // Tapping outside does not close it, so the popup ends only through one of its two
        // buttons.
        setOutSideDismiss(false);

        btn.setOnClickListener(v -> {
            dismiss();
            VipActivity.start(context);
        });
        setContentView(view);
        // The 250 dp width is converted to pixels for the screen density, so the popup has the
        // same physical size on every device.
        setWidth(DensityUtils.dpToPx(250));
        setPopupGravity(Gravity.CENTER);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    public void show() {
        showPopupWindow();
    }
}
