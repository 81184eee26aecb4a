/*
 * Fills a grid of effect items: each row shows name, heat count, a background image, a
 * falling-particle overlay built off the UI thread, and a bottom label with an ad badge that
 * depends on access type. Items are VIP-only, unlocked by watching rewarded ads, or free. Taps on
 * the image lead toward onItemClick (preview) and taps on the use area toward onItemUse, but only
 * after the VIP check, the stored ad-watch count from AdRecordDao compared with bean.adNum, and
 * the login state allow it. The cell size is computed once in the constructor and applied when
 * each holder is created, and every click path reads the listener set through setOnClickListener.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.special_anim.FallObject;
import com.lm.journal.an.weiget.special_anim.FallingView;

import app.dao.AdRecordDao;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.FallAnimFactory;
import app.util.ImageLoader;
import app.util.ResourceApi;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MarketEffectAdapter extends RecyclerView.Adapter<MarketEffectAdapter.EffectViewHolder> {

    /**
     * Half of the screen width after taking 45 dp off; for a 1080 px screen at density 3, (1080 -
     * 135) / 2 gives 472 with integer division.
     */
    private int mItemWidth;
    /**
     * Picture height follows the width by the diary aspect ratio, truncated; with 472 px and a
     * ratio of 1.5 it is 708.
     */
    private int mPicHeight;
    private Context mContext;
    /**
     * The caller's list is kept by reference, so getItemCount and binding always see its current
     * contents.
     */
    private List<EffectListEntity.ResListBean> mListData;

    public MarketEffectAdapter(Context context, List<EffectListEntity.ResListBean> list) {
        mItemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(45.0F)) / 2;
        mPicHeight = (int) (mItemWidth * DiaryHelper.getAspectRatio());
        mContext = context;
        mListData = list;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_effect, null);
        return new EffectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder viewHolder, int i) {
        // A null entry is skipped, with no text, image, listener or badge set for that position.
        EffectListEntity.ResListBean bean = mListData.get(i);
        if (bean == null) {
            return;
        }
        viewHolder.tvName.setText(bean.effectName);
        viewHolder.tvSale.setText(mContext.getString(R.string.market_detail_heat) + ": " + bean.sales);

        // 加载图片
        String bgImg = bean.bgImg;
        // The quality suffix is added only to a non-empty URL with no query yet: "a.jpg" becomes
        // "a.jpg?imageMogr2/quality/80", while "a.jpg?x=1" stays as is.
        if (!TextUtils.isEmpty(bgImg) && !bgImg.contains("?")) {
            bgImg = bgImg + "?imageMogr2/quality/80";
        }
        ImageLoader.loadUrlImage(mContext, bgImg, viewHolder.ivImg);
        //加载动态效果
        loadFallingView(viewHolder, bean);

        // This puts the default use label first; the badge block further down can replace it with
        // ad-progress text.
        setUseText(viewHolder, bean);

        // Image tap: a VIP item opens preview for material VIPs and otherwise opens the VIP
        // screen; a video item with buyStatus 0 plays an ad, then compares the stored count with
        // adNum; with status 1 or 2 a logged-in user previews directly while a logged-out one
        // needs enough stored views; a free item previews directly. A video item with any other
        // buyStatus does nothing.
        viewHolder.ivImg.setOnClickListener(v -> {
            //vip会员
            if (bean.isVip()) {
                if (UserSession.isMaterialVip()) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(i);
                    }
                } else {
                    VipActivity.start(mContext);
                }
            } else if (bean.isVideo()) {  //不是vip

                // After the ad callback the count is read again; if no record exists the row is
                // left unchanged.
                if (bean.buyStatus == 0) {
                    //没有达到购买次数 去看广告
                    RewardedAdManager.getInstance().showAd(bean.effectCode, RewardedAdManager.ResourceType.effect, () -> {
                        //去查看记录的次数是否够
                        AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                        if (byResCode != null) {
                            // Enough views reports the purchase before previewing; with adNum 3
                            // and a stored count of 2 the label instead shows the ad_num text
                            // formatted with the "get" string, 2 and 3.
                            if (byResCode.adNum >= bean.adNum) {  //够了记录
                                effectBuyVideo(bean, i, viewHolder);
                            } else {
                                String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.get), byResCode.adNum, bean.adNum);
                                viewHolder.tvBottom.setText(str);
                            }
                        }
                    });
                    //可以使用
                } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                    //登录或非登录状态
                    //去看广告 去登录都需要 查看播放记录
                    if (!UserSession.isLogin()) {  //未登录
                        // Logged out, the locally stored count stands in for the purchase: a
                        // missing record or too few views leads to another ad through
                        // showVideoWithNotLogin2.
                        AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                        if (byResCode != null) {
                            if (byResCode.adNum >= bean.adNum) {  //够了 展示使用
                                //不需要广告
                                if (mOnClickListener != null) {
                                    mOnClickListener.onItemClick(i);
                                }
                            } else {
                                showVideoWithNotLogin2(bean, viewHolder, i);
                            }

                        } else {
                            showVideoWithNotLogin2(bean, viewHolder, i);
                        }

                    } else {
                        if (mOnClickListener != null) {
                            mOnClickListener.onItemClick(i);
                        }
                    }
                }
            } else {  //其他人 免费 直接使用
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(i);
                }
            }
        });

        // Use-area tap follows the same decision tree as the image tap but ends in onItemUse,
        // reports purchase through effectBuyVideoUse and plays ads through showVideoWithNotLogin.
        viewHolder.ll_use.setOnClickListener(v -> {
            //vip会员
            if (bean.isVip()) {
                if (UserSession.isMaterialVip()) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemUse(i);
                    }
                } else {
                    VipActivity.start(mContext);
                }
            } else if (bean.isVideo()) {  //不是vip

                if (bean.buyStatus == 0) {
                    //没有达到购买次数 去看广告
                    RewardedAdManager.getInstance().showAd(bean.effectCode, RewardedAdManager.ResourceType.effect, () -> {
                        //去查看记录的次数是否够
                        AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                        if (byResCode != null) {
                            if (byResCode.adNum >= bean.adNum) {  //够了记录
                                effectBuyVideoUse(bean, i, viewHolder);
                            } else {
                                String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.get), byResCode.adNum, bean.adNum);
                                viewHolder.tvBottom.setText(str);
                            }
                        }
                    });
                    //可以使用
                } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                    //登录或非登录状态
                    //去看广告 去登录都需要 查看播放记录
                    if (!UserSession.isLogin()) {  //未登录
                        AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                        if (byResCode != null) {
                            // Here the badge and label are reset before the listener runs, which
                            // the image-tap path does not do.
                            if (byResCode.adNum >= bean.adNum) {  //够了 展示使用
                                //不需要广告
                                viewHolder.ad_logo.setVisibility(View.GONE);
                                viewHolder.tvBottom.setText(R.string.use);
                                if (mOnClickListener != null) {
                                    mOnClickListener.onItemUse(i);
                                }
                            } else {
                                showVideoWithNotLogin(bean, viewHolder, i);
                            }

                        } else {
                            showVideoWithNotLogin(bean, viewHolder, i);
                        }

                    } else {
                        if (mOnClickListener != null) {
                            mOnClickListener.onItemUse(i);
                        }
                    }


                }
            } else {  //其他人 免费 直接使用
                if (mOnClickListener != null) {
                    mOnClickListener.onItemUse(i);
                }
            }
        });

        //vip material
        if (bean.isVip()) {
            // Both branches set visibility because holders are reused and may still show a
            // previous item's VIP mark.
            viewHolder.vip_material.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vip_material.setVisibility(View.GONE);
        }
        //广告次数
        if (bean.isVideo()) {
            // For buyStatus 0 the badge is shown; a single required view shows just the use label,
            // otherwise progress such as count 1 of adNum 3, with a missing record counted as 0.
            if (bean.buyStatus == 0) {
                viewHolder.ad_logo.setVisibility(View.VISIBLE);
                AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                int num = 0;
                if (byResCode != null) {
                    num = byResCode.adNum;
                }
                if (bean.adNum == 1) {
                    viewHolder.tvBottom.setText(R.string.use);
                } else {
                    String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), num, bean.adNum);
                    viewHolder.tvBottom.setText(str);
                }
            } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                // Logged out, status 1 or 2 still needs the stored count to reach adNum before the
                // badge is hidden; logged in, the item counts as unlocked. Other buyStatus values
                // on a video item leave the badge as it was.
                if (!UserSession.isLogin()) {
                    AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
                    if (byResCode != null) {
                        if (byResCode.adNum >= bean.adNum) {  //够了
                            viewHolder.ad_logo.setVisibility(View.GONE);
                            viewHolder.tvBottom.setText(R.string.use);
                            viewHolder.ad_logo.setVisibility(View.GONE);
                        } else {
                            showNotBuy(viewHolder, byResCode, bean);
                        }
                    } else {
                        showNotBuy(viewHolder, null, bean);
                    }
                } else {
                    //bottom use
                    viewHolder.tvBottom.setText(R.string.use);
                    viewHolder.ad_logo.setVisibility(View.GONE);
                }

            }
        } else {
            // Items that are not video-unlocked never show the ad badge.
            viewHolder.ad_logo.setVisibility(View.GONE); //not video
        }
    }


    /**
     * Same display as the buyStatus 0 case: the badge is shown and, unless one view suffices, the
     * label shows count over adNum, with a null record meaning 0.
     */
    private void showNotBuy(EffectViewHolder viewHolder, AdRecordTable byResCode, EffectListEntity.ResListBean bean) {
        viewHolder.ad_logo.setVisibility(View.VISIBLE);
        if (bean.adNum == 1) {
            viewHolder.tvBottom.setText(R.string.use);
        } else {
            int num = 0;
            if (byResCode != null) {
                num = byResCode.adNum;
            }
            String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), num, bean.adNum);
            viewHolder.tvBottom.setText(str);
        }
    }


    /**
     * Reports the download and only in its callback marks the bean as bought, clears the badge and
     * opens preview; if the callback never comes, the row and bean stay as they were.
     */
    private void effectBuyVideo(EffectListEntity.ResListBean bean, int position, EffectViewHolder viewHolder) {
        ResourceApi.reportEffectDownload(bean.effectCode, () -> {
            // The list entry itself is changed, so later binds and taps take the status-1 branch
            // for this item.
            bean.buyStatus = 1;
            viewHolder.ad_logo.setVisibility(View.GONE);
            viewHolder.tvBottom.setText(R.string.use);
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Same as effectBuyVideo but finishes with onItemUse, for the use-area tap.
     */
    private void effectBuyVideoUse(EffectListEntity.ResListBean bean, int position, EffectViewHolder viewHolder) {
        ResourceApi.reportEffectDownload(bean.effectCode, () -> {
            bean.buyStatus = 1;
            viewHolder.ad_logo.setVisibility(View.GONE);
            viewHolder.tvBottom.setText(R.string.use);
            if (mOnClickListener != null) {
                mOnClickListener.onItemUse(position);
            }
        });
    }

    /**
     * 加载掉落的动画
     */
    private void loadFallingView(EffectViewHolder viewHolder, EffectListEntity.ResListBean bean) {
        // fallBean records which item this holder now shows; the posted callback compares it by
        // identity so a holder rebound meanwhile drops the stale result.
        viewHolder.fallBean = bean;
        // Hidden until the new objects are ready, so a reused holder does not keep showing the
        // previous item's particles.
        viewHolder.fallingView.setVisibility(View.GONE);
        // Parsing and object creation run through ExecutorHolder; only the MyApp.post callback
        // touches the views.
        Runnable runnable = () -> {
            try {
                // A null element string throws here and is caught below, leaving the overlay
                // hidden.
                String[] split = bean.element.split(",");
                if (split != null) {
                    List<FallObject> list = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        // Each comma-separated element becomes one FallObject using the item's
                        // floatType, speed and isSpin; null results are skipped, so "a,b,c" with
                        // an unusable "b" yields two objects, and an empty list is still applied
                        // and shown.
                        FallObject fallObject = FallAnimFactory.createFallObject(split[i], bean.floatType, bean.speed, bean.isSpin);
                        if (fallObject == null) {
                            continue;
                        }
                        list.add(fallObject);
                    }

                    MyApp.post(() -> {
                        if (viewHolder.fallBean != bean) {
                            return;
                        }
                        viewHolder.fallingView.setFallObjects(list, 15);
                        viewHolder.fallingView.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception e) {
                // Any failure while building objects leaves the overlay hidden for this bind.
                e.printStackTrace();
            }
        };
        ExecutorHolder.execute(runnable);
    }

    /**
     * 设置使用按钮的文字
     */
    private void setUseText(EffectViewHolder viewHolder, EffectListEntity.ResListBean bean) {
        // Resets the label on every bind so a reused holder starts from the use text.
        viewHolder.tvBottom.setText(R.string.use);
    }

    /**
     * Plays an ad for a logged-out user on the use path; enough stored views afterwards clears the
     * badge and calls onItemUse, otherwise the label shows the new count. Unlike effectBuyVideoUse
     * it reports nothing and leaves buyStatus unchanged.
     */
    private void showVideoWithNotLogin(EffectListEntity.ResListBean bean, EffectViewHolder viewHolder, int position) {
        //登录或非登录状态
        //去看广告 去登录都需要 查看播放记录
        //去看广告
        RewardedAdManager.getInstance().showAd(bean.effectCode, RewardedAdManager.ResourceType.effect, () -> {
            //去查看记录的次数是否够
            AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
            if (byResCode != null) {
                if (byResCode.adNum >= bean.adNum) {  //够了 展示使用
                    //不需要广告
                    viewHolder.ad_logo.setVisibility(View.GONE);
                    viewHolder.tvBottom.setText(R.string.use);
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemUse(position);
                    }
                } else {
                    String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), byResCode.adNum, bean.adNum);
                    viewHolder.tvBottom.setText(str);
                }
            }
        });
    }


    /**
     * Same flow as showVideoWithNotLogin but ends in onItemClick, for the image tap.
     */
    private void showVideoWithNotLogin2(EffectListEntity.ResListBean bean, EffectViewHolder viewHolder, int position) {
        //登录或非登录状态
        //去看广告 去登录都需要 查看播放记录
        RewardedAdManager.getInstance().showAd(bean.effectCode, RewardedAdManager.ResourceType.effect, () -> {
            //去查看记录的次数是否够
            AdRecordTable byResCode = AdRecordDao.getByResCode(bean.effectCode);
            if (byResCode != null) {
                if (byResCode.adNum >= bean.adNum) {  //够了 展示使用
                    //不需要广告
                    viewHolder.ad_logo.setVisibility(View.GONE);
                    viewHolder.tvBottom.setText(R.string.use);

                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(position);
                    }
                } else {
                    String str = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), byResCode.adNum, bean.adNum);
                    viewHolder.tvBottom.setText(str);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * An inner class so its constructor can read the adapter's mItemWidth and mPicHeight.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sales)
        TextView tvSale;
        @BindView(R.id.tv_bottom)
        TextView tvBottom;
        @BindView(R.id.vip_material)
        View vip_material;
        /**
         * Looked up by hand in the constructor rather than bound by annotation.
         */
        FallingView fallingView;
        /**
         * Written by loadFallingView and read by its posted callback to detect rebinding.
         */
        EffectListEntity.ResListBean fallBean;
        @BindView(R.id.ll_use)
        View ll_use;
        @BindView(R.id.ad_logo)
        View ad_logo;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            fallingView = (FallingView) itemView.findViewById(R.id.fallingView);
            // Cell size is fixed when the holder is created, so it follows the values computed in
            // the adapter constructor for all rows.
            llRoot.getLayoutParams().width = mItemWidth;
            rlRoot.getLayoutParams().height = mPicHeight;
        }
    }

    /**
     * item的点击事件
     */
    public interface OnEffectClickListener {

        /**
         * 点击监听（预览）
         */
        void onItemClick(int position);


        /**
         * 点击监听（使用）
         */
        void onItemUse(int position);
    }

    /**
     * May be null; every call site checks it before calling, so taps then only update the row or
     * open the VIP screen.
     */
    private OnEffectClickListener mOnClickListener;

    public void setOnClickListener(OnEffectClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
