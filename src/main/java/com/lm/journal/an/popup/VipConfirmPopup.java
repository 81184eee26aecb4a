/*
 * Asks the user to open VIP in a centered popup that only its buttons can close. Depending on a
 * flag and the novice countdown, it shows either a free-use entry or the open and no-thanks
 * buttons. Free-use and open both lead to the VIP screen, and only no-thanks notifies the cancel
 * listener. Callers may set the message text and the cancel listener after construction and chain
 * show().
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;

import app.util.AnimationPresets;
import app.util.UserSession;

import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class VipConfirmPopup extends BasePopupWindow {

    private CancelListener mOnCancelListener;
    /**
     * Defaults to true; the second constructor sets it before init, which reads it to choose the
     * buttons.
     */
    private boolean mFreeUseSwitch = true;
    private TextView content;

    public VipConfirmPopup(Context context) {
        super(context);
        init(context);
    }

    public VipConfirmPopup(Context context, boolean freeUseSwitch) {
        super(context);
        mFreeUseSwitch = freeUseSwitch;
        init(context);
    }

    private void init(final Context context) {
        // With a null context nothing is built and content stays null, so setContentText needs a
        // popup built with a non-null context.
        if (context == null) return;
        final View view = View.inflate(context, R.layout.popup_vip_comfirm, null);
        setContentView(view);
        setWidth(DensityUtils.dpToPx(210));
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);
        setOutSideDismiss(false);
        View layoutFreeUse = view.findViewById(R.id.free_use);
        View close = view.findViewById(R.id.close);
        // Closing does not call the cancel listener; only no-thanks does.
        close.setOnClickListener(v -> {
            dismiss();
        });
        View noThanks = view.findViewById(R.id.no_thanks);
        noThanks.setOnClickListener(v -> {
            dismiss();
            if (mOnCancelListener != null) mOnCancelListener.onCancel();
        });

        content = view.findViewById(R.id.text);
        View open = view.findViewById(R.id.open);

        // With the switch on and a countdown above 0, the free-use entry replaces both other
        // buttons; with the switch off or a countdown of 0, open and no-thanks are shown.
        if (mFreeUseSwitch && UserSession.getNoviceCountdown()>0){
            layoutFreeUse.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            noThanks.setVisibility(View.GONE);
        }else {
            layoutFreeUse.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
            noThanks.setVisibility(View.VISIBLE);
        }

        layoutFreeUse.setOnClickListener(v -> {
            dismiss();
            VipActivity.start(context);
        });

        open.setOnClickListener(v -> {
            dismiss();
            VipActivity.start(context);
        });
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    public VipConfirmPopup show() {
        showPopupWindow();
        return this;
    }

    public void setContentText(String text) {
        content.setText(text);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * The listener is read when no-thanks is clicked, so setting it after construction still
     * works.
     */
    public void setOnCancelListener(CancelListener cancelListener) {
        this.mOnCancelListener = cancelListener;
    }


}
