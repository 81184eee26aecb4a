/*
 * Binds UserActivity's view fields and click handling to its layout and later undoes that binding.
 * The constructor finds each required view in the source tree, stores it in the activity's fields,
 * and gives each clickable view a debouncing listener that forwards to UserActivity.onClick. It
 * keeps its own reference to each clickable view so that unbind can remove those listeners. unbind
 * may run once: it clears the target, then the activity's view fields, then detaches and drops
 * each listener.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class UserActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    public UserActivity target;

    /**
     * helperView and modifyInfoView have no field in the activity, so these references are the
     * only handles used to clear their listeners.
     */
    public View helperView;

    public View logoutView;

    public View modifyInfoView;

    public View cloudView;

    public View openRecordView;

    public View headerView;

    public View goSubscriptionView;

    @UiThread
    public UserActivity_ViewBinding(UserActivity activity) {
        // Uses the window's decor view as the search root, so each id must exist somewhere in the
        // activity's whole view hierarchy.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
        target.mUserState = Utils.findRequiredViewAsType(source, R.id.userState, "field 'mUserState'", TextView.class);
        // A view that is both a field and a tap target is found once as a plain View, cast for the
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mLogout' and method 'onClick'");
        target.mLogout = Utils.castView(view, R.id.tv_logout, "field 'mLogout'", TextView.class);
        logoutView = view;
        // DebouncingOnClickListener suppresses rapid repeated taps; doClick passes the tapped view
        // so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_subscription, "field 'mGoSubscription' and method 'onClick'");
        target.mGoSubscription = Utils.castView(view, R.id.go_subscription, "field 'mGoSubscription'", TextView.class);
        goSubscriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mHeaderView is a plain View field, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.headerView, "field 'mHeaderView' and method 'onClick'");
        target.mHeaderView = view;
        headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVipView = Utils.findRequiredView(source, R.id.vip_view, "field 'mVipView'");
        target.mVipCloud = Utils.findRequiredViewAsType(source, R.id.vip_cloud, "field 'mVipCloud'", TextView.class);
        target.mVipMaterial = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'mVipMaterial'", TextView.class);
        target.mCloudState = Utils.findRequiredViewAsType(source, R.id.cloud_txt, "field 'mCloudState'", TextView.class);
        target.mCloudTips = Utils.findRequiredViewAsType(source, R.id.cloud_tips, "field 'mCloudTips'", TextView.class);
        target.mExpireTime = Utils.findRequiredViewAsType(source, R.id.expire_time, "field 'mExpireTime'", TextView.class);
        target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'mOpenVip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cloudView, "field 'mCloudView' and method 'onClick'");
        target.mCloudView = view;
        cloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.openRecord, "field 'mOpenRecord' and method 'onClick'");
        target.mOpenRecord = view;
        openRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // helperView and modifyInfo only route taps to onClick; the activity holds no field for
        // them.
        view = Utils.findRequiredView(source, R.id.helperView, "method 'onClick'");
        helperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.modifyInfo, "method 'onClick'");
        modifyInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserActivity target = this.target;
        // A second unbind fails here instead of working on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the old view tree.
        target.mTitle = null;
        target.mHeader = null;
        target.mUserName = null;
        target.mUserState = null;
        target.mLogout = null;
        target.mGoSubscription = null;
        target.mHeaderView = null;
        target.mVipView = null;
        target.mVipCloud = null;
        target.mVipMaterial = null;
        target.mCloudState = null;
        target.mCloudTips = null;
        target.mExpireTime = null;
        target.mOpenVip = null;
        target.mCloudView = null;
        target.mOpenRecord = null;

        // Each listener captures target, so removing the listeners breaks the views' link back to
        // the activity.
        logoutView.setOnClickListener(null);
        logoutView = null;
        goSubscriptionView.setOnClickListener(null);
        goSubscriptionView = null;
        headerView.setOnClickListener(null);
        headerView = null;
        cloudView.setOnClickListener(null);
        cloudView = null;
        openRecordView.setOnClickListener(null);
        openRecordView = null;
        helperView.setOnClickListener(null);
        helperView = null;
        modifyInfoView.setOnClickListener(null);
        modifyInfoView = null;
    }
}
