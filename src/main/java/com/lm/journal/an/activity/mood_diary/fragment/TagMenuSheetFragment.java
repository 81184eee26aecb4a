/*
 * Shows a small bottom sheet menu for a tag with a rename row and a cancel row. onCreateView
 * inflates and binds the layout, then wires the two clicks. Rename looks up a TagMenuCallback on
 * the host activity, or failing that on the parent fragment, and calls rename on it; cancel only
 * dismisses.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class TagMenuSheetFragment extends SuperBottomSheetFragment {
    private View rootView;
    @BindView(R.id.tvRename)
    JournalTextView tvRename;

    @BindView(R.id.tvCancel)
    JournalTextView tvCancel;

    /**
     * Checks the activity first, then the parent fragment; returns null when neither implements
     * TagMenuCallback.
     */
    private TagMenuCallback getCallback() {
        if (getActivity() instanceof TagMenuCallback) {
            return (TagMenuCallback) getActivity();
        }
        if (getParentFragment() instanceof TagMenuCallback) {
            return (TagMenuCallback) getParentFragment();
        }
        return null;
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return true;
    }

    @Override
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initEvent() {
        // The sheet dismisses only when a callback exists; with no callback, tapping rename does
        // nothing and the sheet stays open.
        tvRename.setOnClickListener((view) -> {
            TagMenuCallback callback = getCallback();
            if (callback != null) {
                callback.rename();
                dismiss();
            }
        });
        tvCancel.setOnClickListener((view -> {
            dismiss();
        }));
    }

    /**
     * The fragment is added under its simple class name as tag.
     */
    public static void showBottomSheet(FragmentManager fragmentManager) {
        TagMenuSheetFragment tagMenuSheetFragment = new TagMenuSheetFragment();
        tagMenuSheetFragment.show(fragmentManager, TagMenuSheetFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_tag_menu_sheet, container, false);
        // Binding comes before initEvent, which sets listeners on the bound text views.
        ButterKnife.bind(this, rootView);
        initEvent();
        return rootView;
    }

    public interface TagMenuCallback {
        void rename();
    }
}
