/*
 * A touch surface that, while lace mode is on, takes every touch event for the lace listener;
 * otherwise it behaves as a plain View.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DiaryHelper;

public class LaceParentLayout extends View {

    public boolean inLaceMode = false;

    public LaceTouchListener listener;


    public LaceParentLayout(Context context) {
        this(context, null);
    }

    public LaceParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaceParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inLaceMode) {
            // Stops ancestors such as a scroll view from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Requires a listener set through setOnLaceTouchListener before lace mode is turned
            // on.
            listener.onLaceTouch(event);
            // Returning true consumes the event, so the later events of the gesture keep coming
            // here.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    public void setInLaceMode(boolean inLaceMode) {
        this.inLaceMode = inLaceMode;
        // Also sets the global DiaryHelper.isInLaceMode flag to the same value.
        DiaryHelper.isInLaceMode = inLaceMode;
    }

    public void setOnLaceTouchListener(LaceTouchListener listener) {
        this.listener = listener;

    }

    public interface LaceTouchListener {
        void onLaceTouch(MotionEvent event);
    }
}
