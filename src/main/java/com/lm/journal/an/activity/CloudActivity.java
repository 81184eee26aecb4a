/*
 * Shows and edits the user's cloud-save settings: two switch images reflect booleans read from
 * Prefs, both defaulting to on, and tapping one flips its boolean, repaints the image and writes
 * the value back. Turning cloud saving on also forces the copy switch on and reveals the quota and
 * copy rows. Turning it off hides those rows, shows a tips text and opens CloudCloseDialog. At the
 * end of init it asks the user API for storage capacity and fills in the usage text and a bar
 * scaled against the full-bar image's width. start sends users who are not logged in to
 * LoginActivity instead.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.CloudCloseDialog;
import com.lm.journal.an.network.entity.CapacityEntity;

import app.util.FileUtils;
import app.util.Prefs;
import app.util.RequestUtils;
import app.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;

public class CloudActivity extends BaseActivity {
    /**
     * Pref keys for the two switches; the three-argument changeState writes under them and init
     * reads them back.
     */
    public static final String SP_SWITCH_OPEN_CLOUD = "SP_SWITCH_OPEN_CLOUD";
    public static final String SP_SWITCH_OPEN_COPY = "SP_SWITCH_OPEN_COPY";

    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.user_size)
    TextView mUserSize;
    @BindView(R.id.progress)
    ImageView mProgress;
    @BindView(R.id.total_progress)
    ImageView mTotalProgress;
    @BindView(R.id.ll_free)
    View mLLFree;
    @BindView(R.id.rl_copy)
    View mRLCopy;
    @BindView(R.id.cloud_tips)
    TextView mCloudTips;

    /**
     * Current switch states and the source of truth for taps, loaded from Prefs in init and kept
     * in step with the stored values by the three-argument changeState.
     */
    private boolean open_cloud;
    private boolean open_copy;
    private ImageView switch_open_cloud;
    private ImageView switch_open_copy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(getString(R.string.cloud_save));
        // The switches are looked up by hand here, and the same ids are also the @OnClick targets
        // handled by onClickView.
        switch_open_cloud = findViewById(R.id.switch_open_cloud);
        switch_open_copy = findViewById(R.id.switch_open_copy);

        open_cloud = Prefs.getBoolean(SP_SWITCH_OPEN_CLOUD, true);
        open_copy = Prefs.getBoolean(SP_SWITCH_OPEN_COPY, true);
        // This mirrors the branch in onClickView, so the screen matches the stored cloud setting
        // on entry.
        if (open_cloud) {
            mLLFree.setVisibility(View.VISIBLE);
            mRLCopy.setVisibility(View.VISIBLE);
            mCloudTips.setVisibility(View.GONE);
        } else {
            mLLFree.setVisibility(View.GONE);
            mRLCopy.setVisibility(View.GONE);
            mCloudTips.setVisibility(View.VISIBLE);
        }

        // The two-argument changeState only repaints; nothing is written back to Prefs at startup.
        changeState(switch_open_cloud, open_cloud);
        changeState(switch_open_copy, open_copy);

        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // showInfo can touch views; the subscription is kept in mSubList from BaseActivity. A
        // non-OK busCode leaves the usage views untouched, and errors are only printed.
        mSubList.add(ApiServices.getUserApi().memberCapacity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (!responseOK(resp.busCode)) {
                        return;
                    }
                    showInfo(resp.data);
                }, e -> e.printStackTrace()));
    }

    private void showInfo(CapacityEntity.CapacityDto dto) {
        // The used size is formatted with the "#.0" pattern and the total with the default
        // formatter, joined as "used/total" and placed into the have_use string.
        String used = FileUtils.FileSizeFormatter.formatWithPattern(dto.capacityUsed, "#.0") + "/" +
                FileUtils.FileSizeFormatter.formatSize(dto.capacityTotal);
        mUserSize.setText(String.format(getString(R.string.have_use), used));
        ViewGroup.LayoutParams layoutParams = mProgress.getLayoutParams();
        // The bar width is the used fraction times the full bar's current width, cast to an int.
        // Any result under 1, such as 0 when nothing is used, is raised to 1 pixel, so the bar
        // never gets a zero width.
        int width = (int) (dto.capacityUsed / dto.capacityTotal * mTotalProgress
                .getWidth());
        if (width < 1) {
            layoutParams.width = 1;
        } else {
            layoutParams.width = width;
        }
        mProgress.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.switch_open_cloud, R.id.switch_open_copy})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.switch_open_cloud:
                open_cloud = !open_cloud;
                changeState(switch_open_cloud, open_cloud, SP_SWITCH_OPEN_CLOUD);
                // Enabling cloud also turns copy back on and saves it; disabling leaves the stored
                // copy value as it was while hiding its row.
                if (open_cloud) {
                    open_copy = true;
                    changeState(switch_open_copy, open_copy, SP_SWITCH_OPEN_COPY);
                    mLLFree.setVisibility(View.VISIBLE);
                    mRLCopy.setVisibility(View.VISIBLE);
                    mCloudTips.setVisibility(View.GONE);
                } else {
                    mLLFree.setVisibility(View.GONE);
                    mRLCopy.setVisibility(View.GONE);
                    mCloudTips.setVisibility(View.VISIBLE);
                    new CloudCloseDialog(this).show();
                }
                break;
            // The copy switch flips only its own value and does not check whether cloud saving is
            // on.
            case R.id.switch_open_copy:
                open_copy = !open_copy;
                changeState(switch_open_copy, open_copy, SP_SWITCH_OPEN_COPY);
                break;
        }
    }

    private void changeState(ImageView view, boolean open) {
        view.setImageResource(open ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    /**
     * Repaints and persists in one step, so after a tap the image and the stored value agree.
     */
    private void changeState(ImageView view, boolean open, String sharedName) {
        view.setImageResource(open ? R.mipmap.switch_on : R.mipmap.switch_off);
        Prefs.put(sharedName, open);
    }

    public static void start(Context context) {
        // Callers who are not logged in are redirected, and this screen is not opened for them.
        if (!UserSession.isLogin()) {
            LoginActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, CloudActivity.class);
        context.startActivity(intent);
    }
}
