/*
 * Shows emoji tag names as a row of titles and gives the one at the selected position a highlight
 * colour. The selection is kept only as an index, which starts at 0 so the first tag is
 * highlighted by default.
 */
package com.lm.journal.an.activity.mood_diary.adapter.emoji;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.TagListEntity;

import java.util.List;

public class EmojiTagListAdapter extends BaseQuickAdapter<TagListEntity.TagBean, BaseViewHolder> {

    private int currSelectedPos = 0;

    public EmojiTagListAdapter(@Nullable List<TagListEntity.TagBean> data) {
        super(R.layout.item_rv_emoji_tag,data);
    }

    /**
     * Rebinds every row so that the old highlight is cleared and the new one is drawn. An index
     * outside the list leaves all titles in the plain colour.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCurrSelectedPos(int currSelectedPos) {
        this.currSelectedPos = currSelectedPos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, TagListEntity.TagBean item) {
        TextView tvTagTitle = helper.getView(R.id.tvTagTitle);
        tvTagTitle.setText(item.getTagName());
        // Compared with the holder's layout position, so the index refers to the row's place on
        // screen, not to any field of the tag.
        if(helper.getLayoutPosition() == currSelectedPos){
            tvTagTitle.setTextColor(Color.parseColor("#FF8DA534"));
        }else{
            tvTagTitle.setTextColor(Color.parseColor("#FF666666"));
        }
    }
}
