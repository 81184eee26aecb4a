/*
 * Lists chat scenes as cover images in a RecyclerView and reports taps by adapter position.
 * Binding loads each DataBean's coverImg through ImageLoader and attaches a click handler. That
 * handler forwards to the optional OnItemClickListener given to setOnItemClickListener.
 */
package com.lm.journal.an.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;

import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class ChatGPTHomeAdapter extends RecyclerView.Adapter<ChatGPTHomeAdapter.ViewHolder> {

    private List<ChatSceneListEntity.DataBean> mListData;

    private OnItemClickListener mOnItemClickListener;

    public ChatGPTHomeAdapter(List<ChatSceneListEntity.DataBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatSceneListEntity.DataBean dataBean = mListData.get(position);
        ImageLoader.loadImage(holder.ivImg.getContext(), dataBean.coverImg, holder.ivImg);

        // The lambda captures the position from this bind, and each rebind replaces it. Clicks
        // made while no listener is set are dropped.
        holder.ivImg.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_gpt_home, null, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Can be called before or after binding, since the click handler reads this field on every
     * click; null turns reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
