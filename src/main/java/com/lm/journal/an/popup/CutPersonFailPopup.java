/*
 * Fixed-size notice popup whose only control, a close icon, dismisses it. It scales in when shown
 * and scales out when dismissed.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class CutPersonFailPopup extends BasePopupWindow {

    public CutPersonFailPopup(Activity activity) {
        super(activity);
        View detailView = View.inflate(activity, R.layout.popup_cut_person_pic_fail, null);
        setContentView(detailView);
        detailView.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Size and gravity are set on every show rather than in the constructor, so the popup is
     * always 230 by 200 dp and centered when it appears.
     */
    public void show() {
        setWidth(DensityUtils.dpToPx(230.0F));
        setHeight(DensityUtils.dpToPx(200.0F));
        setPopupGravity(Gravity.CENTER);
        showPopupWindow();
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
