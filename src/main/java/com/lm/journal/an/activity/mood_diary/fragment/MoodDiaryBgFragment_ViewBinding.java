/*
 * Binds the indicator, dismiss row and ViewPager of MoodDiaryBgFragment from an inflated layout
 * and sends dismiss-row clicks to its onClickView. unbind undoes all of this and throws if called
 * a second time.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MoodDiaryBgFragment_ViewBinding
        implements Unbinder
{

    public MoodDiaryBgFragment moodDiaryBgFragment;
    public View dismissView;

    @UiThread
    public MoodDiaryBgFragment_ViewBinding(final MoodDiaryBgFragment moodDiaryBgFragment, View view)
    {
        this.moodDiaryBgFragment = moodDiaryBgFragment;
        moodDiaryBgFragment.mScrollIndicatorView = Utils.findRequiredViewAsType(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
        // llDismiss is both a field and a click target. findRequiredView fetches it once, castView
        // checks that it is a LinearLayout for mUpLL, and the untyped reference is kept in
        // dismissView.
        View view2 = Utils.findRequiredView(view, R.id.llDismiss, "field 'mUpLL' and method 'onClickView'");
        moodDiaryBgFragment.mUpLL = Utils.castView(view2, R.id.llDismiss, "field 'mUpLL'", LinearLayout.class);
        dismissView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                moodDiaryBgFragment.onClickView(view);
            }
        });
        moodDiaryBgFragment.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MoodDiaryBgFragment moodDiaryBgFragment = this.moodDiaryBgFragment;
        // A nulled fragment reference marks the bindings as already cleared.
        if (moodDiaryBgFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.moodDiaryBgFragment = null;
            moodDiaryBgFragment.mScrollIndicatorView = null;
            moodDiaryBgFragment.mUpLL = null;
            moodDiaryBgFragment.mViewPager = null;
            // The listener is detached through dismissView after the fragment's fields are nulled,
            // which is why that view is held separately.
            dismissView.setOnClickListener(null);
            dismissView = null;
            return;
        }
    }
}
