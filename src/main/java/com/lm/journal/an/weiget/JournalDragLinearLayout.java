/*
 * Detects a long press at the intercept stage so the layout can take a gesture over from its
 * children. A down event starts a 600 ms timer, posted through MyApp, that sets longPressed;
 * moving beyond the touch slop cancels it. A move that stays inside the slop after the timer has
 * fired calls the listener and intercepts. Up or cancel after a long press also intercepts.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lm.journal.an.MyApp;

/**
 * 长按后拦截触摸事件。
 */
public class JournalDragLinearLayout extends LinearLayout {
    public boolean longPressed;
    public float downX, downY;
    public int touchSlop;
    public JournalDragLinearLayout.OnLongPressListener longPressListener;

    public JournalDragLinearLayout(Context context) {
        this(context, null);
    }

    public JournalDragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JournalDragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    public final void initTouchSlop(Context context) {
        // The platform touch slop in pixels for the context's display density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset at each gesture so that a previous long press does not carry over.
                longPressed = false;
                downX = ev.getX();
                downY = ev.getY();
                MyApp.postDelay(longPressRunnable, 600);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured per axis from the down point, not diagonally.
                if (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop) {
                    MyApp.remove(longPressRunnable);
                }
                if (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop
                        || !longPressed) {// 移动超过了位移或未长按
                    return super.onInterceptTouchEvent(ev);
                } else {// 回调长按事件
                    if (longPressListener != null) longPressListener.onLongPress();
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                MyApp.remove(longPressRunnable);
                // Intercepting the release after a long press keeps children from treating it as a
                // click; otherwise control falls through to the default handling.
                if (longPressed) return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only sets the flag; the listener runs on the next qualifying move, not when the timer fires.
     */
    public Runnable longPressRunnable = () -> markLongPressed();

    private void markLongPressed() {
        longPressed = true;
    }

    public void setLongClickListener(JournalDragLinearLayout.OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public interface OnLongPressListener {
        void onLongPress();
    }
}
