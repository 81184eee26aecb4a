/*
 * Shows deleted diaries in a list. Each row has the days left before removal, a cover image, the
 * creation date, the title and a badge for local or cloud. The constructor keeps the caller's
 * diary list, activity and diary-book list by reference, and every bind reads from them. setEdit
 * turns on a checkbox mode in which a tap flips the diary's isSelect flag; getSelectList gathers
 * the flagged diaries and reset clears every flag. Outside that mode, a tap opens
 * RecyclerDetailActivity for the tapped row and passes the diary-book list along.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.RecyclerDetailActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：回收站适配器
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private ArrayList<DiaryTable> data;
    private Activity activity;
    private boolean isEdit;
    /**
     * 29 days in milliseconds: 29*24*60*60 = 2,505,600, then *1000L gives 2,505,600,000. The L
     * suffix makes the product a long, because the result is above the int limit of 2,147,483,647.
     */
    private long mRecyclerTime = 29 * 24 * 60 * 60 * 1000L;
    private ArrayList<DiaryBookTable> diaryBookTables;

    public RecyclerAdapter(ArrayList<DiaryTable> data, Activity activity, ArrayList<DiaryBookTable> diaryBookTables) {
        this.data = data;
        this.activity = activity;
        this.diaryBookTables = diaryBookTables;
    }

    //  获取选中的日记列表
    public List<DiaryTable> getSelectList() {
        List<DiaryTable> selectDiaryBooks = new ArrayList<>();
        // Keeps list order and returns a new list, which is empty when nothing is selected.
        for (DiaryTable item : data) {
            if (item.isSelect) {
                selectDiaryBooks.add(item);
            }
        }
        return selectDiaryBooks;
    }

    //  重置
    public void reset() {
        for (DiaryTable item: data) {
            item.isSelect = false;
        }
        // Rebinds every row so each visible checkmark switches back to unchecked.
        notifyDataSetChanged();
    }

    //  设置编辑状态
    public void setEdit(boolean edit) {
        isEdit = edit;
        // A full rebind is needed because every row has to show or hide its checkbox and overlay.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        DiaryTable diaryTable = data.get(i);
        // For cloud diaries the count comes straight from remainNum and diaryImg is loaded as
        // given, so deleteTime plays no part.
        if (diaryTable.isCloudDiary) {
            holder.tv_day.setText(String.format(activity.getString(R.string.num_day), diaryTable.remainNum));
            ImageLoader.loadImageAppContext(diaryTable.diaryImg, holder.iv_img);
        } else {
            long surplusTime;
            // VIP users get twice the window, 58 days. A diary deleted 10 days ago has 19 days
            // left for other users and 48 for VIP users; the value goes to getRemainDays in
            // milliseconds.
            if (UserSession.isVip()) {
                surplusTime = mRecyclerTime * 2 - (System.currentTimeMillis() - diaryTable.deleteTime);
            } else {
                surplusTime = mRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime);
            }
            // Clamps to zero, so an item past its window shows no negative count.
            if (surplusTime < 0) {
                surplusTime = 0;
            }
            holder.tv_day.setText(String.format(activity.getString(R.string.num_day), DateUtils.getRemainDays(surplusTime)));

            // A diaryImg that starts with "http" is loaded as a URL. Anything else, including an
            // empty name, is read as a file name under getDiaryDir()/diaryId/.
            if (!TextUtils.isEmpty(diaryTable.diaryImg) && diaryTable.diaryImg.startsWith("http")) {
                ImageLoader.loadImageAppContext(diaryTable.diaryImg, holder.iv_img);
            } else {
                String filePath = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
                ImageLoader.loadImageAppContext(filePath, holder.iv_img);
            }
        }
        holder.tv_create_time.setText(DateUtils.formatDate(diaryTable.createTime));
        holder.tv_title.setText(diaryTable.diaryName);

        // Rows are recycled, so every branch sets both the overlay and the check icon; otherwise a
        // reused row could keep another diary's selection look.
        if (isEdit) {
            if (diaryTable.isSelect) {
                holder.select_bg.setVisibility(View.VISIBLE);
                holder.iv_check.setImageResource(R.mipmap.attr_check);
            } else {
                holder.select_bg.setVisibility(View.GONE);
                holder.iv_check.setImageResource(R.mipmap.attr_uncheck);
            }
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.select_bg.setVisibility(View.GONE);
            holder.iv_check.setVisibility(View.GONE);
        }

        if (diaryTable.isCloudDiary) {
            holder.state.setImageResource(R.mipmap.attr_uploaded_orange);
        } else {
            holder.state.setImageResource(R.mipmap.attr_local_orange);
        }

        // Edit mode flips the flag of the diary captured at bind time and rebinds all rows. Normal
        // mode reads the holder's position at click time, so the detail screen gets the item that
        // is in that slot now.
        holder.itemView.setOnClickListener(v -> {
            if (isEdit) {
                diaryTable.isSelect = !diaryTable.isSelect;
                notifyDataSetChanged();
            } else {
                RecyclerDetailActivity.start(activity, holder.getAbsoluteAdapterPosition(), data.get(holder.getAbsoluteAdapterPosition()), diaryBookTables);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root, the inflater does not turn the item root's layout_ attributes into
        // layout params against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_list, null, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day, tv_countdown, tv_create_time, tv_title;
        ImageView state, iv_img, select_bg, iv_check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_countdown = itemView.findViewById(R.id.tv_countdown);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            state = itemView.findViewById(R.id.state);
            iv_img = itemView.findViewById(R.id.iv_img);
            select_bg = itemView.findViewById(R.id.select_bg);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }

}
