/*
 * CardView with a white background rounded at the top, which acts as a bottom sheet inside a
 * CoordinatorLayout parent. When attached, it installs a non-draggable, hideable
 * BottomSheetBehavior and sets it to hidden. After that, show and dismiss move the sheet and
 * switch whether the parent takes clicks. A callback follows slide offsets and settled states to
 * keep isShow and the elevation up to date and to notify the listener once per show or hide. The
 * view can also host a fragment by replacing whatever sits in its own id.
 */
package com.lm.journal.an.activity.mood_diary.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util.DensityUtils;

public class BottomSheetLayout extends CardView {

    /**
     * Elevation is used only while the sheet is shown. It is set to 0 whenever the sheet is
     * hidden, so no shadow appears at the screen edge.
     */
    private float defaultElevation;

    private boolean isShow = false;
    /**
     * Holds only STATE_HIDDEN or STATE_EXPANDED. onSlide uses it to detect the first frame of a
     * show and the frame where a hide reaches zero.
     */
    private int currState = BottomSheetBehavior.STATE_HIDDEN;
    private Fragment fragment;
    private ViewGroup container;
    private OnStateChangedListener listener;
    private BottomSheetBehavior<FrameLayout> behavior;

    public BottomSheetLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        defaultElevation = DensityUtils.dpToPx(2.0F);
        setElevation(0);
        initBg();
    }

    private void initBehavior() {
        // The cast requires the parent to be a CoordinatorLayout, or it throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
        behavior = new BottomSheetBehavior<>();
        params.setBehavior(behavior);
        setLayoutParams(params);
        // The sheet cannot be dragged, so it moves only through show and dismiss.
        behavior.setDraggable(false);
        behavior.setHideable(true);
        addBottomSheetStateListener();
        // A hidden sheet leaves the container unclickable, so touches pass through it. show sets
        // it clickable.
        container.setClickable(false);
        // The state is set in a post so that it applies after the behavior has been laid out with
        // the view.
        container.post(() -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
    }

    public void loadFragment(Fragment fragment) {
        this.fragment = fragment;
        // The context must be a FragmentActivity, or the cast throws.
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replaces into this view's id, so the view needs an id. The commit runs right away and is
        // allowed even after state has been saved.
        ft.replace(getId(), fragment);
        ft.commitNowAllowingStateLoss();
    }

    public void loadFragment(FragmentManager fm, Fragment fragment) {
        this.fragment = fragment;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(getId(), fragment);
        ft.commitNowAllowingStateLoss();
    }

    private void initBg() {
        int radius = DensityUtils.dpToPx(15.0F);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // Radii come as x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Only the top corners are rounded, by 15dp.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        setBackground(gradientDrawable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // container must be set before initBehavior, which uses it.
        container = (ViewGroup) getParent();
        initBehavior();
    }

    public void addBottomSheetStateListener() {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float offset) {
                // Offset is scaled and truncated. For example, 0.37 becomes 37 and 0.004 becomes
                // 0. A hidden sheet counts as shown on the first frame above 0. An expanded sheet
                // counts as hidden when the ratio truncates to exactly 0.
                int ratio = (int) (offset * 100);
                if (currState == BottomSheetBehavior.STATE_HIDDEN && ratio > 0) {
                    currState = BottomSheetBehavior.STATE_EXPANDED;
                    setElevation(defaultElevation);
                    isShow = true;
                    if (listener != null)
                        listener.onBottomSheetShow(BottomSheetLayout.this);
                } else if (currState == BottomSheetBehavior.STATE_EXPANDED && ratio == 0) {
                    currState = BottomSheetBehavior.STATE_HIDDEN;
                    setElevation(0);
                    isShow = false;
                    if (listener != null)
                        listener.onBottomSheetHidden(BottomSheetLayout.this);
                }
            }

            @Override
            public void onStateChanged(@NonNull View view, int state) {
                // Dragging and settling states are ignored, so currState keeps the last settled
                // show or hide.
                if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HIDDEN) {
                    currState = state;
                }
                // Hide also fires here if no slide frame reached 0 before the sheet settled hidden.
                if (state == BottomSheetBehavior.STATE_HIDDEN && isShow) {
                    setElevation(0);
                    isShow = false;
                    if (listener != null)
                        listener.onBottomSheetHidden(BottomSheetLayout.this);
                }
            }
        });
    }

    public void dismiss() {
        // The behavior exists only after the view is attached, so calls made before that do
        // nothing.
        if (behavior == null)
            return;
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        container.setClickable(false);
    }

    public void show() {
        if (behavior == null)
            return;
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        container.setClickable(true);
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * isShow follows the callbacks, not the request. It stays false right after show() until the
     * first slide frame.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {

        void onBottomSheetShow(BottomSheetLayout root);

        void onBottomSheetHidden(BottomSheetLayout root);

    }
}
