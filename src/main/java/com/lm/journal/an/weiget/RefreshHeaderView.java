/*
 * Follows the same SmartRefreshLayout callbacks as the footer: the drag state picks the text,
 * onStartAnimator starts the icon spinning and onFinish stops it. Unlike the footer, the header
 * has no no-more-data mode, and onFinish shows the finish text whatever the value of success.
 */
package com.lm.journal.an.weiget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-down header of every SmartRefreshLayout: an icon that turns while refreshing and a line of
 * text for the state.
 */
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {
    public ImageView mImageView;
    public TextView mTextView;
    public ObjectAnimator mAnimator;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.myapp_refresh_header, this, true);
        mImageView = findViewById(R.id.image);
        mTextView = findViewById(R.id.text);
        // Turns the icon once per second at constant speed, repeating until onFinish cancels it.
        mAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTextView.setText(R.string.pull_down_refresh);
                break;
            case ReleaseToRefresh:
                mTextView.setText(R.string.loosen_refreshing);
                break;
            case Refreshing:
                mTextView.setText(R.string.refreshing);
                break;
            // Other states keep whatever text is already shown.
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mAnimator.cancel();
        // The spin stops at its current angle, so the rotation is set back to 0 before the next
        // refresh.
        mImageView.setRotation(0f);
        mTextView.setText(R.string.refresh_finish);
        // Milliseconds the layout keeps the finished header on screen before it closes.
        return 300;
    }
}
