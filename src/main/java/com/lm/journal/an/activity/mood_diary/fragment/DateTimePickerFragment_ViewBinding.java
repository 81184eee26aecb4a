/*
 * Connects DateTimePickerFragment's three view fields to views in its inflated layout and clears
 * them again on unbind. The constructor looks up each view by ID and class, failing with an
 * exception if one is absent or has another type.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;
import com.loper7.date_time_picker.DateTimePicker;

public class DateTimePickerFragment_ViewBinding implements Unbinder {
  public DateTimePickerFragment target;

  @UiThread
  public DateTimePickerFragment_ViewBinding(DateTimePickerFragment target, View source) {
    this.target = target;

    target.dateTimePicker = Utils.findRequiredViewAsType(source, R.id.dateTimePicker, "field 'dateTimePicker'", DateTimePicker.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", JournalTextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", JournalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePickerFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTimePicker = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
