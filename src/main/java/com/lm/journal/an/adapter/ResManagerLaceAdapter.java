/*
 * Shows lace materials in a four-column grid of square cells for selection. A tap flips the item's
 * isSelect flag, updates that cell's check icon, and then reports the position to the listener set
 * by setOnItemClickListener. Built-in laces load imageSign; other laces load squareImg as a URL.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.db.table.DiaryLaceTable;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * 文件描述：素材管理花边适配器
 */
public class ResManagerLaceAdapter extends RecyclerView.Adapter<ResManagerLaceAdapter.ViewHolder> {
    private List<DiaryLaceTable> mListData;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 15dp turned into pixels once, when the adapter is built.
     */
    private int mTopMargin = DensityUtils.dpToPx(15.0F);

    /**
     * Used on bind and on tap so the check icon follows isSelect.
     */
    private void setSelectUI(final ImageView ivSelect, final DiaryLaceTable diaryLaceTable) {
        if (diaryLaceTable.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    public ResManagerLaceAdapter(List<DiaryLaceTable> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rlItem.getLayoutParams();
        // Positions 0 to 3 are the first row of the four-column grid and get the top margin. The
        // else branch resets cells that are reused further down.
        if (position < 4) {
            layoutParams.topMargin = mTopMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        final DiaryLaceTable diaryLaceTable = mListData.get(position);
        // Built-in and downloaded laces read different fields: imageSign for built-in laces,
        // squareImg for the rest.
        if  (diaryLaceTable.isAssets) {//是内置的
            ImageLoader.loadImage(viewHolder.ivImg.getContext(), diaryLaceTable.imageSign, viewHolder.ivImg);
        } else {
            ImageLoader.loadUrlImage(viewHolder.ivImg.getContext(), diaryLaceTable.squareImg, viewHolder.ivImg);
        }

        setSelectUI(viewHolder.ivSelect, diaryLaceTable);

        // Updates only this cell, with no notify call, and reports the position captured at bind
        // time.
        viewHolder.rlItem.setOnClickListener(v -> {
            diaryLaceTable.isSelect = !diaryLaceTable.isSelect;
            setSelectUI(viewHolder.ivSelect, diaryLaceTable);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_res_manager_lace, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // (screen width - 60dp) / 4 with integer division. On a 1080 px screen at 3x density
            // that is (1080 - 180) / 4 = 225 px, and the height equals the width, which makes the
            // cell square.
            int itemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
            rlItem.getLayoutParams().width = itemWidth;
            rlItem.getLayoutParams().height = itemWidth;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
