/*
 * Shows the details of one diary background, fetched by its code, and drives its unlock, download
 * and use flow. init reads the code and calls requestDetail. On success, requestDetail stores
 * mBgDetailEntity and calls fillData to set the labels and the button state. Clicks go through
 * onClickDownload, which follows the same branches as fillData. VIP backgrounds need material VIP,
 * and ad-unlocked ones need enough rewarded ads while unbought or while the user is logged out;
 * others go straight on. startUse downloads the background if there is no local DiaryBgTable row
 * for it; otherwise it posts the background over RxBus and opens the diary editor.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.mood_diary.MoodDiaryEditActivity;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.BgDetailEntity;

import event.RxBus;

import app.dao.AdRecordDao;
import app.dao.DiaryBgDao;

import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileDownloadTask.DownloadListener;

import model.BackgroundHolder;

import app.network.ApiServices;

import rx.schedulers.Schedulers;

import app.util.AgreementLauncher;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ResourceApi;
import app.util.ToastUtils;
import app.util.UrlDownloadTask;
import app.util.UserSession;

public class MoodDiaryBgDetailFragment extends BaseFragment {
	private static final String KEY_BG_ID = "key_bg_id";
	@BindView(R.id.iv_img)
	ImageView         mImgIV;
	@BindView(R.id.tv_name)
	TextView          mNameTV;
	@BindView(R.id.tv_buy_count)
	TextView          mBuyCountTV;
	@BindView(R.id.ll_download)
	View              mLLDownload;
	@BindView(R.id.progressBar)
	ProgressBar       mProgressBar;
	@BindView(R.id.tv_download)
	TextView          mDownloadTV;
	@BindView(R.id.tv_bg_tips)
	TextView          mBgTipsTV;
	@BindView(R.id.ad_logo)
	View              mAdLogo;
	/**
	 * Null until the detail request succeeds; onClickDownload returns early while it is null.
	 */
	private BgDetailEntity.DataBean mBgDetailEntity;
	private String mBgId;
	
	/**
	 * Runs UrlDownloadTask on a one-off single-thread executor; calling shutdown right away still
	 * lets the queued task finish, and then the thread ends.
	 */
	private void downloadBg() {
		UrlDownloadTask asyncTask = new UrlDownloadTask(getContext(),
				mBgDetailEntity.downloadUrl);
		asyncTask.setListener(new DownloadListener() {
			@Override
			public void onProgress(int count) {
				// The download can outlive the fragment, so progress updates are dropped once it
				// is detached.
				if (!isAdded()) {
					return;
				}
				mProgressBar.setProgress(count);
			}
			
			@Override
			public void onComplete() {
				// record the downloaded background locally
				DiaryBgTable diaryBgTable = new DiaryBgTable(mBgDetailEntity.bgCode, "", "",
						mBgDetailEntity.bodyImg, "", mBgDetailEntity.downloadUrl, mBgDetailEntity.footImg, "",
						mBgDetailEntity.headImg, "", mBgDetailEntity.img, mBgDetailEntity.img, "",
						mBgDetailEntity.isNew + "", mBgDetailEntity.bgName, "", mBgDetailEntity.price + "", "0",
						"", "", mBgDetailEntity.unlockType, true, false, false);
				
				DiaryBgDao.saveOrUpdate(diaryBgTable);
				
				if (!isAdded()) {
					return;
				}
				mLLDownload.setClickable(true);
				mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
				mDownloadTV.setText(R.string.use_immediate);
				mProgressBar.setVisibility(View.GONE);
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
			public void onContentLength(int count) {
				mProgressBar.setMax(count);
			}
		});
		
		ExecutorService executor = Executors.newSingleThreadExecutor();
		asyncTask.executeOnExecutor(executor);
		executor.shutdown();
	}
	
	private void fillData() {
		mNameTV.setText(mBgDetailEntity.bgName);
		mBuyCountTV.setText(getString(R.string.degree_of_heat) + ": " + mBgDetailEntity.sales);
		ImageLoader.loadUrlImage(getContext(), mBgDetailEntity.img, mImgIV);
		
		mBgTipsTV.setText(String.format(getString(R.string.temp_comp_desc),
				mBgDetailEntity.copyright));
		
		mDownloadTV.setVisibility(View.VISIBLE);
		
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
					AdRecordTable adRecordTable = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
					if (adRecordTable != null) {
						// For example, with adNum 3, three recorded views count as unlocked, while
						// two still show the ad prompt.
						if (adRecordTable.adNum >= mBgDetailEntity.adNum) {
							mAdLogo.setVisibility(View.GONE);
							showInfo();
						} else {
							showNotBuy(adRecordTable);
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
	
	@OnClick({R.id.tv_service_statement, R.id.ll_download})
	public void onClickView(View v) {
		int id = v.getId();
		if (id == R.id.tv_service_statement) {
			onClickServiceStatement();
			
		} else if (id == R.id.ll_download) {
			onClickDownload();
		}
	}
	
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
			if (mBgDetailEntity.buyStatus == 0) {
				// After the rewarded ad, the ad record is read again. Once the views reach adNum,
				// the unlock is reported through bgBuyVideo; otherwise the label shows the current
				// and required counts.
				RewardedAdManager.getInstance().showAd(mBgDetailEntity.bgCode, RewardedAdManager.ResourceType.bg, () -> {
					AdRecordTable adRecordTable = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
					if (adRecordTable != null) {
						if (adRecordTable.adNum >= mBgDetailEntity.adNum) {
							bgBuyVideo();
						} else {
							String adNum = String.format(mActivity.getString(R.string.ad_num),
									mActivity.getString(R.string.download_now), adRecordTable.adNum, mBgDetailEntity.adNum);
							mDownloadTV.setText(adNum);
						}
					}
				});
			} else if (mBgDetailEntity.buyStatus == 1 || mBgDetailEntity.buyStatus == 2) {
				// Logged-in users with buyStatus 1 or 2 use the background directly; guests are
				// checked against the local ad record and must watch ads until it reaches adNum.
				if (!UserSession.isLogin()) {
					AdRecordTable adRecordTable = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
					if (adRecordTable != null) {
						if (adRecordTable.adNum >= mBgDetailEntity.adNum) {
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
	
	/**
	 * A failure is only logged, so the screen stays unfilled and clicks do nothing.
	 */
	private void requestDetail() {
		Map<String, Object> map = new HashMap<>();
		map.put("bgCode", mBgId);
		mSubList.add(ApiServices.getBackgroundApi()
								.backgroundDetail(RequestUtils.buildUserBody(map))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(bgDetailEntity -> {
									if (TextUtils.equals("0", bgDetailEntity.busCode)) {
										mBgDetailEntity = bgDetailEntity.data;
										fillData();
									} else {
										ToastUtils.showToastText(bgDetailEntity.busMsg);
									}
								}, throwable -> {
									LogUtils.log("requestDetail err=" + throwable.toString());
								}));
	}
	
	/**
	 * The label depends only on whether a local row exists, not on the unlock state, so callers
	 * check the unlock first.
	 */
	private void showInfo() {
		DiaryBgTable diaryBgTable = DiaryBgDao.getById(mBgId);
		if (diaryBgTable == null) {
			mDownloadTV.setText(R.string.download_now);
			mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
		} else {
			mDownloadTV.setText(R.string.use_immediate);
			mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
		}
	}
	
	/**
	 * When one ad is enough, the label is just the download text; otherwise it shows the watched
	 * and required counts, with 0 watched when there is no record.
	 */
	private void showNotBuy(AdRecordTable adRecordTable) {
		mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
		mAdLogo.setVisibility(View.VISIBLE);
		if (mBgDetailEntity.adNum == 1) {
			mDownloadTV.setText(R.string.download_now);
		} else {
			int adNumTmp = 0;
			if (adRecordTable != null) {
				adNumTmp = adRecordTable.adNum;
			}
			String adNum = String.format(mActivity.getString(R.string.ad_num),
					mActivity.getString(R.string.download_now), adNumTmp, mBgDetailEntity.adNum);
			mDownloadTV.setText(adNum);
		}
	}
	
	/**
	 * The first use only downloads, and onComplete just switches the label to the use text, so a
	 * second tap is needed to apply the background.
	 */
	private void startUse() {
		DiaryBgTable diaryBgTable = DiaryBgDao.getById(mBgId);
		if (diaryBgTable == null) {
			downloadBg();
		} else {
			// The background posted here is built from the header, body and footer image names and
			// the zip download URL, not from colours as in the grid fragment.
			MoodDiaryBackground moodDiaryBackground = new MoodDiaryBackground();
			moodDiaryBackground.setFooterImgName(mBgDetailEntity.footImg);
			moodDiaryBackground.setHeaderImgName(mBgDetailEntity.headImg);
			moodDiaryBackground.setBodyImgName(mBgDetailEntity.bodyImg);
			moodDiaryBackground.setBgZipDownloadUrl(mBgDetailEntity.downloadUrl);
			RxBus.getInstance().post(new BackgroundHolder(moodDiaryBackground));
			
			MoodDiaryEditActivity.start(requireActivity());
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_mood_diary_bg_detail;
	}
	
	@Override
	public void init() {
		// The argument must be present; newInstance is what puts it there.
		mBgId = getArguments().getString(KEY_BG_ID);
		requestDetail();
	}
	
	/**
	 * Reports the unlock to the server. On success it marks buyStatus 1 locally, so later clicks
	 * take the bought branch without fetching the detail again, and it refreshes the label.
	 */
	private void bgBuyVideo() {
		ResourceApi.reportBgDownload(mBgDetailEntity.bgCode, () -> {
			mBgDetailEntity.buyStatus = 1;
			showInfo();
			mAdLogo.setVisibility(View.GONE);
		});
	}
	
	private void onClickServiceStatement() {
		AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.service_statement);
	}
	
	/**
	 * For guests, a bought status alone is not enough: an ad is shown, and once the local count
	 * reaches adNum the ad logo is hidden and startUse runs.
	 */
	private void showVideoWithNotLogin() {
		RewardedAdManager.getInstance().showAd(mBgDetailEntity.bgCode, RewardedAdManager.ResourceType.bg, () -> {
			AdRecordTable adRecordTable = AdRecordDao.getByResCode(mBgDetailEntity.bgCode);
			if (adRecordTable != null) {
				if (adRecordTable.adNum >= mBgDetailEntity.adNum) {
					mAdLogo.setVisibility(View.GONE);
					startUse();
				} else {
					String adNum = String.format(mActivity.getString(R.string.ad_num),
							mActivity.getString(R.string.download_now), adRecordTable.adNum, mBgDetailEntity.adNum);
					mDownloadTV.setText(adNum);
				}
			}
		});
	}
	
	/**
	 * Stores the background code under KEY_BG_ID, which init reads back.
	 */
	public static Fragment newInstance(String bgId) {
		Fragment        fragment = new MoodDiaryBgDetailFragment();
		Bundle          bundle   = new Bundle();
		bundle.putString(KEY_BG_ID, bgId);
		fragment.setArguments(bundle);
		return fragment;
	}
}
