/*
 * Displays diary books as a single-choice list and reports which one the user picks.
 * onBindViewHolder fills a row from one DiaryBookTable: the selection mark, a save-type icon, the
 * cover, a public or private label, the name and a label image. Tapping an unselected row passes
 * its position to the listener, records it in mSelectItem and rebinds every row, so the mark
 * moves. mSelectItem is the only state shared by binding and clicks; it starts at 0, so the first
 * row is marked until another is chosen.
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
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

public class DiaryMoveAdapter extends RecyclerView.Adapter<DiaryMoveAdapter.ViewHolder> {
    private Context mContext;
    private List<DiaryBookTable> mListData;
    private OnItemClickListener mOnItemClickListener;
    private int mSelectItem;

    public DiaryMoveAdapter(Context context, List<DiaryBookTable> listData) {
        mContext = context;
        this.mListData = listData;
    }
    /**
     * Picks where the cover goes: coverType 1 loads bookCoverUri into custom_image; any other type
     * loads it into common_image, over the network when the string contains "http" and otherwise
     * as an asset bitmap. bookCoverUri must be non-null for types other than 1, since contains is
     * called on it.
     */
    private void showCoverBg(DiaryBookTable diaryBookTable, DiaryMoveAdapter.ViewHolder viewHolder) {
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
        // A null list is treated as empty rather than failing.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryMoveAdapter.ViewHolder viewHolder, int i) {
        DiaryBookTable diaryBookTable = mListData.get(i);
        if (i == mSelectItem) {
            viewHolder.ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // Only saveType 0, 1 and 2 set an icon; another value leaves whatever image the recycled
        // holder last showed.
        if (diaryBookTable.saveType == 1) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr_local);
        } else if (diaryBookTable.saveType == 0) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr);
        } else if (diaryBookTable.saveType == 2) {
            viewHolder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
        }

        showCoverBg(diaryBookTable, viewHolder);
        if (diaryBookTable.isPublic == 1) {
            viewHolder.isPublic.setText(mContext.getString(R.string.diary_public));
        } else {
            viewHolder.isPublic.setText(mContext.getString(R.string.diary_private));
        }
        // Type 0 shows only the stock cover view; every other type hides it and shows the custom
        // image with its background.
        if (diaryBookTable.coverType == 0) {
            viewHolder.custom_bg.setVisibility(View.GONE);
            viewHolder.custom_image.setVisibility(View.GONE);
            viewHolder.common_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.common_image.setVisibility(View.GONE);
            viewHolder.custom_image.setVisibility(View.VISIBLE);
            viewHolder.custom_bg.setVisibility(View.VISIBLE);
        }
        viewHolder.book_name.setText(diaryBookTable.bookName);

        // A label image is fetched only for a non-empty URL containing "http"; otherwise a
        // drawable chosen from bookCoverUri is used.
        if (!TextUtils.isEmpty(diaryBookTable.coverLabelUrl) && diaryBookTable.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageAppContext(diaryBookTable.coverLabelUrl, viewHolder.book_name_bg);
        } else {
            viewHolder.book_name_bg.setImageResource(BitmapUtils.diaryCoverResId(diaryBookTable.bookCoverUri));
        }
        // The lambda keeps the bind-time position i, and every change ends in
        // notifyDataSetChanged, which rebinds all rows. Example: with row 0 marked, tapping row 2
        // reports 2, sets mSelectItem to 2, and the rebind hides row 0's mark and shows row 2's;
        // tapping row 2 again returns at once without a callback.
        viewHolder.rlItem.setOnClickListener(view -> {
            if (mSelectItem == i) return;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i);
            }
            mSelectItem = i;
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public DiaryMoveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_move_diary, null);
        return new DiaryMoveAdapter.ViewHolder(inflate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Changes the marked row without refreshing; call it before the list is shown, or follow it
     * with a notify call for the change to appear.
     */
    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.common_image)
        ImageView common_image;
        @BindView(R.id.book_name)
        TextView book_name;
        @BindView(R.id.isPublic)
        TextView isPublic;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.custom_bg)
        ImageView custom_bg;
        @BindView(R.id.custom_image)
        ImageView custom_image;
        @BindView(R.id.book_name_bg)
        ImageView book_name_bg;
        @BindView(R.id.iv_attr)
        ImageView diary_info;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
