/*
 * Mixes two kinds of cells in one template list: template cards and promotional banners for
 * entries that carry jumpInfo. getItemViewType chooses the kind from the entry, and
 * onBindViewHolder asks again to choose the holder cast. A null entry is an ordinary card showing
 * the create-diary placeholder. Banner taps report a jump_click event with the jump id to
 * SyncManager, then JumpManager navigates. A favourite change redraws only the touched row.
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
import com.lm.journal.an.manager.JumpManager;
import com.lm.journal.an.network.entity.TemplateListEntity;

import event.RxBus;
import event.TemplateCollectEvent;

import java.util.List;

import listener.OnItemClickListener;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryStatusHelper;
import app.util.ImageLoader;
import app.util.SyncManager;

public class DiaryTemplateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A TYPE_ITEM holder is an ItemViewHolder and a TYPE_JUMP holder is a JumpViewHolder;
     * onBindViewHolder casts according to this.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_JUMP = 1;
    private List<TemplateListEntity.ListDTO> mListData;
    private OnItemClickListener mOnItemClickListener;
    private int mPicHeight;
    private Activity mContext;
    private boolean mIsShowCollect;

    public DiaryTemplateAdapter2(Activity context, List<TemplateListEntity.ListDTO> data, int picHeight, boolean showCollect) {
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
    public int getItemViewType(int position) {
        TemplateListEntity.ListDTO listDTO = mListData.get(position);
        // Only a non-null entry with jumpInfo becomes a banner; null entries fall to TYPE_ITEM.
        if (listDTO != null && listDTO.jumpInfo != null) {
            return TYPE_JUMP;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Recomputed from the data rather than read from the holder, so the cast below relies on
        // the entry at pos keeping its kind since the holder was created.
        int viewType = getItemViewType(pos);
        TemplateListEntity.ListDTO listDTO = mListData.get(pos);

        if (viewType == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            if (listDTO == null) {
                ImageLoader.loadImage(mContext, R.mipmap.create_diary_bg, itemViewHolder.ivImg);
                itemViewHolder.tvName.setText(mContext.getString(R.string.create_diary));
                itemViewHolder.collect.setVisibility(View.GONE);
                itemViewHolder.vip_material.setVisibility(View.GONE);
            } else {

                // The placeholder colour cycles by position. With four colours, position 6 gets
                // placeholderColors[6 % 4], that is placeholderColors[2].
                ImageLoader.loadImageWithPlaceholder(mContext, listDTO.imageSign, itemViewHolder.ivImg, ImageLoader.placeholderColors[holder.getAbsoluteAdapterPosition() % ImageLoader.placeholderColors.length],
  listDTO.isAssets, listDTO.templateId, 3);
                itemViewHolder.tvName.setText(listDTO.name);
                itemViewHolder.collect.setImageResource(listDTO.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
                // The position is read when the toggle is tapped, not at bind time, so
                // notifyItemChanged targets the row's current index.
                itemViewHolder.collect.setOnClickListener(v -> collect(listDTO, holder.getAbsoluteAdapterPosition()));
                itemViewHolder.collect.setVisibility(mIsShowCollect ? View.VISIBLE : View.GONE);

                if (listDTO.isVip()) {
                    itemViewHolder.vip_material.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.vip_material.setVisibility(View.GONE);
                }
            }

            // Unlike the toggle, the card click reports pos as fixed at bind time.
            itemViewHolder.llRoot.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            });

        } else {
            JumpViewHolder jumpViewHolder = (JumpViewHolder) holder;
            // listDTO is non-null here because TYPE_JUMP requires jumpInfo.
            ImageLoader.loadUrlImage(mContext, listDTO.jumpInfo.img, jumpViewHolder.image);
            jumpViewHolder.image.setOnClickListener(v -> {
                SyncManager.reportEventWithCode(SyncManager.ReportEvent.jump_click, listDTO.jumpInfo.jumpId);
                JumpManager.jump(mContext, listDTO.jumpInfo);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            // Inflated without a parent, so the XML layout_ attributes of the root are dropped;
            // both holders size their images in code.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_template2, null, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_template_jump, null, false);
            viewHolder = new JumpViewHolder(view);
        }

        return viewHolder;
    }

    private void collect(TemplateListEntity.ListDTO listDTO, int pos) {
        DiaryStatusHelper.updateDiaryStatus(mContext, listDTO.templateId, "template", listDTO.isCollect, () -> {
            listDTO.isCollect = listDTO.isCollect == 1 ? 0 : 1;
            RxBus.getInstance().post(new TemplateCollectEvent(listDTO));
            // Redraws only this row, using the absolute position read when the toggle was tapped.
            notifyItemChanged(pos);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.collect)
        ImageView collect;
        @BindView(R.id.vip_material)
        View vip_material;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
            // Every card image gets the same height, picHeight from the constructor.
            layoutParams.height = mPicHeight;
            ivImg.setLayoutParams(layoutParams);

        }
    }

    public class JumpViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public JumpViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // Only the height is set. The screen width minus 45 dp is halved, and the height is
            // 0.78 of that. For example, 1080 px at density 3 gives (1080 - 135) / 2 = 472, and
            // (int) (472 * 0.78) = 368 px high.
            int availableWidth = DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(45.0F);
            int width = availableWidth / 2;
            image.getLayoutParams().height = (int) (width * 0.78d);
        }
    }
}
