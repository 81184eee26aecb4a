/*
 * Binds the views of a BgDetailActivity layout into the activity's fields and sends clicks on the
 * left arrow, right arrow and back areas to its onClickView method. The constructor finds each
 * view by id under the source view and fails if a required one is missing. It also keeps the three
 * clickable views so that unbind can detach their listeners. unbind may succeed only once: it
 * clears the target's fields and listeners, and a second call throws because target is already
 * null.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class BgDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null and uses that null to detect a repeated
     * call.
     */
    public BgDetailActivity target;
    /**
     * The clickable views are held here as well as on the target because the back view has no
     * activity field, and unbind needs every one of them to remove its listener.
     */
    public View arrowLeftView;
    public View arrowRightView;
    public View backView;

    @UiThread
    public BgDetailActivity_ViewBinding(BgDetailActivity target) {
        // Uses the window's decor view as the lookup root, so every id below is searched in the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BgDetailActivity_ViewBinding(final BgDetailActivity target, View source) {
        this.target = target;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft' and method 'onClickView'");
        target.mArrowLeft = view;
        this.arrowLeftView = view;
        // All three click listeners pass the clicked view to the same onClickView method on the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight' and method 'onClickView'");
        target.mArrowRight = view2;
        this.arrowRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The back area is looked up only for its click handler and is not stored in any activity
        // field.
        View view3 = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        this.backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BgDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind reaches the exception above.
        this.target = null;
        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mViewPager = null;
        target.mArrowLeft = null;
        target.mArrowRight = null;
        // Each listener is removed before its reference is dropped, so the views stop holding the
        // anonymous listeners that capture the activity.
        this.arrowLeftView.setOnClickListener(null);
        this.arrowLeftView = null;
        this.arrowRightView.setOnClickListener(null);
        this.arrowRightView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
