/*
 * Shows journal entries from a list of JournalTable rows in a RecyclerView, one swipeable row per
 * entry. onBindViewHolder fills the date parts, title, description, size, image count, cover,
 * privacy icon and draft label from the entry at that position. It then wires the content, edit
 * and delete views to the OnItemActionListener and sets the row's bottom margin. The list is
 * stored as passed, so item count and binding both read the caller's list directly. The listener
 * can be set at any time through setClickListener(listener), and taps do nothing while it is null.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.weiget.CustomImageView;
import com.lm.journal.an.weiget.SwipeMenuLayout;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

public class JournalListAdapter extends RecyclerView.Adapter<JournalListAdapter.MyViewHolder> {
    /**
     * Stored by reference, not copied, so changes made by the caller show up on the next bind.
     */
    private List<JournalTable> mListData;
    /**
     * Stays null until setClickListener(listener) is called; each tap handler checks for null
     * first.
     */
    private OnItemActionListener mClickListener;
    /**
     * Used only to resolve the format strings for the image count text.
     */
    private Activity mActivity;

    public JournalListAdapter(Activity activity, List<JournalTable> listData) {
        mActivity = activity;
        this.mListData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row get layout params from the parent
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_journal_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every displayed date part, day, week, year.month and time, is derived from the same
        // createTime value.
        JournalTable journalTable = mListData.get(position);
        holder.tvDay.setText(String.valueOf(DateUtils.getDay(journalTable.createTime)));
        holder.tvWeek.setText(DateUtils.getWeek(journalTable.createTime));
        String yearMonth = DateUtils.getYear(journalTable.createTime) + "." +
                DateUtils.getMonth(journalTable.createTime);
        holder.tvYearMoth.setText(yearMonth);
        holder.tvTitle.setText(journalTable.title);
        //内容
        holder.tvContent.setText(journalTable.desc);
        holder.tvTime.setText(DateUtils.formatTime(journalTable.createTime));
        //日志大小
        if (journalTable.size != 0) {
            // A size of 0 shows empty text instead of a formatted size; the else branch clears
            // text left over from a recycled row.
            String size = FileUtils.FileSizeFormatter.formatSize(journalTable.size);
            holder.tvSize.setText(size);
        } else {
            holder.tvSize.setText("");
        }
        //图片数量
        if (journalTable.imgNum > 0) {
            // The count picks the singular format for exactly one image and the plural format
            // otherwise, so 1 uses altogether_piece and 3 uses altogether_pieces.
            holder.tvImgCount.setVisibility(View.VISIBLE);
            if (journalTable.imgNum == 1) {
                holder.tvImgCount.setText(String.format(mActivity.getString(R.string.altogether_piece), journalTable.imgNum));
            } else {
                holder.tvImgCount.setText(String.format(mActivity.getString(R.string.altogether_pieces), journalTable.imgNum));
            }
        } else {
            // Zero or negative counts hide the label entirely.
            holder.tvImgCount.setVisibility(View.GONE);
        }

        // A null or empty cover path hides the cover; otherwise it is loaded resized, with
        // ic_journal_default_pic as the fallback image.
        if (TextUtils.isEmpty(journalTable.coverImg)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            ImageLoader.loadImageResized(journalTable.coverImg, holder.ivCover, R.mipmap.ic_journal_default_pic);
        }
        // The privacy icon is shown for every row, whatever the entry holds.
        holder.ivPrivacy.setVisibility(View.VISIBLE);
        // Only journalType 0 shows the draft label; any other value hides it.
        if (journalTable.journalType == 0) {
            holder.tvDraft.setVisibility(View.VISIBLE);
        } else {
            holder.tvDraft.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, and each one captures this bind's position.
        setClickListener(holder, position);
        setLastItemMargin(holder, position);
    }

    private void setLastItemMargin(MyViewHolder holder, int position) {
        // The existing params object is changed in place; no new params object is set on the view.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Only the last row gets an 80dp bottom margin; for example, with 5 entries only position
        // 4 gets it. Every other row is reset to 0 because holders are reused.
        if(position == mListData.size()-1)
        {
            params.bottomMargin = DensityUtils.dpToPx(80.0F);
        }else{
            params.bottomMargin = 0;
        }
    }

    /**
     * Each callback reports the position captured at bind time, not the holder's current adapter
     * position.
     */
    private void setClickListener(MyViewHolder holder, final int pos) {
        //点击项目信息，日志列表
        holder.llContent.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(pos);
            }
        });
        //编辑项目
        holder.tvEditInfo.setOnClickListener(view -> {
            // The swipe menu closes before the listener is checked, so the row returns to its
            // closed state even when no listener is set.
            holder.swipeMenuLayout.closeMenu();
            if (mClickListener != null) {
                mClickListener.onEditInfo(pos);
            }
        });
        //删除项目
        holder.tvDelete.setOnClickListener(view -> {
            holder.swipeMenuLayout.closeMenu();
            if (mClickListener != null) {
                mClickListener.onDelete(pos);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns off all three actions.
     */
    public void setClickListener(OnItemActionListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Inner, non-static holder whose view fields are filled by ButterKnife from the row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_week)
        TextView tvWeek;
        @BindView(R.id.tv_year_moth)
        TextView tvYearMoth;
        @BindView(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_img_count)
        TextView tvImgCount;
        @BindView(R.id.iv_cover)
        CustomImageView ivCover;
        @BindView(R.id.tv_draft)
        TextView tvDraft;
        @BindView(R.id.iv_privacy)
        ImageView ivPrivacy;
        @BindView(R.id.tv_edit_info)
        TextView tvEditInfo;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            // Binding must come first, because ivCover and swipeMenuLayout are null until
            // ButterKnife fills them.
            ButterKnife.bind(this, view);
            ivCover.setRadius(DensityUtils.dpToPx(3.0F));
            swipeMenuLayout.setSwipeEnable(true);
        }

    }


    /**
     * Each callback receives the row's index in the adapter's list, captured when the row was
     * bound.
     */
    public interface OnItemActionListener {
        //点击item
        void onItemClick(int position);

        //编辑日志信息
        void onEditInfo(int position);

        //删除日志
        void onDelete(int position);

    }
}
