/*
 * Connects the PhotoView in BigPicActivity's layout to its mPhotoView field and sends taps on it
 * to onClick. The same view is both the field and the click target, so it is found once and kept
 * here so that unbind can remove its listener. unbind clears the field and the listener, and it
 * throws if called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.journal.an.R;

public class BigPicActivity_ViewBinding implements Unbinder {
    public BigPicActivity target;
    public View photoView;

    @UiThread
    public BigPicActivity_ViewBinding(BigPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPicActivity_ViewBinding(final BigPicActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.photoView, "field 'mPhotoView' and method 'onClick'");
        // castView fails, using the given description, if the view with this id is not a
        // PhotoView.
        target.mPhotoView = Utils.castView(view, R.id.photoView, "field 'mPhotoView'", PhotoView.class);
        this.photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BigPicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPhotoView = null;
        this.photoView.setOnClickListener(null);
        this.photoView = null;
    }
}
