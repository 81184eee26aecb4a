/*
 * Binds a JournalCoverCutAdapter.ViewHolder to its row container, rounded image view and selection
 * overlay. The constructor fills the three fields from the source view, and unbind clears them.
 * After the first unbind, a second call throws.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.CustomImageView;

public class JournalCoverCutAdapter$ViewHolder_ViewBinding implements Unbinder {
  public JournalCoverCutAdapter.ViewHolder target;

  @UiThread
  public JournalCoverCutAdapter$ViewHolder_ViewBinding(JournalCoverCutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", CustomImageView.class);
    // The overlay is looked up as a plain View, since the adapter only toggles its visibility.
    target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalCoverCutAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, which is what makes a repeated unbind fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.vSelect = null;
  }
}
