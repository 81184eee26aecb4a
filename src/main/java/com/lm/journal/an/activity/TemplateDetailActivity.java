/*
 * Shows one TemplateDetailFragment per template in a ViewPager, starting at the intent_item_pos
 * extra and passing every fragment the is_from_edit_diary flag. Swipes and the two arrow buttons
 * both move the pager. mCurrentItem tracks the shown index so that setArrowUI can hide the left
 * arrow on the first page and the right arrow on the last.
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
import com.lm.journal.an.fragment.TemplateDetailFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;

import util.TextUtil;
import app.util.DiaryHelper;

import java.util.List;

/**
 * Pages through template details taken from the static DiaryHelper.templateList. That list is
 * cleared when this page finishes.
 */
public class TemplateDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_arrow_left)
    View mArrowLeft;
    @BindView(R.id.ll_arrow_right)
    View mArrowRight;

    /**
     * The same list object as DiaryHelper.templateList, read once in init; the adapter and the
     * arrow checks all index into it.
     */
    private List<TemplateListEntity.ListDTO> mListData;
    private int mCurrentItem;
    private boolean mIsFromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_detail;
    }


    @Override
    public void init() {
        mListData = DiaryHelper.templateList;
        // With no list the page closes before the pager or arrows are set up, so neither reads a
        // null list.
        if(mListData==null) { //没有列表数据
            finish();
            return;
        }
        mTitleNameTV.setText(R.string.work_details);
        // Without these extras the page opens at index 0 and not from edit.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }

    private void initViewPager() {
        // With this behavior only the visible fragment is resumed; the neighbouring pages that the
        // pager keeps stay below the resumed state.
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.ll_arrow_left, R.id.ll_arrow_right})
    public void onClickView(View view) {
        switch (view.getId()) {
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

    private void onClickLeftArrow() {
        // Arrow taps are ignored unless TextUtil.isIntervalElapsed() returns true, and the index
        // never goes below 0.
        if (TextUtil.isIntervalElapsed()) {
            if (mCurrentItem > 0) {
                mViewPager.setCurrentItem(--mCurrentItem);
            }
        }
    }

    private void onClickRightArrow() {
        if (TextUtil.isIntervalElapsed()) {
            // Example: with 5 templates, a tap at index 3 moves to 4, and a tap at index 4 does
            // nothing.
            if (mCurrentItem < mListData.size() - 1) {
                mViewPager.setCurrentItem(++mCurrentItem);
            }
        }
    }

    private void setArrowUI() {
        if (mCurrentItem == 0) {
            mArrowLeft.setVisibility(View.GONE);
        } else mArrowLeft.setVisibility(View.VISIBLE);

        // Example: with 5 templates, index 4 hides the right arrow and shows the left; index 0
        // hides the left.
        if (mCurrentItem == mListData.size() - 1) {
            mArrowRight.setVisibility(View.GONE);
        } else mArrowRight.setVisibility(View.VISIBLE);
    }

    public class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The pager asks for a page and gets a new fragment built from that template's id.
            return TemplateDetailFragment.newInstance(mListData.get(position).templateId, mIsFromEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared list is cleared so it is not kept after this page closes, and whoever opens
        // the page next must set it again. This also runs after the early finish in init(). A
        // recreation (rotation) keeps it for the new instance.
        if (isFinishing()) {
            DiaryHelper.templateList = null;
        }
    }
}
