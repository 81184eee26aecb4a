/*
 * Shows a diary book's entries as a timeline of swipeable rows with day, weekday, time, title,
 * thumbnail, size and state icon. A year-month header appears only where the month changes.
 * setListData must supply the activity, book and list before binding, since rows read the book's
 * cloudBookId and load images through the activity. setDiaryBook later swaps only the book,
 * without a refresh. Row taps go to the OnItemClickListener and edit-info taps to the
 * DiaryEditInfoListener, each by position, and both collapse the swipe menu.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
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
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.SwipeMenuLayout;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListAdapter.ViewHolder> {

    private List<DiaryTable> mListData;

    private OnItemClickListener mOnItemClickListener;

    private DiaryEditInfoListener mOnEditInfoClickListener;
    private DiaryBookTable mBookTable;
    private Activity activity;


    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(Activity activity, DiaryBookTable diaryBook, List<DiaryTable> listData) {
        mListData = listData;
        this.mBookTable = diaryBook;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DiaryTable diaryTable = mListData.get(position);
        holder.tvDay.setText(DateUtils.getDay(diaryTable.createTime) + "");
        holder.tvWeek.setText(DateUtils.getWeek(diaryTable.createTime));
        holder.tvHour.setText(DateUtils.formatTime(diaryTable.createTime));
        holder.tvTitle.setText(diaryTable.diaryName);


        String path = diaryTable.diaryImg;

        // Entries with isCloudDiary show the state icon only while cloudDiaryId is empty. The
        // others start hidden and have their path moved into the diary directory.
        if (diaryTable.isCloudDiary) {
            if (TextUtils.isEmpty(diaryTable.cloudDiaryId)) {
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        } else {
            path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            holder.state.setVisibility(View.GONE);
        }

        // Placed after the block above so it can override that GONE. When the book has a
        // cloudBookId, every entry without isCloudDiary shows the icon.
        if (!TextUtils.isEmpty(mBookTable.cloudBookId) && !diaryTable.isCloudDiary) {
            holder.state.setVisibility(View.VISIBLE);
        }

        // Size 0 clears the label, so a recycled row does not keep an earlier size.
        if (diaryTable.size != 0) {
            holder.diary_size.setText(FileUtils.FileSizeFormatter.formatSize(diaryTable.size));
        } else {
            holder.diary_size.setText("");
        }


        // Local folders: diaryType 2 entries live under singleId, all others under diaryId.
        if (!diaryTable.isCloudDiary) {
            if (diaryTable.diaryType == 2) {
                path = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
            } else {
                path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            }
        }

        if (!TextUtils.isEmpty(diaryTable.diaryImg)) {
            if (diaryTable.diaryImg.startsWith("http")) {
                ImageLoader.loadImage(activity, diaryTable.diaryImg, holder.ivImg);
            } else {
                ImageLoader.loadImage(activity, path, holder.ivImg);
            }
        } else {
            // A null drawable keeps a recycled row from showing the previous thumbnail.
            holder.ivImg.setImageDrawable(null);
        }

        final String yearMonth = DateUtils.formatYearMonth(diaryTable.createTime);
        holder.tvYearMonth.setText(yearMonth);
        // The header shows on the first row and wherever the formatted year-month differs from the
        // row above. E.g. three rows from the same month in sequence show it only on the first. If
        // one month's entries are not adjacent, the header appears again for each run.
        if (position == 0) {
            holder.tvYearMonth.setVisibility(View.VISIBLE);
        } else {
            //和前一个item比较，如果相同，隐藏当前的日期
            final DiaryTable lastDiaryTable = mListData.get(position - 1);
            final String lastYearMonth = DateUtils.formatYearMonth(lastDiaryTable.createTime);
            if (TextUtils.equals(yearMonth, lastYearMonth)) {
                holder.tvYearMonth.setVisibility(View.GONE);
            } else {
                holder.tvYearMonth.setVisibility(View.VISIBLE);
            }
        }

        // The item listener fires first and then an open swipe menu is closed. A tap on an open
        // row both reports the entry and collapses the menu.
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            if (holder.swipeMenuLayout.isMenuOpen()) {
                holder.swipeMenuLayout.closeMenu();
            }
        });

        // resetMenu runs even when no listener is set, so the row snaps back after every edit-info
        // tap.
        holder.tvEditInfo.setOnClickListener(v -> {
            if (mOnEditInfoClickListener != null) {
                mOnEditInfoClickListener.onEditInfoClick(position);
            }
            holder.swipeMenuLayout.resetMenu();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_list, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;

        @BindView(R.id.ll_item)
        LinearLayout llItem;

        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_week)
        TextView tvWeek;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.iv_img)
        ImageView ivImg;

        @BindView(R.id.tv_year_month)
        TextView tvYearMonth;

        @BindView(R.id.tv_edit_info)
        TextView tvEditInfo;

        @BindView(R.id.state)
        ImageView state;

        @BindView(R.id.diary_size)
        TextView diary_size;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnEditInfoClickListener(DiaryEditInfoListener listener) {
        this.mOnEditInfoClickListener = listener;
    }

    /**
     * Replaces the book used for the state icon without notifying the adapter. Visible rows keep
     * their old icons until they are rebound.
     */
    public void setDiaryBook(DiaryBookTable diaryBook) {
        this.mBookTable = diaryBook;
    }

    /**
     * Receives the bound position of the row whose edit-info control was tapped.
     */
    public interface DiaryEditInfoListener {
        void onEditInfoClick(int position);
    }
}
