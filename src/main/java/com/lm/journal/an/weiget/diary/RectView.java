package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Box selection over the diary page. After startSelect() (with setSwipe(false)) a finger drag
 * draws the box, frameView; on release the listener gets finishSwipe(frameView), picks the views
 * inside, fits the box to them and calls setSwipe(true). Then dragging the box moves the views
 * (drag with each step, dragEnd with the whole offset), the delete icon at its top left deletes
 * them, the copy icon at its top right copies them, and a touch outside the box ends the
 * selection (clear). The box is drawn inset by half an icon, so the icons sit on its corners.
 */
public class RectView extends FrameLayout {
    public final FrameLayout frameView;
    public final List<View> selectedViews = new ArrayList<>();

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint();
    private final Drawable mDeleteIcon;
    private final Drawable mCopyIcon;
    private final int mIconSize;
    private final int mMinSize = DensityUtils.dpToPx(10f);
    private RectViewListener mListener;
    /** False while the box is being drawn, true once it holds a selection. */
    private boolean mSwiped;

    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private float mTotalDx;
    private float mTotalDy;
    private int mAction;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_DRAW = 1;
    private static final int ACTION_MOVE = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_COPY = 4;
    private static final int ACTION_OUTSIDE = 5;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        frameView = new FrameLayout(context);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(0, 0));
        mDeleteIcon = ContextCompat.getDrawable(context, R.mipmap.ic_delete);
        mCopyIcon = ContextCompat.getDrawable(context, R.mipmap.ic_copy);
        mIconSize = mDeleteIcon.getIntrinsicWidth();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(DensityUtils.dpToPx(1f));
        mBoxPaint.setColor(ContextCompat.getColor(context, R.color.app_theme_color));
        mBoxPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dpToPx(4f), DensityUtils.dpToPx(3f)}, 0));
        mFillPaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    public void setEndListener(RectViewListener listener) {
        mListener = listener;
    }

    /** false: the next drag draws a new box; true: the box holds a selection and can be moved. */
    public void setSwipe(boolean swiped) {
        mSwiped = swiped;
        invalidate();
    }

    /** Starts a new selection: no box until the finger draws one. */
    public void startSelect() {
        selectedViews.clear();
        mSwiped = false;
        frameView.setVisibility(GONE);
        setBox(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mStartX = mLastX = x;
                mStartY = mLastY = y;
                mTotalDx = mTotalDy = 0;
                if (!mSwiped) {
                    mAction = ACTION_DRAW;
                    frameView.setVisibility(VISIBLE);
                    setBox((int) x, (int) y, 0, 0);
                } else if (iconRect(true).contains((int) x, (int) y)) {
                    mAction = ACTION_DELETE;
                } else if (iconRect(false).contains((int) x, (int) y)) {
                    mAction = ACTION_COPY;
                } else if (x >= frameView.getLeft() && x <= frameView.getRight()
                        && y >= frameView.getTop() && y <= frameView.getBottom()) {
                    mAction = ACTION_MOVE;
                } else {
                    mAction = ACTION_OUTSIDE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mAction == ACTION_DRAW) {
                    setBox((int) Math.min(mStartX, x), (int) Math.min(mStartY, y),
                            (int) Math.abs(x - mStartX), (int) Math.abs(y - mStartY));
                } else if (mAction == ACTION_MOVE) {
                    float dx = x - mLastX;
                    float dy = y - mLastY;
                    LayoutParams params = (LayoutParams) frameView.getLayoutParams();
                    params.leftMargin += Math.round(mTotalDx + dx) - Math.round(mTotalDx);
                    params.topMargin += Math.round(mTotalDy + dy) - Math.round(mTotalDy);
                    mTotalDx += dx;
                    mTotalDy += dy;
                    frameView.setLayoutParams(params);
                    if (mListener != null) mListener.drag(dx, dy);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                onUp();
                mAction = ACTION_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mAction == ACTION_MOVE && mListener != null) mListener.dragEnd(mTotalDx, mTotalDy);
                mAction = ACTION_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onUp() {
        switch (mAction) {
            case ACTION_DRAW:
                LayoutParams params = (LayoutParams) frameView.getLayoutParams();
                if (params.width < mMinSize || params.height < mMinSize) {
                    // Too small to be a box: nothing is selected.
                    frameView.setVisibility(GONE);
                } else if (mListener != null) {
                    mListener.finishSwipe(frameView);
                }
                break;
            case ACTION_MOVE:
                if (mListener != null) mListener.dragEnd(mTotalDx, mTotalDy);
                break;
            case ACTION_DELETE:
                setVisibility(GONE);
                if (mListener != null) mListener.delete();
                selectedViews.clear();
                break;
            case ACTION_COPY:
                if (mListener != null) mListener.copy(frameView);
                break;
            case ACTION_OUTSIDE:
                setVisibility(GONE);
                selectedViews.clear();
                if (mListener != null) mListener.clear();
                break;
            default:
                break;
        }
        invalidate();
    }

    private void setBox(int left, int top, int width, int height) {
        LayoutParams params = (LayoutParams) frameView.getLayoutParams();
        params.setMargins(left, top, 0, 0);
        params.width = width;
        params.height = height;
        frameView.setLayoutParams(params);
    }

    /** The delete icon sits on the box's top left corner, the copy icon on its top right. */
    private Rect iconRect(boolean delete) {
        int half = mIconSize / 2;
        int cx = delete ? frameView.getLeft() + half : frameView.getRight() - half;
        int cy = frameView.getTop() + half;
        return new Rect(cx - half, cy - half, cx + half, cy + half);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frameView.getVisibility() != VISIBLE || frameView.getWidth() == 0) {
            return;
        }
        int inset = mSwiped ? mIconSize / 2 : 0;
        float l = frameView.getLeft() + inset;
        float t = frameView.getTop() + inset;
        float r = frameView.getRight() - inset;
        float b = frameView.getBottom() - inset;
        canvas.drawRect(l, t, r, b, mFillPaint);
        canvas.drawRect(l, t, r, b, mBoxPaint);
        if (mSwiped) {
            mDeleteIcon.setBounds(iconRect(true));
            mDeleteIcon.draw(canvas);
            mCopyIcon.setBounds(iconRect(false));
            mCopyIcon.draw(canvas);
        }
    }

    public interface RectViewListener {
        /** The box moved by (dx, dy) since the last call. */
        void drag(float dx, float dy);

        /** The move ended; (dx, dy) is the whole offset of this move. */
        void dragEnd(float dx, float dy);

        void delete();

        void copy(FrameLayout frameView);

        /** The box was drawn; the listener selects the views inside it. */
        void finishSwipe(FrameLayout frameView);

        /** The selection ended without a change. */
        void clear();
    }
}
