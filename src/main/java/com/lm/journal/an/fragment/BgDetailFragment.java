/*
 * Shows the detail of one background, named by bgCode, with a single download/use button. init
 * starts a local lookup and a server request at the same time: the local copy fills
 * mBgDetailEntity only if the server has not already done so, and the server result always
 * overwrites it and renders again. fillData and onClickDownload follow the same branches: VIP
 * items need a material VIP user; video items need enough rewarded ads, counted by AdRecordDao,
 * unless the item is bought and the user is logged in; all other items are free. startUse opens
 * the diary editor when a DiaryBgTable row exists, or else downloads first, trying the local
 * resource before the URL. A successful download saves that row.
 */
package com.lm.journal.an.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.BgDetailEntity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.safedk.android.utils.Logger;

import app.dao.AdRecordDao;
import app.dao.DiaryBgDao;
import app.network.ApiServices;
import app.util.AgreementLauncher;
import app.util.BgListLoader;
import app.util.ExecutorHolder;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.LogUtils;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ResourceApi;
import app.util.ToastUtils;
import app.util.UrlDownloadTask;
import app.util.UserSession;

import event.ActivityStateEvent;
import event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.schedulers.Schedulers;

import app.util.FileDownloadTask.DownloadListener;
import rx.android.schedulers.AndroidSchedulers;

public class BgDetailFragment extends BaseFragment {

    private static final String KEY_BG_ID = "key_bg_id";
    @BindView(R.id.iv_img)
    ImageView mImgIV;

    @BindView(R.id.tv_name)
    TextView mNameTV;

    @BindView(R.id.tv_buy_count)
    TextView mBuyCountTV;

    @BindView(R.id.tv_download)
    TextView mDownloadTV;

    @BindView(R.id.tv_bg_tips)
    TextView mBgTipsTV;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.ad_logo)
    View mAdLogo;

    @BindView(R.id.ll_download)
    View mLLDownload;

    private String mBgId;
    private static final String KEY_IS_FROM_EDIT = "key_is_from_edit";

    /**
     * Null until one of the two loads completes; onClickDownload does nothing while it is null.
     */
    private BgDetailEntity.DataBean mBgDetailEntity;
    private boolean mIsAssets;
    private boolean mIsFromEdit;

    /**
     * Downloads downloadUrl, and the listener drives the progress bar and the button state. The
     * button stays unclickable from onStart until completion or error.
     */
    private void doDownloadBg() {
        UrlDownloadTask task = new UrlDownloadTask(getContext(), mBgDetailEntity.downloadUrl);
        task.setListener(new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                // The task can outlive the fragment, so progress and completion are ignored once
                // the fragment is detached.
                if (isAdded()) {
                    mProgressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }

                onDownloadSuccess();
            }

            @Override
            public void onError() {
                mLLDownload.setClickable(true);
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setText(R.string.download_now);
                ToastUtils.showStringRes(R.string.download_fail);
            }

            @Override
            public void onStart() {
                mLLDownload.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContentLength(int max) {
                mProgressBar.setMax(max);
            }
        });
        // A private single-thread executor. shutdown right after submitting still lets the queued
        // task run to the end, after which the thread exits.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        executor.shutdown();
    }

    private void fillData() {
        mNameTV.setText(mBgDetailEntity.bgName);
        mBuyCountTV.setText(getString(R.string.degree_of_heat) + ": " + mBgDetailEntity.sales);

        mIsAssets = LocalResourceLoader.isLocalResource(mBgDetailEntity.bgCode, 2);
        Context context = getContext();
        ImageLoader.loadImageOptionally(context, mBgDetailEntity.img, mImgIV, mIsAssets, mBgDetailEntity.bgCode, 2);
        mBgTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mBgDetailEntity.copyright));

        mDownloadTV.setVisibility(View.VISIBLE);

        // VIP: show the state for a material VIP, otherwise a yellow open-VIP prompt. Video with
        // buyStatus 0: show the not-bought state with the saved ad count. Video with buyStatus 1
        // or 2: logged-in users get the normal state, others need enough recorded ads. Anything
        // else is free.
        if (mBgDetailEntity.isVip()) {
            if (UserSession.isMaterialVip()) {
                showInfo();
            } else {
                mLLDownload.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                mDownloadTV.setText(R.string.shop_vip_open);
            }
        } else if (mBgDetailEntity.isVideo()) {
            if (mBgDetailEntity.buyStatus == 0) {
                showNotBuy(AdRecordDao.getByResCode(mBgDetailEntity.bgCode));
            } else if (mBgDetailEntity.buyStatus == 1 || mBgDetailEntity.buyStatus == 2) {
                if (!UserSession.isLogin()) {
                    AdRecordTable table = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
                    if (table != null) {
                        // For example, with 3 ads required, a record of 3 unlocks the item and
                        // hides the ad logo, while a record of 2 shows the 2 of 3 progress.
                        if (table.adNum >= mBgDetailEntity.adNum) {
                            mAdLogo.setVisibility(View.GONE);
                            showInfo();
                        } else {
                            showNotBuy(table);
                        }
                    } else {
                        showNotBuy(null);
                    }
                } else {
                    showInfo();
                }
            }
        } else {
            showInfo();
        }
    }

    private void loadLocalDetail() {
        ExecutorHolder.execute(() -> {
            List<BgListEntity.ListDTO> backgrounds = BgListLoader.loadAllBackgrounds();
            MyApp.post(() -> {
                // Stops if the fragment is detached, its view is gone, or the server detail has
                // already arrived, so the local copy never replaces it.
                if (!isAdded() || getView() == null || mBgDetailEntity != null) {
                    return;
                }
                if ((backgrounds != null) && !backgrounds.isEmpty()) {
                    for (BgListEntity.ListDTO entity : backgrounds) {
                        // Linear scan of all backgrounds by bgCode; the first match is used.
                        if (TextUtils.equals(entity.bgCode, mBgId)) {
                            mBgDetailEntity = new BgDetailEntity.DataBean();
                            mBgDetailEntity.bgCode = mBgId;
                            mBgDetailEntity.bgName = entity.bgName;
                            mBgDetailEntity.bodyImg = entity.bodyImg;
                            mBgDetailEntity.copyright = entity.copyright;
                            mBgDetailEntity.downloadSize = entity.downloadSize;
                            mBgDetailEntity.downloadUrl = entity.downloadUrl;
                            mBgDetailEntity.footImg = entity.footImg;
                            mBgDetailEntity.headImg = entity.headImg;
                            mBgDetailEntity.img = entity.img;
                            // type and unlockType both take entity.unlockType. Fields not copied
                            // here, such as buyStatus, adNum, sales and price, keep DataBean's
                            // initial values until the server detail replaces this object.
                            mBgDetailEntity.type = entity.unlockType;
                            mBgDetailEntity.unlockType = entity.unlockType;
                            fillData();
                            break;
                        }
                    }
                }
            });
        });
    }

    public static Fragment newInstance(String bgId, boolean isFromEdit) {
        Fragment fragment = new BgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BG_ID, bgId);
        bundle.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.ll_download, R.id.tv_service_statement})
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.ll_download) {
            onClickDownload();
        } else if (id == R.id.tv_service_statement) {
            onClickServiceStatement();
        }
    }

    /**
     * After the download is reported, the callback marks the item as bought (buyStatus 1),
     * refreshes the button and hides the ad logo.
     */
    private void bgBuyVideo() {
        ResourceApi.reportBgDownload(mBgDetailEntity.bgCode, () -> {
            mBgDetailEntity.buyStatus = 1;
            showInfo();
            mAdLogo.setVisibility(View.GONE);
        });
    }

    /**
     * Uses the local resource when LocalResourceLoader can supply it, and falls back to the
     * network download only on failure.
     */
    private void downloadBg() {
        LocalResourceLoader.loadBgResource(mBgDetailEntity.bgCode, new LocalResourceLoader.LoadCallback() {
            @Override
            public void onFailure() {
                doDownloadBg();
            }

            @Override
            public void success() {
                onDownloadSuccess();
            }
        });
    }

    /**
     * Follows the same branches as fillData, but acts on them. The null guard covers a click
     * before either load has finished.
     */
    private void onClickDownload() {
        if (mBgDetailEntity == null) {
            return;
        }

        if (mBgDetailEntity.isVip()) {
            if (UserSession.isMaterialVip()) {
                startUse();
            } else {
                VipActivity.start(mActivity);
            }
        } else if (mBgDetailEntity.isVideo()) {
            int buyStatus = mBgDetailEntity.buyStatus;
            if (buyStatus == 0) {
                // After each ad, the count is read again: once it reaches the required number the
                // purchase is reported, otherwise the label shows watched of required. With no
                // record, nothing changes.
                RewardedAdManager.getInstance().showAd(mBgDetailEntity.bgCode, RewardedAdManager.ResourceType.bg, () -> {
                    AdRecordTable table = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
                    if (table != null) {
                        if (table.adNum >= mBgDetailEntity.adNum) {
                            bgBuyVideo();
                        } else {
                            String str = String.format(mActivity.getString(R.string.ad_num),
                                    mActivity.getString(R.string.download_now), table.adNum, mBgDetailEntity.adNum);
                            mDownloadTV.setText(str);
                        }
                    }
                });
            } else if (buyStatus == 1 || buyStatus == 2) {
                // A user who is not logged in needs the local ad count: once it is reached, the
                // item is used; otherwise another ad is shown through showVideoWithNotLogin.
                if (!UserSession.isLogin()) {
                    AdRecordTable table = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
                    if (table != null) {
                        if (table.adNum >= mBgDetailEntity.adNum) {
                            startUse();
                        } else {
                            showVideoWithNotLogin();
                        }
                    } else {
                        showVideoWithNotLogin();
                    }
                } else {
                    startUse();
                }
            }
        } else {
            startUse();
        }
    }

    private void onClickServiceStatement() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.service_statement);
    }

    /**
     * Reached from both the local-resource path and the network path. The saved DiaryBgTable row
     * is what later makes showInfo and startUse treat this background as downloaded.
     */
    private void onDownloadSuccess() {
        SyncManager.reportEventWithCode(SyncManager.ReportEvent.bg_down, mBgDetailEntity.bgCode);

        mLLDownload.setClickable(true);
        mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
        mDownloadTV.setText(R.string.use_immediate);
        mProgressBar.setVisibility(View.GONE);

        // Positional constructor: several columns are empty strings, isNew and price are turned
        // into strings, and the row is saved with the three trailing flags true, false, false.
        DiaryBgTable table = new DiaryBgTable(
                mBgDetailEntity.bgCode, "", "", mBgDetailEntity.bodyImg, "",
                mBgDetailEntity.downloadUrl, mBgDetailEntity.footImg, "", mBgDetailEntity.headImg,
                "", mBgDetailEntity.img, mBgDetailEntity.img, "", "" + mBgDetailEntity.isNew,
                mBgDetailEntity.bgName, "", "" + mBgDetailEntity.price, "0",
                "", "", mBgDetailEntity.unlockType, true, false, false);
        DiaryBgDao.saveOrUpdate(table);
    }

    /**
     * A successful result replaces any local entity and renders again. A non-zero busCode shows
     * busMsg, and a thrown error is only logged.
     */
    private void requestDetail() {
        Map<String, Object> args = new HashMap<>();
        args.put("bgCode", mBgId);
        mSubList.add(ApiServices.getBackgroundApi().backgroundDetail(RequestUtils.buildUserBody(args))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (TextUtils.equals("0", resp.busCode)) {
                        mBgDetailEntity = resp.data;
                        fillData();
                    } else {
                        ToastUtils.showToastText(resp.busMsg);
                    }
                }, throwable -> LogUtils.log("requestDetail err=" + throwable.toString())));
    }

    private void showInfo() {
        // The downloaded state depends only on whether DiaryBgDao has a row for mBgId.
        DiaryBgTable savedBg = DiaryBgDao.getById(mBgId);
        if (savedBg == null) {
            mDownloadTV.setText(R.string.download_now);
            mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
        } else {
            mDownloadTV.setText(R.string.use_immediate);
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
        }
    }

    private void showNotBuy(AdRecordTable table) {
        mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);

        mAdLogo.setVisibility(View.VISIBLE);
        // When one ad is required, the label is plain; otherwise it shows watched of required,
        // with 0 watched when there is no record. For example, a record of 1 with 3 required gives
        // 1 and 3.
        if (mBgDetailEntity.adNum == 1) {
            mDownloadTV.setText(R.string.download_now);
        } else {
            int showAdNum = (table == null) ? 0 : table.adNum;
            String str = String.format(mActivity.getString(R.string.ad_num),
                    mActivity.getString(R.string.download_now), showAdNum, mBgDetailEntity.adNum);
            mDownloadTV.setText(str);
        }
    }

    /**
     * Unlike the buyStatus 0 click path, reaching the count here starts use directly and reports
     * no purchase.
     */
    private void showVideoWithNotLogin() {
        RewardedAdManager.getInstance().showAd(mBgDetailEntity.bgCode, RewardedAdManager.ResourceType.bg, () -> {
            AdRecordTable table = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
            if (table != null) {
                if (table.adNum >= mBgDetailEntity.adNum) {
                    mAdLogo.setVisibility(View.GONE);
                    startUse();
                } else {
                    String str = String.format(mActivity.getString(R.string.ad_num),
                            mActivity.getString(R.string.download_now), table.adNum, mBgDetailEntity.adNum);
                    mDownloadTV.setText(str);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg_detail;
    }

    /**
     * 图片已下载则启动diary编写页面, 否则先下载
     */
    private void startUse() {
        DiaryBgTable savedBg = DiaryBgDao.getById(mBgId);
        if (savedBg == null) {
            downloadBg();
        } else {
            Intent intent = new Intent(getContext(), DiaryEditActivity.class);
            // Edit type 2, together with the background id, opens the editor with this background;
            // ActivityStateEvent(false) is posted afterwards.
            intent.putExtra("diary_edit_type_key", 2);
            intent.putExtra("intent_bg_id", mBgId);
            safedkStartActivity(this, intent);
            RxBus.getInstance().post(new ActivityStateEvent(false));
        }
    }

    @Override
    public void init() {
        // mBgId has to be read before the two loads start, because both use it. They race, and the
        // guard in loadLocalDetail decides which result is kept.
        mBgId = getArguments().getString(KEY_BG_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        loadLocalDetail();
        requestDetail();
    }

    /**
     * Logs a fixed trace line, then starts the activity from the fragment; a null intent is
     * ignored.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
