/*
 * Lists the diary cover choices for a book as two kinds of page. An entry with an empty coverUrl
 * becomes the add-custom-cover page, and any other entry becomes a cover preview with the book
 * name over it. getItemViewType and onCreateViewHolder choose the kind through isCustom, and
 * onBindViewHolder then tells the kinds apart by holder class. Only the custom page reports taps.
 * setBookName only stores the name, so it appears on pages bound after the call unless the caller
 * refreshes the adapter.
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
import com.lm.journal.an.network.entity.DiaryCoverEntity;

import app.util.BitmapUtils;
import app.util.ImageLoader;

import java.util.List;

import listener.OnItemClickListener;

/**
 * Cover pages of the diary book editor. An entry without a cover url is the slot for a custom
 * cover: it shows the add-cover page, and a tap on it is reported to the listener. Other entries
 * show their cover (coverType 1: the user's own picture) with the book name on it.
 */
public class BookEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_CUSTOM is for entries whose coverUrl is empty, and TYPE_COVER is for all the others.
     */
    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_COVER = 1;

    private final List<DiaryCoverEntity.ListDTO> mListData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The same name is shown on every cover page.
     */
    private String mBookName;

    public BookEditAdapter(List<DiaryCoverEntity.ListDTO> listData) {
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    /**
     * The range check makes an out-of-range position, such as -1 or the list size, count as not
     * custom instead of throwing. TextUtils.isEmpty is true for both null and empty, so a coverUrl
     * that is either one marks the slot as custom.
     */
    public boolean isCustom(int position) {
        return position >= 0 && position < getItemCount() && TextUtils.isEmpty(mListData.get(position).coverUrl);
    }

    @Override
    public int getItemViewType(int position) {
        return isCustom(position) ? TYPE_CUSTOM : TYPE_COVER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CUSTOM) {
            return new CustomViewHolder(inflater.inflate(R.layout.item_cover_custom, parent, false));
        }
        return new CoverViewHolder(inflater.inflate(R.layout.item_diary_book_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The custom page has no data to show and only needs a click handler.
        if (holder instanceof CustomViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, and a tap while the item has no position
                // (removed or being updated) is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            });
            return;
        }
        CoverViewHolder viewHolder = (CoverViewHolder) holder;
        DiaryCoverEntity.ListDTO cover = mListData.get(position);
        viewHolder.bookName.setText(mBookName);
        // coverType 1 shows the picture in the custom image with its background and hides the
        // common image. Every other type does the reverse.
        if (cover.coverType == 1) {
            viewHolder.commonImage.setVisibility(View.GONE);
            viewHolder.customImage.setVisibility(View.VISIBLE);
            viewHolder.customBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImageAppContext(cover.coverUrl, viewHolder.customImage);
        } else {
            viewHolder.customImage.setVisibility(View.GONE);
            viewHolder.customBg.setVisibility(View.GONE);
            viewHolder.commonImage.setVisibility(View.VISIBLE);
            // coverUrl cannot be empty here, because empty ones became custom pages. A value that
            // contains "http" is loaded as a remote image, and any other value is decoded as an
            // asset path.
            if (cover.coverUrl.contains("http")) {
                ImageLoader.loadImageAppContext(cover.coverUrl, viewHolder.commonImage);
            } else {
                viewHolder.commonImage.setImageBitmap(BitmapUtils.loadAssetBitmap(cover.coverUrl));
            }
        }
        // The label picture behind the book name is hidden when the cover has none.
        if (TextUtils.isEmpty(cover.coverLabelUrl)) {
            viewHolder.bookNameBg.setVisibility(View.GONE);
        } else {
            viewHolder.bookNameBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImageAppContext(cover.coverLabelUrl, viewHolder.bookNameBg);
        }
        // Removes any handler a reused holder could carry, so taps on cover pages reach no
        // handler.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView commonImage;
        ImageView customImage;
        ImageView customBg;
        ImageView bookNameBg;
        TextView bookName;

        CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            commonImage = itemView.findViewById(R.id.common_image);
            customImage = itemView.findViewById(R.id.custom_image);
            customBg = itemView.findViewById(R.id.custom_bg);
            bookNameBg = itemView.findViewById(R.id.book_name_bg);
            bookName = itemView.findViewById(R.id.book_name);
        }
    }
}
