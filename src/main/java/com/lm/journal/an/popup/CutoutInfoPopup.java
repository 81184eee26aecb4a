/*
 * Centered info popup over a dimmed mask that shows a maximum count and the number of remaining
 * uses, each formatted into a string resource. Tapping the remaining-uses text either reports that
 * none are left or dismisses the popup and calls UseListener.onUse. The close icon only dismisses.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;
import app.util.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class CutoutInfoPopup extends BasePopupWindow {


    /**
     * maxNum is only displayed. remain is both displayed and captured by the click handler, so the
     * check uses the value given at construction.
     */
    public CutoutInfoPopup(Activity activity, int maxNum, int remain, UseListener listener) {
        super(activity);
        View detailView = View.inflate(activity, R.layout.popup_cutout_info, null);
        setContentView(detailView);
        setOverlayMask(true);
        detailView.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        TextView text = detailView.findViewById(R.id.text);
        text.setText(String.format(activity.getString(R.string.cutout_desc), maxNum));
        TextView surplusUse = detailView.findViewById(R.id.surplus_use);
        surplusUse.setText(String.format(activity.getString(R.string.cutout_surplus), remain));
        surplusUse.setOnClickListener(v -> {
            // Example: remain 0 shows the no-more toast and dismisses without calling the
            // listener; remain 3 dismisses and then calls onUse. listener must therefore be
            // non-null whenever remain is positive.
            if (remain <= 0) {
                ToastUtils.showStringRes(R.string.cutout_surplus_no_more);
                dismiss();
                return;
            }
            dismiss();
            listener.onUse();
        });
    }

    /**
     * Width, height and gravity are set at show time: 230 by 240 dp, centered.
     */
    public void show() {
        setWidth(DensityUtils.dpToPx(230.0F));
        setHeight(DensityUtils.dpToPx(240.0F));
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

    public interface UseListener {
        void onUse();
    }
}
