/*
 * Shows fonts in a list whose rows can be dragged, each a square cell with a preview and
 * description. The cell side uses the same formula as FontListAdapter's grid cells.
 */
package com.lm.journal.an.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.MyFontListEntity;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.util.List;

public class FontSortAdapter extends BaseItemDraggableAdapter<MyFontListEntity.DataBean, BaseViewHolder> {
    private int mFontWidth;


    public FontSortAdapter(List<MyFontListEntity.DataBean> data) {
        super(R.layout.item_font_sort, data);
        // Computed once when the adapter is built, as a quarter of the screen width minus 75 dp; a
        // later change in screen width is not picked up.
        mFontWidth = (DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(75.0F)) / 4;


    }

    @Override
    public void convert(BaseViewHolder helper, MyFontListEntity.DataBean item) {
        // The size is set on every bind, because the same layout params object is shared by both
        // dimensions of the cell.
        helper.getView(R.id.rl_root).getLayoutParams().width = mFontWidth;
        helper.getView(R.id.rl_root).getLayoutParams().height = mFontWidth;

        ImageLoader.loadUrlImage(mContext, item.smallImg, (ImageView) helper.getView(R.id.iv_font));
        helper.setText(R.id.tv_name, item.fontDesc);
    }
}
