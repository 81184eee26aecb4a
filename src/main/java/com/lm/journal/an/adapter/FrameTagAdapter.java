/*
 * Renders a row of ratio tabs, one per PhotoFrameEntity.DataBean, each shown as an icon chosen
 * from the bean's rate string, with a highlighted variant for the current tab. A tap on any tab,
 * including the current one, makes it current, redraws all items and then reports the position to
 * the FrameTagItemClickListener. The current tab starts at position 0, and setListData does not
 * reset it.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.network.entity.PhotoFrameEntity;

import app.util.DensityUtils;

import java.util.List;

public class FrameTagAdapter extends RecyclerView.Adapter<FrameTagAdapter.ViewHolder> {

    private List<PhotoFrameEntity.DataBean> mListData;
    private Context mContext;
    /**
     * Because this starts at 0, the first tab shows its selected icon before any tap.
     */
    private int mCurrentPosition = 0;
    private FrameTagItemClickListener mOnItemClickListener;


    public FrameTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<PhotoFrameEntity.DataBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null bean skips binding, so the holder keeps the icon and listener from its last use.
        final PhotoFrameEntity.DataBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        setImgIcon(holder, bean, position);
        setItemWidth(holder, position);

        holder.rlItem.setOnClickListener(v -> {
            // The new position is stored and the redraw is requested before the listener runs, so
            // the tab highlight never waits on the listener.
            mCurrentPosition = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    private void setItemWidth(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Tabs are separated by a 40dp right margin, and the last tab gets 0. For example, 3 tabs
        // give two 40dp gaps and no trailing space.
        if (position == mListData.size() - 1) {
            marginLayoutParams.rightMargin = 0;
        } else {
            marginLayoutParams.rightMargin = DensityUtils.dpToPx(40.0F);
        }
        holder.rlItem.setLayoutParams(marginLayoutParams);
    }

    private void setImgIcon(ViewHolder holder, PhotoFrameEntity.DataBean bean, int position) {
        int iconResId = 0;
        // bean.rate must not be null, because a switch on a null String throws. An unmatched rate
        // keeps iconResId at 0, and setting resource 0 leaves the ImageView without an image.
        switch (bean.rate) {
            case "3:4":
                iconResId = position == mCurrentPosition ? R.mipmap.ic_frame_3_4_select : R.mipmap.ic_frame_3_4;
                break;
            case "4:3":
                iconResId = position == mCurrentPosition ? R.mipmap.ic_frame_4_3_select : R.mipmap.ic_frame_4_3;
                break;
            case "1:1":
                iconResId = position == mCurrentPosition ? R.mipmap.ic_frame_1_1_select : R.mipmap.ic_frame_1_1;
                break;
        }
        holder.ivImg.setImageResource(iconResId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame_tag, null);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(FrameTagItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface FrameTagItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
