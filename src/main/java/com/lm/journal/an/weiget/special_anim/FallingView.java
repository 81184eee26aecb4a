/*
 * setFallObjects turns each FallObject into several Flake copies, each given its own random size,
 * speed, drift and spin step by reset. onFrame moves every copy by its per-frame speeds, recycles
 * copies that left the view, invalidates and schedules the next frame, and onDraw paints each
 * bitmap rotated about its centre. restart is the one place frames are scheduled: it drops any
 * pending frame and posts a new one only with copies present, attached and visible. It is called
 * after setting objects, on attach, on visibility change and at the end of each frame.
 */
package com.lm.journal.an.weiget.special_anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Overlay on which copies of the given elements fall from the top to the bottom and start over,
 * for the diary's falling effects. It animates only while attached and visible.
 */
public class FallingView extends View {
    /**
     * About 60 frames per second. Speeds are per frame, so the actual fall rate follows how often
     * frames run.
     */
    private static final long FRAME_MS = 16;

    private final List<Flake> mFlakes = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    /**
     * One Runnable instance, so removeCallbacks finds and removes a pending frame.
     */
    private final Runnable mFrame = this::onFrame;

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the falling elements: each one falls in {@code num} copies (plus its own count).
     */
    public void setFallObjects(List<FallObject> objects, int num) {
        mFlakes.clear();
        if (objects != null) {
            for (FallObject object : objects) {
                if (object == null || object.bitmap == null) continue;
                // For example num 20 and count 5 give 25 copies, and a negative total gives none.
                int copies = Math.max(0, num + object.count);
                for (int i = 0; i < copies; i++) {
                    Flake flake = new Flake(object);
                    // Spread over the whole height at first, so the screen is not empty while the
                    // first copies fall in.
                    reset(flake, true);
                    mFlakes.add(flake);
                }
            }
        }
        restart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copies placed before layout used a size of 1, so they are spread again once the real
        // size is known.
        for (Flake flake : mFlakes) {
            reset(flake, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop while detached; onAttachedToWindow resumes it.
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        restart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Flake flake : mFlakes) {
            canvas.save();
            // Rotates about the copy's own centre, and save/restore keeps the rotation from
            // carrying over to the next copy.
            canvas.rotate(flake.angle, flake.x + flake.width / 2f, flake.y + flake.height / 2f);
            mRect.set(flake.x, flake.y, flake.x + flake.width, flake.y + flake.height);
            // A null source rectangle draws the whole bitmap, scaled into the copy's size.
            canvas.drawBitmap(flake.object.bitmap, null, mRect, mPaint);
            canvas.restore();
        }
    }

    private void restart() {
        removeCallbacks(mFrame);
        if (!mFlakes.isEmpty() && isAttachedToWindow() && getVisibility() == VISIBLE) {
            postDelayed(mFrame, FRAME_MS);
        }
    }

    private void onFrame() {
        int h = getHeight();
        int w = getWidth();
        for (Flake flake : mFlakes) {
            flake.y += flake.speedY;
            flake.x += flake.speedX;
            if (flake.object.spin) {
                // Kept within (-360, 360); the step lies between -2 and 2 degrees per frame.
                flake.angle = (flake.angle + flake.spinStep) % 360;
            }
            // Recycled once past the bottom edge, fully off the left edge or past the right edge.
            if (flake.y > h || flake.x + flake.width < 0 || flake.x > w) {
                reset(flake, false);
            }
        }
        invalidate();
        restart();
    }

    /** Puts a copy at a random x, above the top (or anywhere when {@code anywhere}). */
    private void reset(Flake flake, boolean anywhere) {
        FallObject object = flake.object;
        // Random size is 0.5 to 1 times the element's size.
        float scale = object.randomSize ? 0.5f + mRandom.nextFloat() * 0.5f : 1f;
        flake.width = Math.max(1, object.width * scale);
        flake.height = Math.max(1, object.height * scale);
        // A speed of 2 with random speed gives 3 × 2 × (0.5 to 1.5), so 3 to 9 px per frame.
        float speedScale = object.randomSpeed ? 0.5f + mRandom.nextFloat() : 1f;
        flake.speedY = FallObject.BASE_SPEED * object.speed * speedScale;
        // Random drift lies anywhere from -wind to wind.
        flake.speedX = object.randomWind ? (mRandom.nextFloat() * 2f - 1f) * object.wind : object.wind;
        flake.spinStep = mRandom.nextFloat() * 4f - 2f;
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        flake.x = mRandom.nextFloat() * w;
        // From anywhere, y lies between -height and the view height minus height. Otherwise the
        // copy starts fully above the top, up to half the view height higher.
        flake.y = anywhere ? mRandom.nextFloat() * h - flake.height : -flake.height - mRandom.nextFloat() * h / 2f;
    }

    private static class Flake {
        final FallObject object;
        float x;
        float y;
        float width;
        float height;
        float speedX;
        float speedY;
        float angle;
        float spinStep;

        Flake(FallObject object) {
            this.object = object;
        }
    }
}
