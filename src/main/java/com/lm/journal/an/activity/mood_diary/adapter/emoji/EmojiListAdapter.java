/*
 * Binds a list of Emoji items into square cells of a RecyclerView grid. Each cell's size is worked
 * out from the screen width so that four fit in a row, and then the emoji's image is loaded into
 * it.
 */
package com.lm.journal.an.activity.mood_diary.adapter.emoji;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Emoji;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

public class EmojiListAdapter extends BaseQuickAdapter<Emoji,BaseViewHolder> {
    public EmojiListAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_rv_emoji,data);

    }

    /**
     * Splits the row into four columns: the screen width, less two 25dp outer margins and three
     * 28dp gaps, divided by 4 with integer truncation. For example, on a 1080px screen where
     * dpToPx gives 75 and 84, the result is (1080 - 150 - 252) / 4 = 169px.
     */
    public static int getItemSize() {
        return (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(25.0F) * 2 - DensityUtils.dpToPx(28.0F) * 3)/4;
    }

    private void initItemSize(FrameLayout root){
        // The cast requires the item root to sit directly in a RecyclerView, because params from
        // any other parent type throw ClassCastException.
        RecyclerView. LayoutParams pm = (RecyclerView. LayoutParams) root.getLayoutParams();
        pm.width = getItemSize();
        pm.height = getItemSize();
        root.setLayoutParams(pm);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, Emoji item) {
        final FrameLayout rootView = helper.getView(R.id.flEmojiContainer);
        ImageView ivEmoji = helper.getView(R.id.ivEmoji);

        initItemSize(rootView);

        ImageLoader.loadImageAppContext(item.getResImg(), ivEmoji);
    }
}
