/*
 * Drives a drag-to-reorder list of diary books, filling each row with cover, name and diary count.
 * The cover source follows the same rules as the book cards: custom images for coverType 1, a
 * network URL when the URI contains "http", and otherwise an app asset. The divider under a row is
 * hidden only on the last row.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.util.CountLabels;
import app.util.BitmapUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * @desc   手帐本排序适配器
 */
public class DiaryBookSortAdapter extends BaseItemDraggableAdapter<DiaryBookTable, BaseViewHolder> {
    public DiaryBookSortAdapter(List<DiaryBookTable> data) {
        super(data);
    }

    public DiaryBookSortAdapter(int layoutResId, List<DiaryBookTable> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DiaryBookTable item) {

        ImageView commonImage = helper.getView(R.id.common_image);
        ImageView customImage = helper.getView(R.id.custom_image);
        ImageView customBg = helper.getView(R.id.custom_bg);

        // Only coverType 1 loads into the custom image, yet every nonzero coverType shows the
        // custom views below.
        if (item.coverType == 1) {
            ImageLoader.loadImageAppContext(item.bookCoverUri, customImage);
        } else {
            if (item.bookCoverUri.contains("http")) {
                ImageLoader.loadImageAppContext(item.bookCoverUri, commonImage);
            } else {
                commonImage.setImageBitmap(BitmapUtils.loadAssetBitmap(item.bookCoverUri));
            }
        }

        // coverType 0 shows the common image; any other value shows the custom image with its
        // background.
        if (item.coverType == 0) {
            customBg.setVisibility(View.GONE);
            customImage.setVisibility(View.GONE);
            commonImage.setVisibility(View.VISIBLE);
        } else {
            commonImage.setVisibility(View.GONE);
            customImage.setVisibility(View.VISIBLE);
            customBg.setVisibility(View.VISIBLE);
        }

        ((TextView) helper.getView(R.id.tv_book_name)).setText(item.bookName);
        CountLabels.setDiaryCountText((TextView) helper.getView(R.id.tv_diary_num), item);

        // The last row drops its divider; a row moved by dragging gets the right divider only
        // after it is bound again.
        if (getViewHolderPosition(helper) == getItemCount() - 1) {
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }
    }
}
