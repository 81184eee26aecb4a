/*
 * Lists deleted diaries grouped under month headers. Each row shows the time left in a 30-day
 * window, the creation time, title, cover, file size, and a header that appears only when the
 * month differs from the row above. setListData replaces the list reference and redraws all rows;
 * before it is called there are no rows. Rows sit in a SwipeMenuLayout. A tap on the row or on the
 * edit-info action reports the position to the matching listener and then closes or resets the
 * swipe menu.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.SwipeMenuLayout;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * 文件描述：回收站适配器
 */
public class RecyclerDiaryAdapter extends RecyclerView.Adapter<RecyclerDiaryAdapter.ViewHolder> {
    private List<DiaryTable> mListData;

    /**
     * 30 days: 30*24*60*60*1000L = 2,592,000,000 ms. The value is above the int range, so the L
     * suffix is required.
     */
    private long mRecyclerTime = 30 * 24 * 60 * 60 * 1000L;

    private OnItemClickListener mOnItemClickListener;
    private OnEditInfoClickListener mOnEditInfoClickListener;


    @Override
    public int getItemCount() {
        return null == mListData ? 0 : mListData.size();
    }

    public void setListData(List<DiaryTable> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        DiaryTable diaryTable = mListData.get(position);
        // Remaining time is the window minus the time since deleteTime, with no clamp. A diary
        // deleted 31 days ago passes minus one day in milliseconds to formatRemainingTime.
        viewHolder.tvDay.setText(DateUtils.formatRemainingTime(mRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime)));
        viewHolder.tvHour.setText(DateUtils.formatTime(diaryTable.createTime));
        viewHolder.tvTitle.setText(diaryTable.diaryName);
        String filePath = diaryTable.diaryImg;
        // Cloud diaries use diaryImg as the path and hide the local badge. Local diaries build the
        // path under getDiaryDir()/diaryId/ and show the badge.
        if (diaryTable.isCloudDiary) {
            viewHolder.state.setVisibility(View.GONE);
        } else {
            filePath = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            viewHolder.state.setVisibility(View.VISIBLE);
        }

        // A size of 0 clears the text so a recycled row does not keep the size of an earlier
        // diary.
        if (diaryTable.size != 0) {
            String sizeString = FileUtils.FileSizeFormatter.formatSize(diaryTable.size);
            viewHolder.diary_size.setText(sizeString);
        } else {
            viewHolder.diary_size.setText("");
        }

        ImageLoader.loadImage(viewHolder.ivImg.getContext(), filePath, viewHolder.ivImg);
        String currentMonth = DateUtils.formatYearMonth(diaryTable.createTime);
        viewHolder.tvYearMonth.setText(currentMonth);
        //如果当前年份月份与前一个item的一致就隐藏年份月份
        if (position == 0) {
            viewHolder.tvYearMonth.setVisibility(View.VISIBLE);
        } else {
            String preMonth = DateUtils.formatYearMonth(mListData.get(position - 1).createTime);
            if (TextUtils.equals(currentMonth, preMonth)) {
                viewHolder.tvYearMonth.setVisibility(View.GONE);
            } else {
                viewHolder.tvYearMonth.setVisibility(View.VISIBLE);
            }
        }

        // Reports the position captured at bind time, then closes the swipe menu if it is open.
        viewHolder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            if (viewHolder.swipeMenuLayout.isMenuOpen()) {
                viewHolder.swipeMenuLayout.closeMenu();
            }
        });

        // After reporting, resetMenu returns the row to its resting state.
        viewHolder.tvEditInfo.setOnClickListener(v -> {
            if (mOnEditInfoClickListener != null) {
                mOnEditInfoClickListener.onEditInfoClick(position);
            }
            viewHolder.swipeMenuLayout.resetMenu();
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_diary, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_year_month)
        TextView tvYearMonth;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_edit_info)
        TextView tvEditInfo;
        @BindView(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.state)
        ImageView state;
        @BindView(R.id.diary_size)
        TextView diary_size;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnEditInfoClickListener(OnEditInfoClickListener onEditInfoClickListener) {
        mOnEditInfoClickListener = onEditInfoClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bind-time position of the row whose edit-info action was tapped.
     */
    public interface OnEditInfoClickListener {
        void onEditInfoClick(int position);
    }
}
