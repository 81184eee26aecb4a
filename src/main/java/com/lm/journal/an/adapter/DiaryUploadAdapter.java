/*
 * Shows diary books as upload rows, each with a name, a cover, a label overlay, a pending-count
 * line and a progress bar. The cover comes from a custom image, a remote URL or an app asset,
 * depending on coverType and the URI. The count text and the bar width are worked out on each bind
 * from the text diaries DiaryDao returns for the constructor's bookId, not from the bound row's
 * own book. The bar width is set inside a posted task, because the track has no measured width
 * until layout has run.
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
import com.lm.journal.an.db.table.DiaryBookTable;

import app.dao.DiaryDao;
import app.util.BitmapUtils;
import app.util.CloudDiarySync;
import app.util.ImageLoader;
import app.util.LogUtils;

import java.util.List;

public class DiaryUploadAdapter extends RecyclerView.Adapter<DiaryUploadAdapter.ViewHolder> {
    private List<DiaryBookTable> data;
    private Activity activity;
    /**
     * Book whose text diaries are counted for every row's description and progress bar, whatever
     * book the row shows.
     */
    private String bookId;

    public DiaryUploadAdapter(Activity activity, String bookId, List<DiaryBookTable> data) {
        this.data = data;
        this.activity = activity;
        this.bookId = bookId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ivCover shows preset covers, while custom_bg and iv_bg show custom covers;
         * total_progress is the full-width track and progress is the filled part whose width is
         * changed.
         */
        ImageView ivCover, iv_bg, custom_bg, total_progress, progress, cover_bg;
        TextView mBookNameTV;
        TextView desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            mBookNameTV = itemView.findViewById(R.id.tv_book_name);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            custom_bg = itemView.findViewById(R.id.custom_bg);
            desc = itemView.findViewById(R.id.desc);
            total_progress = itemView.findViewById(R.id.total_progress);
            progress = itemView.findViewById(R.id.progress);
            cover_bg = itemView.findViewById(R.id.cover_bg);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_diary_upload, parent, false));
    }

    private void showCoverBg(DiaryBookTable bookTable, ViewHolder holder) {
        // coverType 1 is a user image loaded into custom_bg. Any other type reads bookCoverUri as
        // a remote URL when it contains "http", and otherwise as an asset path decoded to a
        // bitmap, so bookCoverUri must be non-null in that branch.
        if (bookTable.coverType == 1) {
            ImageLoader.loadImageAppContext(bookTable.bookCoverUri, holder.custom_bg);
        } else {
            if (bookTable.bookCoverUri.contains("http")) {
                ImageLoader.loadImageAppContext(bookTable.bookCoverUri, holder.ivCover);
            } else {
                holder.ivCover.setImageBitmap(BitmapUtils.loadAssetBitmap(bookTable.bookCoverUri));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryBookTable diaryBookTable = data.get(position);
        if (!TextUtils.isEmpty(diaryBookTable.bookName)) {
            holder.mBookNameTV.setText(diaryBookTable.bookName);
        } else {
            holder.mBookNameTV.setText("");
        }
        showCoverBg(diaryBookTable, holder);
        // The label overlay uses coverLabelUrl only when it is a non-empty http URL; otherwise it
        // falls back to a drawable that BitmapUtils picks from the cover URI.
        if (!TextUtils.isEmpty(diaryBookTable.coverLabelUrl) && diaryBookTable.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageAppContext(diaryBookTable.coverLabelUrl, holder.cover_bg);
        } else {
            holder.cover_bg.setImageResource(BitmapUtils.diaryCoverResId(diaryBookTable.bookCoverUri));
        }

        // Both branches set all three views because holders are recycled; a row reused from a
        // custom cover for a preset one would otherwise keep the custom views showing.
        if (diaryBookTable.coverType == 1) {
            holder.iv_bg.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.iv_bg.setVisibility(View.GONE);
            holder.custom_bg.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
        }
        // A null result skips the text and the bar, so a recycled holder keeps whatever count and
        // width it showed last.
        List<?> diaries = DiaryDao.getTextDiariesByBook(bookId);
        if (diaries != null) {
            // The upload_need_count resource is used as a format string, with the pending diary
            // count as its single argument.
            String format = String.format(activity.getString(R.string.upload_need_count), diaries.size());
            holder.desc.setText(format);

            int total = CloudDiarySync.getInstance().getTotal();
            ViewGroup.LayoutParams layoutParams = holder.progress.getLayoutParams();
            LogUtils.log("" + diaries.size());
            LogUtils.log("" + total);
            // The task runs after total_progress is laid out, since getWidth returns 0 before
            // then. Example: 3 pending of a total of 12 gives 1 - 0.25 = 0.75, so a 400 px track
            // gives a 300 px filled bar.
            holder.total_progress.post(() -> {
                LogUtils.log("" + holder.total_progress.getWidth());
                // Multiplying by 1f makes this float division; with ints, 3 / 12 would be 0 and
                // the bar would always be full.
                float doneRatio = (1 - 1f * diaries.size() / total);
                LogUtils.log("" + doneRatio);
                layoutParams.width = (int) (doneRatio * holder.total_progress.getWidth());
                holder.progress.setLayoutParams(layoutParams);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

}
