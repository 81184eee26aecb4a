/*
 * Fills each view field of RecyclerDiaryAdapter.ViewHolder with the view found under its id in the
 * row, and clears those fields on unbind. The constructor does all ten lookups at once.
 * Utils.findRequiredViewAsType fails when an id is missing or the view has another type, and its
 * message names the quoted field. unbind works once per binding object.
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
import com.lm.journal.an.weiget.SwipeMenuLayout;

public class RecyclerDiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks this binding as already cleared.
     */
    public RecyclerDiaryAdapter.ViewHolder target;

    @UiThread
    public RecyclerDiaryAdapter$ViewHolder_ViewBinding(RecyclerDiaryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
        target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
        target.diary_size = Utils.findRequiredViewAsType(source, R.id.diary_size, "field 'diary_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerDiaryAdapter.ViewHolder target = this.target;
        // A second unbind ends here with IllegalStateException, because the first call left target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later call is rejected by the check
        // above.
        this.target = null;

        // Nulling the fields lets the holder let go of its row views.
        target.swipeMenuLayout = null;
        target.llItem = null;
        target.tvDay = null;
        target.tvHour = null;
        target.tvTitle = null;
        target.ivImg = null;
        target.tvYearMonth = null;
        target.tvEditInfo = null;
        target.state = null;
        target.diary_size = null;
    }
}
