/*
 * Bottom sheet where the user sets a diary's title, tags, creation time and local-or-cloud
 * destination before saving, then hands those values back to the host. showBottomSheet packs the
 * starting values into arguments. onCreateView reads them in initArgs, fills the views and picks a
 * default destination in initView, then attaches click handlers in initEvent. The tag and date
 * pickers open in this fragment's child manager, so their results come back through onTagResult
 * and onDateTimeResult and update the shared fields. Done checks login and VIP status for cloud
 * saves before passing the values to the DiarySaveCallback host and dismissing.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.google.gson.Gson;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.weight.FlowTagsView;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.app.dialog.CloudTipDialog;
import com.lm.journal.an.weiget.JournalEditText;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.Prefs;
import app.util.UserSession;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日记保存信息设置
 */
public class DiarySaveSettingSheetFragment extends SuperBottomSheetFragment implements TagSheetFragment.TagResultCallback, DateTimePickerFragment.DateTimePickerCallback {

    public static final String ARG_KEY_SAVE_TYPE = "arg_key_save_type";
    public static final String ARG_KEY_TITLE = "arg_key_title";
    public static final String ARG_KEY_TAG_LIST = "arg_key_tag_list";
    public static final String ARG_KEY_CREATE_DATE_TIME = "arg_key_create_date_time";

    @BindView(R.id.editTitle)
    JournalEditText editTitle;
    @BindView(R.id.flowTagsView)
    FlowTagsView flowTagsView;
    @BindView(R.id.tvDone)
    JournalTextView tvDone;
    @BindView(R.id.rlPickDateTime)
    RelativeLayout rlPickDateTime;
    @BindView(R.id.tvCreateDateTime)
    TextView tvCreateDateTime;
    @BindView(R.id.flLocalNote)
    FrameLayout flLocalNote;
    @BindView(R.id.flCloudNote)
    FrameLayout flCloudNote;
    @BindView(R.id.rbCloudNote)
    ImageView rbCloudNote;
    @BindView(R.id.rbLocalNote)
    ImageView rbLocalNote;
    @BindView(R.id.ivCloud)
    ImageView ivCloud;


    private View rootView;

    private int saveType = 1;
    private String title = "";
    /**
     * Final list whose contents are replaced in place by initArgs and onTagResult. This same list
     * object is passed to the save callback.
     */
    private final List<Tag> tags = new ArrayList<>();
    /**
     * Diary creation time in epoch milliseconds. It holds the fragment's construction time until
     * the arguments or the date picker replace it.
     */
    private Long createDateTime = System.currentTimeMillis();
    /**
     * True while the cloud destination is selected; selectCloudNote and selectLocalNote keep it in
     * step with the two check icons.
     */
    private boolean isUploadCloud = false;


    private void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt(ARG_KEY_SAVE_TYPE, saveType);
            title = bundle.getString(ARG_KEY_TITLE, title);
            tags.clear();
            tags.addAll((List<Tag>) bundle.getSerializable(ARG_KEY_TAG_LIST));
            // No default is given here, so a missing key reads as 0, which the next check replaces
            // with the current time.
            createDateTime = bundle.getLong(ARG_KEY_CREATE_DATE_TIME);

            if (createDateTime == 0) {
                createDateTime = System.currentTimeMillis();
            }
        }
    }

    private void initEvent() {
        flLocalNote.setOnClickListener(v -> {
            selectLocalNote();
        });

        flCloudNote.setOnClickListener(v -> {
            selectCloudNote();
        });

        // Editing tags needs a logged-in user; otherwise the login screen opens and no sheet is
        // shown. The current tags are passed to the tag sheet as a JSON string.
        flowTagsView.setOnClickListener(v -> {
            if (!UserSession.isLogin()) {
                LoginActivity.start(requireContext());
                return;
            }
            TagSheetFragment.showBottomSheet(DiarySaveSettingSheetFragment.this.getChildFragmentManager(), new Gson().toJson(tags));
        });

        rlPickDateTime.setOnClickListener(v -> {
            // Passing createDateTime makes the picker start at the time currently displayed.
            DateTimePickerFragment.show(DiarySaveSettingSheetFragment.this.getChildFragmentManager(), createDateTime);
        });

        tvDone.setOnClickListener(v -> {
            // Local saves skip both checks below.
            if (isUploadCloud){
                //保存到远端
                if (!UserSession.isLogin()){
                    // Returns without saving or dismissing this sheet.
                    LoginActivity.start(getContext());
                    return;
                }

                // A logged-in user without VIP cannot save to the cloud. The dialog offers
                // VipActivity or switching the selection to local. Either way this tap saves
                // nothing, so done must be pressed again.
                if (!UserSession.isVip()){
                    CloudTipDialog dialog = new CloudTipDialog(getActivity(), new CloudTipDialog.CloudTipListener() {
                        @Override
                        public void onGoLogin() {
                            VipActivity.start(getActivity());
                        }

                        @Override
                        public void onNoLogin() {
                            selectLocalNote();
                        }
                    });
                    dialog.show();
                    dialog.setNoLoginText(R.string.staging_local);
                    dialog.setGoLoginText(R.string.go_open_);
                    dialog.setContentText(R.string.open_vip_can_use);

                    return;
                }
            }


            // The title is trimmed, and the tags argument is this fragment's own list field.
            DiarySaveCallback callback = getCallback();
            if (callback != null) {
                callback.onSaveResult(isUploadCloud, editTitle.getText().toString().trim(), createDateTime, tags);
            }

            // Reached only for local saves or for cloud saves by a logged-in VIP user.
            DiarySaveSettingSheetFragment.this.dismiss();
        });
    }

    private void initNoteState() {
        // Counts how often the sheet has chosen its default. While the count reads below 3, cloud
        // is preselected and the counter grows: readings 0, 1 and 2 store 1, 2 and 3. From then on
        // the stored last-save flag decides, and it defaults to false when absent.
        int selectCount = Prefs.getInt("key_default_select_cloud_book");
        isUploadCloud = false;

        if (selectCount < 3){
            isUploadCloud = true;
            Prefs.put("key_default_select_cloud_book", ++selectCount);
        }else {
            isUploadCloud = Prefs.getBoolean("last_save_mood_diary_is_cloud",false);
        }

        if (isUploadCloud){
            selectCloudNote();
        }else {
            selectLocalNote();
        }

        // The cloud icon is hidden for VIP users; INVISIBLE keeps its layout space, so the row
        // does not shift.
        if (UserSession.isVip()){
            ivCloud.setVisibility(View.INVISIBLE);
        }else{
            ivCloud.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        // Sets the destination before the title, tags and time are shown.
        initNoteState();

        editTitle.setText(title);
        flowTagsView.setTags(tags);

        updateCreateDateTime(createDateTime);
    }

    private void selectCloudNote() {
        isUploadCloud = true;
        rbCloudNote.setImageResource(R.mipmap.ic_mood_diary_note_checked);
        rbLocalNote.setImageResource(R.mipmap.ic_mood_diary_note_uncheck);
    }

    private void selectLocalNote() {
        isUploadCloud = false;
        rbLocalNote.setImageResource(R.mipmap.ic_mood_diary_note_checked);
        rbCloudNote.setImageResource(R.mipmap.ic_mood_diary_note_uncheck);
    }

    public static void showBottomSheet(FragmentManager fragmentManager, int saveType, String title, List<Tag> tags, long createDateTime) {
        DiarySaveSettingSheetFragment diarySaveSettingSheetFragment = new DiarySaveSettingSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_SAVE_TYPE, saveType);
        bundle.putString(ARG_KEY_TITLE, title);
        // The cast needs a Serializable list type such as ArrayList; any other list type throws
        // ClassCastException here.
        bundle.putSerializable(ARG_KEY_TAG_LIST, (Serializable) tags);
        bundle.putLong(ARG_KEY_CREATE_DATE_TIME, createDateTime);
        diarySaveSettingSheetFragment.setArguments(bundle);
        diarySaveSettingSheetFragment.show(fragmentManager, DiarySaveSettingSheetFragment.class.getSimpleName());
    }

    private void updateCreateDateTime(Long dateTime) {
        // Date and time are separated by two spaces; the format uses the device's default locale
        // and time zone.
        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        tvCreateDateTime.setText(dateFormat.format(new Date(dateTime)));
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return true;
    }

    @Override
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_diary_save_setting_sheet, container, false);
        ButterKnife.bind(this, rootView);

        // initArgs must run before initView, so the views show the passed values rather than the
        // field defaults.
        initArgs();
        initView();
        initEvent();

        return rootView;
    }

    @Override
    public void onDateTimeResult(Long milliSecond) {
        // Called by the date picker's confirm button. The picker finds this fragment through its
        // parent-fragment lookup because it is shown in this fragment's child manager.
        this.createDateTime = milliSecond;
        updateCreateDateTime(milliSecond);
    }

    @Override
    public void onTagResult(List<Tag> tags) {
        // Copies into the existing list rather than replacing the field, because the field is
        // final; the tag view is then refreshed from it.
        this.tags.clear();
        this.tags.addAll(tags);
        flowTagsView.setTags(this.tags);
    }

    /**
     * Prefers the parent fragment over the activity. When neither implements DiarySaveCallback it
     * returns null, and done then only dismisses.
     */
    public DiarySaveCallback getCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof DiarySaveCallback) {
            return (DiarySaveCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof DiarySaveCallback) {
            return (DiarySaveCallback) getActivity();
        }
        return null;
    }

    /**
     * 保存结果回调
     */
    public interface DiarySaveCallback {
        /**
         * isCloudBook reflects the selection at the moment done was accepted; createDateTime is in
         * epoch milliseconds.
         */
        void onSaveResult(boolean isCloudBook, String title, long createDateTime, List<Tag> tags);
    }
}
