/*
 * Binds sticker packs into square, draggable cells showing a title and an icon, using the
 * BaseItemDraggableAdapter base class. The cell side is computed once in the constructor and
 * applied to every bound item. Taps on the delete and image views are registered as child clicks,
 * so they reach whatever child-click listener the caller sets on the adapter.
 */
package com.lm.journal.an.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class StickerPackSortAdapter extends BaseItemDraggableAdapter<StickerEntity.ListDTO, BaseViewHolder> {

    private int mItemWidth = 0;

    public StickerPackSortAdapter(int layoutResId, List<StickerEntity.ListDTO> data) {
        super(layoutResId, data);
        int screenWidth = DeviceInfo.getScreenWidth();
        // This is the same formula as the cutout grid: 1080 px at density 3 gives (1080 - 180) / 4
        // = 225 px per side.
        mItemWidth = (screenWidth - DensityUtils.dpToPx(60.0F)) / 4;


    }

    @Override
    public void convert(BaseViewHolder helper, StickerEntity.ListDTO item) {
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.rl_item).getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemWidth;
        helper.setText(R.id.tv_name, item.title);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_img);
        // The delete icon is shown only when isFixed is exactly "0". TextUtils.equals tolerates
        // null, so a missing value simply hides the icon.
        helper.setVisible(R.id.iv_delete, TextUtils.equals(item.isFixed, "0"));
        ImageLoader.loadUrlImage(helper.getView(R.id.iv_img).getContext(), item.icon, (ImageView) helper.getView(R.id.iv_img));
    }

}
