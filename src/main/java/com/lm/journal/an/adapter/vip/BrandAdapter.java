/*
 * Same row setup as the other VIP resource adapters, with a wide, short card: convert sets resName
 * as the text and loads resImg through ImageLoader into a row built from layoutResId.
 */
package com.lm.journal.an.adapter.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, BrandAdapter.ViewHolder> {


    @Override
    public void convert(ViewHolder holder, VipResourceEntity.ListDTO.ResListDTO data) {
        holder.name.setText(data.resName);
        ImageLoader.loadUrlImage(mContext, data.resImg, holder.image);
    }

    public BrandAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }

    public static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name;
        View root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // image and name are used in convert without a null check, so the layout must define
            // both ids.
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);

            root_layout = itemView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams layoutParams = root_layout.getLayoutParams();
            // Width is 55% of the screen and height 0.48 of the truncated width: 1080 pixels give
            // 594, then 594 × 0.48 = 285.12, stored as 285.
            layoutParams.width = (int) (DeviceInfo.getScreenWidth() * 0.55F);
            layoutParams.height = (int) (layoutParams.width * 0.48F);
            root_layout.setLayoutParams(layoutParams);
        }
    }

}
