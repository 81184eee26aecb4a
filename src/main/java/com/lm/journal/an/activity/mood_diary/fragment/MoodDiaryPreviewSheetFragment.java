/*
 * Shows a bottom sheet of actions for a mood-diary preview: edit, delete, export as image, and
 * cancel. onCreateView inflates the layout, binds the rows through ButterKnife and only then
 * attaches click listeners, because initEvent needs the bound fields. Every action first dismisses
 * the sheet. Each action except cancel then forwards to the PreviewCallback on the host activity
 * or parent fragment, and does nothing if neither implements it.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.lm.journal.an.R;

public class MoodDiaryPreviewSheetFragment extends SuperBottomSheetFragment
{

    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.llExportImage)
    LinearLayout llExportImage;
    private View rootView;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    private void initEvent()
    {
        llEdit.setOnClickListener((view) ->
        {

            dismiss();
            PreviewCallback callback = getCallback();
            if (callback != null)
            {
                callback.onEdit();
            }
        });
        llDelete.setOnClickListener((view) ->
        {

            dismiss();
            PreviewCallback callback = getCallback();
            if (callback != null)
            {
                callback.onDelete();
            }
        });
        llExportImage.setOnClickListener((view) ->
        {

            dismiss();
            PreviewCallback callback = getCallback();
            if (callback != null)
            {
                callback.onExportImage();
            }
        });
        tvCancel.setOnClickListener((view) ->
        {

            dismiss();
        });
    }

    /**
     * The sheet is added with its class's simple name as the fragment tag.
     */
    public static void showBottomSheet(FragmentManager fragmentManager)
    {
        (new MoodDiaryPreviewSheetFragment()).show(fragmentManager, MoodDiaryPreviewSheetFragment.class.getSimpleName());
    }

    public PreviewCallback getCallback()
    {
        // instanceof is false for null, so no separate null checks are needed before the casts.
        if (getActivity() instanceof PreviewCallback)
        {
            return (PreviewCallback) getActivity();
        } else if (getParentFragment() instanceof PreviewCallback)
        {
            return (PreviewCallback) getParentFragment();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        rootView = layoutInflater.inflate(R.layout.fragment_mood_diary_preview_sheet, viewGroup, false);
        ButterKnife.bind(this, rootView);
        initEvent();
        return rootView;
    }

    /**
     * The sheet wraps its content height and, with isSheetAlwaysExpanded true, opens fully rather
     * than at a peek height.
     */
    @Override
    public int getExpandedHeight()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isSheetAlwaysExpanded()
    {
        return true;
    }

    public interface PreviewCallback
    {
        void onDelete();

        void onEdit();

        void onExportImage();
    }
}
