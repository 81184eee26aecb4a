/*
 * Binds the eight views of PaintColorPickerFragment from its inflated layout and releases them
 * again, ButterKnife style. The constructor looks up each view by id and assigns it to the
 * fragment's package-private field; the lookup fails if a view is missing or has a different type.
 * unbind nulls the same fields, so the fragment no longer holds the destroyed view tree.
 */
package com.lm.journal.an.fragment.color_picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;

public class PaintColorPickerFragment_ViewBinding implements Unbinder {
  public PaintColorPickerFragment target;

  @UiThread
  public PaintColorPickerFragment_ViewBinding(PaintColorPickerFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the id is absent or the view has the
    // wrong class.
    target.mLlRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'mLlRootView'", LinearLayout.class);
    target.mFlClose = Utils.findRequiredViewAsType(source, R.id.flClose, "field 'mFlClose'", FrameLayout.class);
    target.mLlColorRememberContainer = Utils.findRequiredViewAsType(source, R.id.llColorRememberContainer, "field 'mLlColorRememberContainer'", LinearLayout.class);
    target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'mColorPicker'", ColorPickerView.class);
    target.mHuePicker = Utils.findRequiredViewAsType(source, R.id.huePicker, "field 'mHuePicker'", HuePickerView.class);
    target.mIvScreenColorPick = Utils.findRequiredViewAsType(source, R.id.ivScreenColorPick, "field 'mIvScreenColorPick'", ImageView.class);
    target.mColorRememberView = Utils.findRequiredViewAsType(source, R.id.colorRememberView, "field 'mColorRememberView'", ColorRememberView.class);
    target.mBtnAddColor = Utils.findRequiredViewAsType(source, R.id.btnAddColor, "field 'mBtnAddColor'", JournalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintColorPickerFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its own reference to the fragment.
    this.target = null;

    target.mLlRootView = null;
    target.mFlClose = null;
    target.mLlColorRememberContainer = null;
    target.mColorPicker = null;
    target.mHuePicker = null;
    target.mIvScreenColorPick = null;
    target.mColorRememberView = null;
    target.mBtnAddColor = null;
  }
}
