/*
 * Star rating dialog with five star images. Tapping star n calls setScore(n), which stores the
 * score and lights stars 1 to n. Commit then branches on the stored score. Back press and outside
 * touches are disabled, so the dialog closes only through ll_close or the score branches in
 * submitScore.
 */
package com.lm.journal.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.journal.an.R;

import util.TextUtil;
import app.util.ToastUtils;

public class PraiseDialog extends Dialog {

    /**
     * 0 until a star is tapped; submitScore treats 0 as "no rating yet".
     */
    public int score;

    @BindView(R.id.iv_star1)
    ImageView mStarIV1;

    @BindView(R.id.iv_star2)
    ImageView mStarIV2;

    @BindView(R.id.iv_star3)
    ImageView mStarIV3;

    @BindView(R.id.iv_star4)
    ImageView mStarIV4;

    @BindView(R.id.iv_star5)
    ImageView mStarIV5;

    @OnClick({R.id.iv_star1,
            R.id.iv_star2,
            R.id.iv_star3,
            R.id.iv_star4,
            R.id.iv_star5, R.id.ll_close, R.id.tv_commit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_star1:
                setScore(1);
                break;
            case R.id.iv_star2:
                setScore(2);
                break;
            case R.id.iv_star3:
                setScore(3);
                break;
            case R.id.iv_star4:
                setScore(4);
                break;
            case R.id.iv_star5:
                setScore(5);
                break;
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.tv_commit:
                submitScore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_praise);
        ButterKnife.bind(this);

        // Both are off, so the dialog can leave only through ll_close or submitScore.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Only sets the theme; the star views are bound in onCreate, so setScore must not be called
     * before the dialog is shown.
     */
    public PraiseDialog(@NonNull Context context) {
        super(context, R.style.commonDialogStyle);
    }

    /**
     * Score 0 shows a prompt and keeps the dialog open. Scores 1 and 2 show score_2_tips and
     * close; 3 shows score_3_tips and closes. Scores 4 and 5 open the app store, and the dialog
     * stays open.
     */
    public final void submitScore() {
        if (score == 0) {
            ToastUtils.showStringRes(R.string.praise_commit_tips);
        } else if (score <= 2) {
            ToastUtils.showStringRes(R.string.score_2_tips);
            dismiss();
        } else if (score == 3) {
            ToastUtils.showStringRes(R.string.score_3_tips);
            dismiss();
        } else {
            TextUtil.openAppStore(getContext());
        }
    }

    /**
     * All five stars are reset first, so lowering the score works: tapping 4 and then 2 turns
     * stars 3 and 4 back off. Any value outside 1 to 5 is still stored but leaves every star off.
     */
    public final void setScore(int score) {
        this.score = score;
        mStarIV1.setImageResource(R.mipmap.ic_star_unable);
        mStarIV2.setImageResource(R.mipmap.ic_star_unable);
        mStarIV3.setImageResource(R.mipmap.ic_star_unable);
        mStarIV4.setImageResource(R.mipmap.ic_star_unable);
        mStarIV5.setImageResource(R.mipmap.ic_star_unable);

        switch (this.score) {
            case 1:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 2:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 3:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 4:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 5:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                mStarIV5.setImageResource(R.mipmap.ic_star_enable);
                break;
            default:
                break;
        }
    }

}
