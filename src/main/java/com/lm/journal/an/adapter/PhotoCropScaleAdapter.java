/*
 * Shows a fixed horizontal list of crop aspect-ratio choices, each with a normal and a highlighted
 * icon, and keeps one choice marked as selected. Selection lives in two places that must agree:
 * the isSelect flag on each CropScaleBean, which drives drawing, and mSelectPosition, which only
 * filters out repeat taps. Tapping a different row clears every flag, marks the tapped bean, hands
 * that bean to the listener and redraws the whole list. Tapping the row that is already selected
 * does nothing.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.CropScaleBean;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoCropScaleAdapter extends RecyclerView.Adapter<PhotoCropScaleAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Filled once in the constructor with nine entries; no method here adds or removes any, so a
     * row's position always maps to the same bean.
     */
    private List<CropScaleBean> mListData = new ArrayList<>();

    /**
     * Index of the selected row, used only to ignore taps on it; the highlight itself comes from
     * the beans' isSelect flags.
     */
    private int mSelectPosition;
    private CropScaleClickListener mOnItemClickListener;


    public PhotoCropScaleAdapter(Context context) {
        mContext = context;
        mListData.add(new CropScaleBean("original", R.mipmap.ic_crop_origin, R.mipmap.ic_crop_origin_select));
        mListData.add(new CropScaleBean("free", R.mipmap.ic_crop_free, R.mipmap.ic_crop_free_select, true));
        // Set right after "free" is added, so it equals that bean's index (1), the one created
        // with its select flag true; reordering the entries means changing this value too.
        mSelectPosition = 1;
        mListData.add(new CropScaleBean("1:1", R.mipmap.ic_crop_1_1, R.mipmap.ic_crop_1_1_select));
        mListData.add(new CropScaleBean("3:4", R.mipmap.ic_crop_3_4, R.mipmap.ic_crop_3_4_select));
        mListData.add(new CropScaleBean("2:3", R.mipmap.ic_crop_2_3, R.mipmap.ic_crop_2_3_selct));
        mListData.add(new CropScaleBean("9:16", R.mipmap.ic_crop_9_16, R.mipmap.ic_crop_9_16_select));
        mListData.add(new CropScaleBean("16:9", R.mipmap.ic_crop_16_9, R.mipmap.ic_crop_16_9_select));
        mListData.add(new CropScaleBean("3:2", R.mipmap.ic_crop_3_2, R.mipmap.ic_crop_3_2_select));
        mListData.add(new CropScaleBean("4:3", R.mipmap.ic_crop_4_3, R.mipmap.ic_crop_4_3_select));
    }

    /**
     * 恢复点击位置
     */
    private void resetSelectPosition() {
        // Despite its name, this only clears every bean's isSelect flag; the click handler updates
        // mSelectPosition itself and then marks the new bean.
        for (CropScaleBean bean : mListData) {
            bean.isSelect = false;
        }
    }

    /**
     * 恢复选中item ui
     */
    private void setSelectUI(ViewHolder holder, CropScaleBean bean) {
        // Swaps both the icon resource and the text color, so a recycled holder always shows the
        // state of the bean now bound to it.
        if (bean.isSelect) {
            holder.ivImg.setImageResource(bean.selectResId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
        } else {
            holder.ivImg.setImageResource(bean.resId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.item_desc));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CropScaleBean bean = mListData.get(position);
        setSelectUI(holder, bean);
        // "original" and "free" act as keys shown through localized strings, while ratio names
        // such as "3:4" are shown exactly as stored.
        if (TextUtils.equals(bean.name, "original")) {
            holder.tvName.setText(R.string.original);
        } else if (TextUtils.equals(bean.name, "free")) {
            holder.tvName.setText(R.string.free);
        } else {
            holder.tvName.setText(bean.name);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // Only the last row (index 8 of the nine) gets a 23dp right margin; every other row is
        // reset to 0 because holders are reused across positions.
        if (position == mListData.size() - 1) {
            layoutParams.rightMargin = DensityUtils.dpToPx(23.0f);
        } else {
            layoutParams.rightMargin = 0;
        }
        // The lambda captures position and bean at bind time, which stays correct because the list
        // never changes.
        holder.llItem.setOnClickListener(view -> {
            if (mSelectPosition == position) {
                return;
            }
            mSelectPosition = position;
            resetSelectPosition();
            bean.isSelect = true;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
            // A full refresh is needed because the previously selected row must also redraw with
            // its normal icon and color.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the root of item_crop_scale are not
        // applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_crop_scale, null);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public void setOnItemClickListener(CropScaleClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped bean after its isSelect flag has been set and every other bean's flag
     * has been cleared.
     */
    public interface CropScaleClickListener {
        void onItemClick(CropScaleBean bean);
    }


}
