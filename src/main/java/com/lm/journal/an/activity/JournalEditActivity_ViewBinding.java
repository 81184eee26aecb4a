/*
 * Connects JournalEditActivity's title text, save-draft and preview text views and RecyclerView to
 * its fields, and clears them on unbind. Save-draft and preview clicks go through debouncing
 * listeners to the same target.OnClick, which must tell them apart by view id. Every lookup is
 * required, so a layout lacking one of these ids fails at bind time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class JournalEditActivity_ViewBinding implements Unbinder {
    public JournalEditActivity target;

    /**
     * Save-draft and preview views are held so unbind can detach their listeners.
     */
    public View saveDraftView;

    public View previewView;

    @UiThread
    public JournalEditActivity_ViewBinding(JournalEditActivity target) {
        // Searches the window's decor view, so the activity layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JournalEditActivity_ViewBinding(final JournalEditActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_draft, "field 'mSaveDraftTV' and method 'OnClick'");
        target.mSaveDraftTV = Utils.castView(view, R.id.tv_save_draft, "field 'mSaveDraftTV'", TextView.class);
        this.saveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mPreviewTV' and method 'OnClick'");
        target.mPreviewTV = Utils.castView(view, R.id.tv_preview, "field 'mPreviewTV'", TextView.class);
        this.previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JournalEditActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleNameTV = null;
        target.mSaveDraftTV = null;
        target.mPreviewTV = null;
        target.mRecyclerView = null;

        this.saveDraftView.setOnClickListener(null);
        this.saveDraftView = null;
        this.previewView.setOnClickListener(null);
        this.previewView = null;
    }
}
