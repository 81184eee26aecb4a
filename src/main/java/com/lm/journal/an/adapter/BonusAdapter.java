/*
 * Binds a list of reward goods to pages that show each good's picture, name and price, and passes
 * taps on as the tapped position. The constructor keeps the caller's list itself, not a copy, so
 * whoever changes that list must notify the adapter. A null list shows no pages.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * Banner pages of the reward goods: picture, name and price text. A tap on a page is reported to
 * the listener.
 */
public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.ViewHolder> {
    /**
     * Used for inflating and for the image loader, so layouts and images are loaded against this
     * activity.
     */
    private final Activity mActivity;
    private final List<GoodEntity.GoodBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public BonusAdapter(Activity activity, List<GoodEntity.GoodBean> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_bonus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodEntity.GoodBean bean = mListData.get(position);
        ImageLoader.loadImage(mActivity, bean.goodsImg, holder.ivImg);
        holder.tvName.setText(bean.goodsName);
        holder.tvPrice.setText(bean.getPrice());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time. NO_POSITION means the item was removed or is being
            // updated, and such a tap is dropped instead of sending -1 to the listener.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            // The price is written into the view with id tv_desc, so it appears in the description
            // slot of the item layout.
            tvPrice = itemView.findViewById(R.id.tv_desc);
        }
    }
}
