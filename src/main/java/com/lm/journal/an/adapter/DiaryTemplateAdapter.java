/*
 * Lists diary templates as cards, where a null entry stands for a create-diary card with a fixed
 * background and title. Each real template shows its image, its name, a favourite toggle that is
 * visible only when the adapter was built with showCollect, and a VIP badge. Tapping a card hands
 * its position to the item-click listener. Tapping the toggle asks DiaryStatusHelper to change the
 * status, and its callback flips the local flag, posts a TemplateCollectEvent and redraws the
 * list.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.TemplateListEntity;

import event.RxBus;
import event.TemplateCollectEvent;

import java.util.List;

import listener.OnItemClickListener;

import app.util.DiaryStatusHelper;
import app.util.ImageLoader;

public class DiaryTemplateAdapter extends RecyclerView.Adapter<DiaryTemplateAdapter.ViewHolder>{
    private List<TemplateListEntity.ListDTO> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Height in px given to every card image when a holder is created.
     */
    private int mPicHeight;
    private Activity mContext;
    private boolean mIsShowCollect;

    public DiaryTemplateAdapter(Activity context, List<TemplateListEntity.ListDTO> data, int picHeight, boolean showCollect) {
        mPicHeight = picHeight;
        mContext = context;
        mListData = data;
        mIsShowCollect = showCollect;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        TemplateListEntity.ListDTO listDTO = mListData.get(pos);

        // A null entry marks the create-diary card; the collect and VIP views are hidden so a
        // recycled holder doesn't keep them.
        if (listDTO == null) {
            ImageLoader.loadImage(mContext, R.mipmap.create_diary_bg, holder.ivImg);
            holder.tvName.setText(mContext.getString(R.string.create_diary));
            holder.collect.setVisibility(View.GONE);
            holder.vipMaterial.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageOptionally(mContext, listDTO.imageSign, holder.ivImg, listDTO.isAssets, listDTO.templateId, 3);
            holder.tvName.setText(listDTO.name);
            holder.collect.setImageResource(listDTO.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
            holder.collect.setOnClickListener(v -> collect(listDTO));
            holder.collect.setVisibility(mIsShowCollect ? View.VISIBLE : View.GONE);

            if (listDTO.isVip()) {
                holder.vipMaterial.setVisibility(View.VISIBLE);
            } else {
                holder.vipMaterial.setVisibility(View.GONE);
            }
        }

        // Set in both branches, so a tap on the create-diary card also reports its index.
        holder.llRoot.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_template,viewGroup,false);
        return new ViewHolder(view);
    }

    private void collect(TemplateListEntity.ListDTO listDTO) {
        // The current isCollect is passed to the helper. The local flag changes only inside the
        // callback, not before the request.
        DiaryStatusHelper.updateDiaryStatus(mContext, listDTO.templateId, "template", listDTO.isCollect, () -> {
            listDTO.isCollect = listDTO.isCollect == 1 ? 0 : 1;
            RxBus.getInstance().post(new TemplateCollectEvent(listDTO));
            // Redraws every card, including the one whose icon changed.
            notifyDataSetChanged();
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.collect)
        ImageView collect;
        @BindView(R.id.vip_material)
        View vipMaterial;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
            // mPicHeight belongs to the outer adapter, which is why ViewHolder is a non-static
            // inner class.
            layoutParams.height = mPicHeight;
            ivImg.setLayoutParams(layoutParams);
        }
    }
}
