/*
 * Connects the five @BindView fields of EmojiSheetFragment to views in the inflated root, and
 * unbind sets them back to null.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class EmojiSheetFragment_ViewBinding
  implements Unbinder
{
  public EmojiSheetFragment target;
  
  @UiThread
  public EmojiSheetFragment_ViewBinding(EmojiSheetFragment target, View view)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // class; the quoted field name appears in that error.
    target.tvEmojiTitle = Utils.findRequiredViewAsType(view, R.id.tvEmojiTitle, "field 'tvEmojiTitle'", JournalTextView.class);
    target.rvEmojiTagList = Utils.findRequiredViewAsType(view, R.id.rvEmojiTagList, "field 'rvEmojiTagList'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlContainer = Utils.findRequiredViewAsType(view, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.flDismiss = Utils.findRequiredViewAsType(view, R.id.flDismiss, "field 'flDismiss'", FrameLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    EmojiSheetFragment target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tvEmojiTitle = null;
    target.rvEmojiTagList = null;
    target.viewPager = null;
    target.rlContainer = null;
    target.flDismiss = null;
  }
}
