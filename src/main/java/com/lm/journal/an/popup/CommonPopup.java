/*
 * Centered confirm dialog, 280dp wide over a dimmed mask, with a message, a cancel button and a
 * confirm button. init looks up the views once. The setters then change texts and colors, most of
 * them skipping a view that was not found, and setSingleButton hides cancel and its divider. Both
 * buttons call dismiss() first and then their optional listener.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 通用对话框
 * 包含标题
 * 取消
 * 确定
 */
public class CommonPopup extends BasePopupWindow {

    private Activity mActivity;
    private DismissListener mCancelListener;
    private ConfirmListener mConfirmListener;
    private TextView mContentTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;
    private View mLineV;

    public CommonPopup(@NonNull Activity context) {
        super(context);
        this.mActivity = context;
        init();
    }

    private void init() {
        View view = View.inflate(mActivity, R.layout.dialog_common, null);
        setContentView(view);
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);
        setWidth(DensityUtils.dpToPx(280.0F));
        mContentTV = findViewById(R.id.tv_title);
        mCancelTV = findViewById(R.id.tv_cancel);
        mConfirmTV = findViewById(R.id.tv_confirm);
        mLineV = findViewById(R.id.v_line);
        // The cancel listener is optional; when it is null, the tap only dismisses the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onDismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        });
    }

    public void setCancelText(int resId) {
        if (mCancelTV != null) {
            mCancelTV.setText(resId);
        }
    }

    /**
     * Expects a color resource ID, not a color value: ContextCompat.getColor resolves it through
     * the activity's resources.
     */
    public void setCancelTextColor(int resId) {
        if (mCancelTV != null) {
            mCancelTV.setTextColor(ContextCompat.getColor(mActivity, resId));
        }
    }

    public void setConfirmText(int resId) {
        if (mConfirmTV != null) {
            mConfirmTV.setText(resId);
        }
    }

    public void setConfirmTextColor(int resId) {
        if (mConfirmTV != null) {
            mConfirmTV.setTextColor(ContextCompat.getColor(mActivity, resId));
        }
    }

    public void setContent(String content) {
        if (mContentTV != null) {
            mContentTV.setText(content);
        }
    }

    /**
     * After this, confirm is the only button shown.
     */
    public void setSingleButton() {
        mLineV.setVisibility(View.GONE);
        mCancelTV.setVisibility(View.GONE);
    }

    /**
     * The string is resolved through the activity before it is set.
     */
    public void setContent(int resId) {
        if (mContentTV != null) {
            mContentTV.setText(mActivity.getString(resId));
        }
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    public interface DismissListener {

        void onDismiss();

    }

    public void setCancelListener(DismissListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public interface ConfirmListener {

        void onConfirm();

    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    public void show() {
        showPopupWindow();
    }

}
