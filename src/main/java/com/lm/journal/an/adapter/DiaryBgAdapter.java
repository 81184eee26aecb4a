/*
 * Shows background choices from a list of BgListEntity.ListDTO as equal-width tiles, each with a
 * picture, a name and a VIP badge, and reports taps by position. The picture height is worked out
 * once per adapter from the screen width and DiaryHelper's aspect ratio. The ViewHolder
 * constructor then applies that height to the image and its container, so every row in one adapter
 * has the same size.
 */
package com.lm.journal.an.adapter;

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
import app.util.DiaryHelper;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class DiaryBgAdapter extends RecyclerView.Adapter<DiaryBgAdapter.ViewHolder> {

    private Context mContext;
    private List<BgListEntity.ListDTO> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The screen width less 60 dp, split three ways. For example, if the screen is 1080 px and
     * dpToPx(60) gives 180, each item is 300 px.
     */
    private int mItemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 3;
    /**
     * The picture is 2 dp narrower than the item and scaled by the aspect ratio. With 300 px, 6 px
     * for 2 dp and a ratio of 1.5, the height is 441.
     */
    private int mPicHeight =(int)((mItemWidth - DensityUtils.dpToPx(2.0F)) * DiaryHelper.getAspectRatio());

    public DiaryBgAdapter(Context context, List<BgListEntity.ListDTO> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BgListEntity.ListDTO dto = mListData.get(position);
        // A null entry returns before any view is set or any click listener is attached.
        if (dto == null) {
            return;
        }
        // dto.isAssets and dto.bgCode are passed to ImageLoader along with the image source.
        ImageLoader.loadImageOptionally(mContext, dto.img, holder.ivImg,dto.isAssets,dto.bgCode,2);
        holder.text.setText(dto.bgName);
        // The badge is set in both directions because holders are recycled between rows.
        if (dto.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }
        holder.llRoot.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bg, null);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.vip_material)
        ImageView vip_material;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivImg.getLayoutParams().height = mPicHeight;
            ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
            // The container is 8 dp taller than the picture it holds.
            layoutParams.height = mPicHeight + DensityUtils.dpToPx(8.0F);
            rl_item.setLayoutParams(layoutParams);
        }
    }
}
