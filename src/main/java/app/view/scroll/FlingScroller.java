package app.view.scroll;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller with two modes. SCROLL_MODE eases from start to final over a fixed duration through the
 * interpolator. FLING_MODE follows the precomputed spline tables. State is held in public,
 * unsynchronized fields and advanced only by computeScrollOffset.
 */
public class FlingScroller {

    public static final int DEFAULT_DURATION = 250;
    public static final int SCROLL_MODE = 0;
    public static final int FLING_MODE = 1;

    public final Interpolator interpolator;

    public int mode;

    public int startX;
    public int startY;
    public int finalX;
    public int finalY;

    public int minX;
    public int maxX;
    public int minY;
    public int maxY;

    public int currX;
    public int currY;
    public long startTime;
    public int duration;
    public int distance;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;
    public boolean finished;
    public float currVelocity;
    public float friction = ViewConfiguration.getScrollFriction();
    public float velocity;
    public float deceleration;
    /**
     * Pixels per inch: for example, density 2 gives 320.
     */
    public final float ppi;
    public boolean flywheel;

    public FlingScroller(Context context) {
        this(context, null);
    }

    public void abortAnimation() {
        currX = finalX;
        currY = finalY;
        finished = true;
    }

    /**
     * Call this when you want to know the new location. Returns false if the
     * animation had already finished.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Milliseconds since startTime, narrowed to int.
        final int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    final float x = interpolator.getInterpolation(timePassed * durationReciprocal);
                    currX = startX + Math.round(x * deltaX);
                    currY = startY + Math.round(x * deltaY);
                    break;
                case FLING_MODE:
                    // t runs from 0 up to (not including) 1. For example, 125 ms of a 250 ms fling
                    // gives t = 0.5 and index 50, and the position is interpolated linearly
                    // between SPLINE_POSITION[50] and [51]. The guard keeps index + 1 within the
                    // 101-entry table.
                    final float t = (float) timePassed / duration;
                    final int index = (int) (NB_SAMPLES * t);
                    float distanceCoef = 1.f;
                    float velocityCoef = 0.f;
                    if (index < NB_SAMPLES) {
                        final float t_inf = (float) index / NB_SAMPLES;
                        final float t_sup = (float) (index + 1) / NB_SAMPLES;
                        final float d_inf = SPLINE_POSITION[index];
                        final float d_sup = SPLINE_POSITION[index + 1];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                    }
                    // velocityCoef is the slope of normalized position over normalized time.
                    // Multiplying by distance / duration gives px/ms, and 1000 converts that to
                    // px/s.
                    currVelocity = velocityCoef * distance / duration * 1000.0f;
                    currX = startX + Math.round((finalX - startX) * distanceCoef);
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = startY + Math.round((finalY - startY) * distanceCoef);
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    // A fling can end before its duration once both axes are pinned at their final
                    // values.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Extend the scroll animation. This allows a running animation to scroll
     * further and longer, when used with {@link #setFinalX(int)} or {@link #setFinalY(int)}.
     *
     * @param extend Additional time to scroll in milliseconds.
     */
    public void extendDuration(int extend) {
        final int passed = timePassed();
        // The duration is measured from the original startTime. After 100 ms, extend(200) gives a
        // duration of 300. The reciprocal is refreshed because SCROLL_MODE reads it.
        duration = passed + extend;
        durationReciprocal = 1.0f / duration;
        finished = false;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX   Starting point of the scroll (X)
     * @param startY   Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *                 second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *                 second
     * @param minX     Minimum X value. The scroller will not scroll past this
     *                 point.
     * @param maxX     Maximum X value. The scroller will not scroll past this
     *                 point.
     * @param minY     Minimum Y value. The scroller will not scroll past this
     *                 point.
     * @param maxY     Maximum Y value. The scroller will not scroll past this
     *                 point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {

        // Continue a scroll or fling in progress
        if (flywheel && !finished) {
            float oldVel = getCurrVelocity();

            float dx = (finalX - this.startX);
            float dy = (finalY - this.startY);
            float hyp = (float) Math.hypot(dx, dy);

            // If start equals final, hyp is 0 and these are NaN. signum(NaN) never compares equal,
            // so no velocity is carried over.
            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // The running velocity is added only when both axes keep their sign.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = FLING_MODE;
        finished = false;

        velocity = (float) Math.hypot(velocityX, velocityY);

        duration = getSplineFlingDuration(velocity);
        // Duration is in milliseconds
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // With velocity 0, the log in getSplineDeceleration is -infinity, so both distance and
        // duration become 0. The 1.0 coefficients then move nothing, and the next
        // computeScrollOffset snaps to final.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        double totalDistance = getSplineFlingDistance(velocity);
        // velocity is a hypot and is never negative, so distance holds the magnitude.
        distance = (int) (totalDistance * Math.signum(velocity));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        finalX = startX + (int) Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + (int) Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     *         negative.
     */
    public float getCurrVelocity() {
        return mode == FLING_MODE ?
                currVelocity : velocity - deceleration * timePassed() / 2000.0f;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getFinalX() {
        return finalX;
    }

    public final int getFinalY() {
        return finalY;
    }

    /**
     * Log of the fling velocity scaled by friction, used by the spline formulas.
     */
    public final double getSplineDeceleration(float velocity) {
        // l = ln(INFLEXION * |v| / (friction * cubicDeceleration)). Both spline formulas below
        // take exponents of it.
        return Math.log(INFLEXION * Math.abs(velocity) / (friction * cubicDeceleration));
    }

    public static final float INFLEXION = 0.35f; // Tension lines cross at (INFLEXION, 1)
    public float cubicDeceleration;

    public static final float START_TENSION = 0.5f;
    public static final float END_TENSION = 1.0f;
    public static final float P1 = START_TENSION * INFLEXION;
    public static final float P2 = 1.0f - END_TENSION * (1.0f - INFLEXION);

    public static final int NB_SAMPLES = 100;

    public static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    public static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    public static final float[] SPLINE_TIME = new float[NB_SAMPLES + 1];

    static {
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            SPLINE_POSITION[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5) break;
                if (dy > alpha) y_max = y;
                else y_min = y;
            }
            SPLINE_TIME[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y;
        }
        SPLINE_POSITION[NB_SAMPLES] = SPLINE_TIME[NB_SAMPLES] = 1.0f;
    }

    public final double getSplineFlingDistance(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Distance = friction * cubicDeceleration * exp(r / (r - 1) * l). With r =
        // DECELERATION_RATE of about 2.358, the exponent factor is about 1.736.
        return friction * cubicDeceleration * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /* Returns the duration, expressed in milliseconds */
    public final int getSplineFlingDuration(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Duration in milliseconds = 1000 * exp(l / (r - 1)), with r - 1 of about 1.358.
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    /**
     * @param velocityX X velocity
     * @param velocityY Y velocity
     * @return {@code true} if scrolling in the direction described by
     *         ({@code velocityX} and {@code velocityY}).
     */
    public boolean isScrollingInDirection(float velocityX, float velocityY) {
        // A zero velocity component matches only an axis with zero travel.
        return !finished && !(Math.signum(velocityX) != Math.signum(finalX - startX) ||
                Math.signum(velocityY) != Math.signum(finalY - startY));
    }

    /**
     * The friction applied to the fling.
     *
     * @param friction A scalar dimension-less value representing the coefficient of
     *                 friction.
     */
    public final void updateFriction(float friction) {
        // Only deceleration, used by SCROLL_MODE velocity, and friction in the spline formulas
        // change. cubicDeceleration keeps its constructor value.
        deceleration = getDeceleration(friction);
        this.friction = friction;
    }

    /*
     * Get a signed deceleration that will reduce the velocity.
     */
    public final float getDeceleration(float velocity) {
        // The parameter is a friction coefficient. For example, ppi 320 and friction 0.015 give
        // about 1853 px/s².
        return ppi
                * 386.0878f   // g (m/s^2) * inch/meter
                * velocity;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Set the final position of the scroller. The animation will run forward
     * from the current position to the new final position.
     *
     * @param newX The new X offset as an absolute distance from the origin.
     */
    public void setFinalX(int newX) {
        finalX = newX;
        // deltaX is read only in SCROLL_MODE. A fling recomputes finalX - startX itself. startTime
        // is left as is.
        deltaX = finalX - startX;
        finished = false;
    }

    /**
     * Set the final position of the scroller. The animation will run forward
     * from the current position to the new final position.
     *
     * @param newY The new Y offset as an absolute distance from the origin.
     */
    public void setFinalY(int newY) {
        finalY = newY;
        deltaY = finalY - startY;
        finished = false;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    public final int getStartX() {
        return startX;
    }

    public final int getStartY() {
        return startY;
    }

    /**
     * Start scrolling from source x to destination x, y
     *
     * @param startX Starting point of scroll (X)
     * @param startY Starting point of scroll (Y)
     * @param dx Horizontal distance to travel
     * @param dy Vertical distance to travel
     * @param duration Duration of the scroll in milliseconds
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        // Duration is in milliseconds
        startTime = AnimationUtils.currentAnimationTimeMillis();

        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // A duration of 0 makes this infinite, but computeScrollOffset then goes straight to the
        // final position.
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * Start scrolling from source x to destination x, y
     *
     * @param startX Starting point of scroll (X)
     * @param startY Starting point of scroll (Y)
     * @param dx Horizontal distance to travel
     * @param dy Vertical distance to travel
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScrollWithDuration(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        // Flywheel is on only when the app targets HONEYCOMB or later.
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context The context
     * @param interpolator The scroller's interpolator
     * @param flywheel If flywheel is true, a fling started while another one is running
     *  adds the running velocity when both point the same way.
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        // Starts finished, so computeScrollOffset returns false until a scroll or fling begins.
        finished = true;
        if (interpolator == null) {
            this.interpolator = new ViscousInterpolator();
        } else {
            this.interpolator = interpolator;
        }
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = getDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        // A fixed 0.84, independent of the current friction.
        cubicDeceleration = getDeceleration(0.84f);
    }

    /**
     * Default viscous-fluid interpolator used for scrolling.
     */
    public static class ViscousInterpolator implements Interpolator {
        /** Controls the viscous fluid effect (how much of it). */
        public static final float VISCOUS_FLUID_SCALE = 8.0f;

        /**
         * 1 / viscousFluid(1), which is about 1 / 0.99942, so getInterpolation(1) lands at 1.
         */
        public static final float VISCOUS_FLUID_NORMALIZE;
        public static final float VISCOUS_FLUID_OFFSET;

        static {

            // scale so that the curve reaches 1.0 at input 1.0
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        public static float viscousFluid(float x) {
            // The literal 8 is used here, not VISCOUS_FLUID_SCALE, so changing that constant alone
            // does not change the curve.
            float viscousFluidScale = 8.0f;
            x *= viscousFluidScale;
            // Below 1 (input under 0.125) the curve rises exponentially from 0. Above 1 it rises
            // from 1/e toward 1, so the two pieces meet at 1/e.
            if (x < 1.0f) {
                x -= (1.0f - (float)Math.exp(-x));
            } else {
                float start = 0.36787944117f;   // 1/e == exp(-1)
                x = 1.0f - (float)Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // The offset is skipped at 0 so that input 0 still maps exactly to 0.
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }
}
