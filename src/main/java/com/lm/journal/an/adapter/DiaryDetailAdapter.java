/*
 * Shows one image per DiaryTable entry in a RecyclerView, inflating item_diary_detail for each row
 * and filling its single ImageView. The list passed to the constructor is held by reference, so
 * getItemCount reports that list's current size. onBindViewHolder chooses the image source.
 * Entries without isCloudDiary resolve under FileUtils.getDiaryDir(), in a folder named by
 * singleId for diaryType 2 and by diaryId otherwise. Entries with isCloudDiary use diaryImg
 * unchanged.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;

import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

/***
 * 阅读日记图片adapter
 */

public class DiaryDetailAdapter extends RecyclerView.Adapter<DiaryDetailAdapter.ViewHolder> {

    private List<DiaryTable> diaryTables;

    private Context context;

    public DiaryDetailAdapter(List<DiaryTable> diaryTables, Context context) {
        this.diaryTables = diaryTables;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DiaryTable diaryTable = diaryTables.get(position);
        // For entries with isCloudDiary, diaryImg itself is the path. For the others it becomes a
        // file name inside the entry's folder, e.g. singleId 7 and diaryImg a.png give
        // <diaryDir>/7/a.png.
        String path = diaryTable.diaryImg;
        if (diaryTable.diaryType == 2){
            if (!diaryTable.isCloudDiary){
                path = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
            }
        }else {
            if (!diaryTable.isCloudDiary){
                path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            }
        }
        if (!TextUtils.isEmpty(diaryTable.diaryImg)) {
            // Only an "http" prefix on diaryImg skips the local path.
            if (diaryTable.diaryImg.startsWith("http")){
                ImageLoader.loadImage(context, diaryTable.diaryImg, holder.iv_img);
            }else {
                ImageLoader.loadImage(context, path, holder.iv_img);
            }
        } else {
            // An empty or null diaryImg clears the drawable, so a recycled holder does not keep
            // the previous row's picture.
            holder.iv_img.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_detail, parent, false));
    }

    @Override
    public int getItemCount() {
        return diaryTables.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView iv_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);



        }
    }

}
