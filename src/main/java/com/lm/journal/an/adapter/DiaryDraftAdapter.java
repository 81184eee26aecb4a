/*
 * Lays out draft diary entries as a card grid, each card with a thumbnail, the creation date and
 * time, and a delete area. setListData swaps in a new list and refreshes every row; until it is
 * called the adapter reports zero items. Taps on the card or the delete area are forwarded by
 * position to the DraftItemListener set through setAdapterListener, and are ignored while no
 * listener is set. Local thumbnails resolve inside the singleId folder under the diary directory.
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

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

public class DiaryDraftAdapter extends RecyclerView.Adapter<DiaryDraftAdapter.ViewHolder> {

    private List<DiaryTable> mListData;

    private DraftItemListener mAdapterListener;


    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<DiaryTable> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DiaryTable diaryTable = mListData.get(position);
        String dateStr = DateUtils.formatDate(diaryTable.createTime) + "  " + DateUtils.formatTime(diaryTable.createTime);
        holder.tvDate.setText(dateStr);
        String path = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
        if (!TextUtils.isEmpty(diaryTable.diaryImg)) {
            // A diaryImg containing "http" anywhere is loaded as given; any other value uses the
            // singleId-based file path built above.
            if (diaryTable.diaryImg.contains("http")){
                ImageLoader.loadImage(holder.ivImg.getContext(), diaryTable.diaryImg, holder.ivImg);
            }else {
                ImageLoader.loadImage(holder.ivImg.getContext(), path, holder.ivImg);
            }
        } else {
            holder.ivImg.setImageDrawable(null);
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // the taps.
        holder.llItem.setOnClickListener(v -> {
            if (mAdapterListener != null){
                mAdapterListener.onItemClick(position);
            }
        });
        holder.llDelete.setOnClickListener(v -> {
            if (mAdapterListener != null){
                mAdapterListener.onDeleteClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_draft, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout llItem;

        @BindView(R.id.ll_img_parent)
        LinearLayout llImgParent;

        @BindView(R.id.iv_img)
        ImageView ivImg;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.ll_delete)
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //适配屏幕
            int itemWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(45.0F)) / 2;
            // Two columns share the screen width minus 45dp, and the image area is 1.29 times the
            // column width. E.g. a 1080px screen at 3x density gives (1080 - 135) / 2 = 472px wide
            // and (int) 608.88 = 608px tall.
            llItem.getLayoutParams().width = itemWidth;
            llImgParent.getLayoutParams().height = (int) (itemWidth * 1.29f);
        }
    }

    public void setAdapterListener(DraftItemListener listener) {
        this.mAdapterListener = listener;
    }

    /**
     * Callback for card and delete taps; both receive the adapter position that was bound to the
     * row.
     */
    public interface DraftItemListener{
        void onDeleteClick(int position);
        void onItemClick(int position);
    }
}
