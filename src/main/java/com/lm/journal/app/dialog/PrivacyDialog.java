/*
 * Bottom-centred popup asking the user to accept the user agreement and the privacy policy, built
 * on BasePopupWindow. Outside touches and back press do not close it. Agree stores
 * is_first_install as false, dismisses and calls the listener; exit dismisses and finishes the
 * activity. The two bracketed titles open their documents through AgreementLauncher.
 */
package com.lm.journal.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AgreementLauncher;
import app.util.DensityUtils;
import app.util.Prefs;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyDialog extends BasePopupWindow {
    private final Activity mActivity;
    /**
     * May be null; the agree handler checks before calling it.
     */
    private final AgreeListener mAgreeListener;

    public PrivacyDialog(@NonNull Activity context, AgreeListener agreeListener) {
        super(context);
        this.mAgreeListener = agreeListener;
        this.mActivity = context;
        init();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        TextView tvUser = findViewById(R.id.tv_user_agreement);
        TextView tvPri = findViewById(R.id.tv_privacy_policy);
        // Titles are shown inside 《》 brackets around the localised name.
        tvUser.setText("《" + getContext().getString(R.string.user_agreement) + "》");
        tvPri.setText("《" + getContext().getString(R.string.privacy_policy) + "》");
        tvUser.setOnClickListener(v->{
            AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.user_agreement);
        });

        tvPri.setOnClickListener(v->{
            AgreementLauncher.openAgreement(mActivity,AgreementLauncher.AgreementType.privacy_policy);
        });

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The preference is written before dismissal and before the listener runs.
            Prefs.put("is_first_install", false);
            dismiss();
            if (mAgreeListener != null) {
                mAgreeListener.onAgree();
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(v->{
            dismiss();
            this.mActivity.finish();
        });
    }

    /**
     * Called from the constructor; initData must follow setContentView because its findViewById
     * lookups need the content in place.
     */
    public void init() {
        setContentView(R.layout.dialog_privacy);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setWidth(DensityUtils.dpToPx(280f));
        setOutSideDismiss(false);
        setBackPressEnable(false);
        initData();
    }

    public void show() {
        showPopupWindow();
    }

    public interface AgreeListener {
        void onAgree();
    }
}
