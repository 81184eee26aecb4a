/*
 * Shows one font's details and takes the user from viewing it to using it. init reads the font
 * code and the edit flag from the arguments, requestDetail loads mDetailBean, and fillData with
 * showInfo picks the button's label and background from the VIP flag, the ad requirement and
 * buyStatus. A tap on the button runs onClickDownload, which may show rewarded ads, report the
 * unlock, open the VIP page or call startUse. startUse moves buyStatus forward: 0 claims the font,
 * 2 finds or downloads the .ttf, and 3 applies it. Every step reads and changes the shared
 * mDetailBean, and the click handlers return early while it is still null.
 */
package com.lm.journal.an.fragment;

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
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.safedk.android.utils.Logger;

import app.dao.AdRecordDao;
import app.network.ApiServices;
import app.util.AgreementLauncher;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.Md5Util;
import app.util.Prefs;
import app.util.RequestUtils;
import app.util.SyncManager;
import app.util.ResourceApi;
import util.TextUtil;
import app.util.ToastUtils;
import app.util.UrlDownloadTask;
import app.util.UserSession;

import event.FontListRefreshEvent;
import event.FontSelectEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import callback.BrandCallback;
import app.util.FileDownloadTask.DownloadListener;
import rx.schedulers.Schedulers;

/**
 * 字体详情
 */
public class FontDetailFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView mNameTV;
    @BindView(R.id.tv_buy_count)
    TextView mBuyCountTV;
    @BindView(R.id.iv_img)
    ImageView mImgIV;
    @BindView(R.id.tv_tips)
    TextView mTipsTV;
    @BindView(R.id.tv_download)
    TextView mDownloadTV;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_download)
    View mLLDownload;
    @BindView(R.id.ad_logo)
    View mAdLogo;

    /**
     * Argument keys written by newInstance and read back in init.
     */
    private static final String KEY_FONT_ID = "key_font_id";
    private static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    private String mFontId;
    /**
     * When true, using the font hands it back to the calling activity as a result instead of
     * opening a new editor.
     */
    private boolean mIsFromEdit;
    /**
     * Only a successful detail response with data sets this, so it stays null until requestDetail
     * succeeds.
     */
    private FontDetailEntity.DataBean mDetailBean;
    private boolean mIsRequestDownloadData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    public void init() {
        // init relies on the bundle set by newInstance, because getArguments returns null for a
        // fragment created without arguments.
        mFontId = getArguments().getString(KEY_FONT_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        requestDetail();
    }

    private void requestDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("fontCode", mFontId);
        RequestBody body = RequestUtils.buildUserBody(params);
        // This subscription is added to mSubList, unlike the buy and download requests. A busCode
        // of "0" with null data leaves the page unfilled, and any other busCode only shows the
        // server's message.
        mSubList.add(ApiServices.getFontApi().fontDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDetailEntity -> {
                    if ("0".equals(fontDetailEntity.busCode)) {
                        if (fontDetailEntity.data != null) {
                            mDetailBean = fontDetailEntity.data;
                            fillData();
                        }
                    } else {
                        ToastUtils.showToastText(fontDetailEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    public static Fragment newInstance(String id, boolean isFromEdit) {
        FontDetailFragment fragment = new FontDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FONT_ID, id);
        bundle.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void fillData() {
        mNameTV.setText(mDetailBean.fontDesc);
        mBuyCountTV.setText(getString(R.string.sales_volume) + ": " + mDetailBean.sales);
        ImageLoader.loadUrlImage(getContext(), mDetailBean.reviewImg, mImgIV);
        mTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mDetailBean.copyright));
        mLLDownload.setVisibility(View.VISIBLE);
        // A VIP font for a user without material VIP only gets the open-VIP label, and the
        // buyStatus handling in showInfo is skipped.
        if (mDetailBean.isVip()) {
            if (UserSession.isMaterialVip()) {
                showInfo();
            } else {
                mLLDownload.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                mDownloadTV.setText(R.string.shop_vip_open);
            }
        } else {
            showInfo();
        }
    }

    /**
     * After each rewarded ad it re-reads the stored ad count. Once the count reaches
     * mDetailBean.adNum, status becomes 2 and startUse starts the download at once. Otherwise the
     * label shows progress, for example 2 watched of 3 required. If no record exists, nothing
     * changes.
     */
    private void showVideoWithNotLogin() {
        RewardedAdManager.getInstance().showAd(mDetailBean.fontCode, RewardedAdManager.ResourceType.font, () -> {
            AdRecordTable adRecordTable = AdRecordDao.getByResCode(mDetailBean.fontCode);
            if (adRecordTable != null) {
                if (adRecordTable.adNum >= mDetailBean.adNum) {
                    mDetailBean.buyStatus = 2;
                    mAdLogo.setVisibility(View.GONE);
                    startUse();
                } else {
                    String download = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now),
                            adRecordTable.adNum, mDetailBean.adNum);
                    mDownloadTV.setText(download);
                }
            }
        });
    }

    /**
     * Sets the button for the current buyStatus. Status 0 offers "get", status 1 checks for the
     * local .ttf, and 2, 3 or any other value leave the button unchanged.
     */
    private void showInfo() {
        if (mDetailBean.buyStatus == 0) {
            if (mDetailBean.isVideo()) {
                mAdLogo.setVisibility(View.VISIBLE);
                AdRecordTable adRecordTable = AdRecordDao.getByResCode(mDetailBean.fontCode);
                int downLoadADNum = 0;
                if (adRecordTable != null) {
                    downLoadADNum = adRecordTable.adNum;
                }
                // With exactly one required ad the plain label is used. Otherwise the label is
                // formatted with the watched and required counts, for example 0 and 3 when no ad
                // record exists yet.
                if (mDetailBean.adNum == 1) {
                    mDownloadTV.setText(R.string.get);
                } else {
                    String get = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), downLoadADNum, mDetailBean.adNum);
                    mDownloadTV.setText(get);
                }
                mLLDownload.setBackgroundResource(R.mipmap.button_green);
            } else {
                mLLDownload.setBackgroundResource(R.mipmap.button_green);
                mDownloadTV.setText(R.string.get);
            }
        } else if (mDetailBean.buyStatus == 1) {
            // The local file path is the font directory plus fontName plus ".ttf", the same path
            // that startUse and the download check use.
            if (!FileUtils.isFileExists(FileUtils.getFontDir() + mDetailBean.fontName + ".ttf")) {
                // A logged-out user of an ad-gated font needs the stored ad count to reach adNum
                // before downloading. Everyone else goes straight to status 2.
                if (!UserSession.isLogin() && mDetailBean.isVideo()) {
                    AdRecordTable adRecordTable = AdRecordDao.getByResCode(mDetailBean.fontCode);
                    if (adRecordTable != null) {
                        if (adRecordTable.adNum >= mDetailBean.adNum) {
                            mAdLogo.setVisibility(View.GONE);
                            mDownloadTV.setText(R.string.download_now);
                        } else {
                            showNotBuy(adRecordTable);
                        }
                    } else {
                        showNotBuy(null);
                    }
                } else {
                    mDetailBean.buyStatus = 2;
                    mDownloadTV.setText(R.string.download_now);
                }
            } else {
                // If the file already exists, the download is skipped and the font is marked ready
                // to use.
                mDetailBean.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            }
        }
    }

    /**
     * Shows the ad logo and a download label. When adNum is above 1, the label carries the watched
     * and required counts, and a null record counts as 0 watched.
     */
    private void showNotBuy(AdRecordTable adRecordTable) {
        mAdLogo.setVisibility(View.VISIBLE);
        if (mDetailBean.adNum == 1) {
            mDownloadTV.setText(R.string.download_now);
        } else {
            int downLoadADNum = 0;
            if (adRecordTable != null) {
                downLoadADNum = adRecordTable.adNum;
            }
            String download = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now), downLoadADNum, mDetailBean.adNum);
            mDownloadTV.setText(download);
        }
    }

    /**
     * The generated binding class wires these four ids to this method through debouncing click
     * listeners.
     */
    @OnClick({R.id.iv_img, R.id.ll_download, R.id.tv_service_statement, R.id.tv_tort_complaint})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                onClickImg();
                break;
            case R.id.ll_download:
                onClickDownload();
                break;
            case R.id.tv_service_statement:
                onClickServiceStatement();
                break;
            case R.id.tv_tort_complaint:
                onClickTortComplaint();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the tap by font kind. VIP fonts need material VIP or open the VIP page, ad-gated fonts
     * follow the ad flow for their buyStatus, and every other font goes to startUse.
     */
    private void onClickDownload() {
        if (mDetailBean == null) {
            return;
        }
        if (mDetailBean.isVip()) {
            if (UserSession.isMaterialVip()) {
                startUse();
            } else {
                VipActivity.start(mActivity);
            }
        } else if (mDetailBean.isVideo()) {
            if (mDetailBean.buyStatus == 0) {
                // The callback reads the stored ad count. When it reaches adNum, fontBuyVideo
                // reports the unlock to the server. Otherwise only the counter changes, for
                // example 1 of 3.
                RewardedAdManager.getInstance().showAd(mDetailBean.fontCode, RewardedAdManager.ResourceType.font, () -> {
                    AdRecordTable adRecordTable = AdRecordDao.getByResCode(mDetailBean.fontCode);
                    if (adRecordTable != null) {
                        if (adRecordTable.adNum >= mDetailBean.adNum) {
                            fontBuyVideo();
                        } else {
                            String download = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), adRecordTable.adNum, mDetailBean.adNum);
                            mDownloadTV.setText(download);
                        }
                    }
                });
            } else if (mDetailBean.buyStatus == 1) {
                // At status 1, logged-in users skip the local ad count. Logged-out users must
                // finish it, watching more ads through showVideoWithNotLogin if it falls short.
                if (!UserSession.isLogin()) {
                    AdRecordTable adRecordTable = AdRecordDao.getByResCode(mDetailBean.fontCode);
                    if (adRecordTable != null) {
                        if (adRecordTable.adNum >= mDetailBean.adNum) {
                            mDetailBean.buyStatus = 2;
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
            } else {
                startUse();
            }
        } else {
            startUse();
        }
    }

    /**
     * After the server accepts the download report, status becomes 1 and showInfo relabels the
     * button. The ad logo is hidden after showInfo because showNotBuy, called inside it, can make
     * the logo visible again.
     */
    private void fontBuyVideo() {
        ResourceApi.reportFontDownload(mDetailBean.fontCode, () -> {
            mDetailBean.buyStatus = 1;
            showInfo();
            mAdLogo.setVisibility(View.GONE);
        });
    }

    /**
     * Each call moves the font one step. Status 0 claims it, 2 finds or fetches the file, and 3
     * uses it; status 1 or any other value does nothing here.
     */
    private void startUse() {
        if (mDetailBean.buyStatus == 0) {
            // A successful claim posts FontListRefreshEvent and switches the button to download. A
            // failed claim only shows the server's message.
            buy(() -> {
                RxBus.getInstance().post(new FontListRefreshEvent());
                mDetailBean.buyStatus = 2;
                mDownloadTV.setText(R.string.download_now);
                mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
            });
        } else if (mDetailBean.buyStatus == 2) {
            File file = new File(FileUtils.getFontDir() + mDetailBean.fontName + ".ttf");
            // A zero-length file counts as missing and is downloaded again.
            if (file.exists() && file.length() > 0) {
                mDetailBean.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            } else {
                download();
            }
        } else if (mDetailBean.buyStatus == 3) {
            SyncManager.reportEventWithCode(SyncManager.ReportEvent.font_use, mDetailBean.fontCode);
            // From the editor, the font is posted as a FontSelectEvent and also returned with
            // result code 1 under intent_font_name, then the host activity closes.
            if (mIsFromEdit) {
                Intent intent = new Intent();
                intent.putExtra("intent_font_name", mDetailBean.fontName);
                RxBus.getInstance().post(new FontSelectEvent(mDetailBean.fontName, mDetailBean.fontCode));
                getActivity().setResult(1, intent);
                getActivity().finish();
            } else {
                // Otherwise a new editor opens with edit type 3 and this font, and the name is
                // saved as last_use_font_name.
                Intent intent = new Intent(getContext(), DiaryEditActivity.class);
                Prefs.put("last_use_font_name", mDetailBean.fontName);
                intent.putExtra("intent_font_name", mDetailBean.fontName);
                intent.putExtra("diary_edit_type_key", 3);
                startFragmentActivity(this, intent);
            }
        }
    }

    private void onClickServiceStatement() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.service_statement);
    }

    private void onClickTortComplaint() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.tort_complaint);
    }


    private void onClickImg() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        if (mDetailBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mDetailBean.reviewImg)) {
            return;
        }
        Intent intent = new Intent(getActivity(), BigPicActivity.class);
        intent.putExtra("intent_image_path", mDetailBean.reviewImg);
        startFragmentActivity(this, intent);
        // Passing 0 for both transitions opens the preview without an animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Asks the server to grant the font by fontCode. The callback runs on the main thread only for
     * busCode "0", and errors are only printed.
     */
    private void buy(BrandCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fontCode", mFontId);
        RequestBody body = RequestUtils.buildUserBody(params);
        ApiServices.getFontApi().buyFreeFont(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base2Entity -> {
                    if ("0".equals(base2Entity.busCode)) {
                        callback.onSuccess();
                    } else {
                        ToastUtils.showToastText(base2Entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The label is disabled while the server is asked for the download URL and checksum. Any
     * response or error enables it again, and downloadFont disables it once more for the file
     * transfer.
     */
    private void download() {
        mDownloadTV.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("fontCode", mFontId);
        RequestBody body = RequestUtils.buildUserBody(params);
        ApiServices.getFontApi().downloadFont(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadEntity -> {
                    mDownloadTV.setEnabled(true);
                    if ("0".equals(fontDownloadEntity.busCode)) {
                        FontDownloadEntity.DataDTO data = fontDownloadEntity.data;
                        downloadFont(data.downloadUrl, data.fontMd5);
                    } else {
                        ToastUtils.showToastText(fontDownloadEntity.busMsg);
                    }
                }, throwable -> {
                    mDownloadTV.setEnabled(true);
                    throwable.printStackTrace();
                });
    }

    /**
     * Fetches the file with UrlDownloadTask on a single-thread executor. The listener drives the
     * progress bar, and on completion it checks the file at the font path against fontMd5 before
     * marking status 3.
     */
    private void downloadFont(String url, String fontMd5) {
        mDownloadTV.setEnabled(false);
        UrlDownloadTask task = new UrlDownloadTask(getContext(), url);
        task.setListener(new DownloadListener() {

            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContentLength(int maxValue) {
                mProgressBar.setMax(maxValue);
            }

            @Override
            public void onProgress(int progress) {
                // isAdded stops progress updates to views once the fragment is no longer attached
                // to its activity.
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }
                MyApp.post(() -> verifyAndInstallFont(fontMd5));
            }

            @Override
            public void onError() {
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setEnabled(true);
                ToastUtils.showStringRes(R.string.download_fail);
            }

            // A missing or empty file leaves the status unchanged and shows nothing. A checksum
            // mismatch or a hashing error deletes the file, so the next tap, still at status 2,
            // downloads it again.
            private void verifyAndInstallFont(String fontMd5) {
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setEnabled(true);
                File file = new File(FileUtils.getFontDir() + mDetailBean.fontName + ".ttf");
                if (file.exists() && file.length() > 0) {
                    try {
                        if (Md5Util.isFileMd5Match(file, fontMd5)) {
                            // Only a matching checksum reports the download, refreshes the font
                            // list and enables use.
                            SyncManager.reportEventWithCode(SyncManager.ReportEvent.font_down, mDetailBean.fontCode);
                            RxBus.getInstance().post(new FontListRefreshEvent());
                            mDetailBean.buyStatus = 3;
                            mDownloadTV.setText(R.string.use_immediate);
                            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                        } else {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        });
        // shutdown lets the submitted task finish and then ends the thread, so each download gets
        // its own executor and releases it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        executor.shutdown();
    }

    /**
     * Writes a fixed debug log line, ignores a null intent, then starts the activity from the
     * given fragment.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

}
