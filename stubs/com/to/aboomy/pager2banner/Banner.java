// Stand-in for Pager2Banner (com.to.aboomy.pager2banner, not served): only what this app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A ViewPager2 of pages from a RecyclerView adapter, which can turn itself every
 * autoTurningTime ms (back to the first page after the last) and shows its page in an
 * IndicatorView. Positions given to listeners are adapter positions. Autoplay pauses while the
 * banner is touched.
 */
public class Banner extends RelativeLayout {
    private final ViewPager2 mViewPager;
    private final CompositePageTransformer mTransformers = new CompositePageTransformer();
    private MarginPageTransformer mMarginTransformer;
    private ViewPager2.OnPageChangeCallback mOuterPageChangeListener;
    private IndicatorView mIndicator;
    private boolean mAutoPlay = true;
    private long mAutoTurningTime = 3000;
    private boolean mTurning;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // This stub wraps from the last page back to page 0 with a jump and no scroll
                // animation, unlike Pager2Banner, which loops endlessly so the last page turns
                // forward into the first.
                mViewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, mAutoTurningTime);
        }
    };
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        mViewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setPageTransformer(mTransformers);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mViewPager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter<?> old = mViewPager.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        onDataChanged();
    }

    private void onDataChanged() {
        RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (mIndicator != null) {
            mIndicator.initIndicatorCount(count);
            mIndicator.onPageSelected(mViewPager.getCurrentItem());
        }
        startTurning();
    }

    /**
     * Shows the page in this indicator; attachToBanner puts it at the bottom centre of the banner,
     * otherwise it stays where it is in the layout.
     */
    public Banner setIndicator(IndicatorView indicator, boolean attachToBanner) {
        if (mIndicator != null && mIndicator.getParent() == this) {
            removeView(mIndicator);
        }
        mIndicator = indicator;
        if (indicator != null) {
            if (attachToBanner) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(CENTER_HORIZONTAL);
                lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
                addView(indicator, lp);
            }
            onDataChanged();
        }
        return this;
    }

    /**
     * Lets the neighbouring pages show: tlWidth px of each beside the current page, with itemMargin
     * px between pages.
     */
    public Banner setPageMargin(int tlWidth, int itemMargin) {
        if (mMarginTransformer != null) {
            mTransformers.removeTransformer(mMarginTransformer);
        }
        mMarginTransformer = new MarginPageTransformer(itemMargin);
        mTransformers.addTransformer(mMarginTransformer);
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        int padding = tlWidth + itemMargin;
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setClipToPadding(false);
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        mTransformers.addTransformer(transformer);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    /** Milliseconds between turns. */
    public Banner setAutoTurningTime(long autoTurningTime) {
        mAutoTurningTime = autoTurningTime;
        if (mTurning) {
            stopTurning();
            startTurning();
        }
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        mOuterPageChangeListener = listener;
        return this;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    private void startTurning() {
        stopTurning();
        RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
        if (mAutoPlay && adapter != null && adapter.getItemCount() > 1 && isAttachedToWindow()) {
            mTurning = true;
            postDelayed(mTurnTask, mAutoTurningTime);
        }
    }

    private void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
