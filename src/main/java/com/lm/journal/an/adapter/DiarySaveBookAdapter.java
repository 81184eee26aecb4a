/*
 * Displays diary books as a single-choice list and draws the chosen book larger than the others.
 * onBindViewHolder fills a row from one DiaryBookTable (cover, public label, save-type icon, name,
 * label image), then applies selected or unselected sizes through setSelectUI. Row taps and
 * setItemClicked both go through onItemClick, which ignores the current row, tells the listener,
 * stores the new position in mSelectItem and rebinds every row, so the old and new choice both
 * redraw. mSelectItem starts at 0, so the first book is chosen until changed.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.lm.journal.an.db.table.DiaryBookTable;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class DiarySaveBookAdapter extends RecyclerView.Adapter<DiarySaveBookAdapter.ViewHolder> {
    private Context mContext;
    private List<DiaryBookTable> mListData;
    private OnItemClickListener mOnItemClickListener;
    private int mSelectItem;

    public DiarySaveBookAdapter(Context context, List<DiaryBookTable> listData) {
        mContext = context;
        this.mListData = listData;
    }
    /**
     * Example: with mSelectItem 0, onItemClick(3) calls the listener with 3, sets mSelectItem to 3
     * and refreshes; a second onItemClick(3) returns before reaching the listener.
     */
    private void onItemClick(int i) {
        if (mSelectItem == i) return;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(i);
        }
        mSelectItem = i;
        notifyDataSetChanged();
    }
    /**
     * Edits the holder's existing LayoutParams objects in place. Both branches set width, height,
     * text size and name height, so a recycled holder never keeps the other state's values. The
     * selected box, 90 by 121 dp, is about 1.2 times the 75 by 101 dp unselected one; text grows
     * from 9 to 11 sp and the name strip from 25 to 30 dp.
     */
    private void setSelectUI(DiarySaveBookAdapter.ViewHolder viewHolder, int i) {
        ViewGroup.LayoutParams bookParams = viewHolder.rlBook.getLayoutParams();
        ViewGroup.LayoutParams nameParams = viewHolder.book_name.getLayoutParams();
        if (mSelectItem == i) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            //选中
            bookParams.width = DensityUtils.dpToPx(90);
            bookParams.height = DensityUtils.dpToPx(121);

            viewHolder.book_name.setTextSize(11);
            nameParams.height = DensityUtils.dpToPx(30);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
            //非选中
            bookParams.width = DensityUtils.dpToPx(75);
            bookParams.height = DensityUtils.dpToPx(101);

            viewHolder.book_name.setTextSize(9);
            nameParams.height = DensityUtils.dpToPx(25);
        }
    }
    /**
     * coverType 1 sends bookCoverUri to custom_image; other types send it to common_image, loaded
     * remotely when it contains "http" and from assets otherwise. bookCoverUri must not be null
     * for types other than 1.
     */
    private void showCoverBg(DiaryBookTable diaryBookTable, DiarySaveBookAdapter.ViewHolder viewHolder) {
        if (diaryBookTable.coverType == 1) {
            ImageLoader.loadImageAppContext(diaryBookTable.bookCoverUri, viewHolder.custom_image);
        } else if (diaryBookTable.bookCoverUri.contains("http")) {
            ImageLoader.loadImageAppContext(diaryBookTable.bookCoverUri, viewHolder.common_image);
        } else {
            viewHolder.common_image.setImageBitmap(BitmapUtils.loadAssetBitmap(diaryBookTable.bookCoverUri));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiarySaveBookAdapter.ViewHolder viewHolder, int i) {
        DiaryBookTable diaryBookTable = mListData.get(i);

        showCoverBg(diaryBookTable, viewHolder);

        if (diaryBookTable.coverType == 0) {
            viewHolder.custom_bg.setVisibility(View.GONE);
            viewHolder.custom_image.setVisibility(View.GONE);
            viewHolder.common_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.common_image.setVisibility(View.GONE);
            viewHolder.custom_image.setVisibility(View.VISIBLE);
            viewHolder.custom_bg.setVisibility(View.VISIBLE);
        }

        // The public/private label is hidden for bookType 2 and for saveType 1, and shown in every
        // other case; its text is still set below even when hidden.
        if (diaryBookTable.bookType == 2) {
            viewHolder.isPublic.setVisibility(View.GONE);
        } else {
            if (diaryBookTable.saveType == 1) {
                viewHolder.isPublic.setVisibility(View.GONE);
            } else {
                viewHolder.isPublic.setVisibility(View.VISIBLE);
            }
        }

        // saveType values other than 0, 1 and 2 set no icon, leaving the recycled holder's
        // previous image.
        if (diaryBookTable.saveType == 1) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr_local);
        } else if (diaryBookTable.saveType == 0) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr);
        } else if (diaryBookTable.saveType == 2) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
        }

        if (diaryBookTable.isPublic == 1) {
            viewHolder.isPublic.setText(mContext.getString(R.string.diary_public));
        } else {
            viewHolder.isPublic.setText(mContext.getString(R.string.diary_private));
        }
        viewHolder.book_name.setText(diaryBookTable.bookName);

        // A label image is loaded only from a non-empty URL containing "http"; otherwise a
        // drawable derived from bookCoverUri is shown.
        if (!TextUtils.isEmpty(diaryBookTable.coverLabelUrl) && diaryBookTable.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageAppContext(diaryBookTable.coverLabelUrl, viewHolder.book_name_bg);
        } else {
            viewHolder.book_name_bg.setImageResource(BitmapUtils.diaryCoverResId(diaryBookTable.bookCoverUri));
        }
        setSelectUI(viewHolder, i);
        // The tap position is captured at bind time; the full rebind after each change keeps it
        // current.
        viewHolder.rlItem.setOnClickListener(view -> onItemClick(i));
    }

    @NonNull
    @Override
    public DiarySaveBookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_save_diary_book, null);
        return new DiarySaveBookAdapter.ViewHolder(inflate);
    }

    /**
     * Selects a row from code exactly as a tap would, including the listener callback; choosing
     * the current row does nothing.
     */
    public void setItemClicked(int index){
        onItemClick(index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sets the chosen row without refreshing or calling the listener, so it suits setup before the
     * list is shown.
     */
    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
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
        @BindView(R.id.custom_bg)
        ImageView custom_bg;
        @BindView(R.id.custom_image)
        ImageView custom_image;
        @BindView(R.id.book_name_bg)
        ImageView book_name_bg;
        @BindView(R.id.isPublic)
        TextView isPublic;
        @BindView(R.id.iv_attr)
        ImageView diary_info;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
