/*
 * Lists diary books by name and marks the current one with a selected name and a check icon. The
 * current book is held as either a cloud id or a local id. Each setter stores one id and clears
 * the other, while a tap stores both ids of the tapped book. isCurrent matches by cloud id when
 * one is held and by local id otherwise, and each change redraws the whole list.
 */
package com.lm.journal.an.adapter;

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

import java.util.ArrayList;

import listener.OnItemClickListener;

/**
 * Drop-down list of diary books. The current book (matched by its cloud id when one is set,
 * otherwise by its local id) shows a check mark.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {
    private final ArrayList<DiaryBookTable> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Local id of the current book, used for matching only while mCloudBookId is empty.
     */
    private String mBookId;
    private String mCloudBookId;

    public BookListAdapter(ArrayList<DiaryBookTable> listData) {
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
        mCloudBookId = null;
        notifyDataSetChanged();
    }

    public void setCloudBookId(String cloudBookId) {
        mCloudBookId = cloudBookId;
        mBookId = null;
        notifyDataSetChanged();
    }

    private boolean isCurrent(DiaryBookTable book) {
        // For example, with mCloudBookId "c1" the book whose cloudBookId is "c1" matches whatever
        // its bookId is. With no cloud id held, a book matches when its bookId equals mBookId.
        if (!TextUtils.isEmpty(mCloudBookId)) {
            return TextUtils.equals(mCloudBookId, book.cloudBookId);
        }
        return TextUtils.equals(mBookId, book.bookId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryBookTable book = mListData.get(position);
        holder.tvBookName.setText(book.bookName);
        boolean current = isCurrent(book);
        holder.tvBookName.setSelected(current);
        // INVISIBLE, not GONE, keeps the icon's space, so names line up whether a row is checked
        // or not.
        holder.ivSelect.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            DiaryBookTable clicked = mListData.get(pos);
            // Both ids are copied from the tapped book. An empty cloud id is set to null, so
            // isCurrent falls back to the local id.
            mCloudBookId = clicked.cloudBookId;
            mBookId = clicked.bookId;
            if (TextUtils.isEmpty(mCloudBookId)) {
                mCloudBookId = null;
            }
            // The whole list is redrawn because the old check mark could be on any row. The
            // listener is called only after the new selection is stored.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;
        ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
