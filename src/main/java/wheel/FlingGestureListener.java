/*
 * Turns a fling into wheel scrolling by passing only the vertical velocity to scrollBy; returning
 * true consumes the gesture.
 */
package wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lm.journal.an.weiget.pickerview.lib.WheelView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheel;

    public FlingGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.wheel.scrollBy(velocityY);
        return true;
    }
}
