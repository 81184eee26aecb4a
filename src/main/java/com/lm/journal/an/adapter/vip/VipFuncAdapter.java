/*
 * Builds the pages of a VIP function showcase from a list of VipFuncBean, and each bean's type
 * chooses its page kind. A bean of type VipFuncBean.HEADER becomes a page holding a nested grid of
 * its funcList, filled by FuncAdapter. Any other type becomes a page with one function's picture,
 * name and description. The isSVip flag only changes the grid's column count, from 3 to 4.
 */
package com.lm.journal.an.adapter.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import app.util.ImageLoader;

import java.util.List;

/**
 * Banner pages of the VIP functions: the header page holds the icon grid of all functions, each
 * following page shows one function large with its name and description. The SVIP set has more
 * functions, so its grid has four columns instead of three.
 */
public class VipFuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final boolean isSVip;
    private final List<VipFuncBean> data;

    public VipFuncAdapter(Activity activity, boolean isSVip, List<VipFuncBean> data) {
        this.activity = activity;
        this.isSVip = isSVip;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so onCreateViewHolder treats HEADER
        // as the grid page and every other value as a description page.
        return data.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == VipFuncBean.HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_func_list, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_func_desc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipFuncBean bean = data.get(position);
        if (holder instanceof HeaderViewHolder) {
            RecyclerView recyclerView = ((HeaderViewHolder) holder).recyclerView;
            // A new layout manager and a new FuncAdapter are made on each bind, so a reused header
            // page shows this bean's funcList. For example, 10 functions fill rows of 4, 4 and 2
            // in four columns, or four rows in three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, isSVip ? 4 : 3));
            recyclerView.setAdapter(new FuncAdapter(activity, bean.funcList));
        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageLoader.loadImage(activity, bean.resId, itemHolder.image);
            itemHolder.name.setText(bean.name);
            itemHolder.desc.setText(bean.desc);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. getItemViewType is then never called, so it never reads
        // from null.
        return data == null ? 0 : data.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView desc;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
