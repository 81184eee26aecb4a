/*
 * Selection is derived rather than stored while scrolling: onDraw sets selectedItem to
 * initPosition plus whole item heights of totalScrollY, so getCurrentItem reflects the last frame
 * drawn. Touch moves change totalScrollY directly, while timed scrolling runs on one shared
 * background executor and reaches the view through messages to handler. setItems and
 * setCurrentItem both zero the scroll, and setCurrentItem clamps against the list size, so items
 * must be set before choosing an item.
 */
package com.lm.journal.an.weiget.pickerview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import wheel.FlingGestureListener;
import wheel.FlingTask;
import wheel.ItemSelectRunnable;
import wheel.SmoothScrollTask;

/**
 * Vertical wheel of text items; the item in the middle band is the selected one. Scrolling is
 * kept in totalScrollY (px, relative to initPosition). Flings and the snap to the nearest item run
 * as timer tasks (FlingTask, SmoothScrollTask) that post redraws through handler; when the wheel
 * stops, the listener gets the selected index.
 */
public class WheelView extends View {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SCROLL_LOOP = 2000;
    public static final int MSG_ITEM_SELECTED = 3000;
    private static final int VISIBLE_ITEMS = 7;

    /**
     * Bound to the main looper, so messages sent from the executor thread redraw, snap and report
     * on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SCROLL_LOOP:
                    smoothScroll();
                    break;
                case MSG_ITEM_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Positive values move toward later items. With an itemHeight of 48, a scroll of 130 is 2
     * whole items past initPosition.
     */
    public float totalScrollY;
    /**
     * Wheels loop unless setCyclic(false) is called.
     */
    public boolean isLoop = true;
    public float itemHeight;
    /**
     * The item shown in the centre when totalScrollY is 0.
     */
    public int initPosition;
    public OnItemSelectedListener onItemSelectedListener;

    private final List<String> items = new ArrayList<>();
    // One timer thread for all wheels; each tick is short.
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds at most one running timer task per wheel; cancelFuture stops it before another starts.
     */
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final Rect textBounds = new Rect();
    /**
     * Must be read, and possibly overridden by the attribute, before itemHeight is computed below.
     */
    private float lineSpacingMultiplier = 2.0f;
    private int selectedItem;
    /**
     * Raw screen coordinates, so moving the wheel or its parent during a drag does not distort the
     * delta.
     */
    private float lastY;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int textSize = (int) (18 * density);
        int colorOut = 0xFFA8A8A8;
        int colorCenter = 0xFF2A2A2A;
        int colorDivider = 0xFFD5D5D5;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview, 0, 0);
            textSize = a.getDimensionPixelSize(R.styleable.pickerview_pickerview_textSize, textSize);
            colorOut = a.getColor(R.styleable.pickerview_pickerview_textColorOut, colorOut);
            colorCenter = a.getColor(R.styleable.pickerview_pickerview_textColorCenter, colorCenter);
            colorDivider = a.getColor(R.styleable.pickerview_pickerview_dividerColor, colorDivider);
            lineSpacingMultiplier = a.getFloat(R.styleable.pickerview_pickerview_lineSpacingMultiplier, lineSpacingMultiplier);
            a.recycle();
        }
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(colorOut);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(colorCenter);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(colorDivider);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // The text's line height times the spacing; a 24 px line height with the default 2.0 gives
        // rows 48 px tall.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setItems(List<String> newItems) {
        items.clear();
        items.addAll(newItems);
        // Keeps initPosition inside a shorter list; for example a day list shrinking from 31 to 28
        // entries moves index 30 to 27. selectedItem is recomputed on the next draw.
        if (initPosition >= items.size()) initPosition = Math.max(0, items.size() - 1);
        // The scroll is relative to initPosition, so an old offset would point at the wrong item
        // in the new list.
        totalScrollY = 0;
        invalidate();
    }

    /** Text drawn after the selected item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setCurrentItem(int index) {
        // Stops a running fling or snap so it cannot move the wheel off the chosen item.
        cancelFuture();
        // An empty list gives index 0.
        initPosition = Math.max(0, Math.min(index, items.size() - 1));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    /** Starts a fling with the given vertical velocity (px/s). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        // Runs FlingTask immediately and then every 5 ms until cancelled.
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Snaps to the nearest item. */
    private void smoothScroll() {
        cancelFuture();
        // The double modulo gives a positive remainder even for negative scrolls. With an
        // itemHeight of 48: 130 gives 34, and -30 gives 18.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Rounds to the nearest row: a remainder of 34 is over 24, so the wheel moves 14 forward
        // to 144. A remainder of 4 becomes -4, moving back to 96.
        if (offset > itemHeight / 2) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        if (onItemSelectedListener != null) {
            // The listener is reached through ItemSelectRunnable after 200 ms, and only when one
            // is set.
            postDelayed(new ItemSelectRunnable(this), 200L);
        }
    }

    private int indexAt(int offsetItems) {
        int size = items.size();
        int index = initPosition + offsetItems;
        if (isLoop) {
            // Wraps both ways; with 12 items, -1 becomes 11 and 13 becomes 1. The non-looping path
            // can return out-of-range indices, which callers clamp or skip.
            return ((index % size) + size) % size;
        }
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall; 48 px rows give 336 px.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        int size = items.size();
        // Truncates toward zero, and partial below keeps the sub-row remainder with the same sign.
        int change = (int) (totalScrollY / itemHeight);
        selectedItem = indexAt(change);
        if (!isLoop) selectedItem = Math.max(0, Math.min(size - 1, selectedItem));
        float partial = totalScrollY % itemHeight;
        float centerY = getHeight() / 2f;
        float centerTop = centerY - itemHeight / 2f;
        float centerBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paintDivider);
        canvas.drawLine(0, centerBottom, getWidth(), centerBottom, paintDivider);
        // half is 4, so nine rows are drawn: one beyond each visible edge, which lets rows slide
        // in while a scroll is partway.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(change + i);
            if (index < 0 || index >= size) continue;
            String text = items.get(index);
            if (i == 0 && label != null) text = text + label;
            // Rows shift up by the partial scroll, so a row between two slots is drawn between
            // them.
            float itemCenter = centerY + i * itemHeight - partial;
            // Only the row whose centre lies between the divider lines uses the centre colour.
            boolean inCenter = itemCenter > centerTop && itemCenter < centerBottom;
            Paint paint = inCenter ? paintCenter : paintOuter;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Adds half the text's bounding height to the row centre, which roughly centres the
            // glyphs vertically.
            canvas.drawText(text, getWidth() / 2f, itemCenter + textBounds.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return true;
        // Fed every event first, so its fling result is known when the finger lifts.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy and advances to later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // Limits the scroll to the first and last items. With 12 items, initPosition 5
                    // and 48 px rows, the range is -240 to 288.
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel or any other action snaps to a row, unless the detector took the
                // gesture as a fling.
                if (!fling) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer task so it no longer drives a view that has left the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
