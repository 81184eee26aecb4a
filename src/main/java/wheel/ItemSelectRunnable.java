/*
 * Reports the wheel's current item to its onItemSelectedListener, which must be set before this
 * runs.
 */
package wheel;

import com.lm.journal.an.weiget.pickerview.lib.WheelView;

public final class ItemSelectRunnable implements Runnable {
    public final WheelView wheel;

    public ItemSelectRunnable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        this.wheel.onItemSelectedListener.onItemSelected(this.wheel.getCurrentItem());
    }
}
