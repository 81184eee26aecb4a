/*
 * Shows a centered popup, 266 dp wide, whose close and confirm buttons both only dismiss it;
 * callers build it and call show().
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class UserPrivacyPopup extends BasePopupWindow {

    public UserPrivacyPopup(@NonNull Activity activity) {
        super(activity);
        init(activity);
    }

    public void init(Activity context) {
        View v = View.inflate(context, R.layout.dialog_user_privacy, null);
        setContentView(v);

        setPopupGravity(Gravity.CENTER);
        setWidth(DensityUtils.dpToPx(266));

        findViewById(R.id.close).setOnClickListener(view -> dismiss());

        // Confirm records nothing and only dismisses, exactly like close.
        findViewById(R.id.confirm).setOnClickListener(view -> {
            dismiss();
        });
    }

    public void show() {
        showPopupWindow();
    }

}
