/*
 * Binds the input row of ChatModuleAdapter onto ChatModuleAdapter.ViewHolder. That row holds the
 * parameter name, the required and optional labels, the input container and the text field, and
 * unbind releases all of them.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatModuleAdapter.ViewHolder target;

  @UiThread
  public ChatModuleAdapter$ViewHolder_ViewBinding(ChatModuleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // This view must be an EditText, since the adapter attaches text watchers and length filters
    // to it.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tv_optional, "field 'tvOptional'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.tvRequired = null;
    target.tvName = null;
    target.llInput = null;
    target.etContent = null;
    target.tvOptional = null;
  }
}
