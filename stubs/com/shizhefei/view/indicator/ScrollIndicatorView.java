// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator, not served): only what this app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of tabs. A tab whose layout width is MATCH_PARENT shares the free
 * width with the others. The current tab is marked selected and scrolled into the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout mTabs;
    private final SparseArray<View> mCachedViews = new SparseArray<>();
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mCurrentItem;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mCachedViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    private void rebuild() {
        mTabs.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = mAdapter.getView(i, mCachedViews.get(i), mTabs);
            mCachedViews.put(i, view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LinearLayout.LayoutParams tabParams = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final int position = i;
            view.setOnClickListener(v -> onTabClick(v, position));
            mTabs.addView(view, tabParams);
        }
        if (mCurrentItem >= count) {
            mCurrentItem = count > 0 ? count - 1 : 0;
        }
        updateSelection(false);
    }

    private void onTabClick(View view, int position) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(view, position, mCurrentItem);
        } else {
            setCurrentItem(position, true);
        }
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mCurrentItem = item;
        updateSelection(anim);
    }

    private void updateSelection(boolean anim) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == mCurrentItem);
        }
        final View tab = mTabs.getChildAt(mCurrentItem);
        if (tab != null) {
            post(() -> {
                int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (anim) {
                    smoothScrollTo(x, 0);
                } else {
                    scrollTo(x, 0);
                }
            });
        }
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < mTabs.getChildCount() ? mTabs.getChildAt(item) : null;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }
}
