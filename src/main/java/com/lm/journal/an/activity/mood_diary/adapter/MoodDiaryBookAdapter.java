/*
 * Lists diary books as fixed-size cards in a RecyclerView. Each card shows the cover and girdle
 * images of its MoodDiaryBook, a storage icon, the name and a pluralized diary count. Card height
 * comes from the parentHeight passed in, and the width follows from it. Tapping a card opens
 * MoodDiaryBookActivity for that book's type and name, or LoginActivity when the book is of the
 * CLOUD type and no user is logged in.
 */
package com.lm.journal.an.activity.mood_diary.adapter;

import android.app.Activity;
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
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryBookActivity;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBook;
import com.lm.journal.an.activity.user.LoginActivity;

import util.TextUtil;
import app.util.UserSession;

import java.util.List;

public class MoodDiaryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MoodDiaryBook> bookList;
    /**
     * Pixel height that fillDiaryBookItem gives every card.
     */
    private int parentHeight;

    public MoodDiaryBookAdapter(Activity activity, List<MoodDiaryBook> bookList, int parentHeight) {
        this.activity = activity;
        this.bookList = bookList;
        this.parentHeight = parentHeight;
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BookViewHolder instances.
        fillDiaryBookItem((BookViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView;
        // Inflated with the parent and attachToRoot false so the item gets RecyclerView layout
        // params, which fillDiaryBookItem casts to MarginLayoutParams.
        contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_mood_diary_book, parent, false);

        return new BookViewHolder(contentView);
    }

    private void fillDiaryBookItem(BookViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams mg = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        mg.height = parentHeight;
        // Keeps the width at 0.725 of the height, truncated to int: a parentHeight of 400 gives a
        // width of 290.
        mg.width = (int) (mg.height * 0.725);
        holder.rlItem.setLayoutParams(mg);

        MoodDiaryBook book = bookList.get(position);
        holder.ivCover.setImageResource(book.getBookCoverId());
        holder.ivGirdle.setImageResource(book.getGirdleId());
        // A save type of 2 shows the cloud-upload icon; every other value shows the local icon.
        if (book.getSaveType() == 2) {
            holder.ivLocation.setImageResource(R.mipmap.attr_cloud_upload);
        } else {
            holder.ivLocation.setImageResource(R.mipmap.attr_local);
        }
        holder.tvBookName.setText(book.getName());
        // The diary count both picks the plural form and fills its placeholder, e.g. 3 selects the
        // form for 3 and inserts 3.
        holder.tvDiaryNum.setText(activity.getResources().getQuantityString(R.plurals.book_mood_diary_count, book.getDiaryCount(), (book.getDiaryCount())));

        holder.rlItem.setOnClickListener(v -> {
            // A tap does nothing unless TextUtil.isIntervalElapsed() returns true.
            if (TextUtil.isIntervalElapsed()) {
                // book type 2 needs a logged-in user
                if (book.getBookType() == MoodDiaryBook.CLOUD && !UserSession.isLogin()) {
                    LoginActivity.start(activity);
                } else {
                    MoodDiaryBookActivity.start(activity, book.getBookType(), book.getName());
                }
            }
        });
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_diary_num)
        TextView tvDiaryNum;
        @BindView(R.id.iv_bg)
        ImageView ivCover;
        @BindView(R.id.cover_bg)
        ImageView ivGirdle;
        @BindView(R.id.note_info)
        ImageView ivLocation;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
