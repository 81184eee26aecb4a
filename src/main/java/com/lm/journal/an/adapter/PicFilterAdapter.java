/*
 * Shows a horizontal row of filter previews, each with an image and a name, and outlines the one
 * at mSelectIndex. Tapping a row moves the outline to it, reports its index through
 * PicFilterClickListener and redraws the list. Without a listener set, taps change nothing, not
 * even the outline.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.PicFilterBean;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class PicFilterAdapter extends RecyclerView.Adapter<PicFilterAdapter.FilterViewHolder> {


    private Context mContext;
    private PicFilterClickListener mOnItemClickListener;
    private List<PicFilterBean> mListData;
    /**
     * Starts at 0, so the first filter is outlined before any tap.
     */
    private int mSelectIndex = 0;

    public PicFilterAdapter(Context context, List<PicFilterBean> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // Every row gets an 18dp left margin, and only the last row also gets an 18dp right
        // margin: with 5 filters, index 4 has both.
        layoutParams.leftMargin = DensityUtils.dpToPx(18.0f);
        // Reset to 0 first because a recycled holder may still carry the last row's right margin.
        layoutParams.rightMargin = 0;
        if (position == (getItemCount() - 1)) {
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
        PicFilterBean bean = mListData.get(position);
        ImageLoader.loadImageWithCache(mContext, bean.getImg(), holder.ivImg);
        holder.tvName.setText(bean.getName());
        if (mSelectIndex == position) {
            //选中边框
            holder.rlPicBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_pic_filter_select_bg));
        } else {
            // Clearing the background removes an outline left on a recycled holder.
            holder.rlPicBg.setBackground(null);
        }
        // Tapping the row that is already selected still reports it and redraws the list again.
        holder.llItem.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mSelectIndex = position;
                mOnItemClickListener.onFilterSelected(position);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent and not attached, so layout attributes on the root of
        // item_pic_filter are not applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_filter, null, false);
        return new FilterViewHolder(itemView);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        View llItem;
        View rlPicBg;
        ImageView ivImg;
        TextView tvName;

        public FilterViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            rlPicBg = view.findViewById(R.id.rl_pic_bg);
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public interface PicFilterClickListener {

        void onFilterSelected(int position);
    }

    public void setOnItemClickListener(PicFilterClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
