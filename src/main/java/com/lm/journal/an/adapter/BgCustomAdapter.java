/*
 * Shows a fixed pair of tiles for picking a background: a solid color tile at position 0 and a
 * custom picture tile at position 1. Taps go to one listener, which has a separate callback for
 * each tile, so the caller never handles positions.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;

/**
 * The two entries of the "custom" background tab: a solid color background (position 0) and a
 * background from the user's own picture (position 1).
 */
public class BgCustomAdapter extends RecyclerView.Adapter<BgCustomAdapter.ViewHolder> {
    /**
     * Any position other than this one is treated as the custom tile. Because getItemCount is
     * fixed at 2, that can only be position 1.
     */
    private static final int POSITION_SOLID = 0;

    /**
     * Can stay null, and taps are ignored while it is.
     */
    private BgCustomClickListener mListener;

    public void setOnItemClickListener(BgCustomClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_custom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == POSITION_SOLID) {
            holder.ivImg.setImageResource(R.color.pure_bg1);
            holder.tvName.setText(R.string.solid_background);
        } else {
            holder.ivImg.setImageResource(R.mipmap.ic_plus_custom);
            holder.tvName.setText(R.string.custom);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener == null) return;
            // The position is read from the holder at tap time, not taken from onBindViewHolder,
            // so a recycled holder reports the tile it shows now.
            if (holder.getAdapterPosition() == POSITION_SOLID) {
                mListener.onSolidSelected();
            } else {
                mListener.onCustomSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed because the two tiles are built from no data, so nothing ever has to
        // notify this adapter of changes.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface BgCustomClickListener {
        void onSolidSelected();

        void onCustomSelected();
    }
}
