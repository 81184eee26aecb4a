/*
 * Shows sticker cutouts in a grid-style list where each bean's own type field picks either an
 * image cell or a header cell. The constructor computes one shared cell height, and both holder
 * classes apply it as they are created. Tapping an image cell posts a FontEvent carrying the
 * picture URL on the RxBus. A header cell at position 0 shows an import button that reports its
 * position to the listener passed in. A header cell at position 1 shows a delete icon that opens
 * MyStickerCollectActivity.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.bean.diary.StickerCutoutBean;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import event.FontEvent;
import event.RxBus;

import java.util.List;

import listener.OnItemClickListener;

public class StickerCutoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * onBindViewHolder and onCreateViewHolder compare against this value only, so any bean type
     * other than 0 is treated as a header.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    private int mItemHeight;
    private Activity mActivity;
    private List<StickerCutoutBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public StickerCutoutAdapter(Activity context, List<StickerCutoutBean> data, OnItemClickListener onItemClickListener) {
        // Height is a quarter of the screen width minus 60 dp, truncated by integer division. For
        // example, 1080 px wide at density 3 gives (1080 - 180) / 4 = 225 px.
        mItemHeight = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(60.0F)) / 4;
        mData = data;
        mActivity = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The bean is read for both view types, but only the image branch uses it.
        StickerCutoutBean bean = mData.get(position);
        if(type == TYPE_ITEM){
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ImageLoader.loadImage(mActivity, bean.picUrl, viewHolder.iv_img);
            // The listener is replaced on every bind so a recycled holder posts the URL of the
            // bean it currently shows, not the one it showed before.
            viewHolder.itemView.setOnClickListener(v -> {
                FontEvent event = new FontEvent(bean.picUrl);
                RxBus.getInstance().post(event);
            });
        }else {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.iv_delete.setOnClickListener(v -> {
                MyStickerCollectActivity.start(mActivity, true);
            });
            viewHolder.ll_import_pic.setOnClickListener(v -> {
                // The position is read when the click happens rather than at bind time, so it
                // stays correct if items shift without a rebind.
                mOnItemClickListener.onItemClick(holder.getAbsoluteAdapterPosition());
            });
            // Only positions 0 and 1 set visibility explicitly. A header bound at any other
            // position keeps whatever visibility its views already had.
            if(position == 0){
                viewHolder.ll_import_pic.setVisibility(View.VISIBLE);
                viewHolder.iv_delete.setVisibility(View.GONE);
            }else if(position == 1){
                viewHolder.ll_import_pic.setVisibility(View.GONE);
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // The layout is inflated without a parent, so layout_ attributes on the inflated root
            // are not applied.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_cutout, null);
            holder = new ItemViewHolder(view);
        }else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_cutout_header, null);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the bean. getItemCount returns 0 for a null list, so
        // this is only reached with a non-null list.
        return mData.get(position).type;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        View rl_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_item = itemView.findViewById(R.id.rl_item);
            ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
            // The params object is changed in place before the view is first laid out, so no
            // setLayoutParams call is needed here.
            layoutParams.height = mItemHeight;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete;
        View rl_item, ll_import_pic;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ll_import_pic = itemView.findViewById(R.id.ll_import_pic);
            rl_item = itemView.findViewById(R.id.rl_item);
            ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
            layoutParams.height = mItemHeight;
        }
    }
}
