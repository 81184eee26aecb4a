/*
 * One-second like animation: play restarts a 0-to-1 ValueAnimator whose updates drive scale and
 * alpha, and its end listener hides the view again. The animator is built once per view and
 * cancelled on detach.
 */
package com.lm.journal.an.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lm.journal.an.R;

/**
 * Big heart shown over the screen after a like: it grows in, then fades out and leaves the view
 * invisible again.
 */
public class LikeAnimView extends AppCompatImageView {
    private final ValueAnimator mAnimator;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps a drawable given in XML; the default heart is used only when none was set.
        if (getDrawable() == null) {
            setImageResource(R.mipmap.praise_on_big);
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // First 40%: grow from 0.2 to 1.2; then settle at 1 while fading out.
            float scale = progress < 0.4f ? 0.2f + progress / 0.4f : 1.2f - 0.2f * Math.min(1f, (progress - 0.4f) / 0.2f);
            // E.g. progress 0.2 gives 0.7, 0.4 gives 1.2, 0.5 gives 1.1, and from 0.6 on it stays
            // 1.
            setScaleX(scale);
            setScaleY(scale);
            // Alpha holds at 1 until 0.6, then falls linearly, e.g. 0.8 gives 0.5 and 1.0 gives 0.
            setAlpha(progress < 0.6f ? 1f : 1f - (progress - 0.6f) / 0.4f);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
    }

    public void play() {
        // Cancelling a running animation fires onAnimationEnd, which sets INVISIBLE, so VISIBLE
        // must come after it.
        mAnimator.cancel();
        setVisibility(VISIBLE);
        mAnimator.start();
    }

    public boolean isPlaying() {
        return mAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates to a detached view; the end callback then leaves it invisible.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
