/*
 * Shows one sticker brand's details in a centered popup and drives the get/use button for that
 * brand. Building the popup fetches the brand detail by brandCode. On a successful reply the
 * sticker grid is filled, and showInfo chooses the button label and background from buyStatus, the
 * VIP flags, the login state and the locally stored count of watched ads. A click on the button
 * runs through onClickUse and stickerClick, which may play a rewarded ad, report a download,
 * request the brand, open the VIP screen or open the diary editor. mInfo holds the fetched detail
 * and its buyStatus is updated in place, and the refresh listener is told after these changes.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.adapter.StickerPopupAdapter;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.dao.AdRecordDao;
import app.network.ApiServices;
import app.util.AnimationPresets;
import app.util.BrandRepository;
import app.util.DiaryHelper;
import app.util.LocalResourceLoader;
import app.util.RequestUtils;
import app.util.ResourceApi;
import app.util.ToastUtils;
import app.util.UserSession;

import event.OpenVipEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

import app.util.DensityUtils;
import rx.android.schedulers.AndroidSchedulers;

public class StickerDetailPopup extends BasePopupWindow {

    /**
     * Brand key used for the detail request and the adapter; the first two constructors set it,
     * and for the third init takes it from the list item.
     */
    private String brandCode;
    private StickerPopupAdapter mAdapter;
    private List<BrandDetailBean.PasterListDTO> mData = new ArrayList<>();

    private TextView mName;
    private TextView mDesc;
    private TextView mCopyright;
    private TextView mDownload;
    private View mLLDownload;
    private ImageView mAdLogo;
    private View mVipLogo;
    private Activity mActivity;
    /**
     * Copied from the fetched detail and the user session in showInfo; onClickUse reads mIsVip and
     * mMaterialVip, so they stay false until the detail arrives.
     */
    private boolean mIsVip, mIsVideo, mMaterialVip;

    /**
     * Fetched brand detail; it is null until a successful reply, and onClickUse ignores clicks
     * while it is null.
     */
    private BrandDetailBean mInfo;
    /**
     * Only the first constructor sets this; when it is true, startEdit just closes the popup
     * instead of opening the diary editor.
     */
    private boolean mIsFromEdit;
    /**
     * List item the popup was opened from, if any; stickerBuyVideo marks it bought so the caller's
     * list sees the change.
     */
    private StickerEntity.ListDTO mListDTO;
    private StickerRefreshListener mIStickerRefresh;
    /**
     * Kept so onDismiss can cancel a detail request that is still in flight.
     */
    private Subscription mDetailSubscription;

    public StickerDetailPopup(Activity activity, String brandCode, boolean isFromEdit, StickerRefreshListener refreshListener) {
        super(activity);
        this.brandCode = brandCode;
        mIsFromEdit = isFromEdit;
        init(activity,null,refreshListener);
    }


    /**
     * Leaves mIsFromEdit false, so using the stickers opens the diary editor.
     */
    public StickerDetailPopup(Activity activity, String brandCode, StickerRefreshListener refreshListener) {
        super(activity);
        this.brandCode = brandCode;
        init(activity,null,refreshListener);
    }

    /**
     * The brand code is read from the item inside init.
     */
    public StickerDetailPopup(Activity activity, StickerEntity.ListDTO item, StickerRefreshListener refreshListener) {
        super(activity);
        init(activity,item,refreshListener);
    }


    private void init(Activity activity,StickerEntity.ListDTO listDTO, StickerRefreshListener refreshListener) {
        // With no activity nothing is inflated and no request is sent.
        if (activity == null) return;
        final View view = activity.getLayoutInflater().inflate(R.layout.popup_sticker_detail, null);
        setContentView(view);
        setWidth(DensityUtils.dpToPx(310));
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);
        // This must run before the adapter is built and before getDetail is called, because both
        // read brandCode.
        if (listDTO!=null){
            mListDTO = listDTO;
            this.brandCode = listDTO.brandCode;
        }
        mActivity = activity;
        mIStickerRefresh = refreshListener;
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            dismiss();
        });

        mName = view.findViewById(R.id.name);
        mDesc = view.findViewById(R.id.desc);
        mVipLogo = view.findViewById(R.id.vipLogo);
        mCopyright = view.findViewById(R.id.copyright);
        mDownload = view.findViewById(R.id.download);
        mLLDownload = view.findViewById(R.id.ll_download);
        mLLDownload.setOnClickListener(v -> onClickUse());
        mAdLogo = view.findViewById(R.id.ad_logo);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new StickerPopupAdapter(activity, mData, brandCode);
        recyclerView.setAdapter(mAdapter);
        // Four stickers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new com.littlejerk.rvdivider.builder.XGridBuilder(activity)
                .setSpacing(10)
                .setColor(Color.WHITE)
                .setIncludeEdge(false)
                .setVerticalIncludeEdge(true)
                .build());
        // The request starts as soon as the popup is built, before it is shown.
        getDetail();
    }

    private void checkLocal(List<BrandDetailBean.PasterListDTO> pasterList) {
        // Every paster gets the same flag, because the check uses brandCode and TYPE_STICKER, not
        // the paster itself.
        for (BrandDetailBean.PasterListDTO paster : pasterList) {
            paster.isAssets = LocalResourceLoader.isLocalResource(brandCode, LocalResourceLoader.TYPE_STICKER);
        }
    }

    private void getDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", brandCode);
        RequestBody body = RequestUtils.buildUserBody(params);
        mDetailSubscription = ApiServices.getStickerApi().brandDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            // A busCode of "0" means success; any other code is shown as a toast
                            // as it is, and errors from the request are only printed.
                            if (TextUtils.equals("0", entity.busCode)){
                                showList(entity.data.pasterList);
                                // mInfo must be set before showInfo runs, because its video branch
                                // reads mInfo.adNum.
                                mInfo = entity.data;
                                showInfo(mInfo);
                            }else {
                                ToastUtils.showToastText(entity.busCode);
                            }
                        }, Throwable::printStackTrace);
    }

    private void showInfo(BrandDetailBean data) {
        mName.setText(data.title);
        // The description is the formatted sticker count, followed by " | " and the brief when a
        // brief exists.
        if (TextUtils.isEmpty(data.brief)) {
            mDesc.setText(String.format(mActivity.getString(R.string.sticker_num), data.pasterNum));
        } else {
            mDesc.setText(String.format(mActivity.getString(R.string.sticker_num), data.pasterNum) + " | " + data.brief);
        }
        mCopyright.setText(String.format(mActivity.getString(R.string.copyright), data.copyright));
        mIsVip = data.isVip();
        mIsVideo = data.isVideo();
        mMaterialVip = UserSession.isMaterialVip();

        mVipLogo.setVisibility(mIsVip ? View.VISIBLE : View.GONE);
        // buyStatus 0 is the not-yet-obtained state, and 1 and 2 share one branch; any other value
        // leaves the button as the layout defines it.
        switch (data.buyStatus) {
            case 0:
                // VIP brands are checked first, so a brand that is both VIP and video follows the
                // VIP branch.
                if (mIsVip) {
                    if (mMaterialVip) {
                        setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
                    } else {
                        setDownload(R.string.shop_vip_open, R.drawable.selector_radius_25_ffd352);
                    }
                } else if (mIsVideo) {
                    AdRecordTable table = AdRecordDao.getByResCode(data.brandCode);
                    // Ads already watched for this brand, or 0 if none are recorded. With adNum 3
                    // and 1 watched, the label is the ad_num format filled with the get text, 1
                    // and 3; with adNum 1 no progress is shown.
                    int count = table != null ? table.adNum : 0;
                    if (mInfo.adNum == 1) {
                        setDownload(R.string.get, R.mipmap.bg_marketdetail_bottom);
                    } else {
                        setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), count, mInfo.adNum), R.mipmap.bg_marketdetail_bottom);
                    }
                    mAdLogo.setVisibility(View.VISIBLE);
                } else {
                    setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
                }
                break;
            case 1:
            case 2:
                // Logged-in users always get the use button here; only for logged-out users are
                // the VIP and ad-count checks repeated.
                if (!UserSession.isLogin()) {
                    if (mIsVip) {
                        if (mMaterialVip) {
                            setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
                        } else {
                            setDownload(R.string.shop_vip_open, R.drawable.selector_radius_25_ffd352);
                        }
                    } else if (mIsVideo) {
                        AdRecordTable table = AdRecordDao.getByResCode(data.brandCode);
                        if (table != null) {
                            // Enough ads have been watched, for example 3 of 3, so the ad badge is
                            // hidden and the button reads use_immediate.
                            if (table.adNum >= data.adNum) {
                                mAdLogo.setVisibility(View.GONE);
                                setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
                            } else {
                                showNotBuy(data, table);
                            }
                        } else {
                            showNotBuy(data,null);
                        }
                    } else {
                        setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom);
                    }
                } else {
                    setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
                }
                break;
        }
    }

    private void onClickUse() {
        // Clicks are ignored until the detail has loaded.
        if (mInfo == null) return;
        if (!mIsVip) {
            stickerClick();
        } else {
            if (mMaterialVip) {
                stickerClick();
            } else {
                // The user is already on the VIP screen, so an event is posted instead of starting
                // another VipActivity on top of it.
                if (mActivity instanceof VipActivity) {
                    dismiss();
                    RxBus.getInstance().post(new OpenVipEvent());
                } else {
                    dismiss();
                    VipActivity.start(mActivity);
                }
            }
        }
    }

    private void setDownload(int textRes, int drawable) {
        mDownload.setText(textRes);
        mLLDownload.setBackgroundResource(drawable);
    }

    private void setDownload(String text, int drawable) {
        mDownload.setText(text);
        mLLDownload.setBackgroundResource(drawable);
    }

    /**
     * Shows the ad badge and a get label; the watch count falls back to 0 when no record exists,
     * so adNum 2 with no record gives 0 of 2.
     */
    private void showNotBuy(BrandDetailBean data, AdRecordTable table) {
        mAdLogo.setVisibility(View.VISIBLE);
        if (data.adNum == 1) {
            setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
        } else {
            int count = table != null ? table.adNum : 0;
            setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), count, data.adNum), R.mipmap.bg_marketdetail_bottom);
        }
    }

    private void showList(List<BrandDetailBean.PasterListDTO> pasterList) {
        // A null or empty list leaves the grid untouched. Items are appended, not replaced, and
        // getDetail runs only once per popup.
        if (pasterList == null || pasterList.isEmpty()) return;
        checkLocal(pasterList);
        mData.addAll(pasterList);
        mAdapter.notifyDataSetChanged();
    }

    private void stickerClick() {
        final BrandDetailBean item = mInfo;
        // After a reported download the status becomes 1, after the brand request it becomes 2,
        // and status 2 opens the editor directly.
        switch (item.buyStatus) {
            case 0:
                if (item.isVideo()) {
                    // The callback re-reads the stored ad count, so each watched ad moves the
                    // label forward until the required number is met and the download is reported;
                    // if there is still no record after the ad, nothing changes.
                    RewardedAdManager.getInstance().showAd(mInfo.brandCode, RewardedAdManager.ResourceType.sticker, () -> {
                        AdRecordTable table = AdRecordDao.getByResCode(mInfo.brandCode);
                        if (table != null) {
                            if (table.adNum >= mInfo.adNum) {
                                stickerBuyVideo();
                            } else {
                                setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), table.adNum, mInfo.adNum), R.mipmap.bg_marketdetail_bottom);
                            }
                        }
                    });
                } else {
                    stickerBuy();
                }
                break;
            case 1:
                // In the requestBrand callback the status becomes 2, so later clicks skip the
                // request and go straight to the editor.
                BrandRepository.requestBrand(item.brandCode, () -> {
                    mInfo.buyStatus = 2;
                    if (mIStickerRefresh != null)
                        mIStickerRefresh.onRefresh();
                    startEdit(mInfo.brandCode);
                });
                break;
            case 2:
                // Only logged-out users must reach the ad count again for a video brand; with 2
                // required and 1 watched, another ad plays.
                if (mInfo.isVideo()) {
                    // 视频贴纸 + 未登录
                    if (!UserSession.isLogin()) {
                        AdRecordTable table = AdRecordDao.getByResCode(mInfo.brandCode);
                        if (table != null) {
                            // 广告次数够：
                            if (table.adNum >= mInfo.adNum) {
                                startEdit(mInfo.brandCode);
                            } else {
                                // 广告次数不够：
                                showVideoWithNotLogin(mInfo);
                            }
                        } else {
                            showVideoWithNotLogin(mInfo);
                        }
                    } else {
                        startEdit(mInfo.brandCode);
                    }
                } else {
                    // not video
                    startEdit(mInfo.brandCode);
                }
                break;
        }
    }

    /**
     * The parameter hides the field of the same name, and callers pass that field. Once the count
     * is reached, the ad badge is hidden, the listener is told and the button switches to use.
     */
    private void showVideoWithNotLogin(BrandDetailBean mInfo) {
        RewardedAdManager.getInstance().showAd(mInfo.brandCode, RewardedAdManager.ResourceType.sticker, () -> {
            AdRecordTable table = AdRecordDao.getByResCode(mInfo.brandCode);
            if (table != null) {
                if (table.adNum >= mInfo.adNum) {
                    // 次数达到：可使用
                    mAdLogo.setVisibility(View.GONE);
                    if (mIStickerRefresh != null)
                        mIStickerRefresh.onRefresh();
                    setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
                } else {
                    setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), table.adNum, mInfo.adNum), R.mipmap.bg_marketdetail_bottom_use);
                }
            }
        });
    }

    private void stickerBuy() {
        ResourceApi.reportStickerDownload(mInfo.brandCode, () -> {
            // Status 1 means the next click requests the brand before opening the editor.
            mInfo.buyStatus = 1;
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownload.setText(R.string.use_immediate);
            mDownload.setTextColor(mActivity.getColor(R.color.white));
            if (mIStickerRefresh != null)
                mIStickerRefresh.onRefresh();
        });
    }

    private void stickerBuyVideo() {
        ResourceApi.reportStickerDownload(mInfo.brandCode, () -> {
            mInfo.buyStatus = 1;
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownload.setText(R.string.use_immediate);
            mAdLogo.setVisibility(View.GONE);
            // Keeps the list item the popup came from in step with the popup.
            if (mListDTO!=null) mListDTO.buyStatus = 1;
            mDownload.setTextColor(mActivity.getColor(R.color.white));
            if (mIStickerRefresh != null)
                mIStickerRefresh.onRefresh();
        });
    }

    private void startEdit(String code) {
        // The popup always closes; when opened from the editor, nothing else happens.
        dismiss();
        if (!mIsFromEdit) {
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            // The brand code reaches the editor through this static field, so it must be set
            // before startActivity.
            DiaryHelper.cachedPath = code;
            mActivity.startActivity(intent);
        }
    }

    /**
     * Called after a download is reported, a brand is requested or a logged-out user reaches the
     * ad count, so the caller can reload its data.
     */
    public interface StickerRefreshListener {
        void onRefresh();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Unsubscribing stops a late reply from updating the views of a closed popup.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
    }

    public void show() {
        showPopupWindow();
    }

}
