/*
 * Shows a bottom sheet where the user picks one of three note kinds, each a row with a rounded
 * cover image, and reports the pick as an int code. showBottomSheet creates and shows the sheet.
 * onCreateView inflates the layout, binds the views with ButterKnife, then loads the covers and
 * wires the row clicks, in that order because both steps need the bound fields. A click looks up a
 * callback on the host activity, then on the parent fragment, passes the code if one is found, and
 * dismisses the sheet in every case.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.bumptech.glide.Glide;
import com.lm.journal.an.R;

import app.util.DensityUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class SelectNoteTypeSheetFragment extends SuperBottomSheetFragment {
    /**
     * Codes passed to SelectNoteTypeCallback.onSelectNoteType: the journal row sends 0, the mood
     * diary row 1 and the note row 2.
     */
    public static final int TYPE_JOURNAL = 0;
    public static final int TYPE_MOOD_DIARY = 1;
    public static final int TYPE_NOTE = 2;
    @BindView(R.id.llTypeDiary)
    LinearLayout llTypeDiary;
    @BindView(R.id.llMoodDiary)
    LinearLayout llTypeMoodDiary;
    @BindView(R.id.llTypeNote)
    LinearLayout llTypeNote;
    @BindView(R.id.ivDiaryCover)
    ImageView ivDiaryCover;
    @BindView(R.id.ivMoodDiaryCover)
    ImageView ivMoodDiaryCover;
    @BindView(R.id.ivNoteCover)
    ImageView ivNoteCover;
    private View rootView;


    /**
     * Each row reports its code and then dismisses. If no host implements the callback, the sheet
     * still closes but nothing is reported.
     */
    private void initEvent() {
        llTypeDiary.setOnClickListener((view) -> {
            SelectNoteTypeCallback callback = getCallback();
            if (callback != null) {
                callback.onSelectNoteType(TYPE_JOURNAL);
            }
            dismiss();
        });
        llTypeMoodDiary.setOnClickListener((view) -> {
            SelectNoteTypeCallback callback = getCallback();
            if (callback != null) {
                callback.onSelectNoteType(TYPE_MOOD_DIARY);
            }
            dismiss();
        });
        llTypeNote.setOnClickListener((view) -> {
            SelectNoteTypeCallback callback = getCallback();
            if (callback != null) {
                callback.onSelectNoteType(TYPE_NOTE);
            }
            dismiss();
        });
    }

    private void initView() {
        // One options object with a 5dp corner transform is shared by all three loads; dpToPx
        // turns the radius into pixels so it scales with screen density.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(DensityUtils.dpToPx(5.0F)));
        // All three loads use ivDiaryCover's context to start the Glide request.
        Glide.with(ivDiaryCover.getContext()).load(R.mipmap.ic_diary_cover).apply(options).into(ivDiaryCover);
        Glide.with(ivDiaryCover.getContext()).load(R.mipmap.ic_mood_diary_cover).apply(options).into(ivMoodDiaryCover);
        Glide.with(ivDiaryCover.getContext()).load(R.mipmap.ic_note_cover).apply(options).into(ivNoteCover);
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return true;
    }

    @Override
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * The activity is checked before the parent fragment, so if both implement the interface the
     * activity gets the result; returns null when neither does.
     */
    public SelectNoteTypeCallback getCallback() {
        if (getActivity() instanceof SelectNoteTypeCallback) {
            return (SelectNoteTypeCallback) getActivity();
        }
        if (getParentFragment() instanceof SelectNoteTypeCallback) {
            return (SelectNoteTypeCallback) getParentFragment();
        }
        return null;
    }

    /**
     * The sheet is added under its simple class name as tag, so it can be looked up in the
     * FragmentManager by that name.
     */
    public static void showBottomSheet(FragmentManager fragmentManager) {
        SelectNoteTypeSheetFragment selectNoteTypeSheetFragment = new SelectNoteTypeSheetFragment();
        selectNoteTypeSheetFragment.show(fragmentManager, SelectNoteTypeSheetFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super is called but its returned view is discarded in favour of the inflated layout
        // below.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_select_note_type_sheet, container, false);
        // Binding must come before initView and initEvent, which both dereference the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initView();
        initEvent();
        return rootView;
    }

    public interface SelectNoteTypeCallback {
        void onSelectNoteType(int type);
    }
}
