/*
 * Connects a TextStyleFragment to its layout. The two tab containers are stored in the fragment's
 * fields, and all six views get a debouncing click listener that calls onClickView, including the
 * restore, size and container views that have no field. Each clickable view is kept here so unbind
 * can remove its listener. unbind clears the two fields and throws IllegalStateException if it is
 * called a second time.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TextStyleFragment_ViewBinding implements Unbinder {
  public TextStyleFragment target;

  public View viewSource;

  public View viewSource1;

  public View viewSource2;

  public View viewSource3;

  public View viewSource4;

  public View viewSource5;

  @UiThread
  public TextStyleFragment_ViewBinding(final TextStyleFragment target, View source) {
    this.target = target;

    // A missing id here throws at bind time, with the quoted description in the message.
    viewSource = Utils.findRequiredView(source, R.id.flFont, "field 'flFont' and method 'onClickView'");
    target.flFont = Utils.castView(viewSource, R.id.flFont, "field 'flFont'", FrameLayout.class);
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    viewSource1 = Utils.findRequiredView(source, R.id.flTextAttr, "field 'flTextAttr' and method 'onClickView'");
    target.flTextAttr = Utils.castView(viewSource1, R.id.flTextAttr, "field 'flTextAttr'", FrameLayout.class);
    viewSource1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The restore view and the views after it are fetched only to attach a listener; the fragment
    // gets no field for them.
    viewSource2 = Utils.findRequiredView(source, R.id.flRestore, "method 'onClickView'");
    viewSource2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The panel container also forwards its clicks, and onClickView ignores them because no branch
    // matches its id.
    viewSource3 = Utils.findRequiredView(source, R.id.flFragment, "method 'onClickView'");
    viewSource3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    viewSource4 = Utils.findRequiredView(source, R.id.flDecrease, "method 'onClickView'");
    viewSource4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    viewSource5 = Utils.findRequiredView(source, R.id.flIncrease, "method 'onClickView'");
    viewSource5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only two fragment fields need clearing, but the listeners are removed from all six views
    // below.
    target.flFont = null;
    target.flTextAttr = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
