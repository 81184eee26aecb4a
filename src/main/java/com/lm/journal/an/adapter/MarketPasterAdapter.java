/*
 * Fills a sticker-shop list in which each row shows a pack's title, preview image and sticker
 * count, plus an action button. The button's background, label and colour depend on the pack's
 * tier (VIP, video-ad or free), its buyStatus (0 gets a get-style button, 1 or 2 a use button),
 * the user's login and material-VIP state, and how many rewarded ads are recorded for the pack.
 * Tapping the button runs onClickUse, which opens VipActivity, plays a rewarded ad, reports a
 * download, or fetches the pack and opens DiaryEditActivity. Callbacks write buyStatus back into
 * the shared list entry and call notifyDataSetChanged so the next bind shows the new state.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.safedk.android.utils.Logger;

import app.dao.AdRecordDao;
import app.util.BrandRepository;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.ResourceApi;
import app.util.UserSession;

import java.util.List;

public class MarketPasterAdapter extends RecyclerView.Adapter<MarketPasterAdapter.ItemHolder> {

    private final List<StickerEntity.ListDTO> mListData;
    private final Activity mActivity;
    /**
     * Row width is the screen width less 30dp of margins; ItemHolder sets the row height to 47% of
     * it. For example, on a 1080px screen at density 3 this gives 1080 - 90 = 990 and a height of
     * (int)(990 * 0.47) = 465.
     */
    private final int mItemWidth = DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(30.0F);

    public MarketPasterAdapter(Activity activity, List<StickerEntity.ListDTO> listData) {
        this.mListData = listData;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        StickerEntity.ListDTO data = mListData.get(position);
        holder.tvName.setText(data.title);

        String img = data.resImg;

        // The placeholder colour cycles through placeholderColors by adapter position, so
        // neighbouring rows differ; with five colours, position 7 would take index 2.
        ImageLoader.loadImageWithPlaceholder(holder.ivImg.getContext(), img, holder.ivImg, ImageLoader.placeholderColors[holder.getAbsoluteAdapterPosition() % ImageLoader.placeholderColors.length], data.isAssets, data.brandCode, 1);

        holder.sticker_num.setText(String.format(holder.ivImg.getContext().getString(R.string.sticker_num), data.pasterNum));


        // VIP packs always show the VIP badge and hide the ad icon. Non-members get the open-VIP
        // label whatever the buyStatus, while members see get or use. Any other buyStatus keeps
        // the button styling from the holder's previous binding.
        if (data.isVip()) {
            holder.vipMaterial.setVisibility(View.VISIBLE);
            holder.ad_logo.setVisibility(View.GONE);

            if (UserSession.isMaterialVip()) {
                if (data.buyStatus == 0) {
                    showGet(holder, R.drawable.shape_radius_15_ffd352, R.string.get, R.color.text_color_333333);
                } else if (data.buyStatus == 1 || data.buyStatus == 2) {
                    showUse(holder);
                }
            } else {
                showGet(holder, R.drawable.shape_radius_15_ffd352, R.string.shop_vip_open, R.color.white);
            }
        } else if (data.isVideo()) {
            holder.vipMaterial.setVisibility(View.GONE);

            if (data.buyStatus == 0) {
                showNotBuy(holder, data);
            } else if (data.buyStatus == 1 || data.buyStatus == 2) {
                if (UserSession.isLogin()) {
                    holder.ad_logo.setVisibility(View.GONE);
                    showUse(holder);
                } else {
                    // Records are looked up by brandCode, and a missing record means no rewarded
                    // ads have been counted for this pack.
                    AdRecordTable recordTable = AdRecordDao.getByResCode(data.brandCode);
                    if (recordTable != null) {
                        if (recordTable.adNum >= data.adNum) {
                            holder.ad_logo.setVisibility(View.GONE);
                            showUse(holder);
                        } else {
                            showNotBuy(holder, data);
                        }
                    } else {
                        showNotBuy(holder, data);
                    }
                }
            }
        } else {
            holder.ad_logo.setVisibility(View.GONE);
            holder.vipMaterial.setVisibility(View.GONE);

            if (data.buyStatus == 0) {
                showGet(holder, R.drawable.shape_radius_15_white_bg, R.string.get, R.color.text_color_333333);
            } else if (data.buyStatus == 1 || data.buyStatus == 2) {
                showUse(holder);
            }
        }

        // The row opens a detail popup and passes notifyDataSetChanged as its callback, so any
        // change the popup makes is redrawn across the list.
        holder.itemView.setOnClickListener(v -> {
            new StickerDetailPopup(mActivity, data, this::notifyDataSetChanged).show();
        });

        // The click handler captures this bind's data and holder, so a later rebind of the
        // recycled holder installs a fresh handler.
        holder.ll_get.setOnClickListener(v -> {
            onClickUse(data, holder);
        });
    }

    /**
     * Decides the button's action from buyStatus first and the tier second. With status 0 it
     * obtains the pack: through the VIP gate, a rewarded ad or a direct download report. With
     * status 1 it fetches the pack before editing. With status 2 it edits directly, except that
     * non-members are sent to VipActivity and logged-out video users must still meet the ad count.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onClickUse(StickerEntity.ListDTO data, ItemHolder holder) {
        boolean isVip = data.isVip();
        boolean isVideo = data.isVideo();

        boolean isVipMaterial = UserSession.isMaterialVip();

        if (data.buyStatus == 0) {
            if (isVip) {
                if (isVipMaterial) {
                    stickerBuy(data, holder);
                } else {
                    VipActivity.start(mActivity);
                }
            } else if (isVideo) {
                // After an ad finishes, the record is read again. Once the count reaches adNum the
                // download is reported; below that the list is rebound so the progress label shows
                // the new count. With no record, nothing happens.
                RewardedAdManager.getInstance().showAd(data.brandCode, RewardedAdManager.ResourceType.sticker, () -> {
                    AdRecordTable recordTable = AdRecordDao.getByResCode(data.brandCode);
                    if (recordTable != null) {
                        if (recordTable.adNum >= data.adNum) {
                            stickerBuyVideo(data, holder);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });

            } else {
                stickerBuy(data, holder);
            }

        } else if (data.buyStatus == 1) {
            if (isVip) {

                if (isVipMaterial) {
                    // After the pack is fetched, buyStatus becomes 2, so a later tap skips the
                    // fetch and goes straight to the editor.
                    BrandRepository.requestBrand(data.brandCode, () -> {
                        data.buyStatus = 2;
                        startEdit(data.brandCode);
                    });
                } else {
                    VipActivity.start(mActivity);
                }
            } else {
                BrandRepository.requestBrand(data.brandCode, () -> {
                    data.buyStatus = 2;
                    startEdit(data.brandCode);
                });
            }
        } else if (data.buyStatus == 2) {
            if (isVip) {
                if (isVipMaterial) {
                    startEdit(data.brandCode);
                } else {
                    VipActivity.start(mActivity);
                }
            } else if (isVideo && !UserSession.isLogin()) {
                AdRecordTable recordTable = AdRecordDao.getByResCode(data.brandCode);
                if (recordTable != null) {
                    if (recordTable.adNum >= data.adNum) {
                        startEdit(data.brandCode);
                    } else {
                        showVideoWithNotLogin(holder, data);
                    }
                } else {
                    showVideoWithNotLogin(holder, data);

                }
            } else {
                startEdit(data.brandCode);
            }
        }
    }

    /**
     * Plays another rewarded ad for a logged-out user. When the recorded count reaches adNum, it
     * restyles only this holder as a use button, without notifying; otherwise it rebinds the whole
     * list to refresh the progress label.
     */
    private void showVideoWithNotLogin(ItemHolder holder, StickerEntity.ListDTO data) {
        RewardedAdManager.getInstance().showAd(data.brandCode, RewardedAdManager.ResourceType.sticker, () -> {
            AdRecordTable recordTable = AdRecordDao.getByResCode(data.brandCode);
            if (recordTable != null) {
                if (recordTable.adNum >= data.adNum) {
                    holder.ad_logo.setVisibility(View.GONE);
                    showGet(holder, R.mipmap.button_yellow_65_27, R.string.use_immediate, R.color.white);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Reports the download. On success it marks the pack as status 1, restyles this holder at
     * once, and then rebinds every row so the other rows stay consistent.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void stickerBuy(StickerEntity.ListDTO data, ItemHolder holder) {
        ResourceApi.reportStickerDownload(data.brandCode, () -> {
            data.buyStatus = 1;
            showGet(holder, R.mipmap.button_yellow_65_27, R.string.use_immediate, R.color.white);
            notifyDataSetChanged();
        });
    }

    /**
     * Runs the same steps as stickerBuy and is reached only once the rewarded-ad count meets
     * adNum.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void stickerBuyVideo(StickerEntity.ListDTO data, ItemHolder holder) {
        ResourceApi.reportStickerDownload(data.brandCode, () -> {
            data.buyStatus = 1;
            showGet(holder, R.mipmap.button_yellow_65_27, R.string.use_immediate, R.color.white);
            notifyDataSetChanged();
        });
    }

    /**
     * Sets only the button; the callers hide the ad icon and VIP badge themselves where needed.
     */
    private void showUse(ItemHolder holder) {
        holder.ll_get.setBackgroundResource(R.mipmap.button_yellow_65_27);
        holder.get.setText(R.string.use_immediate);
        holder.get.setTextColor(mActivity.getColor(R.color.white));
    }

    /**
     * Shows the ad icon. A pack that needs one ad gets the plain get label; otherwise the label
     * combines the get text with the watched and required counts, using 0 watched when no record
     * exists.
     */
    private void showNotBuy(ItemHolder holder, StickerEntity.ListDTO data) {
        holder.ad_logo.setVisibility(View.VISIBLE);
        AdRecordTable recordTable = AdRecordDao.getByResCode(data.brandCode);
        if (data.adNum == 1) {
            showGet(holder, R.drawable.shape_radius_15_white_bg, R.string.get, R.color.text_color_333333);
        } else {
            int num = recordTable != null ? recordTable.adNum : 0;
            showGet(holder, R.drawable.shape_radius_15_white_bg, String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), num, data.adNum), R.color.text_color_333333);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row proper layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sticker, parent, false);
        return new ItemHolder(view);
    }

    /**
     * This overload takes already formatted text, such as the ad progress label; the next one
     * takes a string resource id.
     */
    private void showGet(ItemHolder holder, int bgResource, String text, int color) {
        holder.ll_get.setBackgroundResource(bgResource);
        holder.get.setText(text);
        holder.get.setTextColor(mActivity.getColor(color));
    }

    private void showGet(ItemHolder holder, int bgResource, int text, int color) {
        holder.ll_get.setBackgroundResource(bgResource);
        holder.get.setText(text);
        holder.get.setTextColor(mActivity.getColor(color));
    }

    /**
     * The intent carries no extra. The pack code reaches the editor only through the static
     * DiaryHelper.cachedPath, which is set before the activity starts.
     */
    private void startEdit(String brandCode) {
        Intent intent = new Intent(mActivity, DiaryEditActivity.class);
        DiaryHelper.cachedPath = brandCode;
        safedkStartActivity(mActivity, intent);
    }

    // Logs the call and starts the activity only when an intent is given.
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * This is an inner class so that its constructor can read the adapter's mItemWidth when sizing
     * the row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rl_item;
        ImageView ivImg;

        ImageView ad_logo;

        View vipMaterial;
        TextView sticker_num;
        View ll_get;
        TextView get;

        public ItemHolder(View itemView) {
            super(itemView);
            ad_logo = itemView.findViewById(R.id.ad_logo);
            vipMaterial = itemView.findViewById(R.id.vip_material);

            rl_item = itemView.findViewById(R.id.rl_item);
            get = itemView.findViewById(R.id.get);
            sticker_num = itemView.findViewById(R.id.sticker_num);
            tvName = itemView.findViewById(R.id.tv_name);
            ivImg = itemView.findViewById(R.id.iv_img);
            ll_get = itemView.findViewById(R.id.ll_get);

            // The row and the image get the same derived height, so the preview fills the row.
            ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
            layoutParams.height = (int) (mItemWidth * 0.47);

            rl_item.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams imageParams = ivImg.getLayoutParams();
            imageParams.height = layoutParams.height;
            ivImg.setLayoutParams(imageParams);
        }
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }
}
