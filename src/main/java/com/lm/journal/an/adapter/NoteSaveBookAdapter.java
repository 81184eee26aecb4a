/*
 * Lists journal books so the user can pick where a note is saved, keeping one selected index that
 * is drawn larger and marked with a check. The caller supplies the list and may preset the index
 * with setSelectItem. Tapping another row reports its position to the listener, moves the
 * selection and redraws every row. getSelectJournalBook and getSaveType read the book at the
 * selected index, so that index must lie inside the list when they are called.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.JournalBookTable;

import app.util.BitmapUtils;
import app.util.ImageLoader;
import app.util.DensityUtils;

import java.util.List;

import listener.OnItemClickListener;

public class NoteSaveBookAdapter extends RecyclerView.Adapter<NoteSaveBookAdapter.ViewHolder> {
    private List<JournalBookTable> mListData;
    private Context mContext;
    /**
     * Index of the selected book. It starts at 0, the first row, until it is set or a row is
     * tapped.
     */
    private int mSelectItem;
    private OnItemClickListener mOnItemClickListener;

    public NoteSaveBookAdapter(Context context, List<JournalBookTable> listData) {
        mContext = context;
        mListData = listData;
    }

    /**
     * A selected row gets a 90×121 dp cover and 11 sp name text in a 30 dp strip. Other rows get
     * 75×101 dp and 9 sp in a 25 dp strip. Both cover sizes keep a ratio of about 0.74.
     */
    private void setSelectUI(ViewHolder holder, int position) {
        ViewGroup.LayoutParams bookParams = holder.rlBook.getLayoutParams();
        ViewGroup.LayoutParams nameParams = holder.book_name.getLayoutParams();
        if (mSelectItem == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            bookParams.width = DensityUtils.dpToPx(90.0F);
            bookParams.height = DensityUtils.dpToPx(121.0F);
            holder.book_name.setTextSize(11.0F);
            nameParams.height = DensityUtils.dpToPx(30.0F);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            bookParams.width = DensityUtils.dpToPx(75.0F);
            bookParams.height = DensityUtils.dpToPx(101.0F);
            holder.book_name.setTextSize(9.0F);
            nameParams.height = DensityUtils.dpToPx(25.0F);
        }
    }


    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        JournalBookTable bookInfo = mListData.get(position);

        showCoverBg(bookInfo, holder);
        // saveType 1 shows the local badge; any other value, 2 included, shows the cloud badge.
        if (bookInfo.saveType == 1) {
            holder.diary_info.setImageResource(R.mipmap.attr_local);
        } else {
            holder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
        }
        holder.book_name.setText(bookInfo.bookName);
        holder.book_name_bg.setImageResource(BitmapUtils.diaryCoverResId(bookInfo.bookCoverUri));
        setSelectUI(holder, position);
        holder.rlItem.setOnClickListener(v -> {
            // Tapping the row that is already selected does nothing. The listener is told before
            // the index moves, and notifyDataSetChanged then rebinds every row so the old
            // selection shrinks back.
            if (mSelectItem == position) return;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            mSelectItem = position;
            notifyDataSetChanged();

        });
    }

    @NonNull
    @Override
    public NoteSaveBookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_save_note_book, parent, false);
        NoteSaveBookAdapter.ViewHolder holder = new NoteSaveBookAdapter.ViewHolder(view);
        return holder;
    }

    private void showCoverBg(JournalBookTable journalBook, NoteSaveBookAdapter.ViewHolder h) {
        // A custom cover (coverType 1) or a web address is loaded as an image; any other cover is
        // read from assets.
        if (journalBook.coverType == 1 || journalBook.bookCoverUri.contains("http")) {
            ImageLoader.loadImageAppContext(journalBook.bookCoverUri, h.common_image);
        } else {
            Bitmap bg = BitmapUtils.loadAssetBitmap(journalBook.bookCoverUri);
            h.common_image.setImageBitmap(bg);
        }
    }

    public List<JournalBookTable> getListData() {
        return mListData;
    }


    /**
     * Throws if the list is null or the selected index is outside it, as getSelectJournalBook does
     * too.
     */
    public int getSaveType() {
        return mListData.get(mSelectItem).saveType;
    }

    public JournalBookTable getSelectJournalBook() {
        return mListData.get(mSelectItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectItem(int selectItem) {
        this.mSelectItem = selectItem;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.rl_book)
        RelativeLayout rlBook;
        @BindView(R.id.common_image)
        ImageView common_image;
        @BindView(R.id.book_name)
        TextView book_name;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.book_name_bg)
        ImageView book_name_bg;
        @BindView(R.id.iv_attr)
        ImageView diary_info;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
