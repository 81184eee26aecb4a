/*
 * Hosts one `FontShopFragment` under a titled bar and passes on whether the screen was opened from
 * diary editing. `init` reads the `is_from_edit_diary` extra, sets the title, and then places the
 * fragment in `fl_content`. The back button closes the screen.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.FontShopFragment;

public class FontShopActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar) View mTitleBarView;
    @BindView(R.id.tv_title_name) TextView mTitleNameTV;
    private boolean mIsFromEdit;

    @Override
    public void init() {
        // False when the extra is absent; it must be read before `initContentFragment` copies it
        // into the fragment's arguments.
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        mTitleNameTV.setText(R.string.font_shop);
        initContentFragment();
    }
    private void initContentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fontShopFragment = new FontShopFragment();
        Bundle data = new Bundle();
        data.putBoolean("is_from_edit_diary", mIsFromEdit);
        // Arguments go in before the commit, so the fragment has the flag when it is created.
        fontShopFragment.setArguments(data);
        // `replace` removes any fragment already in `fl_content`, so only this shop fragment sits
        // there.
        fragmentTransaction.replace(R.id.fl_content, fontShopFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_back) {
            finish();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_font_shop;
    }
}
