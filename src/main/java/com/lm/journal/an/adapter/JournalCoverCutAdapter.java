/*
 * Lists image paths as rounded thumbnails and marks one as selected with an overlay view. A tap on
 * an unselected item first reports the position to the JournalCoverItemClickListener, then moves
 * the selection there and redraws the list. Taps on the selected item do nothing. setSelectItem
 * changes the selection without a redraw, so the overlay only moves on the next bind, for example
 * after setListData.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.CustomImageView;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JournalCoverCutAdapter extends RecyclerView.Adapter<JournalCoverCutAdapter.ViewHolder> {
    /**
     * The list starts empty, so the count is 0 before setListData is called. Passing null to
     * setListData also gives a count of 0.
     */
    private List<String> mListData = new ArrayList<>();
    private JournalCoverItemClickListener mOnItemClickListener;
    /**
     * Item 0 is marked as selected by default, even before any tap.
     */
    private int mSelectItem = 0;

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<String> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = mListData.get(position);
        ImageLoader.loadImageAppContext(path, holder.ivImg);
        // Visibility is set both ways on every bind, so a recycled holder cannot keep an overlay
        // from another position.
        if (mSelectItem == position) {
            holder.vSelect.setVisibility(View.VISIBLE);
        } else {
            holder.vSelect.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(v -> {
            if (mSelectItem == position) {
                return;
            }
            // The listener is called while mSelectItem still holds the old position; the selection
            // moves only after it returns.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            mSelectItem = position;
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout_ attributes from
        // the XML root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_journal_cover_cut, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(JournalCoverItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface JournalCoverItemClickListener {
        void onItemClick(int position);
    }

    public void setSelectItem(int selectItem) {
        this.mSelectItem = selectItem;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        CustomImageView ivImg;
        @BindView(R.id.v_select)
        View vSelect;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The 6dp radius is applied once, when the holder is created, and is not reapplied on
            // each bind.
            ivImg.setRadius(DensityUtils.dpToPx(6.0F));
        }
    }
}
