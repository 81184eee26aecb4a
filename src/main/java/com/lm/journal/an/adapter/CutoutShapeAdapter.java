/*
 * Lists shape icons from a caller-supplied list of CutoutShapeBean and forwards taps as positions
 * through its own OnItemClickListener interface. For each row, onBindViewHolder sets the icon,
 * adjusts the side margins through setLayoutParams and attaches the click handler. The holder's
 * views come from ButterKnife binding.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.CutoutShapeBean;

import app.util.DensityUtils;

import java.util.List;

public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.ViewHolder> {

    private Context mContext;
    private List<CutoutShapeBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public CutoutShapeAdapter(Context context, List<CutoutShapeBean> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    /**
     * Only the first and last rows get a 10 dp outer margin, giving space at both ends of the
     * list. Every branch writes both margins, so a recycled holder never keeps a margin from its
     * old position. With a single item, position 0 matches first, so only the left margin is set.
     */
    private void setLayoutParams(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dpToPx(10.0F);
            layoutParams.rightMargin = 0;
        } else if (position == (mListData.size() - 1)) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        holder.llItem.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mListData == null) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CutoutShapeBean dto = mListData.get(position);

        holder.ivImg.setImageResource(dto.resId);
        setLayoutParams(holder, position);
        holder.llItem.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // Reports the position passed to this bind call.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cutout_shape, null);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
