/*
 * Shows KeyWordBean tags as text items, marking the one at selectIndex through the TextView's
 * selected state.
 */
package com.lm.journal.an.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.KeyWordBean;

import java.util.List;

public class ShopStickerTagAdapter extends BaseQuickAdapter<KeyWordBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first tag starts selected.
     */
    private int selectIndex;

    public void setSelect( int select ) {
        this.selectIndex = select;
        notifyDataSetChanged();
    }

    @Override
    public void convert( BaseViewHolder baseViewHolder, KeyWordBean s ) {
        TextView textView = baseViewHolder.getView( R.id.text );
        textView.setText( s.tagName );
        // Compared on every bind; setSelect rebinds all rows so the previously selected tag is
        // cleared too.
        textView.setSelected( baseViewHolder.getAbsoluteAdapterPosition() == selectIndex );
    }

    public ShopStickerTagAdapter( int layoutResId, @Nullable List<KeyWordBean> data ) {
        super( layoutResId, data );
    }
}
