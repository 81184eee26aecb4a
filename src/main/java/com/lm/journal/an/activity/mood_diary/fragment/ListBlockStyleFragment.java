/*
 * Offers two list styles, numbered and bulleted, plus a close button, and reports each choice to a
 * parent fragment or activity that implements ListBlockStyleCallback. init gives both option
 * frames rounded backgrounds, and onClickView maps the tapped view to a style number or a dismiss
 * request.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;

import app.util.DensityUtils;
import app.util.DrawableUtils;

public class ListBlockStyleFragment
  extends BaseFragment
{
  @BindView(R.id.flBulletList)
  FrameLayout flBulletList;
  @BindView(R.id.flNumberList)
  FrameLayout flNumberList;
  
  /**
   * Checks the parent fragment first and then the activity; when neither implements the interface
   * it returns null, and clicks are ignored.
   */
  private ListBlockStyleCallback getCallback()
  {
    if ((getParentFragment() != null) && ((getParentFragment() instanceof ListBlockStyleCallback))) {
      return (ListBlockStyleCallback)getParentFragment();
    }
    if ((getActivity() != null) && ((getActivity() instanceof ListBlockStyleCallback))) {
      return (ListBlockStyleCallback)getActivity();
    }
    return null;
  }
  
  private void initView()
  {
    // Posted to the view's queue, so the background is set on a later pass of the main loop rather
    // than during init.
    this.flBulletList.post(new Runnable()
    {
      public void run()
      {
        ListBlockStyleFragment.this.flBulletList.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(10.0F)));
      }
    });
    this.flNumberList.post(new Runnable()
    {
      public void run()
      {
        ListBlockStyleFragment.this.flNumberList.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(10.0F)));
      }
    });
  }
  
  public static ListBlockStyleFragment newInstance()
  {
    return new ListBlockStyleFragment();
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_list_block_style;
  }
  
  @Override
  public void init()
  {
    initView();
  }
  
  /**
   * ivNumberList sends style 1, ivBulletList sends style 2, and flClose asks the host to dismiss;
   * ids not listed here do nothing.
   */
  @OnClick({2131362276, 2131362423, 2131362405})
  public void onClickView(View view)
  {
    ListBlockStyleCallback callback;
    if (view.getId() == R.id.flClose)
    {
      callback = getCallback();
      if (callback != null) {
        callback.onListBlockStyleDismiss();
      }
    }
    else if (view.getId() == R.id.ivNumberList)
    {
      callback = getCallback();
      if (callback != null) {
        callback.onListBlockStyleSelected(1);
      }
    }
    else if (view.getId() == R.id.ivBulletList)
    {
      callback = getCallback();
      if (callback != null) {
        callback.onListBlockStyleSelected(2);
      }
    }
  }
  
  public static abstract interface ListBlockStyleCallback
  {
    public abstract void onListBlockStyleDismiss();
    
    /**
     * style is 1 for a numbered list and 2 for a bulleted list, as sent by onClickView.
     */
    public abstract void onListBlockStyleSelected(int style);
  }
}
