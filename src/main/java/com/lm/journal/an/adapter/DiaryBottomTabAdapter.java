/*
 * Shows the bottom tabs of a diary detail screen, one equal-width cell per tab in the list from
 * DiaryTabs. Each cell shows the tab's icon and name. The cell whose type equals the selected type
 * gets a pressed background. Changing the selection redraws every cell, and a tap reports the
 * cell's position to the listener passed to the constructor.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.bean.DiaryBottomTabBean;

import app.util.DeviceInfo;

import app.constants.DiaryTabs;

import listener.OnItemClickListener;

/**
 * @desc 手帐详情底部tab列表
 */

public class DiaryBottomTabAdapter extends RecyclerView.Adapter<DiaryBottomTabAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared against each tab's type; null matches no tab, so no tab is highlighted until
     * setSelectItem is called.
     */
    private String mSelectItemType;

    public DiaryBottomTabAdapter(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Every row is redrawn so that the old selection loses its highlight and the new one gains it.
     */
    public void setSelectItem(String selectItemType) {
        mSelectItemType = selectItemType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the holder must set the root's layout params itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_diary_bottom_tab, null ,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position indexes straight into the shared tab list, which getItemCount also reads, so
        // the two stay in step.
        DiaryBottomTabBean item = DiaryTabs.getDiaryBottomTabs().get(position);
        holder.ivIcon.setImageResource(item.iconResId);
        holder.tvName.setText(item.nameResId);
        if (TextUtils.equals(mSelectItemType, item.type)) {
            holder.llItem.setBackgroundResource(R.drawable.shape_diary_bottom_tab_item_press_bg);
        } else {
            // Resource 0 removes the background, which a recycled, previously selected cell still
            // carries.
            holder.llItem.setBackgroundResource(0);
        }
        holder.llItem.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count always follows the current size of the tab list.
        return DiaryTabs.getDiaryBottomTabs().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each tab gets an equal share of the screen width, and integer division drops the
            // remainder: 1080 / 5 = 216. Holders exist only when
            // the list is non-empty, so the divisor is never 0.
            int width = DeviceInfo.getScreenWidth() / DiaryTabs.getDiaryBottomTabs().size();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            rlRoot.setLayoutParams(params);
        }
    }


}
