/*
 * Lists the fonts of a template as square preview images with a description under each. The cell
 * size is computed from the screen width inside each holder's constructor, right after ButterKnife
 * has bound the views. Taps on a row pass its bind-time position to an optional listener, which
 * can be set at any time through setOnItemClickListener.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.network.entity.TemplateDetailEntity;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class TemplateDetailFontAdapter extends RecyclerView.Adapter<TemplateDetailFontAdapter.MyViewHolder> {

    private Context mContext;
    private List<TemplateDetailEntity.FontListBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public TemplateDetailFontAdapter(Context context, List<TemplateDetailEntity.FontListBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        TemplateDetailEntity.FontListBean font = mListData.get(i);
        // A null entry is skipped, so the recycled holder keeps its earlier image and text.
        if (font == null) return;
        ImageLoader.loadUrlImage(mContext, font.smallImg, holder.ivImg);
        holder.tvName.setText(font.fontDesc);
        // The listener is looked up when the tap happens, so one set after binding still receives
        // clicks. Until one is set, taps are ignored.
        holder.llRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_template_detail_font, null);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.ll_img_parent)
        LinearLayout llImgParentLL;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife.bind must run before the sizing below, because llRoot and llImgParentLL
            // are null until it does.
            ButterKnife.bind(this, view);
            // A quarter of the screen width minus 55 dp. For example, 1080 px at density 3 gives
            // (1080 - 165) / 4 = 228 px.
            int itemImgWH = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(55.0F)) / 4;
            // Only the root width is set here; its height comes from the layout. The image
            // container below is made square.
            llRoot.getLayoutParams().width = itemImgWH;
            ViewGroup.LayoutParams imgParentParams = llImgParentLL.getLayoutParams();
            imgParentParams.width = itemImgWH;
            imgParentParams.height = itemImgWH;
            llImgParentLL.setLayoutParams(imgParentParams);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
