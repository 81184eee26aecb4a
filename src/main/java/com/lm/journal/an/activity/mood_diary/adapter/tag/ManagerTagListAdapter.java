/*
 * Lists tags with their entry counts and can switch into an edit mode in which each row shows a
 * check mark reflecting the tag's own selected flag. Selection is stored on the TagBean objects in
 * mData, so getSelectedTagList reads it back from them. Leaving edit mode clears every flag and
 * then redraws all rows.
 */
package com.lm.journal.an.activity.mood_diary.adapter.tag;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.TagListEntity;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerTagListAdapter extends BaseQuickAdapter<TagListEntity.TagBean, BaseViewHolder> {

    private boolean isEditMode = false;

    public ManagerTagListAdapter(List<TagListEntity.TagBean> data) {
        super(R.layout.item_rv_mood_diary_manager_tag, data);
    }

    /**
     * Builds a fresh list in adapter order on each call. It is empty when nothing is selected or
     * the data is empty.
     */
    public List<TagListEntity.TagBean> getSelectedTagList(){
        List<TagListEntity.TagBean> tagList = new ArrayList<>();
        for (TagListEntity.TagBean tagBean:mData) {
            if(tagBean.isSelected()){
                tagList.add(tagBean);
            }
        }
        return tagList;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;

        // Leaving edit mode clears every selection so the next edit starts unchecked. Entering
        // edit mode keeps whatever flags the beans already carry.
        if(!editMode){
            for (TagListEntity.TagBean tagBean:mData) {
                tagBean.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, TagListEntity.TagBean item) {
        LinearLayout llContainer = helper.getView(R.id.llContainer);
        ImageView radioButton = helper.getView(R.id.radioButton);
        TextView tvTagTitle = helper.getView(R.id.tvTagTitle);
        TextView tvEntryCount = helper.getView(R.id.tvEntryCount);

        RecyclerView.LayoutParams pm = (RecyclerView.LayoutParams) llContainer.getLayoutParams();
        // Only the first row gets a 15dp top margin. The else branch resets the margin because a
        // recycled view may have been row 0 before.
        if(helper.getLayoutPosition() == 0){
            pm.setMargins(0,DensityUtils.dpToPx(15.0F),0,0);
        }else{
            pm.setMargins(0,0,0,0);
        }
        llContainer.setLayoutParams(pm);

        if(isEditMode){
            radioButton.setVisibility(View.VISIBLE);
            if(item.isSelected()){
                radioButton.setImageResource(R.mipmap.ic_mood_diary_note_checked);
            }else{
                radioButton.setImageResource(R.mipmap.ic_mood_diary_note_uncheck);
            }
        }else{
            // GONE rather than INVISIBLE, so outside edit mode the check mark takes no space and
            // the title shifts over.
            radioButton.setVisibility(View.GONE);
        }
        tvTagTitle.setText("#" + item.getTagName());
        // The mood count is used twice: it picks the plural form and is also formatted into the
        // text.
        tvEntryCount.setText(mContext.getResources().getQuantityString(R.plurals.mood_diary_count,item.getMoodNum(),item.getMoodNum()));
    }
}
