/*
 * Shows a bottom sheet holding a date-time wheel and reports the picked moment, in epoch
 * milliseconds, to whichever host implements DateTimePickerCallback. A caller uses the static show
 * method, which puts the starting time into the arguments. onCreateView binds the views, reads
 * that value into selectedMilliSecond, then sets up the wheel and wires the buttons. The wheel's
 * change listener keeps selectedMilliSecond current. Confirm hands it to the callback and
 * dismisses; cancel only dismisses.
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
import com.loper7.date_time_picker.DateTimePicker;

/**
 * 时间选择器
 */
public class DateTimePickerFragment extends SuperBottomSheetFragment {

    /**
     * Argument key for the wheel's starting time; show writes it and onCreateView reads it.
     */
    public static final String ARG_DEFAULT_MILLI_SECOND = "ARG_DEFAULT_MILLI_SECOND";

    @BindView(R.id.dateTimePicker)
    DateTimePicker dateTimePicker;
    @BindView(R.id.tvCancel)
    JournalTextView tvCancel;
    @BindView(R.id.tvConfirm)
    JournalTextView tvConfirm;

    /**
     * Starts as the argument value and is overwritten on every wheel change, so confirming without
     * moving the wheel returns the starting time unchanged.
     */
    private long selectedMilliSecond;

    /**
     * Looks at the parent fragment first, then the activity. A picker shown through a fragment's
     * child manager therefore reports to that fragment. Null means the result is dropped.
     */
    private DateTimePickerCallback getCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof DateTimePickerCallback) {
            return (DateTimePickerCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof DateTimePickerCallback) {
            return (DateTimePickerCallback) getActivity();
        }
        return null;
    }

    private void initEvent() {
        dateTimePicker.setOnDateTimeChangedListener(dateTime -> {
            selectedMilliSecond = dateTime;
            return null;
        });

        tvConfirm.setOnClickListener(v -> {
            DateTimePickerCallback callback = getCallback();
            if (callback != null) {
                callback.onDateTimeResult(selectedMilliSecond);
            }

            // Dismisses even when no callback was found.
            DateTimePickerFragment.this.dismiss();
        });

        tvCancel.setOnClickListener(v -> DateTimePickerFragment.this.dismiss());
    }

    private void initView() {
        dateTimePicker.setDisplayType(new int[]{0, 1, 2, 3, 4});
        dateTimePicker.setGlobal(1);
        // Must run after selectedMilliSecond is read from the arguments in onCreateView; otherwise
        // the wheel would receive the field's initial 0.
        dateTimePicker.setDefaultMillisecond(selectedMilliSecond);
    }

    /**
     * 显示
     */
    public static void show(FragmentManager fragmentManager, long defaultMilliSecond) {
        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_DEFAULT_MILLI_SECOND, defaultMilliSecond);
        dateTimePickerFragment.setArguments(bundle);
        dateTimePickerFragment.show(fragmentManager, DateTimePickerFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_date_time_picker, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // When nothing is stored under the key, the current time is used.
        selectedMilliSecond = bundle.getLong(ARG_DEFAULT_MILLI_SECOND, System.currentTimeMillis());

        initView();
        initEvent();

        return view;
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return true;
    }

    @Override
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 时间选择结果回调
     */
    public interface DateTimePickerCallback {
        /**
         * Receives the confirmed time in epoch milliseconds; it is called only from the confirm
         * button.
         */
        void onDateTimeResult(Long milliSecond);
    }
}
