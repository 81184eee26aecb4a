/*
 * Renders keyword tags as text labels, marking the label at selectIndex as selected. The label at
 * position 0 always carries a star icon on its left. setSelect moves the selection and redraws
 * every row so the old label loses its selected state.
 */
package com.lm.journal.an.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.KeyWordBean;

import java.util.List;

public class TemplateTagAdapter extends BaseQuickAdapter<KeyWordBean, BaseViewHolder> {
    /**
     * This starts at 1, so the second tag is selected until setSelect is called.
     */
    private int selectIndex = 1;

    public TemplateTagAdapter(@LayoutRes int layoutResId, @Nullable List<KeyWordBean> data) {
        super(layoutResId, data);
    }

    public void setSelect(int index){
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, KeyWordBean item) {
        TextView tv = helper.getView(R.id.text);
        tv.setText(item.tagName);
        // Setting the selected state to true or false on every bind prevents a recycled view from
        // keeping a stale selection.
        tv.setSelected(helper.getAbsoluteAdapterPosition() == selectIndex);
        if (helper.getAbsoluteAdapterPosition() == 0){
            tv.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(mContext, R.mipmap.star),null,null,null);
            // The padding value is in pixels, not dp.
            tv.setCompoundDrawablePadding(5);
        }else {
            // Clearing the drawables stops a view recycled from position 0 from showing the star
            // at another position.
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }


}
