/*
 * Lists sticker packs from BrandDetailBean entries. Each row shows an icon, a title and a VIP
 * badge when isVip() is true. The row at currentPos gets a stroked frame. The selection is a
 * single index, compared with each holder's layout position in convert().
 */
package com.lm.journal.an.activity.mood_diary.adapter.sticker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class MoodDiaryStickerTagAdapter extends BaseQuickAdapter<BrandDetailBean,BaseViewHolder> {

    /**
     * Starts at 0, so the first pack is outlined until another position is chosen.
     */
    private int currentPos;

    public MoodDiaryStickerTagAdapter(@Nullable List<BrandDetailBean> data) {
        super(R.layout.item_mood_diary_sticker_pack,data);
    }

    private String getImageUrl(BrandDetailBean data){

        String url = data.icon;
        // Null or empty URLs and URLs that already carry a query are returned unchanged; otherwise
        // the suffix is appended, so "a.png" becomes "a.png?imageMogr2/quality/80".
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        return url + "?imageMogr2/quality/80";
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Only stores the index; rows already on screen keep their old frame until they are rebound.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setCurrPos(int currPos) {
        this.currentPos = currPos;
        // Rebinds every row so the old selection loses its frame and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, BrandDetailBean item) {
        if(item == null) return;
        ImageView ivPack = helper.getView(R.id.iv_img);
        ImageLoader.loadUrlImage(mContext, getImageUrl(item), ivPack);
        helper.setText(R.id.tv_name, item.title);
        // 设置分类表情包 的状态
        ImageView statusImg = helper.getView(R.id.img_sticker_status);
        if (item.isVip()) {
            statusImg.setImageResource(R.mipmap.ic_status_vip);
            statusImg.setVisibility(View.VISIBLE);
        } else {
            statusImg.setVisibility(View.GONE);
        }

        RelativeLayout rlImgParent = helper.getView(R.id.rl_img_parent);
        if(currentPos == helper.getLayoutPosition()){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(DensityUtils.dpToPx(2.0F), Color.parseColor("#FFB3C879"));
            drawable.setCornerRadius(DensityUtils.dpToPx(5.0F));
            rlImgParent.setForeground(drawable);
        }else{
            // Cleared explicitly because a recycled holder may still carry the frame from an
            // earlier selected position.
            rlImgParent.setForeground(null);
        }
    }
}
