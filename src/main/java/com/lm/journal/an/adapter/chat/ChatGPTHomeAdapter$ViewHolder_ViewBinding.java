/*
 * Looks up the single image view of a ChatGPTHomeAdapter row into its holder. unbind clears it and
 * the target, and throws if called a second time.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatGPTHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatGPTHomeAdapter.ViewHolder target;

  @UiThread
  public ChatGPTHomeAdapter$ViewHolder_ViewBinding(ChatGPTHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no iv_img view or if that view is not an ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGPTHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
