/*
 * Binds CloudActivity's seven view fields and its two switch click handlers with ButterKnife, and
 * undoes both in unbind. Both switches go to onClickView, which picks the action by view id.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CloudActivity_ViewBinding implements Unbinder {
    public CloudActivity target;

    public View viewSwitchOpenCloud;
    public View viewSwitchOpenCopy;

    @UiThread
    public CloudActivity_ViewBinding(CloudActivity target) {
        // Searches from the window's decor view, so the content layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudActivity_ViewBinding(final CloudActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mUserSize = Utils.findRequiredViewAsType(source, R.id.user_size, "field 'mUserSize'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ImageView.class);
        target.mTotalProgress = Utils.findRequiredViewAsType(source, R.id.total_progress, "field 'mTotalProgress'", ImageView.class);
        // The free and copy rows are bound as plain View with no type check; the activity only
        // changes their visibility.
        target.mLLFree = Utils.findRequiredView(source, R.id.ll_free, "field 'mLLFree'");
        target.mRLCopy = Utils.findRequiredView(source, R.id.rl_copy, "field 'mRLCopy'");
        target.mCloudTips = Utils.findRequiredViewAsType(source, R.id.cloud_tips, "field 'mCloudTips'", TextView.class);
        // A missing id throws here; the debouncing listener forwards each accepted click with the
        // clicked view, so onClickView can switch on its id.
        view = Utils.findRequiredView(source, R.id.switch_open_cloud, "method 'onClickView'");
        viewSwitchOpenCloud = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_open_copy, "method 'onClickView'");
        viewSwitchOpenCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind throws rather than reaching
        // the listener views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleNameTV = null;
        target.mUserSize = null;
        target.mProgress = null;
        target.mTotalProgress = null;
        target.mLLFree = null;
        target.mRLCopy = null;
        target.mCloudTips = null;

        // Detaching the listeners breaks the link from the switch views back to the activity.
        viewSwitchOpenCloud.setOnClickListener(null);
        viewSwitchOpenCloud = null;
        viewSwitchOpenCopy.setOnClickListener(null);
        viewSwitchOpenCopy = null;
    }
}
