/*
 * Shows the diaries of one diary book as a two-column grid, each cell with a thumbnail, name, date
 * line and state icon. setListData supplies the activity used for image loading, the book and the
 * list together. It must run before rows bind, because onBindViewHolder reads the book's
 * cloudBookId. The state icon shows for an entry with isCloudDiary but no cloudDiaryId, and for
 * every entry without isCloudDiary once the book has a cloudBookId. Card taps go by position to
 * the OnItemClickListener.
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

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class DiaryGridAdapter extends RecyclerView.Adapter<DiaryGridAdapter.ViewHolder> {

    private List<DiaryTable> mListData;

    private int mItemLeftMargin = DensityUtils.dpToPx(15.0F);

    private OnItemClickListener mOnItemClickListener;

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
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DiaryTable diaryTable = mListData.get(position);
        String dateStr;
        // A nonzero size appends the formatted file size after the date and time, with two spaces
        // between parts. Size 0 leaves only the date and time.
        if (diaryTable.size != 0){
            dateStr = DateUtils.formatDate(diaryTable.createTime) +
                    "  " + DateUtils.formatTime(diaryTable.createTime) +
                    "  " + FileUtils.FileSizeFormatter.formatSize(diaryTable.size);
        }else{
            dateStr = DateUtils.formatDate(diaryTable.createTime) + "  " + DateUtils.formatTime(diaryTable.createTime);
        }

        holder.tvDate.setText(dateStr);
        holder.tvName.setText(diaryTable.diaryName);
        String path = diaryTable.diaryImg;

        // Entries with isCloudDiary keep diaryImg as the path. The others point into the diary
        // directory and start with the icon hidden.
        if(diaryTable.isCloudDiary){
            if(TextUtils.isEmpty(diaryTable.cloudDiaryId)){
                holder.state.setVisibility(View.VISIBLE);
            }else {
                holder.state.setVisibility(View.GONE);
            }
        }else {
            path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            holder.state.setVisibility(View.GONE);
        }



        // Settles the local folder: diaryType 2 uses singleId and every other type uses diaryId,
        // e.g. <diaryDir>/<singleId>/<diaryImg>.
        if (!diaryTable.isCloudDiary){
            if (diaryTable.diaryType == 2) {
                path = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
            }else {
                path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            }
        }

        // Runs after the branch above so it can override that GONE. In a book with a cloudBookId,
        // every entry without isCloudDiary shows the state icon.
        if(!TextUtils.isEmpty(mBookTable.cloudBookId) && !diaryTable.isCloudDiary){
            holder.state.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(diaryTable.diaryImg)) {
            if (diaryTable.diaryImg.startsWith("http")){
                ImageLoader.loadImage(activity, diaryTable.diaryImg, holder.ivImg);
            }else {
                ImageLoader.loadImage(activity, path, holder.ivImg);
            }
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous row's image.
            holder.ivImg.setImageDrawable(null);
        }


        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_grid, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout llItem;

        @BindView(R.id.ll_img_parent)
        LinearLayout llImgParent;

        @BindView(R.id.iv_img)
        ImageView ivImg;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.state)
        ImageView state;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //适配屏幕
            int itemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(45.0F)) / 2;
            llItem.getLayoutParams().width = itemWidth;
            // The column width is the screen width less 45dp, halved. The image area's height is
            // that width times DiaryHelper.getAspectRatio(), truncated to an int, minus 54dp.
            llImgParent.getLayoutParams().height = (int) (itemWidth * DiaryHelper.getAspectRatio()) - DensityUtils.dpToPx(54.0F);
        }
    }

    /**
     * Replaces any earlier listener; null stops card-tap callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
