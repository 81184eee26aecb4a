/*
 * Image view with pinch zoom from its library superclass, plus a method that scales the current
 * image about its center.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import cn.lkllkllkl.transformativeimageview.TransformativeImageView;

/**
 * 支持双指放大缩小。
 */
public class FrameImageView extends TransformativeImageView {

    private float mScale = 1.0f;

    public FrameImageView(Context context) {
        super(context);
    }

    public FrameImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Post-multiplies the inherited matrix, so scales compound: calling setScale(2) twice zooms 4x
     * while getScale still reports 2.
     */
    public void setScale(float scale) {
        mScale = scale;
        mMatrix.postScale(mScale, mScale, mImageRect.centerX(), mImageRect.centerY());
        applyMatrix();
    }

    /**
     * Returns the last value passed in, not the matrix's actual scale.
     */
    public float getScale() {
        return mScale;
    }

}
