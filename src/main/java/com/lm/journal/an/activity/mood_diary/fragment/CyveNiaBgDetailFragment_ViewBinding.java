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

/**
 * Binds CyveNiaBgDetailFragment's views and sends clicks on the download row and the service
 * statement to its onClickView. Every lookup is required, so a layout without one of these ids
 * fails at bind time instead of leaving a null field.
 */
public class CyveNiaBgDetailFragment_ViewBinding
        implements Unbinder
{

    public CyveNiaBgDetailFragment cyveNiaBgDetailFragment;
    public View downloadView;
    public View serviceStatementView;

    @UiThread
    public CyveNiaBgDetailFragment_ViewBinding(final CyveNiaBgDetailFragment cyveNiaBgDetailFragment, View view)
    {
        this.cyveNiaBgDetailFragment = cyveNiaBgDetailFragment;
        cyveNiaBgDetailFragment.mNameTV = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mNameTV'", TextView.class);
        cyveNiaBgDetailFragment.mBuyCountTV = Utils.findRequiredViewAsType(view, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
        cyveNiaBgDetailFragment.mImgIV = Utils.findRequiredViewAsType(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
        cyveNiaBgDetailFragment.mBgTipsTV = Utils.findRequiredViewAsType(view, R.id.tv_bg_tips, "field 'mBgTipsTV'", TextView.class);
        cyveNiaBgDetailFragment.mDownloadTV = Utils.findRequiredViewAsType(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
        cyveNiaBgDetailFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        View view2 = Utils.findRequiredView(view, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
        cyveNiaBgDetailFragment.mLLDownload = view2;
        // Kept so unbind can still detach the listener after the fragment's field has been
        // cleared.
        downloadView = view2;
        // Debounced, so rapid repeat taps do not reach onClickView twice.
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                cyveNiaBgDetailFragment.onClickView(view);
            }
        });
        // Bound as a plain View, so any view type under this id is accepted.
        cyveNiaBgDetailFragment.mAdLogo = Utils.findRequiredView(view, R.id.ad_logo, "field 'mAdLogo'");
        View view3 = Utils.findRequiredView(view, R.id.tv_service_statement, "method 'onClickView'");
        serviceStatementView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                cyveNiaBgDetailFragment.onClickView(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws, so call it exactly once per binding.
        CyveNiaBgDetailFragment cyveNiaBgDetailFragment = this.cyveNiaBgDetailFragment;
        if (cyveNiaBgDetailFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.cyveNiaBgDetailFragment = null;
            cyveNiaBgDetailFragment.mNameTV = null;
            cyveNiaBgDetailFragment.mBuyCountTV = null;
            cyveNiaBgDetailFragment.mImgIV = null;
            cyveNiaBgDetailFragment.mBgTipsTV = null;
            cyveNiaBgDetailFragment.mDownloadTV = null;
            cyveNiaBgDetailFragment.mProgressBar = null;
            cyveNiaBgDetailFragment.mLLDownload = null;
            cyveNiaBgDetailFragment.mAdLogo = null;
            // The listeners are cleared through the kept views because mLLDownload is already null
            // here, and the service statement has no field on the fragment.
            downloadView.setOnClickListener(null);
            downloadView = null;
            serviceStatementView.setOnClickListener(null);
            serviceStatementView = null;
            return;
        }
    }
}
