/*
 * Shows a list of ChatBean messages as chat bubbles in a RecyclerView. Every row comes from
 * item_chat, and onBindViewHolder picks the spacer side, background, header label and text from
 * the bean's type and status, so one layout serves both AI and user messages. The constructor
 * keeps the caller's list itself, so a caller that changes it must notify the adapter.
 */
package com.lm.journal.an.adapter.chat;

import android.graphics.Color;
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
import com.lm.journal.an.bean.ChatBean;

import app.util.DensityUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<ChatBean> mListData;

    public ChatAdapter(List<ChatBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatBean chatBean = mListData.get(position);
        // The params object is changed in place. The last row gets a 50 dp bottom gap and every
        // other row gets 20 dp, so with 4 items only position 3 gets 50 dp.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        if (position == getItemCount()-1) {
            lp.bottomMargin = DensityUtils.dpToPx(50.0F);
        } else {
            lp.bottomMargin = DensityUtils.dpToPx(20.0F);
        }
        // Both branches set every spacer, label, icon and background, because holders are recycled
        // and would otherwise keep the state of the message they last showed.
        if (TextUtils.equals(chatBean.type, "chat_ai")) {
            holder.vLeftEmpty.setVisibility(View.GONE);
            holder.vRightEmpty.setVisibility(View.VISIBLE);
            // Status 2 marks a failed AI reply: the bubble gets the error background and the error
            // icon is shown.
            if (chatBean.status == 2) {
                holder.tvContent.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
                holder.ivError.setVisibility(View.VISIBLE);
            } else {
                holder.tvContent.setBackgroundResource(R.drawable.shape_chat_ai_item_bg);
                holder.ivError.setVisibility(View.GONE);
            }
            holder.tvAi.setVisibility(View.VISIBLE);
            holder.tvUser.setVisibility(View.GONE);
        } else {
            holder.vLeftEmpty.setVisibility(View.VISIBLE);
            holder.vRightEmpty.setVisibility(View.GONE);
            holder.tvContent.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.tvAi.setVisibility(View.GONE);
            holder.tvUser.setVisibility(View.VISIBLE);
            holder.ivError.setVisibility(View.GONE);

        }

        // Text is chosen apart from type. Status 1 shows the in-reply placeholder in a fixed
        // literal color, status 2 shows the failure string, and any other status shows the bean's
        // own content.
        if (chatBean.status == 1) {
            holder.tvContent.setText(R.string.ai_in_reply);
            holder.tvContent.setTextColor(Color.parseColor("#A5D0ED"));
        } else if (chatBean.status == 2) {
            holder.tvContent.setText(R.string.ai_reply_failed);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), com.lm.journal.an.R.color.item_title_font_color));
        } else {
            holder.tvContent.setText(chatBean.content);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), com.lm.journal.an.R.color.item_title_font_color));
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_ai)
        TextView tvAi;
        @BindView(R.id.iv_error)
        ImageView ivError;
        @BindView(R.id.tv_user)
        TextView tvUser;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.v_left_empty)
        View vLeftEmpty;
        @BindView(R.id.v_right_empty)
        View vRightEmpty;

        /**
         * ButterKnife fills the annotated fields here, so they are usable only after this
         * constructor returns.
         */
        public ViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
