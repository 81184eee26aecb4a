/*
 * Shows a grid of collected stickers in which tapping a cell flips that entry's isSelect flag.
 * setListData swaps the list and rebinds every cell. Binding loads the image and draws a selected
 * or unselected mark; a tap flips the flag, redraws just that mark, and reports the position
 * captured at bind time to the listener. Cells are square and a quarter of the screen width after
 * 60dp of margins.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.CollectStickerEntity;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class MyStickerCollectAdapter extends RecyclerView.Adapter<MyStickerCollectAdapter.ViewHolder> {

    /**
     * The list starts empty; setListData may later set it to null, which getItemCount treats as
     * zero items.
     */
    private List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;  //点击事件

    private Activity mActivity;

    public MyStickerCollectAdapter(Activity activity, OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        this.mActivity = activity;
    }

    private void setSelectUI(ImageView ivSelect, CollectStickerEntity.DataBean stickerEntity) {
        if (stickerEntity.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * The adapter keeps the caller's list object itself, so edits the caller makes to it appear on
     * the next rebind.
     */
    public void setListData(List<CollectStickerEntity.DataBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectStickerEntity.DataBean data = mListData.get(position);
        // A null entry could otherwise keep a recycled cell's old image and click handler.
        if (data == null) {
            // Null entries show an empty, unselected cell that ignores taps.
            holder.ivImg.setImageDrawable(null);
            holder.ivSelect.setImageResource(R.drawable.shape_unselect_bg);
            holder.rlItem.setOnClickListener(null);
            return;
        }
        ImageLoader.loadImage(mActivity, data.img, holder.ivImg);

        setSelectUI(holder.ivSelect, data);

        holder.rlItem.setOnClickListener(view -> {
            // The flag lives on the data object, so a cell that is recycled and rebound later
            // still shows the right mark. Only this cell is redrawn, with no notify call.
            data.isSelect = !data.isSelect;
            setSelectUI(holder.ivSelect, data);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_sticker_collect, null);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // For example, a 1080px screen at density 3 gives (1080 - 180) / 4 = 225px per side.
            int itemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
            rlItem.getLayoutParams().width = itemWidth;
            rlItem.getLayoutParams().height = itemWidth;
        }
    }
}
