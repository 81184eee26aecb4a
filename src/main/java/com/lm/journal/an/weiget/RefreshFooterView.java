/*
 * SmartRefreshLayout calls onStateChanged while the user drags, onStartAnimator when loading
 * starts and onFinish when it ends. The footer maps these calls to its text and to the spinning
 * icon. mNoMoreData, set through setNoMoreData, overrides them: state changes no longer change the
 * text, the icon neither shows nor spins, and onFinish leaves the no-data text in place.
 */
package com.lm.journal.an.weiget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-up footer of every SmartRefreshLayout: an icon that turns while loading and a line of text
 * for the state; once there is no more data it shows only the text.
 */
public class RefreshFooterView extends SimpleComponent implements RefreshFooter {
    public ImageView mImageView;
    public TextView mTextView;
    public ObjectAnimator mAnimator;
    public boolean mNoMoreData;

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.myapp_refresh_footer, this, true);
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
        // Keeps the no-data text from being replaced by drag hints.
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTextView.setText(R.string.pull_up_load_more);
                break;
            case ReleaseToLoad:
                mTextView.setText(R.string.release_to_load);
                break;
            case Loading:
            case LoadReleased:
                mTextView.setText(R.string.more_loading);
                break;
            // Other states keep whatever text is already shown.
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            mAnimator.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // cancel stops the spin at its current angle, so the rotation is set back to 0 and the
        // next load starts upright.
        mAnimator.cancel();
        mImageView.setRotation(0f);
        if (!mNoMoreData) {
            mTextView.setText(R.string.load_more_finish);
        }
        // Milliseconds the layout keeps the finished footer on screen before it closes.
        return 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do not overwrite the
        // current text.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mImageView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
            mTextView.setText(noMoreData ? R.string.no_data : R.string.pull_up_load_more);
        }
        // Returns true for every call, including when nothing changes.
        return true;
    }
}
