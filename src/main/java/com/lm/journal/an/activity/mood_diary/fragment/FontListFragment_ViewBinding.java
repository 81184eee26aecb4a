/*
 * Connects FontListFragment's four @BindView fields to views in its root view and sets them back
 * to null on unbind.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontListFragment_ViewBinding
  implements Unbinder
{
  public FontListFragment target;
  
  @UiThread
  public FontListFragment_ViewBinding(FontListFragment target, View view)
  {
    this.target = target;
    // Each lookup throws if the id is absent or the view's class doesn't match; the quoted string
    // names the field in that message.
    target.rvFontList = Utils.findRequiredViewAsType(view, R.id.rvFontList, "field 'rvFontList'", RecyclerView.class);
    target.llShop = Utils.findRequiredViewAsType(view, R.id.llShop, "field 'llShop'", LinearLayout.class);
    target.llSort = Utils.findRequiredViewAsType(view, R.id.llSort, "field 'llSort'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    FontListFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.rvFontList = null;
    target.llShop = null;
    target.llSort = null;
    target.llSearch = null;
  }
}
