/*
 * Finds the title bar, title text, carousel banner and pay button in BonusActivity's layout and
 * stores them in its fields, and sends clicks on the back area to OnClickView. The back view is
 * kept only here, because the activity has no field for it, so that unbind can remove its
 * listener. Construction fails if any required id is missing or has the wrong type. unbind clears
 * all four fields and the listener, and it throws on a second call.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.to.aboomy.pager2banner.Banner;

public class BonusActivity_ViewBinding implements Unbinder {
    public BonusActivity target;
    public View backView;

    @UiThread
    public BonusActivity_ViewBinding(BonusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BonusActivity_ViewBinding(final BonusActivity target, View source) {
        this.target = target;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // The pay button is bound only as a field. Its click listener is set by the activity in
        // initView.
        target.mPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPay'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                // Forwards the clicked view to OnClickView, which closes the activity when the id
                // is rl_back.
                target.OnClickView(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BonusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBarView = null;
        target.mTitle = null;
        target.mBanner = null;
        target.mPay = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
