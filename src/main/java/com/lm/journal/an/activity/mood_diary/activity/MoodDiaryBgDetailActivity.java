/*
 * Shows a list of backgrounds as swipeable pages, one MoodDiaryBgDetailFragment per entry, with
 * arrow buttons to step between them. The list reaches the screen through the static
 * DiaryHelper.bgList and the start index through the "intent_item_pos" extra; init() reads both
 * and closes the screen when the list is absent. mCurrentItem is the shared position: the arrows
 * move the pager, and the page listener writes the selected page back and refreshes arrow
 * visibility. When the screen finishes, the static list is released.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.lm.journal.an.activity.mood_diary.fragment.MoodDiaryBgDetailFragment;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.safedk.android.utils.Logger;

import util.TextUtil;
import app.util.DiaryHelper;

import java.util.List;

public class MoodDiaryBgDetailActivity extends BaseActivity {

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
     * The same list object as DiaryHelper.bgList; the adapter reads it live for count and items.
     */
    private List<BgListEntity.ListDTO> mListData;
    /**
     * Index of the shown page; kept equal to the pager's position by the page listener.
     */
    private int mCurrentItem;

    public static void start(Activity context, List<BgListEntity.ListDTO> list, int currentItem) {
        Intent intent = new Intent(context, MoodDiaryBgDetailActivity.class);
        // The list is handed over through a static field rather than the Intent, so it must be set
        // before the activity starts.
        DiaryHelper.bgList = list;
        intent.putExtra("intent_item_pos", currentItem);
        startActivitySafely(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mood_diary_bg_detail;
    }

    @Override
    public void init() {
        // A null list, as when the static was never set, closes the screen before any view is
        // used.
        mListData = DiaryHelper.bgList;
        if (mListData == null) {
            finish();
            return;
        }
        mTitleNameTV.setText(R.string.material_details);
        // Defaults to the first page when the extra is missing.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        initViewPager();
        // Needed here because the page listener is added after the first setCurrentItem and so
        // does not fire for the starting page.
        setArrowUI();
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

    private void onClickLeftArrow() {
        // Clicks that TextUtil.isIntervalElapsed rejects are dropped before any paging.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // Only the index and pager change here; arrow visibility is updated by onPageSelected once
        // the pager switches page.
        if (mCurrentItem > 0) {
            mCurrentItem = mCurrentItem - 1;
            mViewPager.setCurrentItem(mCurrentItem);
        }
    }

    private void onClickRightArrow() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // Stops at the last entry; with 3 entries, item 2 is the end and the click does nothing.
        if (mCurrentItem < mListData.size() - 1) {
            // Pre-increment moves the index before the pager is told, so both hold the same value.
            mViewPager.setCurrentItem(++mCurrentItem);
        }
    }

    private void setArrowUI() {
        // With 3 entries, item 0 hides the left arrow and item 2 hides the right; a single entry
        // hides both.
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


    private void initViewPager() {
        // With this behavior only the shown fragment reaches the resumed state; the others stay
        // started.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                MoodDiaryBgDetailActivity.this.mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    /**
     * An inner class so getCount and getItem read the activity's current list.
     */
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
            // Each page gets only the entry's bgCode; the fragment works from that value.
            return MoodDiaryBgDetailFragment.newInstance(mListData.get(position).bgCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the list is not held after this screen is gone. A
        // recreation (rotation) keeps it for the new instance.
        if (isFinishing()) {
            DiaryHelper.bgList = null;
        }
    }

    /**
     * Logs the call, ignores a null Intent and otherwise starts the activity from the given one.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
