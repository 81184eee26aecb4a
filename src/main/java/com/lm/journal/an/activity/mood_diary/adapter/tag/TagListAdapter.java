/*
 * Binds each tag as a single line showing its name prefixed with "#".
 */
package com.lm.journal.an.activity.mood_diary.adapter.tag;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.TagListEntity;

import java.util.List;

public class TagListAdapter extends BaseQuickAdapter<TagListEntity.TagBean, BaseViewHolder> {

    public TagListAdapter(List<TagListEntity.TagBean> data) {
        super(R.layout.item_rv_mood_diary_tag, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TagListEntity.TagBean item) {
        // Only the tag name is shown; no other field of the bean is read here.
        helper.setText(R.id.tvTagTitle,"#" + item.getTagName());
    }
}
