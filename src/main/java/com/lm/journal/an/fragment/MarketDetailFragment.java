package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.util.AgreementLauncher;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.RxBus;
import event.StickerTagRefreshEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import callback.BrandCallback;

import app.network.ApiServices;

public class MarketDetailFragment extends BaseFragment {

    private static final String KEY_BRAND_CODE = "key_template_id";
    private static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    private static final String TEMP_KEY = "temp_key";

    @BindView(R.id.tv_market_name)
    TextView mNameTV;
    @BindView(R.id.tv_market_sales)
    TextView mSalesTV;
    @BindView(R.id.iv_market_icon)
    ImageView mIconIV;
    @BindView(R.id.tv_download)
    TextView mDownloadTV;
    @BindView(R.id.tv_paster_tips)
    TextView mTipsTV;
    @BindView(R.id.tv_desc)
    TextView mDesc;

    /**
     * Read from the arguments, sent as brandCode in every request, and handed to the editor
     * through DiaryHelper.cachedPath.
     */
    private String mBrandCode;

    // 当前图标详情
    private BrandDetailBean mDetailBean;


    /**
     * This is the only place the arguments are set, and initDate reads them without a null check,
     * so the fragment must be created here.
     */
    public static Fragment newInstance(String brandCode, boolean isFromEdit) {
        Bundle b = new Bundle();
        b.putString(KEY_BRAND_CODE, brandCode);
        b.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        Fragment f = new MarketDetailFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_template;
    }

    @Override
    public void init() {
        initDate();
    }

    private void initDate() {
        Bundle b = getArguments();
        mBrandCode = b.getString(KEY_BRAND_CODE);
        getDetail();
    }

    // 获取图标详情
    private void getDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("brandCode", mBrandCode);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        // The result is observed on the main thread so fillData can touch views. The subscription
        // goes into mSubList, which is inherited from BaseFragment.
        mSubList.add(ApiServices.getStickerApi().brandDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        mDetailBean = entity.data;
                        fillData();
                    } else {
                        // Any other busCode leaves mDetailBean null and shows the busCode text
                        // itself as a toast. Stream errors are only printed.
                        ToastUtils.showToastText(entity.busCode);
                    }
                }, Throwable::printStackTrace));
    }

    // 填数据
    private void fillData() {
        mNameTV.setText(mDetailBean.title);
        mTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mDetailBean.copyright));
        // A null or empty brief hides the description view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(mDetailBean.brief)) {
            mDesc.setText(mDetailBean.brief);
            mDesc.setVisibility(View.VISIBLE);
        } else {
            mDesc.setVisibility(View.GONE);
        }
        ImageLoader.loadUrlImage(getContext(), mDetailBean.previewImg, mIconIV);
        // 0 shows the green get button, and 1 or 2 both show the use button. Any other value
        // leaves the button as the layout set it.
        if (mDetailBean.buyStatus == 0) {
            mDownloadTV.setBackgroundResource(R.mipmap.button_green);
            mDownloadTV.setText(R.string.get);
        } else if (mDetailBean.buyStatus == 1 ||
                mDetailBean.buyStatus == 2) {
            mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownloadTV.setText(R.string.use_immediate);
        }
    }

    @OnClick({R.id.iv_market_icon, R.id.tv_download, R.id.tv_service_statement, R.id.tv_tort_complaint})
    public void onClickView(View v) {
        // One handler serves the four views wired up in the view binding, and it switches on the
        // view id.
        switch (v.getId()) {
            case R.id.iv_market_icon:
                onClickImg();
                break;
            case R.id.tv_download:
                onClickUse();
                break;
            case R.id.tv_tort_complaint:
                onClickTortComplaint();
                break;
            case R.id.tv_service_statement:
                onClickServiceStatement();
                break;
        }
    }

    /**
     * 用户协议
     */
    private void onClickServiceStatement() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.service_statement);
    }

    /**
     * 侵删投诉
     */
    private void onClickTortComplaint() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.tort_complaint);
    }

    /**
     * 点击图标进入大图
     */
    private void onClickImg() {
        // Repeated taps within the interval checked by TextUtil.isIntervalElapsed are ignored.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.previewImg)) {
            Intent intent = new Intent(getActivity(), BigPicActivity.class);
            intent.putExtra("intent_image_path", mDetailBean.previewImg);
            startActivity(intent);
            // Passing zero for both animations turns off the transition into the full-size image.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    // 点击使用
    private void onClickUse() {
        // There is nothing to act on until getDetail has filled mDetailBean.
        if (mDetailBean == null) {
            return;
        }
        if (mDetailBean.buyStatus == 0) {
            // After a successful free purchase, the status moves to 1 locally and the button is
            // redrawn without a refetch, so the next tap goes through use. A
            // StickerTagRefreshEvent is also posted on RxBus.
            buy(() -> {
                RxBus.getInstance().post(new StickerTagRefreshEvent());
                mDetailBean.buyStatus = 1;
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                mDownloadTV.setText(R.string.use_immediate);
            });
        } else if (mDetailBean.buyStatus == 1) {
            // Status 1 first reports the use to the server and opens the editor only if that
            // succeeds. Status 2 skips the request.
            use(() -> startEdit());
        } else if (mDetailBean.buyStatus == 2) {
            startEdit();
        }
    }

    private void startEdit() {
        Intent intent = new Intent(getContext(), DiaryEditActivity.class);
        // The brand code reaches DiaryEditActivity through this static field rather than an intent
        // extra, so it has to be set before startActivity.
        DiaryHelper.cachedPath = mBrandCode;
        startActivity(intent);
    }

    /**
     * 购买图标
     *
     * @param callback 购买成功后的回调
     */
    private void buy(BrandCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brandCode", mBrandCode);
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getStickerApi().buyFreeBrand(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // The callback runs on the main thread, so it may update views. On failure
                        // it is skipped and busCode is shown as a toast.
                        callback.onSuccess();
                    } else {
                        ToastUtils.showToastText(entity.busCode);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 使用图标
     *
     * @param callback 使用成功后的回调
     */
    private void use(BrandCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brandCode", mBrandCode);
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        // This sends the same body as buy, to useBrand, and the callback runs only when busCode is
        // "0".
        ApiServices.getStickerApi().useBrand(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        callback.onSuccess();
                    } else {
                        ToastUtils.showToastText(entity.busCode);
                    }
                }, Throwable::printStackTrace);
    }

}
