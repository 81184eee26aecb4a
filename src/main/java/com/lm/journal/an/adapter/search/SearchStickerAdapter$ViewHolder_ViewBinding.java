/*
 * Sets the three views of a SearchStickerAdapter.ViewHolder from its item view, and unbind nulls
 * them again; ButterKnife.bind in that holder finds this class by name, so the two names must
 * change together.
 */
package com.lm.journal.an.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class SearchStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SearchStickerAdapter.ViewHolder holder;

    @UiThread
    public SearchStickerAdapter$ViewHolder_ViewBinding(SearchStickerAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // Required lookups throw when the id is absent, using the quoted field name in the
        // message, so item_search_sticker must hold rl_item, iv_img and status.
        holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        holder.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchStickerAdapter.ViewHolder holder = this.holder;
        if (holder == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.rlItem = null;
        holder.ivImg = null;
        holder.status = null;
    }
}
