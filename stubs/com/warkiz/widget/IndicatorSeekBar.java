// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served): only what this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar (0..100 unless the layout says otherwise) that reports its progress to an
 * OnSeekChangeListener and, while dragged, shows the progress above the thumb in the text format
 * given to setIndicatorTextFormat ("${PROGRESS}" stands for the value).
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    private static final String PROGRESS = "${PROGRESS}";
    private OnSeekChangeListener mSeekChangeListener;
    private String mIndicatorTextFormat = PROGRESS;
    private boolean mTracking;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSeekChangeListener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    params.fromUser = fromUser;
                    mSeekChangeListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                invalidate();
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mSeekChangeListener = listener;
    }

    /** Text shown above the thumb while dragging; "${PROGRESS}" is replaced by the progress. */
    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format == null ? PROGRESS : format;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mTracking || getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        // Only ${PROGRESS} is replaced in the format; the library also replaces ${TICK_TEXT}.
        String text = mIndicatorTextFormat.replace(PROGRESS, String.valueOf(getProgress()));
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        float y = getPaddingTop() + thumb.top - mTextPaint.descent();
        // The value is drawn as plain text on this bar's own canvas, and only while a drag lasts;
        // the library shows it in a separate bubble with its own background.
        canvas.drawText(text, x, y, mTextPaint);
    }
}
