/*
 * Pages through background-material details, one BgDetailFragment per entry. The list is read from
 * the static DiaryHelper.bgList, which the caller fills before launching, and is cleared again
 * when the activity finishes. Intent extras give the starting page and whether the screen was
 * opened from the diary editor; that flag is passed to every fragment. Arrow taps and swipes both
 * keep mCurrentItem in step with the pager, and setArrowUI hides an arrow at either end.
 */
package com.lm.journal.an.activity;

import android.view.View;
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
import com.lm.journal.an.fragment.BgDetailFragment;
import com.lm.journal.an.network.entity.BgListEntity;

import util.TextUtil;
import app.util.DiaryHelper;

import java.util.List;

public class BgDetailActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.ll_arrow_left)
    View mArrowLeft;
    @BindView(R.id.ll_arrow_right)
    View mArrowRight;
    private int mCurrentItem;
    private List<BgListEntity.ListDTO> mListData;
    private boolean mIsFromEdit;//是否来自编辑日记页面

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_detail;
    }

    @OnClick({R.id.rl_back, R.id.ll_arrow_left, R.id.ll_arrow_right})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_arrow_left:
                onClickLeftArrow();
                break;
            case R.id.ll_arrow_right:
                onClickRightArrow();
                break;
        }
    }

    @Override
    public void init() {
        mListData = DiaryHelper.bgList;
        // Without a list the activity finishes at once and sets up nothing else, because the
        // adapter and arrows both read mListData.
        if (mListData == null) {
            finish();
            return;
        }
        mTitleNameTV.setText(R.string.material_details);
        // Defaults to the first page. The value is not range-checked against the list.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }


    private void initViewPager() {
        // Only the visible fragment is resumed; the others stop at STARTED. Off-screen fragments
        // are destroyed, and only their saved state is kept.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.setCurrentItem(mCurrentItem);
        // Added after the initial setCurrentItem, so only later page changes reach this listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    private void onClickLeftArrow() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // Example: on page 3, a left tap moves to page 2. On page 0 nothing happens, so the index
        // never goes negative.
        if (mCurrentItem > 0) {
            mViewPager.setCurrentItem(--mCurrentItem);
        }
    }

    private void onClickRightArrow() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // Example: with 5 items, page 4 is the last, and a right tap there does nothing.
        if (mCurrentItem < mListData.size() - 1) {
            mViewPager.setCurrentItem(++mCurrentItem);
        }
    }

    private void setArrowUI() {
        // With a single item both arrows are hidden, since page 0 is both first and last.
        if (mCurrentItem == 0) {
            mArrowLeft.setVisibility(View.GONE);
        } else {
            mArrowLeft.setVisibility(View.VISIBLE);
        }
        if (mCurrentItem == mListData.size() - 1) {
            mArrowRight.setVisibility(View.GONE);
        } else {
            mArrowRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list so the next opening has to provide a fresh one. A recreation
        // (rotation) keeps it for the new instance.
        if (isFinishing()) {
            // mListData still points to the list, so only later launches see null.
            DiaryHelper.bgList = null;
        }
    }

    public class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // Reads the same list object the caller stored; it is not copied.
            return mListData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page is built from that entry's bgCode plus the from-editor flag.
            return BgDetailFragment.newInstance(mListData.get(position).bgCode, mIsFromEdit);
        }
    }
}
