/*
 * Builds a form of scene parameters in a RecyclerView, mixing editable input rows with AI reply
 * rows. getItemViewType sorts each ParamBean by its type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder reads the type again to cast the holder and fill it. Input rows
 * write typed text straight back into ParamBean.paramValue, so the list itself carries the
 * answers. setEmptyContentPos marks one row to show an error background on its next bind, and that
 * mark is then cleared.
 */
package com.lm.journal.an.adapter.chat;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;

import java.util.List;

import listener.SimpleTextWatcher;

public class ChatModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatSceneListEntity.DataBean.ParamBean> mListData;

    /**
     * Position to flag as empty on its next bind; -1 means no row is flagged.
     */
    private int mEmptyContentHintPos = -1;

    /**
     * View type codes. onCreateViewHolder builds an AI row for any type other than
     * ITEM_TYPE_CONTENT.
     */
    private static final int ITEM_TYPE_CONTENT = 1;
    private static final int ITEM_TYPE_AI = 2;

    public ChatModuleAdapter(List<ChatSceneListEntity.DataBean.ParamBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again here to choose the holder class to cast to, so it must agree with
        // the type the holder was created for.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_CONTENT:
                setContentData((ViewHolder) holder, position);
                break;
            case ITEM_TYPE_AI:
                setAiData((AiViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_module_content, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_module_ai, parent, false);
            return new AiViewHolder(view);
        }
    }

    private void setContentData(ViewHolder holder, int position) {
        // A recycled view still carries the watcher of its previous item
        if (holder.etContent.getTag(R.id.et_content) instanceof TextWatcher) {
            holder.etContent.removeTextChangedListener((TextWatcher) holder.etContent.getTag(R.id.et_content));
        }
        ChatSceneListEntity.DataBean.ParamBean paramBean = mListData.get(position);
        // An isRequired of 1 shows the required label; any other value shows the optional one.
        if (paramBean.isRequired == 1) {
            //必填
            holder.tvRequired.setVisibility(View.VISIBLE);
            holder.tvOptional.setVisibility(View.GONE);
        } else {
            //选填
            holder.tvRequired.setVisibility(View.GONE);
            holder.tvOptional.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(paramBean.paramName);
        // The watcher captures this row's bean, so edits land on the item currently shown. It also
        // resets the input background, which clears an earlier empty-field warning as soon as the
        // text changes.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                paramBean.paramValue = s.toString();
                holder.llInput.setBackgroundResource(R.drawable.shape_chat_bottom_input_bg);
            }
        };
        // The watcher is attached before the setText below, so setting the initial text already
        // fires it. On the first bind this copies defaultValue into an empty paramValue.
        holder.etContent.addTextChangedListener(textWatcher);
        holder.etContent.setTag(R.id.et_content, textWatcher);
        holder.etContent.clearFocus();
        // The filter is installed before the text is set, and TextView runs filters on setText
        // too. With limitNum 10, a 15-character default therefore ends up as its first 10
        // characters.
        holder.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(paramBean.limitNum)});
        if ( TextUtils.isEmpty(paramBean.paramValue)) {
            holder.etContent.setText(paramBean.defaultValue);
        } else {
            holder.etContent.setText(paramBean.paramValue);
        }
        // This runs after setText, whose watcher call resets the background, so the error
        // background survives. Setting the mark back to -1 makes the warning show only once.
        if (mEmptyContentHintPos == position) {
            holder.llInput.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
            mEmptyContentHintPos = -1;
        }
    }

    private void setAiData(AiViewHolder holder, int position) {

        ChatSceneListEntity.DataBean.ParamBean paramBean = mListData.get(position);
        // Status 1 shows the in-reply placeholder. Status 2 shows the failure string with the
        // error icon and background. Any other value shows the answer stored in paramValue.
        if (paramBean.status == 1) {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.ivError.setVisibility(View.GONE);
            holder.tvContent.setText(R.string.ai_in_reply);
            holder.tvContent.setTextColor(Color.parseColor("#A5D0ED"));
        } else if (paramBean.status == 2) {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
            holder.ivError.setVisibility(View.VISIBLE);
            holder.tvContent.setText(R.string.ai_reply_failed);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), com.lm.journal.an.R.color.item_title_font_color));
        } else {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.ivError.setVisibility(View.GONE);
            holder.tvContent.setText(paramBean.paramValue);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), com.lm.journal.an.R.color.item_title_font_color));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatSceneListEntity.DataBean.ParamBean paramBean = mListData.get(position);
        if (TextUtils.equals(paramBean.type, "chat_ai")) {
            return ITEM_TYPE_AI;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_required)
        TextView tvRequired;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ll_input)
        LinearLayout llInput;
        @BindView(R.id.et_content)
        EditText etContent;
        @BindView(R.id.tv_optional)
        TextView tvOptional;

        public ViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    public class AiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_error)
        ImageView ivError;

        public AiViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the stored position is rebound, and setContentData consumes the mark. setAiData never
     * reads it, so a mark on an AI row stays set.
     */
    public void setEmptyContentPos(int pos) {
        mEmptyContentHintPos = pos;
        notifyItemChanged(mEmptyContentHintPos);
    }
}
