/*
 * Shows a swipeable pager of font detail pages, built from the font list held in the static
 * `DiaryHelper.fontList`, starting at the position passed in the intent. `init` reads that list
 * and closes the screen if it is null; otherwise it builds the pager and sets the arrow
 * visibility. Each page change updates `mCurrentItem` and the arrows. `onDestroy` clears the
 * shared list, so it has to be set again before the next launch.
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
import com.lm.journal.an.fragment.FontDetailFragment;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.util.DiaryHelper;

import java.util.List;

public class FontDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar) View mTitleBarView;
    @BindView(R.id.tv_title_name) TextView mTitleNameTV;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.ll_arrow_left) View mArrowLeft;
    @BindView(R.id.ll_arrow_right) View mArrowRight;
    /**
     * Holds the same list object as `DiaryHelper.fontList`; the adapter reads its size and entries
     * on every call.
     */
    private List<FontEntity.ListDTO> mListData;

    /**
     * Index of the visible page: it starts from the intent and is then kept in step with the
     * pager, so `setArrowUI` can hide the arrow at either end.
     */
    private int mCurrentItem;
    private boolean mIsFromEdit;
    /**
     * Count and items come straight from `mListData`, so the list must stay non-null while the
     * pager uses it.
     */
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
            // A state pager may ask again for a position whose fragment was destroyed, so a new
            // fragment is built from the entry each time.
            return FontDetailFragment.newInstance(mListData.get(position).fontCode, mIsFromEdit);
        }
    }

    @Override
    public void init() {
        mListData = DiaryHelper.fontList;
        // `onDestroy` nulls the static list, so a launch without it set again leaves nothing to
        // page through and the screen closes.
        if (mListData == null) {
            finish();
            // Without this return, the pager setup below would run against a null list and
            // `getCount` would throw.
            return;
        }
        mTitleNameTV.setText(R.string.font_detail);
        // Falls back to the first page when the extra is missing.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }

    private void initViewPager() {
        // Off-screen pages stay started but not resumed; only the visible font page reaches
        // `onResume`.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored before `setArrowUI`, which reads it.
                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    private void setArrowUI() {
        // The two checks are independent. With one font, index 0 is also `size - 1`, so both
        // arrows hide. With 5 fonts at index 4, the left arrow shows and the right one hides.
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
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_back) {
            finish();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_font_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared list once this screen closes.
        DiaryHelper.fontList = null;
    }
}
