/*
 * Shows shop font entries as square cells, each with a preview image loaded by URL, a description
 * and a VIP marker shown only for VIP fonts. The list arrives through setListData, which redraws
 * every row; until then the adapter reports no items. Tapping a cell only forwards its position to
 * the optional listener, with no selection state kept here.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.DensityUtils;

import java.util.List;

import listener.OnItemClickListener;

public class ShopFontAdapter extends RecyclerView.Adapter<ShopFontAdapter.ViewHolder> {

    private List<FontEntity.ListDTO> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used both to load images and to inflate rows, in place of the parent's context.
     */
    private Context mContext;

    public ShopFontAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) return 0;
        return mListData.size();
    }

    public void setListData(List<FontEntity.ListDTO> data) {
        this.mListData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Reached only after setListData gave a non-null list, since getItemCount is 0 before
        // that.
        FontEntity.ListDTO dto = mListData.get(position);
        ImageLoader.loadUrlImage(mContext, dto.smallImg, holder.ivFont);
        holder.tvName.setText(dto.fontDesc);

        // Both branches set visibility, so a recycled holder never keeps the marker from a VIP
        // font.
        if (dto.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }

        holder.rlRoot.setOnClickListener(view -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_font, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_font)
        ImageView ivFont;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.vip_material)
        View vip_material;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Uses 65 dp of margin rather than 60: with 1080 px and dpToPx(65) of 195, w = (1080 -
            // 195) / 4 = 221 after integer division.
            int w = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(65.0F)) / 4;
            rlRoot.getLayoutParams().width = w;
            rlRoot.getLayoutParams().height = w;
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
