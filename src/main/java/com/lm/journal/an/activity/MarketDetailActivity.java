/*
 * Shows one MarketDetailFragment per sticker entry in a ViewPager, starting at the intent's item
 * position, with left and right arrows that step the pager and hide at the ends. The arrow
 * handlers and the page change listener both write mCurrentItem, so they agree on the current
 * page, and setArrowUI reads it to decide arrow visibility. init must see a non-null list first,
 * because the adapter's count and every page come from mListData.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.MarketDetailFragment;
import com.lm.journal.an.network.entity.res.StickerEntity;

import util.TextUtil;
import app.util.DiaryHelper;

import java.util.List;

/**
 * Pages through the sticker list handed over in DiaryHelper.stickerList. onDestroy clears that
 * static list when the screen finishes, so it must be set again before each launch.
 */
public class MarketDetailActivity extends BaseActivity {

  @BindView(R.id.rl_title_bar)
  View mTitleBarView;
  @BindView(R.id.tv_title_name)
  TextView mTitleNameTV;
  @BindView(R.id.iv_right_arrow)
  ImageView mDetailNext;
  @BindView(R.id.iv_left_arrow)
  ImageView mDetailLast;

  @BindView(R.id.viewPager_market_detail)
  ViewPager mViewPager;

  /**
   * Index of the page on screen, updated both by the arrow taps and by onPageSelected.
   */
  private int mCurrentItem;
  private List<StickerEntity.ListDTO> mListData;
  private boolean mIsFromEdit;

  private void detailLase() {
    // Arrow taps act only when TextUtil.isIntervalElapsed() returns true.
    if (TextUtil.isIntervalElapsed()) {
      // Guards the first page: at 0 nothing happens, otherwise the pager moves one page back.
      if (mCurrentItem > 0) {
        mViewPager.setCurrentItem(--mCurrentItem);
      }
    }
  }

  private void detailNext() {
    if (TextUtil.isIntervalElapsed()) {
      // With 5 entries the last index is 4, so a tap at 4 does nothing and a tap at 3 moves to 4.
      if (mCurrentItem < mListData.size() - 1) {
        mViewPager.setCurrentItem(++mCurrentItem);
      }
    }
  }

  private void initData() {
    mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
    mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
    initViewPager();
    setArrowUI();
  }

  private void initViewPager() {
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state;
    // neighbouring pages stay started.
    mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
    mViewPager.setCurrentItem(mCurrentItem);
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps mCurrentItem in step with swipes so a later arrow tap counts from the page
        // actually shown.
        mCurrentItem = position;
        setArrowUI();
      }
    });
  }

  private void setArrowUI() {
    if (mCurrentItem == 0) {
      mDetailLast.setVisibility(View.GONE);
    } else {
      mDetailLast.setVisibility(View.VISIBLE);
    }

    // For a single entry both checks hit index 0, so both arrows are hidden.
    if (mCurrentItem == mListData.size() - 1) {
      mDetailNext.setVisibility(View.GONE);
    } else {
      mDetailNext.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({R.id.rl_back, R.id.ll_arrow_left, R.id.ll_arrow_right})
  public void OnClickView(View view) {
    switch (view.getId()) {
      case R.id.ll_arrow_right:
        detailNext();
        break;
      case R.id.ll_arrow_left:
        detailLase();
        break;
      case R.id.rl_back:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void init() {
    mListData = DiaryHelper.stickerList;
    // Without the list there is nothing to page through, so the screen closes before any view is
    // touched.
    if (mListData == null) {
      finish();
      return;
    }

    mTitleNameTV.setText(R.string.market_detail);
    mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
    mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
    initData();
    initViewPager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the shared list so it is not held after this screen ends. A recreation (rotation)
    // keeps it for the new instance.
    if (isFinishing()) {
      DiaryHelper.stickerList = null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_marketdetail;
  }

  public class MyAdapter extends FragmentStatePagerAdapter {

    public MyAdapter(@NonNull FragmentManager fm, int behavior) {
      super(fm, behavior);
    }

    @Override
    public int getCount() {
      return mListData.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      // Each page is built from the entry's brandCode plus the flag saying whether the screen was
      // opened from diary editing.
      return MarketDetailFragment.newInstance(mListData.get(position).brandCode, mIsFromEdit);
    }
  }
}
