/*
 * Connects the ten view fields of DiarySaveSettingSheetFragment to views in its inflated layout
 * and clears them on unbind. The constructor looks up each view by ID and checks its class. It
 * throws if a view is absent or of the wrong type, and that failure surfaces inside the fragment's
 * onCreateView, where ButterKnife.bind creates this object. unbind first drops the reference to
 * the fragment, then nulls every field, so the fragment must not use these fields afterwards.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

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
import com.lm.journal.an.activity.mood_diary.weight.FlowTagsView;
import com.lm.journal.an.weiget.JournalEditText;
import com.lm.journal.an.weiget.JournalTextView;

public class DiarySaveSettingSheetFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; this is how a repeated unbind is detected.
   */
  public DiarySaveSettingSheetFragment target;

  @UiThread
  public DiarySaveSettingSheetFragment_ViewBinding(DiarySaveSettingSheetFragment target,
      View source) {
    this.target = target;

    target.flowTagsView = Utils.findRequiredViewAsType(source, R.id.flowTagsView, "field 'flowTagsView'", FlowTagsView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", JournalTextView.class);
    target.rlPickDateTime = Utils.findRequiredViewAsType(source, R.id.rlPickDateTime, "field 'rlPickDateTime'", RelativeLayout.class);
    target.tvCreateDateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateDateTime, "field 'tvCreateDateTime'", TextView.class);
    target.flLocalNote = Utils.findRequiredViewAsType(source, R.id.flLocalNote, "field 'flLocalNote'", FrameLayout.class);
    target.flCloudNote = Utils.findRequiredViewAsType(source, R.id.flCloudNote, "field 'flCloudNote'", FrameLayout.class);
    target.rbCloudNote = Utils.findRequiredViewAsType(source, R.id.rbCloudNote, "field 'rbCloudNote'", ImageView.class);
    target.rbLocalNote = Utils.findRequiredViewAsType(source, R.id.rbLocalNote, "field 'rbLocalNote'", ImageView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.ivCloud, "field 'ivCloud'", ImageView.class);
    // Assigned last even though it is declared first in the fragment; the order does not matter
    // because each lookup is independent.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", JournalEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySaveSettingSheetFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowTagsView = null;
    target.tvDone = null;
    target.rlPickDateTime = null;
    target.tvCreateDateTime = null;
    target.flLocalNote = null;
    target.flCloudNote = null;
    target.rbCloudNote = null;
    target.rbLocalNote = null;
    target.ivCloud = null;
    target.editTitle = null;
  }
}
