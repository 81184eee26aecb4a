/*
 * Fills the three view fields of ResManagerBgAdapter.ViewHolder by id in the row and nulls them on
 * unbind. The lookups fail in the constructor when an id is missing or has the wrong view type.
 * unbind clears target before the fields, so a second call throws IllegalStateException.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ResManagerBgAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeat call is detected.
     */
    public ResManagerBgAdapter.ViewHolder target;

    @UiThread
    public ResManagerBgAdapter$ViewHolder_ViewBinding(ResManagerBgAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResManagerBgAdapter.ViewHolder target = this.target;
        // Rejects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlItem = null;
        target.ivImg = null;
        target.ivSelect = null;
    }
}
