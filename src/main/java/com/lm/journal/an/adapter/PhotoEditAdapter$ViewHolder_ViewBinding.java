/*
 * Binds the five views of a photo-strip row into a PhotoEditAdapter.ViewHolder by resource id, and
 * nulls them on unbind, so each binding object serves one holder once.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PhotoEditAdapter$ViewHolder_ViewBinding implements Unbinder {

    public PhotoEditAdapter.ViewHolder target;

    @UiThread
    public PhotoEditAdapter$ViewHolder_ViewBinding(PhotoEditAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        // vSelect is kept as a plain View, so it is looked up without a type check; the other four
        // lookups also check the view's type.
        target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoEditAdapter.ViewHolder holder = this.target;
        // target is nulled on the first unbind, so calling unbind again ends here.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        holder.rlItem = null;
        holder.ivImg = null;
        holder.vSelect = null;
        holder.llDelete = null;
        holder.ivDelete = null;
    }
}
