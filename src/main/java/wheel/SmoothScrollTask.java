/*
 * Slides the wheel by initialOffset in shrinking steps, one per timer run. Each run moves a tenth
 * of the remaining distance, at least one unit, and posts MSG_INVALIDATE. Once at most one unit
 * remains, it cancels the wheel's scheduled task and posts MSG_ITEM_SELECTED.
 */
package wheel;

import com.lm.journal.an.weiget.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    public final WheelView wheel;
    public int initialOffset;
    public int remaining = Integer.MAX_VALUE;
    public int step = 0;

    public SmoothScrollTask(WheelView wheel, int initialOffset) {
        this.wheel = wheel;
        this.initialOffset = initialOffset;
    }

    @Override
    public final void run() {
        if (this.remaining == Integer.MAX_VALUE) {
            this.remaining = this.initialOffset;
        }
        // Example: an offset of 25 gives steps of 2 until 19 remains, then steps of 1 until 1
        // remains. A tenth of anything below 10 truncates to 0, hence the ±1 floor.
        this.step = (int) (((float) this.remaining) * 0.1f);
        if (this.step == 0) {
            if (this.remaining < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        if (Math.abs(this.remaining) <= 1) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(WheelView.MSG_ITEM_SELECTED);
            return;
        }
        this.wheel.totalScrollY += (float) this.step;
        // Without looping, a step that reaches or passes the first or last item's position is
        // undone, and the scroll ends there as a selection.
        if (!this.wheel.isLoop) {
            float itemHeight = this.wheel.itemHeight;
            float top = (-((float) this.wheel.initPosition)) * itemHeight;
            float bottom = itemHeight * (((float) (this.wheel.getItemsCount() - 1)) - ((float) this.wheel.initPosition));
            if (this.wheel.totalScrollY <= top || this.wheel.totalScrollY >= bottom) {
                this.wheel.totalScrollY -= (float) this.step;
                this.wheel.cancelFuture();
                this.wheel.handler.sendEmptyMessage(WheelView.MSG_ITEM_SELECTED);
                return;
            }
        }
        this.wheel.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
        this.remaining -= this.step;
    }
}
