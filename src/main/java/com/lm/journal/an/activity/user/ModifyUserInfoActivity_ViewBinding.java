/*
 * Connects ModifyUserInfoActivity's view fields and click handler to its layout. The constructor
 * finds each required view by id in the source view, which defaults to the window's decor view. It
 * assigns the seven fields and puts a debouncing listener on each of the five clickable rows; each
 * listener forwards to OnClickView, which chooses the action by view id. The clickable views are
 * held in fields so that unbind can detach their listeners, and unbind may run only once.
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

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
    public ModifyUserInfoActivity target;

    public View viewBack;
    public View viewModifyHead;
    public View viewModifyName;
    public View viewBind;
    public View viewHonor;

    @UiThread
    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
        // The default source is the decor view, so binding must happen after the layout has been
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the quoted description names the field in
        // that error.
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mUserImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'mUserImg'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserBindName = Utils.findRequiredViewAsType(source, R.id.user_bind, "field 'mUserBindName'", TextView.class);
        target.mHonorName = Utils.findRequiredViewAsType(source, R.id.honor_name, "field 'mHonorName'", TextView.class);
        target.mHonor = Utils.findRequiredViewAsType(source, R.id.honor, "field 'mHonor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        viewBack = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open
        // the same dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_head, "method 'OnClickView'");
        viewModifyHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'OnClickView'");
        viewModifyName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind, "method 'OnClickView'");
        viewBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_honor, "method 'OnClickView'");
        viewHonor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyUserInfoActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitle = null;
        target.mUserImg = null;
        target.mUserName = null;
        target.mUserBindName = null;
        target.mHonorName = null;
        target.mHonor = null;

        // Detaching the listeners stops the views from referencing the activity through these
        // anonymous classes.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewModifyHead.setOnClickListener(null);
        viewModifyHead = null;
        viewModifyName.setOnClickListener(null);
        viewModifyName = null;
        viewBind.setOnClickListener(null);
        viewBind = null;
        viewHonor.setOnClickListener(null);
        viewHonor = null;
    }
}
