/*
 * Fills the dialog's five view fields from the inflated layout and clears them again on unbind.
 * The single-argument constructor searches the dialog window's decor view, so it only works after
 * the content view has been set. unbind may run only once, and a second call throws.
 */
package com.lm.journal.an.activity.mood_diary.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TagDeleteReminderDialog_ViewBinding implements Unbinder {
  public TagDeleteReminderDialog target;

  @UiThread
  public TagDeleteReminderDialog_ViewBinding(TagDeleteReminderDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagDeleteReminderDialog_ViewBinding(TagDeleteReminderDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of another type; the quoted string
    // names the field in that error.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.ivDismiss = Utils.findRequiredViewAsType(source, R.id.ivDismiss, "field 'ivDismiss'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.flConfirm = Utils.findRequiredViewAsType(source, R.id.flConfirm, "field 'flConfirm'", FrameLayout.class);
    target.flCancel = Utils.findRequiredViewAsType(source, R.id.flCancel, "field 'flCancel'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagDeleteReminderDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views after unbinding.
    target.rlContainer = null;
    target.ivDismiss = null;
    target.tvMessage = null;
    target.flConfirm = null;
    target.flCancel = null;
  }
}
