/*
 * Wraps a CutoutPopupImageView in a LinearLayout with a rounded white background and forwards all
 * setters and getters to it. setBitmap sets the bitmap as the child's background, so it stretches
 * to the child's fixed square. It then asks the child to redraw its white circle.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

/**
 * 封装的抠图后、白圈。
 */
public class CutoutPopupView extends LinearLayout {
    public Context context;
    public CutoutPopupImageView imageView;
    public BitmapDrawable bitmapDrawable;

    public CutoutPopupView(Context context) {
        this(context, null);
    }

    public CutoutPopupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutPopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The child is created in code and added with the layout params it set for itself, including
     * its margins.
     */
    public final void init(Context context) {
        this.context = context;
        setBackground(ContextCompat.getDrawable(context, R.drawable.shape_radius_5_white_bg));
        imageView = new CutoutPopupImageView(this.context);
        addView(imageView);
    }

    /**
     * Null bitmaps are ignored and leave the previous drawable in place.
     */
    public void setBitmap(Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            imageView.setBackground(bitmapDrawable);
            imageView.drawWhiteCircle();
        }
    }

    /**
     * These forwarding setters do not redraw; the circle updates on the next setBitmap or any
     * other invalidation of the child.
     */
    public void setCircleOffset(int x, int y) {
        imageView.setWhiteCircleOffset(x, y);
    }

    /**
     * The int width is widened to float for the child.
     */
    public void setCutoutImagePathWidth(int width) {
        imageView.setCutoutImagePathWidth(width);
    }

    public void setScaleBigWidth(int width) {
        imageView.setScaleBigWidth(width);
    }

    public int getImageViewWidth() {
        return imageView.getViewWidth();
    }

    public int getImageViewHeight() {
        return imageView.getViewHeight();
    }

    public int getMargin() {
        return imageView.getMargin();
    }
}
