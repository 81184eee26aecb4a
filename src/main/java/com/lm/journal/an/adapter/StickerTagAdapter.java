/*
 * Shows a selectable list of sticker brands, each with an icon, a title and an optional VIP badge.
 * Exactly one index, mCurrentPos, gets a selection outline. setListData replaces the list, and
 * setCurrentPos or a tap moves the selection; each of these redraws the whole list. The listener
 * set through setOnItemClickListener hears only taps that change the selection, not calls to
 * setCurrentPos.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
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

import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class StickerTagAdapter extends RecyclerView.Adapter<StickerTagAdapter.ViewHolder> {

    private Context mContext;
    private List<BrandDetailBean> mTabList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This defaults to 0, so the first row is outlined before any selection is made. It is never
     * checked against the list size.
     */
    private int mCurrentPos;

    public StickerTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mTabList == null) {
            return 0;
        } else {
            return mTabList.size();
        }
    }

    public void setCurrentPos(int pos) {
        this.mCurrentPos = pos;
        // Selection changed this way does not notify mOnItemClickListener.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setListData(List<BrandDetailBean> data) {
        mTabList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        BrandDetailBean brandDetailBean = mTabList.get(i);
        // A null entry binds nothing, so the holder keeps whatever views it showed last.
        if (brandDetailBean == null) return;
        String iconUrl = brandDetailBean.icon;
        // The quality suffix is added only to non-empty URLs without a query. For example,
        // "…/a.png" becomes "…/a.png?imageMogr2/quality/80", while a URL already containing "?" is
        // left as it is.
        if (!TextUtils.isEmpty(iconUrl) && !(iconUrl.contains("?"))) {
            iconUrl = iconUrl + "?imageMogr2/quality/80";
        }
        ImageLoader.loadImageOptionally(mContext, iconUrl, holder.ivImg, brandDetailBean.isAssets, brandDetailBean.brandCode, 1);
        holder.tvName.setText(brandDetailBean.title);
        if (brandDetailBean.isVip()) {
            holder.img_sticker_status.setImageResource(R.mipmap.ic_status_vip);
            holder.img_sticker_status.setVisibility(View.VISIBLE);
        } else {
            holder.img_sticker_status.setVisibility(View.GONE);
        }

        if (mCurrentPos == i) {
            holder.vSelect.setBackgroundResource(R.drawable.shape_radius_10_stroke_app_theme_bg);
        } else {
            // Resource 0 clears the outline, which matters because a recycled holder may still
            // carry it from the selected row.
            holder.vSelect.setBackgroundResource(0);
        }
        // The lambda captures the bind-time index i. This works because every selection change
        // redraws all rows, which re-registers the listeners.
        holder.llItem.setOnClickListener(v -> {
            if (mCurrentPos == i) {
                // Tapping the row that is already selected does nothing and does not reach the
                // listener.
                return;
            }
            mCurrentPos = i;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticker_pack, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.rl_img_parent)
        RelativeLayout rlImgParent;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.img_sticker_status)
        ImageView img_sticker_status;
        @BindView(R.id.v_select)
        View vSelect;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView fields through the generated
            // StickerTagAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
