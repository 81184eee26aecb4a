package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

/**
 * Binds the four action views of CyveNiaPreviewSheetFragment. No listeners are set here; the
 * fragment attaches them in initEvent.
 */
public class CyveNiaPreviewSheetFragment_ViewBinding
        implements Unbinder
{

    public CyveNiaPreviewSheetFragment cyveNiaPreviewSheetFragment;

    @UiThread
    public CyveNiaPreviewSheetFragment_ViewBinding(CyveNiaPreviewSheetFragment cyveNiaPreviewSheetFragment, View view)
    {
        this.cyveNiaPreviewSheetFragment = cyveNiaPreviewSheetFragment;
        // Each lookup is required and type-checked, so a layout missing one of these ids, or using
        // another view type, fails at bind time.
        cyveNiaPreviewSheetFragment.llEdit = Utils.findRequiredViewAsType(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
        cyveNiaPreviewSheetFragment.llDelete = Utils.findRequiredViewAsType(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        cyveNiaPreviewSheetFragment.llExportImage = Utils.findRequiredViewAsType(view, R.id.llExportImage, "field 'llExportImage'", LinearLayout.class);
        cyveNiaPreviewSheetFragment.tvCancel = Utils.findRequiredViewAsType(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws, so each binding must be released only once.
        CyveNiaPreviewSheetFragment cyveNiaPreviewSheetFragment = this.cyveNiaPreviewSheetFragment;
        if (cyveNiaPreviewSheetFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.cyveNiaPreviewSheetFragment = null;
            cyveNiaPreviewSheetFragment.llEdit = null;
            cyveNiaPreviewSheetFragment.llDelete = null;
            cyveNiaPreviewSheetFragment.llExportImage = null;
            cyveNiaPreviewSheetFragment.tvCancel = null;
            return;
        }
    }
}
