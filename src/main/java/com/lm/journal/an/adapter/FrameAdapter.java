/*
 * Shows photo frame thumbnails in a RecyclerView list, sizing each thumbnail box from the ratio
 * string given to setListData and highlighting one selected position. Callers supply the list,
 * ratio and selection together through setListData, and can move the highlight later with
 * setSelectPosition; both calls redraw the whole list. A tap on any item other than the selected
 * one is passed to the FrameItemClickListener as a position. The adapter never changes the
 * selection on a tap, so the listener's owner must call setSelectPosition for the highlight to
 * follow.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.PhotoFrameEntity;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    private List<PhotoFrameEntity.DataBean.ItemsBean> mListData;
    private Context mContext;
    /**
     * These two values, 68dp and 90dp, are the only box sizes used: width by height for 3:4,
     * swapped for 4:3, and 68dp square for 1:1.
     */
    private int mDefaultWidth = DensityUtils.dpToPx(68.0F);
    private int mDefaultHeight = DensityUtils.dpToPx(90.0F);
    private String mScale;
    /**
     * A value of -1 highlights nothing, since no adapter position equals -1.
     */
    private int mSelectPosition = -1;
    private FrameItemClickListener mOnItemClickListener;

    public FrameAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<PhotoFrameEntity.DataBean.ItemsBean> listData, String scale, int selectPosition) {
        this.mListData = listData;
        this.mScale = scale;
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding only happens for positions below getItemCount, so mListData is non-null here. A
        // null entry returns early, which leaves a recycled holder showing its previous image,
        // size and click listener.
        final PhotoFrameEntity.DataBean.ItemsBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        ImageLoader.loadUrlImage(mContext, bean.thumbImg, holder.ivImg);

        // Every bind resets size, background and margin, so a recycled holder never keeps values
        // from an earlier position.
        setItemWidthHeight(holder, bean);
        setSelectBg(holder, position);
        setItemMargin(holder, position);

        // The lambda captures the bound position, but it reads mSelectPosition at click time, so
        // it respects a selection changed after binding.
        holder.llItem.setOnClickListener(v -> {
            if (mSelectPosition == position) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    private void setItemMargin(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        marginLayoutParams.leftMargin = DensityUtils.dpToPx(20.0F);
        // Every item gets a 20dp left margin, and only the last one also gets a 20dp right margin.
        // For example, with 3 items the list has 20dp at both ends and 20dp between neighbours.
        if (position == mListData.size() - 1) {
            marginLayoutParams.rightMargin = DensityUtils.dpToPx(20.0F);
        } else {
            marginLayoutParams.rightMargin = 0;
        }
        holder.llItem.setLayoutParams(marginLayoutParams);
    }

    private void setItemWidthHeight(ViewHolder holder, PhotoFrameEntity.DataBean.ItemsBean bean) {
        ViewGroup.LayoutParams layoutParams = holder.rlPicParent.getLayoutParams();
        // mScale must not be null, because a switch on a null String throws. Any ratio other than
        // the three cases leaves the layout params as they already were.
        switch (mScale) {
            case "3:4":
                layoutParams.width = mDefaultWidth;
                layoutParams.height = mDefaultHeight;
                break;
            case "4:3":
                layoutParams.width = mDefaultHeight;
                layoutParams.height = mDefaultWidth;
                break;
            case "1:1":
                layoutParams.width = mDefaultWidth;
                layoutParams.height = mDefaultWidth;
                break;
        }
        holder.rlPicParent.setLayoutParams(layoutParams);
    }

    private void setSelectBg(ViewHolder holder, int position) {
        if (position == mSelectPosition) {
            holder.rlPicParent.setBackgroundResource(R.drawable.shape_frame_select_bg);
        } else {
            // Resource id 0 removes the background, so a recycled holder loses an old highlight.
            holder.rlPicParent.setBackgroundResource(0);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes of the XML root are not applied, and the
        // RecyclerView assigns its own layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame, null);
        return new ViewHolder(view);
    }

    public List<PhotoFrameEntity.DataBean.ItemsBean> getListData() {
        return mListData;
    }

    public void setOnItemClickListener(FrameItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface FrameItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.rl_pic_parent)
        RelativeLayout rlPicParent;
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
