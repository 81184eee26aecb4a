/*
 * Wires MoodDiaryBgDetailFragment's views from an inflated layout into its fields, and sends
 * clicks on the download row and the service statement text to its onClickView; unbind later
 * reverses this. The constructor looks up each view by id and fails fast through Utils when a view
 * is missing or has the wrong type. It keeps the two clickable views in its own fields so unbind
 * can detach their listeners after the fragment's fields are nulled. Construct it once on the UI
 * thread, then call unbind at most once.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MoodDiaryBgDetailFragment_ViewBinding
        implements Unbinder
{

    /**
     * Non-null from construction until unbind, which uses a null value here as the already-cleared
     * marker.
     */
    public MoodDiaryBgDetailFragment moodDiaryBgDetailFragment;
    public View downloadView;
    public View serviceStatementView;

    @UiThread
    public MoodDiaryBgDetailFragment_ViewBinding(final MoodDiaryBgDetailFragment moodDiaryBgDetailFragment, View view)
    {
        this.moodDiaryBgDetailFragment = moodDiaryBgDetailFragment;
        moodDiaryBgDetailFragment.mNameTV = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mNameTV'", TextView.class);
        moodDiaryBgDetailFragment.mBuyCountTV = Utils.findRequiredViewAsType(view, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
        moodDiaryBgDetailFragment.mImgIV = Utils.findRequiredViewAsType(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
        moodDiaryBgDetailFragment.mBgTipsTV = Utils.findRequiredViewAsType(view, R.id.tv_bg_tips, "field 'mBgTipsTV'", TextView.class);
        moodDiaryBgDetailFragment.mDownloadTV = Utils.findRequiredViewAsType(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
        moodDiaryBgDetailFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // ll_download is bound both as the field mLLDownload and as a click target, so the plain
        // View is also kept in downloadView.
        View view2 = Utils.findRequiredView(view, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
        moodDiaryBgDetailFragment.mLLDownload = view2;
        downloadView = view2;
        // Clicks pass through DebouncingOnClickListener, which ignores repeat clicks in quick
        // succession. They then reach the fragment's onClickView with the clicked view, so it can
        // tell the two targets apart by id.
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                moodDiaryBgDetailFragment.onClickView(view);
            }
        });
        moodDiaryBgDetailFragment.mAdLogo = Utils.findRequiredView(view, R.id.ad_logo, "field 'mAdLogo'");
        // tv_service_statement has no field on the fragment and is looked up only as a click
        // target.
        View view3 = Utils.findRequiredView(view, R.id.tv_service_statement, "method 'onClickView'");
        serviceStatementView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                moodDiaryBgDetailFragment.onClickView(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MoodDiaryBgDetailFragment moodDiaryBgDetailFragment = this.moodDiaryBgDetailFragment;
        // A second unbind finds the reference already nulled and throws instead of touching the
        // fields again.
        if (moodDiaryBgDetailFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.moodDiaryBgDetailFragment = null;
            moodDiaryBgDetailFragment.mNameTV = null;
            moodDiaryBgDetailFragment.mBuyCountTV = null;
            moodDiaryBgDetailFragment.mImgIV = null;
            moodDiaryBgDetailFragment.mBgTipsTV = null;
            moodDiaryBgDetailFragment.mDownloadTV = null;
            moodDiaryBgDetailFragment.mProgressBar = null;
            moodDiaryBgDetailFragment.mLLDownload = null;
            moodDiaryBgDetailFragment.mAdLogo = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            serviceStatementView.setOnClickListener(null);
            serviceStatementView = null;
            return;
        }
    }
}
