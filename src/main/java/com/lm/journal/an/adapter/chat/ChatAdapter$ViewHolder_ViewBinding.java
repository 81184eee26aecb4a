/*
 * Wires the chat row's views into ChatAdapter.ViewHolder fields and releases them again. The
 * constructor, reached through ButterKnife.bind in the holder, looks up each id under the given
 * root and stores it on the holder. unbind clears those fields and the stored target, so it can
 * run only once per binding.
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

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatAdapter.ViewHolder target;

  @UiThread
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or, for typed fields, if the
    // view is not of the stated class.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.tvAi = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tvAi'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.vLeftEmpty = Utils.findRequiredView(source, R.id.v_left_empty, "field 'vLeftEmpty'");
    target.vRightEmpty = Utils.findRequiredView(source, R.id.v_right_empty, "field 'vRightEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.tvAi = null;
    target.ivError = null;
    target.tvUser = null;
    target.tvContent = null;
    target.vLeftEmpty = null;
    target.vRightEmpty = null;
  }
}
