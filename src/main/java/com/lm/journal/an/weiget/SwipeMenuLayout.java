/*
 * Opens and closes the menu by scrolling the layout's own content (scrollX). Menu children are
 * laid out outside the bounds, next to the content: positive scrollX shows a menu on the right,
 * negative scrollX one on the left. onInterceptTouchEvent decides whether a gesture belongs to the
 * row (a horizontal drag past the touch slop, or a tap on the content of an open row).
 * onTouchEvent then follows the finger and, on release, snaps open or shut by fling speed or by
 * distance. The static sOpenedMenu tracks the row left open across all instances; smoothScrollTo
 * and resetMenu set and clear it.
 */
package com.lm.journal.an.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lm.journal.an.R;

/**
 * List row whose first child is the content and whose other children are a menu that a horizontal
 * swipe brings out (from the right by default, from the left when leftSwipe is false). With ios
 * set, touching another row closes the open one, and a tap on the content of an open row closes
 * it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Shared by every instance. It is cleared on detach so it does not hold a row that is no
     * longer shown.
     */
    private static SwipeMenuLayout sOpenedMenu;

    private boolean mIos = true;
    private boolean mLeftSwipe = true;
    private boolean mSwipeEnable = true;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mCloseOnUp;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum; slower releases fall back to the half-width rule.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
        mIos = ta.getBoolean(R.styleable.SwipeMenuLayout_ios, true);
        mLeftSwipe = ta.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
        mSwipeEnable = ta.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
        ta.recycle();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isMenuOpen() {
        // Any nonzero scroll counts as open, including partway through a drag or an animation.
        return getScrollX() != 0;
    }

    /** Closes the menu with an animation. */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    /** Closes the menu at once, without animation. */
    public void resetMenu() {
        // Cancels the animation first, so it cannot keep scrolling after the jump to 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        if (sOpenedMenu == this) {
            sOpenedMenu = null;
        }
    }

    /** The children keep their margins (the list sets one below its last row). */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setClickable(true);
        int width = 0;
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Child 0 is the content and alone sets the row's width. The MarginLayoutParams cast
            // relies on generateLayoutParams for inflated children.
            if (i == 0) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                // A MATCH_PARENT menu child gets exactly the content's height once the content has
                // been measured (for example, a 60 px content gives an exact spec of 60).
                // Otherwise the child is measured against the row's own height spec.
                int childHeightSpec = child.getLayoutParams().height == LayoutParams.MATCH_PARENT && height > 0
                        ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
                // UNSPECIFIED width lets menu children keep their own width, whatever the row's
                // width.
                int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        0, child.getLayoutParams().width);
                child.measure(childWidthSpec, childHeightSpec);
                // The sum of the visible menu children's widths is the full scroll distance used
                // by clamp and the open target.
                mMenuWidth += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // Only the content decides the width; the menu lies outside it.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left;
        int menuLeft = left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (i == 0) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
                // The right edge of the content, margins included; right-side menu children are
                // placed in a row from here.
                right = left + lp.leftMargin + w + lp.rightMargin;
            } else if (mLeftSwipe) {
                child.layout(right, top, right + w, top + h);
                right += w;
            } else {
                // Left-side menu children are stacked leftwards from the left padding. Example:
                // widths 80 and 60 with no padding give child 1 at [-80, 0] and child 2 at [-140,
                // -80]; opening scrolls to -140.
                child.layout(menuLeft - w, top, menuLeft, top + h);
                menuLeft -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCloseOnUp = false;
                // With ios on, a touch down in any other row animates the open row shut; this row
                // still handles the gesture.
                if (mIos && sOpenedMenu != null && sOpenedMenu != this) {
                    sOpenedMenu.closeMenu();
                }
                // Intercepting here sends the rest of the tap to onTouchEvent, so the content
                // child does not get a click.
                if (isMenuOpen() && isOnContent(ev.getX())) {
                    // A tap on the content of an open row closes the menu instead of clicking.
                    mCloseOnUp = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created on the first event that reaches onTouchEvent. After an intercept that is a MOVE,
        // so the velocity only covers events from then on.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Covers gestures that reach onTouchEvent directly, when no child took the
                    // touch down.
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    float dx = ev.getX() - mLastX;
                    // scrollX moves opposite to the finger. Example: right-side menu 200 wide,
                    // scroll 50, finger moves 30 px left gives 80; clamp keeps the result within
                    // [0, 200].
                    scrollTo(clamp((int) (getScrollX() - dx)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(vx) > mMinFlingVelocity) {
                        // A fast fling decides by its direction alone: a finger moving left (vx <
                        // 0) opens a right-side menu.
                        open = mLeftSwipe ? vx < 0 : vx > 0;
                    } else {
                        // Otherwise the menu opens when more than half of it is shown. With a 200
                        // px menu, a scroll above 100 opens it.
                        open = Math.abs(getScrollX()) > mMenuWidth / 2;
                    }
                    if (open) {
                        smoothScrollTo(mLeftSwipe ? mMenuWidth : -mMenuWidth);
                    } else {
                        closeMenu();
                    }
                } else if (mCloseOnUp) {
                    closeMenu();
                }
                mDragging = false;
                mCloseOnUp = false;
                // Released after every UP or CANCEL and obtained again for the next gesture.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets before detaching, so the static field does not keep this view and the row comes
        // back closed when it is attached again.
        if (sOpenedMenu == this || isMenuOpen()) {
            resetMenu();
        }
        super.onDetachedFromWindow();
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        // With swiping turned off or no visible menu, the row never starts a drag.
        if (!mSwipeEnable || mMenuWidth == 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Claims the gesture only past the slop and when it moves more sideways than up or down,
        // so vertical scrolling stays with the parent.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            // The parent stops intercepting for the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private boolean isOnContent(float x) {
        // Content area in view coordinates. Example: with a right-side menu, width 300 and scroll
        // 120, the content is at x < 180; with a left-side menu and scroll -120, it is at x > 120.
        return mLeftSwipe ? x < getWidth() - getScrollX() : x > -getScrollX();
    }

    private int clamp(int scrollX) {
        return mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, scrollX))
                : Math.min(0, Math.max(-mMenuWidth, scrollX));
    }

    private void smoothScrollTo(int targetX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // sOpenedMenu is updated before the animation starts, so a row touched during opening
        // already finds this one.
        if (targetX != 0) {
            sOpenedMenu = this;
        } else if (sOpenedMenu == this) {
            sOpenedMenu = null;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        mAnimator.setDuration(200);
        // Each frame scrolls directly to the animated value, without clamp.
        mAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }
}
