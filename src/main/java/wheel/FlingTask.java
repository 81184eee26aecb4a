/*
 * Animates a wheel fling one step per timer run. The first run takes the initial velocity clamped
 * to ±2000. Each run then moves the wheel, shrinks the speed by 20 toward zero and posts
 * MSG_INVALIDATE. Once the speed is 20 or less, it cancels the wheel's scheduled task and posts
 * MSG_SCROLL_LOOP.
 */
package wheel;

import com.lm.journal.an.weiget.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public final WheelView wheel;
    public final float initialVelocity;
    // Marks that velocity has not been taken from initialVelocity yet
    public float velocity = 2.1474836E09F;

    public FlingTask(WheelView wheel, float velocity) {
        this.wheel = wheel;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {
        if (this.velocity == 2.1474836E09F) {
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                if (this.initialVelocity > 0.0f) {
                    this.velocity = 2000.0f;
                } else {
                    this.velocity = -2000.0f;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }
        if (((double) Math.abs(this.velocity)) >= 0.0d && ((double) Math.abs(this.velocity)) <= 20.0d) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(WheelView.MSG_SCROLL_LOOP);
            return;
        }
        // The step is velocity / 100, truncated: 2000 moves 20 and 150 moves 1, and a positive
        // velocity lowers totalScrollY. Starting from 2000, the wheel moves on 99 runs and stops
        // on the 100th.
        int offset = (int) ((10.0f * this.velocity) / 1000.0f);
        WheelView wheelView = this.wheel;
        wheelView.totalScrollY -= (float) offset;
        // Without looping, the range runs from -initPosition * itemHeight to (count - 1 -
        // initPosition) * itemHeight; itemHeight 50, initPosition 2 and 5 items give -100 to 100.
        // Within a quarter item of an edge, a step toward it is put back, speed becomes ±40 away
        // from the edge, and the next run ends the fling.
        if (!wheelView.isLoop) {
            float itemHeight = this.wheel.itemHeight;
            float top = (-((float) this.wheel.initPosition)) * itemHeight;
            float bottom = itemHeight * (((float) (this.wheel.getItemsCount() - 1)) - ((float) this.wheel.initPosition));
            double currentY = this.wheel.totalScrollY - (itemHeight * 0.25d);
            double currentYBottom = this.wheel.totalScrollY + (itemHeight * 0.25d);
            if (currentY < top) {
                top = this.wheel.totalScrollY + ((float) offset);
            } else if (currentYBottom > bottom) {
                bottom = this.wheel.totalScrollY + ((float) offset);
            }
            if (this.wheel.totalScrollY <= top) {
                this.velocity = 40.0f;
                this.wheel.totalScrollY = (int) top;
            } else if (this.wheel.totalScrollY >= bottom) {
                this.wheel.totalScrollY = (int) bottom;
                this.velocity = -40.0f;
            }
        }
        if (this.velocity < 0.0f) {
            this.velocity += 20.0f;
        } else {
            this.velocity -= 20.0f;
        }
        this.wheel.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
    }
}
