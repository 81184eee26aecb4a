/*
 * Shows a bottom-anchored sheet with three actions: save image, diary info and cancel. Save image
 * forwards to the listener only when one is set and leaves the sheet open. Diary info dismisses
 * and then calls the listener without a null check. Cancel only dismisses. mEditInfo is assigned
 * during construction, so setEditInfoVisibility can be called any time after that.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;

import app.util.AnimationPresets;

import razerdp.basepopup.BasePopupWindow;

public class DiaryDetailMorePopup extends BasePopupWindow {

    private DetailMoreListener mOnClickItemListener;
    /**
     * Kept so callers can hide or show the diary-info entry after construction.
     */
    private View mEditInfo;

    public DiaryDetailMorePopup(Activity activity, DetailMoreListener onClickItemListener) {
        super(activity);
        this.mOnClickItemListener = onClickItemListener;
        initPopupWindow(activity);
    }

    private void initPopupWindow(Activity activity) {
        View contentView = View.inflate(activity, R.layout.popup_diary_detail_more, null);

        setContentView(contentView);
        setPopupGravity(Gravity.BOTTOM);
        initUI(contentView);
    }

    private void initUI(View contentView) {
        LinearLayout llSaveImage = contentView.findViewById(R.id.ll_save_image);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        llSaveImage.setOnClickListener(v -> {
            if (mOnClickItemListener != null) {
                mOnClickItemListener.onSaveImage();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mEditInfo = contentView.findViewById(R.id.ll_diary_info);
        // Dismisses before notifying, and assumes a non-null listener.
        mEditInfo.setOnClickListener(v -> {
            dismiss();
            mOnClickItemListener.onDiaryInfo();
        });
    }

    public void show() {
        showPopupWindow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setEditInfoVisibility(int visibility) {
        mEditInfo.setVisibility(visibility);
    }

    public interface DetailMoreListener {
        void onSaveImage();

        void onDiaryInfo();
    }
}
