/*
 * Shows diary backgrounds in a three-column grid for selection. Each cell is sized from the screen
 * width and the diary aspect ratio. A tap flips the item's isSelect flag, redraws only that cell's
 * check icon, and then reports the position to the listener set by setOnItemClickListener.
 * Built-in backgrounds load by key from imageSign; all others load imageSign as a URL.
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
import com.lm.journal.an.db.table.DiaryBgTable;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * 文件描述：素材管理日记背景适配器
 */
public class ResManagerBgAdapter extends RecyclerView.Adapter<ResManagerBgAdapter.ViewHolder> {
    private List<DiaryBgTable> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Converted from 15dp to pixels once, when the adapter is built.
     */
    private int mTopMargin = DensityUtils.dpToPx(15.0F);


    /**
     * Called on bind and again on tap so the icon always matches the flag.
     */
    private void setSelectUI(final ImageView ivSelect, final DiaryBgTable diaryBgTable) {
        if (diaryBgTable.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    public ResManagerBgAdapter(List<DiaryBgTable> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rlItem.getLayoutParams();
        // Positions 0 to 2 form the first row of the grid, matching the width divided by 3 in
        // ViewHolder. Both branches set the margin because recycled cells may carry the other
        // value.
        if (position < 3) {
            layoutParams.topMargin = mTopMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        final DiaryBgTable diaryBgTable = mListData.get(position);
        if (diaryBgTable.isAssets) {
            // Asset backgrounds pass the item id and the value 2 along with the key.
            ImageLoader.loadImageFromKey(viewHolder.ivImg.getContext(), diaryBgTable.imageSign, viewHolder.ivImg, diaryBgTable.id, 2);
        } else {
            ImageLoader.loadUrlImage(viewHolder.ivImg.getContext(), diaryBgTable.imageSign, viewHolder.ivImg);
        }
        setSelectUI(viewHolder.ivSelect, diaryBgTable);

        // Only this cell's icon changes; there is no notify call. The listener gets the position
        // captured at bind time.
        viewHolder.rlItem.setOnClickListener(v -> {
            diaryBgTable.isSelect = !diaryBgTable.isSelect;
            setSelectUI(viewHolder.ivSelect, diaryBgTable);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The null root leaves the row's layout params to the RecyclerView; the ViewHolder then
        // sets the width and height itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_res_manager_bg, null);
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
            // Screen width minus 60dp, split into three with integer division. On a 1080 px screen
            // at 3x density: (1080 - 180) / 3 = 300 px wide, and the height is 300 times
            // getAspectRatio(), cut to an int.
            int itemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 3;
            rlItem.getLayoutParams().width = itemWidth;
            rlItem.getLayoutParams().height = (int) (itemWidth * DiaryHelper.getAspectRatio());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
