/*
 * Shows a bottom sheet for renaming a tag: a text field, a live character count, and cancel and
 * confirm buttons. showBottomSheet passes the current name in the arguments bundle. onCreateView
 * binds the views, reads the name, fills the field, then wires the clicks. Confirm rejects blank
 * input with a toast; otherwise it hands the trimmed text to a TagRenameCallback found on the
 * activity or the parent fragment and dismisses.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lm.journal.an.weiget.JournalEditText;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DrawableUtils;
import app.util.ToastUtils;
import app.util.DensityUtils;

import listener.SimpleTextWatcher;

public class TagRenameSheetFragment extends SuperBottomSheetFragment {
    private static String ARG_TAG_NAME = "arg_tag_name";
    @BindView(R.id.edtTag)
    JournalEditText edtTag;

    @BindView(R.id.tvCurrCount)
    JournalTextView tvCurrCount;
    @BindView(R.id.tvCancel)
    JournalTextView tvCancel;
    @BindView(R.id.tvConfirm)
    JournalTextView tvConfirm;

    private View rootView;
    /**
     * Empty unless arguments are present, in which case it takes whatever the bundle holds under
     * ARG_TAG_NAME.
     */
    private String tagName = "";

    /**
     * Checks the activity before the parent fragment; returns null when neither implements
     * TagRenameCallback.
     */
    private TagRenameCallback getCallback() {
        if (getActivity() instanceof TagRenameCallback) {
            return (TagRenameCallback) getActivity();
        }
        if (getParentFragment() instanceof TagRenameCallback) {
            return (TagRenameCallback) getParentFragment();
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
        tvCancel.setOnClickListener((view -> {
            dismiss();
        }));
        tvConfirm.setOnClickListener((view -> {
            // The blank check uses trimmed text, so "   " is refused and the sheet stays open,
            // while " a " is sent as "a".
            if (TextUtils.isEmpty(edtTag.getText().toString().trim())) {
                ToastUtils.showToastText(getString(R.string.tag_name_cant_empty));
                return;
            }
            TagRenameCallback callback = getCallback();
            if (callback != null) {
                callback.onTagRename(edtTag.getText().toString().trim());
            }
            // Dismisses even when no callback is found, so in that case the entered name goes
            // nowhere.
            dismiss();
        }));
    }


    private void initView() {
        // The watcher is added before setText so the count updates for the initial name at once.
        // The count is the trimmed length, so "ab " shows 2.
        edtTag.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                tvCurrCount.setText(String.valueOf(s.toString().trim().length()));
            }
        });
        edtTag.setText(tagName);
        // Posted so the field has been measured when this runs; the corner radius comes from half
        // the field's height, which rounds the ends.
        edtTag.post(() -> {
            edtTag.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFFFAD0"), DensityUtils.dpToPx(edtTag.getHeight() / 2f)));
        });

    }

    /**
     * The name travels in the arguments bundle rather than a field, so the fragment can read it
     * back in onCreateView.
     */
    public static void showBottomSheet(FragmentManager fragmentManager, String tagName) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_NAME, tagName);
        TagRenameSheetFragment tagRenameSheetFragment = new TagRenameSheetFragment();
        tagRenameSheetFragment.setArguments(bundle);
        tagRenameSheetFragment.show(fragmentManager, TagRenameSheetFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_tag_rename_sheet, container, false);
        ButterKnife.bind(this, rootView);
        // Read after binding and before initView, which copies tagName into the edit field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagName = bundle.getString(ARG_TAG_NAME);
        }
        initView();
        initEvent();
        return rootView;
    }

    public interface TagRenameCallback {
        void onTagRename(String name);
    }
}
