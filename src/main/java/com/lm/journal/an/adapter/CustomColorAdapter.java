/*
 * Shows color swatches through BaseQuickAdapter, drawing each ColorBean's color and selected state
 * into a ColorView. select sets the selected flags on the data and then redraws the whole list.
 */
package com.lm.journal.an.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.weiget.diary.ColorView;

import java.util.List;

public class CustomColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {

    public CustomColorAdapter(int layoutResId, @Nullable List<ColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ColorBean item) {
        final ColorView colorView = holder.getView(R.id.iv_color);
        colorView.setColor(item.getColor());
        colorView.setSelected(item.isSelected());
    }

    /**
     * With an in-range position, exactly one item ends up selected. An out-of-range value such as
     * -1 clears every selection.
     */
    public void select(int position) {
        final List<ColorBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }
}
