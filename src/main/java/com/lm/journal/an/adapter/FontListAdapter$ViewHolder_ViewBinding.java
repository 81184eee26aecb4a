/*
 * Fills the six view fields of FontListAdapter.ViewHolder from the source view by resource id and
 * clears them again on unbind. Each lookup requires the view to exist with the stated type; the
 * quoted field name labels the error raised when one is missing or of another type.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  public FontListAdapter.ViewHolder target;

  @UiThread
  public FontListAdapter$ViewHolder_ViewBinding(FontListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivFont = Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'ivFont'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontListAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call clears target, so a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivFont = null;
    target.ivSelect = null;
    target.ivDownload = null;
    target.progressBar = null;
    target.tvName = null;
  }
}
