/*
 * Shows a MarketEffectFragment, flagged as opened from diary editing, under a title bar with back
 * and right-hand buttons. The base class supplies the layout through getLayoutId and then calls
 * init, which sets up the title bar and attaches the fragment. Back finishes with no result set,
 * while the right button sets result code 33 before finishing.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.MarketEffectFragment;

/**
 * 写日记页面 选择特效
 */
public class DiaryEffectActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;

    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;

    @BindView(R.id.tv_title_right)
    TextView mTitleRightTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_effect;
    }

    @Override
    public void init() {
        mTitleBarNameTV.setText(R.string.please_select_effect);
        mTitleRightTV.setVisibility(View.VISIBLE);
        // The right button is shown and labelled only here. Its click is the one path that reports
        // result code 33 to the caller.
        mTitleRightTV.setText(R.string.close_effect);
        mTitleRightTV.setTextSize(15);

        initContentFragment();
    }

    private void initContentFragment() {
        Fragment tabFragment = new MarketEffectFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this flag from its arguments. Android requires arguments to be set
        // before the fragment is added, so setArguments must stay ahead of the commit.
        bundle.putBoolean("is_from_edit_diary",true);
        tabFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in fl_content, so the container ends up holding
        // just this one.
        fragmentTransaction.replace(R.id.fl_content, tabFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            // No setResult runs on this path, so the caller gets Android's default cancelled
            // result.
            finish();
        } else if (viewId == R.id.tv_title_right) {
            setResult(33);
            finish();
        }
    }

}
