/*
 * Shows background choices from a list of BgListEntity.ListDTO in a RecyclerView, each with an
 * image, a name and a badge for VIP entries. The constructor derives one item width from the
 * screen width and a picture height from that width. Each ViewHolder applies the height when it is
 * created. Taps go to an optional OnItemClickListener as the adapter position.
 */
package com.lm.journal.an.activity.mood_diary.adapter;

import android.content.Context;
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
import com.lm.journal.an.network.entity.BgListEntity;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * 背景adapter
 *
 */
public class MoodDiaryBgAdapter extends RecyclerView.Adapter<MoodDiaryBgAdapter.ViewHolder> {

    private Context mContext;
    private List<BgListEntity.ListDTO> mListData;

    private OnItemClickListener mOnItemClickListener;

    private int mItemWidth;
    private int mPicHeight;

    public MoodDiaryBgAdapter(Context context, List<BgListEntity.ListDTO> listData) {
        // Screen width minus 40 dp and 34 dp of spacing, split into three columns: on a 1080 px
        // screen where those dp values come to 120 and 102 px, (1080 - 222) / 3 = 286.
        this.mItemWidth = (DeviceInfo.getScreenWidth() -
                DensityUtils.dpToPx(40) -
                DensityUtils.dpToPx(34)) / 3;

        // Pictures are 1.5 times as tall as they are wide, so a width of 286 gives 429.
        this.mPicHeight = (int) (mItemWidth * 1.5f);

        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        BgListEntity.ListDTO listDTO = mListData.get(position);

        // A null entry is skipped, so the recycled holder keeps the views it last showed.
        if (listDTO == null) {
            return;
        }

        ImageLoader.loadUrlImage(mContext, listDTO.img,
                holder.ivImg);
        holder.text.setText(listDTO.bgName);

        if (listDTO.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }

        // The listener is read at tap time, so setting it after binding still takes effect; the
        // position passed is the one given at bind time.
        holder.llRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mood_diary_bg, null);

        return new ViewHolder(view);
    }

    /**
     * Non-static so it can read mPicHeight from the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vip_material)
        ImageView vip_material;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            ivImg.getLayoutParams().height = mPicHeight;
            ViewGroup.LayoutParams lp = rl_item.getLayoutParams();
            // The item frame is 8 dp taller than the picture, e.g. 429 + 24 = 453 px at the same
            // density.
            lp.height = mPicHeight + DensityUtils.dpToPx(8);
            rl_item.setLayoutParams(lp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
