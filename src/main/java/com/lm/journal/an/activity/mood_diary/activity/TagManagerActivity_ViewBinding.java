/*
 * Binds the tag manager screen's views to its fields and clears them again. The one-argument
 * constructor uses the window's decor view as the source. The two-argument constructor looks up
 * each required view by id, checks its type and stores it in the matching field. unbind sets those
 * fields to null, and it can run only once per binding.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.EmptyLayout;
import com.lm.journal.an.weiget.JournalTextView;

public class TagManagerActivity_ViewBinding implements Unbinder {
  public TagManagerActivity target;

  @UiThread
  public TagManagerActivity_ViewBinding(TagManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagManagerActivity_ViewBinding(TagManagerActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is missing or has a different
    // type.
    target.ivEnterEditMode = Utils.findRequiredViewAsType(source, R.id.ivEnterEditMode, "field 'ivEnterEditMode'", ImageView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", FrameLayout.class);
    target.flExitEditMode = Utils.findRequiredViewAsType(source, R.id.flExitEditMode, "field 'flExitEditMode'", FrameLayout.class);
    target.flTagListContainer = Utils.findRequiredViewAsType(source, R.id.flTagListContainer, "field 'flTagListContainer'", FrameLayout.class);
    target.rvTagList = Utils.findRequiredViewAsType(source, R.id.rvTagList, "field 'rvTagList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", JournalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagManagerActivity target = this.target;
    // The target is cleared here, so a second unbind throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEnterEditMode = null;
    target.flBack = null;
    target.flExitEditMode = null;
    target.flTagListContainer = null;
    target.rvTagList = null;
    target.emptyLayout = null;
    target.tvDelete = null;
  }
}
