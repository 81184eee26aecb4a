/*
 * Binds the AI result row of ChatModuleAdapter. The constructor finds the container, error icon
 * and text view under the root and stores them on AiViewHolder, and unbind nulls them again.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatModuleAdapter$AiViewHolder_ViewBinding implements Unbinder {
  public ChatModuleAdapter.AiViewHolder target;

  @UiThread
  public ChatModuleAdapter$AiViewHolder_ViewBinding(ChatModuleAdapter.AiViewHolder target,
      View source) {
    this.target = target;

    // If any of these ids is missing from the layout or is of the wrong view class, construction
    // throws.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleAdapter.AiViewHolder target = this.target;
    // Unbinding twice throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivError = null;
    target.tvContent = null;
  }
}
