/*
 * Shows diary template resources in a horizontal strip, loading each cover image by URL and its
 * name into a card sized from the screen width.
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

public class TemplateAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, TemplateAdapter.ViewHolder> {
    public TemplateAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ViewHolder helper, VipResourceEntity.ListDTO.ResListDTO item) {
        ImageLoader.loadUrlImage(mContext, item.resImg, helper.image);
        helper.name.setText(item.resName);
    }

    public static class ViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups happen.
         */
        ImageView image = itemView.findViewById(R.id.image);
        View root_layout;
        TextView name = itemView.findViewById(R.id.name);

        /**
         * Each card is 40% of the screen width and 1.47 times as tall: on a 1080-pixel-wide screen
         * that is 432 by 635 pixels, since both casts truncate.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            root_layout = itemView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams params = root_layout.getLayoutParams();
            params.width = (int) (DeviceInfo.getScreenWidth() * 0.4f);
            params.height = (int) (1.47f * params.width);
            root_layout.setLayoutParams(params);
        }
    }
}
