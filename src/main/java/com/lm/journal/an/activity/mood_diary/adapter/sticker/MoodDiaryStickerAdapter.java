/*
 * Shows stickers as square tiles in a BaseQuickAdapter, loading each StickerDataBean image by URL
 * and marking collected ones with an icon. Tile size follows from screen width so that four tiles
 * fit in a row.
 */
package com.lm.journal.an.activity.mood_diary.adapter.sticker;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.StickerDataBean;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DrawableUtils;
import app.util.ImageLoader;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class MoodDiaryStickerAdapter extends BaseQuickAdapter<StickerDataBean,BaseViewHolder> {

    private List<Subscription> mSubList = new ArrayList<>();

    public MoodDiaryStickerAdapter(@Nullable List<StickerDataBean> data) {
        super(R.layout.item_mood_diary_sticker,data);
    }

    @Override
    public void convert(BaseViewHolder helper, StickerDataBean item) {
        RelativeLayout itemRl = helper.getView(R.id.rl_item);
        ViewGroup.LayoutParams layoutParams = itemRl.getLayoutParams();
        // Width and height get the same value: on a 1080 px screen where 60 dp comes to 180 px,
        // (1080 - 180) / 4 = 225 px per side.
        layoutParams.width = getItemSize();
        layoutParams.height = getItemSize();

        itemRl.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFEFAE6"), DensityUtils.dpToPx(15.0F)));


        // Size and background are applied before this check, so a null item still gets an empty
        // tile of the right shape.
        if (item == null) return;
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageLoader.loadUrlImage(ivImg.getContext(), item.img,ivImg);
        ImageView ivCollect = helper.getView(R.id.iv_collect);

        updateCollectState(ivCollect, item);

    }

    private int getItemSize() {
        return  (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
    }


    public void updateCollectState(ImageView ivCollect, StickerDataBean item) {
        // Only an isCollect of 1 shows the icon; any other value hides it. Because the method is
        // public, callers can refresh one tile's icon without a full rebind.
        ivCollect.setVisibility(item.isCollect == 1 ? View.VISIBLE :View.GONE);
    }
}
