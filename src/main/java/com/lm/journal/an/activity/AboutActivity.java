/*
 * Shows the about screen: the title, the version as "v" plus TextUtil.getVersionName, and both
 * agreement links wrapped in 《》. Clicks arrive through OnClickView. Back finishes the activity,
 * and each agreement link calls AgreementLauncher. Rapid taps on the title make up a hidden
 * gesture that toasts the value of TextUtil.getUmengChannel.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.AgreementLauncher;
import util.TextUtil;
import app.util.ToastUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.tv_version)
    TextView mVersionTV;
    @BindView(R.id.tv_privacy_policy)
    TextView mPrivacyPolicyTV;
    @BindView(R.id.tv_user_agreement)
    TextView mUserAgreementTV;

    /**
     * Tap counter for the hidden title gesture. It is reset to zero after the toast or after a gap
     * of 500 ms or more.
     */
    private int mTitleNameClickCount;
    private long mTitleNameLastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.rl_back, R.id.tv_title_name, R.id.tv_user_agreement, R.id.tv_privacy_policy})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_name:
                onClickTitle();
                break;
            case R.id.tv_user_agreement:
                // 1 selects the user agreement; any other value selects the privacy policy.
                intentWebViewActivity(1);
                break;
            case R.id.tv_privacy_policy:
                intentWebViewActivity(0);
                break;
        }
    }

    private void intentWebViewActivity(int type) {
        if (type == 1) {
            AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.user_agreement);
        } else {
            AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.privacy_policy);
        }
    }

    private void onClickTitle() {
        long now = System.currentTimeMillis();
        // The very first tap counts as 1, so five taps each under 500 ms apart reach 5. A slower
        // tap sets the count to 0 rather than 1, so after a pause six taps are needed: the slow
        // one plus five quick ones.
        if (mTitleNameLastClickTime == 0 || (now - mTitleNameLastClickTime < 500)) {
            mTitleNameClickCount++;
        } else {
            mTitleNameClickCount = 0;
        }
        mTitleNameLastClickTime = now;
        if (mTitleNameClickCount == 5) {
            ToastUtils.showToastText(TextUtil.getUmengChannel());
            // The last tap time is kept, so the next quick tap starts a new run at 1.
            mTitleNameClickCount = 0;
        }
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.about_version);
        mVersionTV.setText("v" + TextUtil.getVersionName());
        mUserAgreementTV.setText("《" + getString(R.string.user_agreement) + "》");
        mPrivacyPolicyTV.setText("《" + getString(R.string.privacy_policy) + "》");
        mTitleNameTV.setVisibility(View.VISIBLE);
    }

}
