/*
 * Binds Emoji items into cells that show each emoji's name and image. The image is sized as a
 * square whose side is a four-column width computed from the screen width.
 */
package com.lm.journal.an.activity.mood_diary.adapter.emoji;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

public class MoodEmojiListAdapter extends BaseQuickAdapter<Emoji,BaseViewHolder> {
    public MoodEmojiListAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_rv_mood_emoji,data);

    }

    /**
     * Uses the same formula as EmojiListAdapter: screen width minus two 25dp margins and three
     * 28dp gaps, divided by 4 with truncation. For example, 1080px with 75px and 84px gives 169px
     * per side.
     */
    public static int getItemSize() {
        return (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(25.0F) * 2 - DensityUtils.dpToPx(28.0F) * 3)/4;
    }

    private void initItemSize(ImageView ivEmoji){
        // The image's parent must be a LinearLayout, or this cast fails. Only the image is
        // resized, so the title keeps its own layout size.
        LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) ivEmoji.getLayoutParams();
        pm.width = getItemSize();
        pm.height = getItemSize();
        ivEmoji.setLayoutParams(pm);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, Emoji item) {
        final ImageView ivEmoji = helper.getView(R.id.ivEmoji);
        final JournalTextView tvEmojiTitle = helper.getView(R.id.tvEmojiTitle);

        tvEmojiTitle.setText(item.getEmojiName());

        initItemSize(ivEmoji);

        ImageLoader.loadImageAppContext(item.getResImg(), ivEmoji);
    }
}
