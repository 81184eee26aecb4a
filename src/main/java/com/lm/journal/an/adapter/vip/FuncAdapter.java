/*
 * Shows VipFuncBean.FuncList entries in a plain RecyclerView, each row an item_func layout with an
 * image loaded from resId and the entry's name.
 */
package com.lm.journal.an.adapter.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import app.util.ImageLoader;

import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * Kept by reference and must not be null, since getItemCount calls size() unchecked; changes
     * to the caller's list show only after the adapter is notified.
     */
    private List<VipFuncBean.FuncList> data;

    private Activity activity;

    public FuncAdapter(Activity activity, List<VipFuncBean.FuncList> data) {
        this.data=data;
        this.activity=activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        VipFuncBean.FuncList d = data.get(i);
        ImageLoader.loadImage(activity, d.resId, viewHolder.image);
        viewHolder.name.setText(d.name);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows are inflated with the activity's inflater and no parent view.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_func, null));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        ImageView image;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }

}
