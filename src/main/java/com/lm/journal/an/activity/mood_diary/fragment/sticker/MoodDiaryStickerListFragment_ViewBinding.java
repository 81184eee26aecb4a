/*
 * Fills the fragment's refresh-layout and RecyclerView fields from the inflated view by id, and
 * sets them back to null on unbind.
 */
package com.lm.journal.an.activity.mood_diary.fragment.sticker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MoodDiaryStickerListFragment_ViewBinding implements Unbinder {
  public MoodDiaryStickerListFragment target;

  /**
   * Utils.findRequiredViewAsType throws if either id is missing from source or the view is of
   * another type.
   */
  @UiThread
  public MoodDiaryStickerListFragment_ViewBinding(MoodDiaryStickerListFragment target,
      View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Only one unbind is allowed: target is cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoodDiaryStickerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
