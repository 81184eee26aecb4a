/*
 * Shows a day's timeline entries in a RecyclerView with two row layouts: one for diaries and
 * notes, and one for mood diaries. getItemViewType returns each entry's own item type, and
 * onCreateViewHolder picks the layout and holder class from it. onBindViewHolder then casts the
 * holder back using the same type test, so these three methods must agree on which types share a
 * layout. The entry list is kept by reference from the constructor. A row click reports the row's
 * position to the listener given to setOnItemClickListener.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.weight.EmojisView;
import com.lm.journal.an.network.entity.WorkListEntity;

import app.util.DateUtils;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are compared with getItemType(). Types 1 and 3 share the item_calen layout, and
     * every other value, 2 included, gets the mood-diary layout.
     */
    public final static int MOOD_DIARY_ITEM_TYPE = 2;

    public final static int DIARY_ITEM_TYPE = 1;

    public final static int NOTE_ITEM_TYPE = 3;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list is kept as it is; a null list yields zero rows.
     */
    private final List<WorkListEntity.ListDTO> workList;

    public CalendarAdapter(Context context, List<WorkListEntity.ListDTO> list) {
        mContext = context;
        workList = list;
    }

    @Override
    public int getItemCount() {
        if (workList == null) {
            return 0;
        }
        return workList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WorkListEntity.ListDTO dto = workList.get(position);
        // Types 1 and 3 reach the ViewHolder cast. The else branch relies on onCreateViewHolder
        // having built a MoodDiaryViewHolder for every other type.
        if (dto.getItemType() == DIARY_ITEM_TYPE || dto.getItemType() == NOTE_ITEM_TYPE) {
            ViewHolder holder = (ViewHolder) viewHolder;
            WorkListEntity.ListDTO dayTimeLine = workList.get(position);
            if (dto.getItemType() == DIARY_ITEM_TYPE) {
                // Diary and note rows differ only in the timeline dot icon.
                holder.ivTimelineDot.setImageResource(R.mipmap.ic_calendar_23);
            } else {
                holder.ivTimelineDot.setImageResource(R.mipmap.ic_timeline_note_dot);
            }
            holder.tvHour.setText(DateUtils.formatTime(dayTimeLine.showTime));
            holder.tvName.setText(dayTimeLine.title);
            holder.tvDesc.setText(dayTimeLine.brief);
            // A size of 0 sets empty text, so a recycled row never keeps the size of the entry it
            // showed before.
            if (dayTimeLine.size != 0) {
                holder.tvSize.setText(FileUtils.FileSizeFormatter.formatSize(dayTimeLine.size));
            } else {
                holder.tvSize.setText("");
            }
            // Either cloud flag selects the uploaded icon; otherwise the local icon is shown.
            if (dayTimeLine.isCloudDiary || dayTimeLine.isCloudNote) {
                holder.iv_save_type.setImageResource(R.mipmap.attr_uploaded_orange);
            } else {
                holder.iv_save_type.setImageResource(R.mipmap.attr_local_orange);
            }
            // The lambda captures the position at bind time, and the listener receives that value.
            holder.llItem.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        } else {
            MoodDiaryViewHolder moodDiaryViewHolder = (MoodDiaryViewHolder) viewHolder;
            WorkListEntity.ListDTO dayTimeLine = workList.get(position);
            moodDiaryViewHolder.tvHour.setText(DateUtils.formatTime(dayTimeLine.showTime));
            if (dayTimeLine.isCloudMoodDiary) {
                moodDiaryViewHolder.iv_save_type.setImageResource(R.mipmap.attr_uploaded_orange);
            } else {
                moodDiaryViewHolder.iv_save_type.setImageResource(R.mipmap.attr_local_orange);
            }
            // A null or empty emoji list hides the view with INVISIBLE, which keeps its layout
            // space in the row.
            if(dayTimeLine.emojiList==null||dayTimeLine.emojiList.isEmpty()){
                moodDiaryViewHolder.emojisView.setVisibility(View.INVISIBLE);
            }else {
                // Each EmojiListBean is copied, in list order, into an Emoji built from its id,
                // name and image.
                List<Emoji> moods = new ArrayList<>();
                for (WorkListEntity.EmojiListBean emojiListBean: dayTimeLine.emojiList){
                    moods.add(new Emoji(emojiListBean.getEmojiId(), emojiListBean.getEmojiName(), emojiListBean.getResImg()));
                }
                moodDiaryViewHolder.emojisView.setEmojis(moods);
                moodDiaryViewHolder.emojisView.setVisibility(View.VISIBLE);
            }
            // The description falls back from title to brief to empty text. For example, an empty
            // title with brief "x" shows "x".
            if (!TextUtils.isEmpty(dayTimeLine.title)) {
                moodDiaryViewHolder.tvDesc.setText(dayTimeLine.title);
            } else if(!TextUtils.isEmpty(dayTimeLine.brief)){
                moodDiaryViewHolder.tvDesc.setText(dayTimeLine.brief);
            }else {
                moodDiaryViewHolder.tvDesc.setText("");
            }


            // imgNum fills the format argument of the image_total_count string.
            moodDiaryViewHolder.tvImageCount.setText(mContext.getString(R.string.image_total_count,dayTimeLine.imgNum));
            moodDiaryViewHolder.llItem.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;
        RecyclerView.ViewHolder holder;
        // The type test here must match the one in onBindViewHolder, because the holder class is
        // chosen here and cast there.
        if (type == DIARY_ITEM_TYPE || type == NOTE_ITEM_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_calen, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_calendar_mood_diary, viewGroup, false);
            holder = new MoodDiaryViewHolder(view);
        }
        return holder;
    }


    /**
     * RecyclerView passes this value back to onCreateViewHolder as type.
     */
    @Override
    public int getItemViewType(int position) {
        return workList.get(position).getItemType();
    }


    /**
     * The holder for diary and note rows; ButterKnife.bind in the constructor fills the annotated
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.iv_save_type)
        ImageView iv_save_type;
        @BindView(R.id.ivTimelineDot)
        ImageView ivTimelineDot;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The mood-diary row has no name or size fields; it has an image count and an emoji strip
     * instead.
     */
    public class MoodDiaryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_image_count)
        TextView tvImageCount;
        @BindView(R.id.iv_save_type)
        ImageView iv_save_type;
        @BindView(R.id.emojisView)
        EmojisView emojisView;

        private MoodDiaryViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * The click lambdas read this field on every click, so a listener set after binding still
     * takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
