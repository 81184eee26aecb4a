/*
 * Forwards CountDownTimer callbacks to a single TickListener, which must be set before start
 * because both callbacks dereference it directly.
 */
package app.util;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {
    public TickListener listener;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener l) {
        this.listener = l;
    }

    public interface TickListener {
        public void onTick2(long millisUntilFinished);

        public void onFinish2();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick2(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish2();
        // Stops the timer after the listener has been told that it finished.
        cancel();
    }
}
