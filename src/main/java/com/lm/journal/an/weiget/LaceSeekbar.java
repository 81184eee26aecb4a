/*
 * SeekBar whose touch input can be switched off while it stays enabled and draws as usual.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class LaceSeekbar extends AppCompatSeekBar {

    /**
     * Defaults to true, so touch works until setCanSeek(false) is called.
     */
    private boolean mCanSeek = true;

    public LaceSeekbar(Context context) {
        // Calls super directly instead of chaining, so no default style attribute is passed here.
        super(context);
    }

    public LaceSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LaceSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When seeking is off, every touch event returns false, so the progress cannot be dragged
        // and the gesture is left unconsumed for other views.
        if (mCanSeek) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }
}
