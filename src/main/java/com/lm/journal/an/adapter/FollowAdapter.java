/*
 * Shows FollowEntity rows, each an image loaded from resId and a name. Tapping the image passes
 * that resId to the registered FollowItemClickListener.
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
import com.lm.journal.an.bean.FollowEntity;

import app.util.ImageLoader;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<FollowEntity> followEntityList;
    private FollowItemClickListener clickListener;

    public FollowAdapter(List<FollowEntity> list) {
        this.followEntityList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        FollowEntity followEntity = followEntityList.get(i);
        ImageLoader.loadImageAppContext(followEntity.resId, holder.image);
        holder.name.setText(followEntity.name);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.image.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(followEntity.resId);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_follow,viewGroup,false));
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in, which is kept by reference.
        return followEntityList.size();
    }

    public void setOnClickListener(FollowItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
    public interface FollowItemClickListener {
        void onItemClick(int resId);
    }
}
