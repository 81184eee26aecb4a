/*
 * Shows every stored journal book as a card in a RecyclerView, sized from the parent's height,
 * with cover art, a local or cloud badge and an entry count. The list is read from the book DAO
 * only in the constructor. Binding runs from onBindViewHolder into fillDiaryBookItem, which sizes
 * the card, draws the cover through showCoverBg and, for cloud books, starts an async count.
 * getNoteNum tags the count view with a fresh token, so a late result meant for an earlier binding
 * of a recycled row is dropped. Tapping a card opens the book, or opens the login screen for a
 * cloud book when no user is logged in.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.JournalBookActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.JournalBookTable;

import app.dao.JournalBookDao;
import util.TextUtil;
import app.util.BitmapUtils;
import app.util.CountLabels;
import app.util.DiaryNumLoader;
import app.util.ImageLoader;
import app.util.UserSession;

import java.util.List;

public class NoteBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JournalBookTable> mListData;
    private Activity mActivity;
    /**
     * Card height in pixels, supplied by the host; each card's width is derived from it.
     */
    private int mParentHeight;

    public NoteBookAdapter(Activity activity, int parentHeight) {
        mActivity = activity;
        mParentHeight = parentHeight;
        mListData = JournalBookDao.getAll();
    }

    private void fillDiaryBookItem(BookViewHolder h, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) h.rlItem.getLayoutParams();
        params.height = mParentHeight;
        // Width keeps a 0.725 width-to-height ratio, truncated toward zero: a parent height of 400
        // px gives a 290 px wide card.
        params.width = (int) ((params.height) * 0.725);
        h.rlItem.setLayoutParams(params);
        JournalBookTable journalBook = mListData.get(position);

        showCoverBg(journalBook, h);

        // A label URL is loaded only when it is non-empty and contains "http"; otherwise the label
        // is a drawable chosen from the cover URI.
        if (!TextUtils.isEmpty(journalBook.coverLabelUrl) && journalBook.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageAppContext(journalBook.coverLabelUrl, h.cover_bg);
        } else {
            h.cover_bg.setImageResource(BitmapUtils.diaryCoverResId(journalBook.bookCoverUri));
        }

        // coverType 1 marks a custom cover: both custom layers show and the stock cover view
        // hides, matching the view that showCoverBg filled.
        if (journalBook.coverType == 1) {
            h.iv_bg.setVisibility(View.VISIBLE);
            h.custom_bg.setVisibility(View.VISIBLE);
            h.ivCover.setVisibility(View.GONE);
        } else {
            h.iv_bg.setVisibility(View.GONE);
            h.custom_bg.setVisibility(View.GONE);
            h.ivCover.setVisibility(View.VISIBLE);
        }

        // saveType 2 books get their count asynchronously. Other books clear the token tag first,
        // so a cloud count still pending from an earlier binding of this recycled view cannot
        // overwrite the local count.
        if (journalBook.saveType == 2) {
            h.noteInfo.setImageResource(R.mipmap.attr_cloud_upload);
            getNoteNum(h.tvDiaryNum);
        } else {
            h.noteInfo.setImageResource(R.mipmap.attr_local);
            h.tvDiaryNum.setTag(R.id.tv_diary_num, null);
            CountLabels.setJournalCountText(h.tvDiaryNum, journalBook);
        }

        h.tvBookName.setText(journalBook.bookName);
        h.rlItem.setOnClickListener(v -> {
            // Taps are ignored whenever isIntervalElapsed returns false.
            if (TextUtil.isIntervalElapsed()) {
                if (journalBook.saveType == 2 && !UserSession.isLogin()) {   //云日记
                    LoginActivity.start(mActivity);
                } else {
                    JournalBookActivity.start(mActivity, journalBook);
                }
            }
        });
    }

    /**
     * Custom covers go into custom_bg. Stock covers go into ivCover, loaded from the web when the
     * URI contains "http" and otherwise decoded from assets.
     */
    private void showCoverBg(JournalBookTable journalBook, BookViewHolder h) {

        if (journalBook.coverType == 1) {           //自定义封面
            ImageLoader.loadImageAppContext(journalBook.bookCoverUri, h.custom_bg);
        } else {
            if (journalBook.bookCoverUri.contains("http")) {
                ImageLoader.loadImageAppContext(journalBook.bookCoverUri, h.ivCover);
            } else {
                Bitmap bg = BitmapUtils.loadAssetBitmap(journalBook.bookCoverUri);
                h.ivCover.setImageBitmap(bg);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 when the DAO gave null.
        return mListData == null ? 0 : mListData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_journal_book, parent, false);
        BookViewHolder holder = new BookViewHolder(view);
        return holder;
    }

    private void getNoteNum(TextView tvNum) {

        // A new Object is created on each call as an identity token. The callback compares it by
        // reference, so only the latest request for this TextView may write its text.
        Object token = new Object();
        tvNum.setTag(R.id.tv_diary_num, token);
        DiaryNumLoader.loadNoteCount(count -> {
            if (tvNum.getTag(R.id.tv_diary_num) != token) {
                return;
            }
            tvNum.setText(String.format(MyApp.getContext().getString(R.string.piece_journal), count));
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillDiaryBookItem((BookViewHolder) holder, position);
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_diary_num)
        TextView tvDiaryNum;
        @BindView(R.id.iv_bg)
        ImageView iv_bg;
        @BindView(R.id.custom_bg)
        ImageView custom_bg;
        @BindView(R.id.cover_bg)
        ImageView cover_bg;
        @BindView(R.id.isPublic)
        TextView isPublic;
        @BindView(R.id.note_info)
        ImageView noteInfo;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
