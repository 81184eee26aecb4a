/*
 * Binds the three views of a crop-ratio row into a PhotoCropScaleAdapter.ViewHolder by resource
 * id, and clears them on unbind, so one binding object serves one holder for one bind and unbind
 * cycle.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PhotoCropScaleAdapter$ViewHolder_ViewBinding implements Unbinder {

    public PhotoCropScaleAdapter.ViewHolder target;

    @UiThread
    public PhotoCropScaleAdapter$ViewHolder_ViewBinding(PhotoCropScaleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without the id, or with a view of another type,
        // fails here instead of leaving a null field; the quoted field name only labels that
        // failure.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoCropScaleAdapter.ViewHolder holder = this.target;
        // The first unbind nulls target, so a second call ends here instead of clearing fields
        // twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        holder.llItem = null;
        holder.ivImg = null;
        holder.tvName = null;
    }
}
