/*
 * Edits a journal entry's title and display time, then saves them to the local database or to the
 * server. The entry comes as a serialized intent extra; its time and privacy are copied into mDate
 * and mPrivacy, and the title lives in the text field, so edits stay off the entry until save.
 * Saving writes these values into the entry, picks the cloud or local path by isCloudNote, and on
 * success posts JournalSavedEvent and closes. Back, from the title bar or the key, closes directly
 * only when nothing differs from the entry and no cloud save has failed; otherwise it asks for
 * confirmation.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.weiget.pickerview.TimePickerView;
import com.lm.journal.an.weiget.pickerview.TimePickerBuilder;
import com.safedk.android.utils.Logger;

import app.util.DateUtils;
import app.util.KeyboardHeightObserver;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.JournalSavedEvent;
import event.RxBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.dao.JournalDao;

import app.network.ApiServices;

import listener.SimpleTextWatcher;
import rx.android.schedulers.AndroidSchedulers;

public class JournalEditInfoActivity extends BaseActivity {
    @BindView(R.id.et_title)
    EditText mTitleET;
    @BindView(R.id.tv_date)
    TextView mDateTV;
    @BindView(R.id.ll_date_parent)
    RelativeLayout mDateParentRL;

    private TimePickerView mTimeDialog;
    private JournalTable mJournalBean;
    private long mDate;
    private int mPrivacy;

    private JournalHintDialog mExitHintDialog;
    /**
     * Set when a cloud save fails; saveDraft has already written the new values into the entry, so
     * without this flag checkChange would see no change and close without warning.
     */
    private boolean mCloudSaveFailed;


    public static void start(Context context, JournalTable journalBean) {
        Intent intent = new Intent(context, JournalEditInfoActivity.class);
        intent.putExtra("journal_bean", journalBean);
        safedkStartActivity(context, intent);
    }

    /**
     * Logs the call for SafeDK, then starts the activity unless the intent is null.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_journal_edit_info;
    }

    @Override
    public void init() {
        // getExtras returns true when the entry cannot be read, so the screen closes before any
        // view is filled.
        if (getExtras()) {
            finish();
            return;
        }
        initEditListener();
        initData();
    }

    @OnClick({R.id.tv_save, R.id.ll_date})
    public void OnClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_date) {
            showDateDialog();
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    @Override
    public void superClickBack() {
        checkChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so leaving always goes through the change check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkChange();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEditListener(){
        mTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = mTitleET.getText().toString();
                // Caps the title at 35 characters: pasting 40 keeps the first 35, moves the cursor
                // to the end and shows a hint; the setText call re-enters this listener, but the
                // text is then exactly 35 long, so it stops.
                if (title.length() > 35) {
                    title = title.substring(0, 35);
                    mTitleET.setText(title);
                    mTitleET.setSelection(title.length());
                    ToastUtils.showStringRes(R.string.edit_journal_title_tip);
                }
            }
        });
    }

    private void initData() {
        mTitleET.setText(mJournalBean.title);
        mDateTV.setText(DateUtils.formatDate(mDate) + " " + DateUtils.formatTime(mDate));
    }

    private void checkChange() {
        // Any difference in title, time or privacy from the entry, or a failed cloud save, asks
        // before leaving.
        if (!TextUtils.equals(mTitleET.getText().toString(), mJournalBean.title)
                || mDate != mJournalBean.createTime
                || mPrivacy != mJournalBean.isPublic
                || mCloudSaveFailed) {
            showExitHintDialog();
        } else {
            finish();
        }
    }

    private boolean getExtras() {
        try {
            mJournalBean = (JournalTable) getIntent().getSerializableExtra("journal_bean");
            if (mJournalBean != null) {
                // Working copies of time and privacy that the picker and checkChange use; the
                // entry keeps the originals until save.
                mDate = mJournalBean.createTime;
                mPrivacy = mJournalBean.isPublic;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void save() {
        String title = mTitleET.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showStringRes(R.string.please_input_journal_title);
            return;
        }
        saveDraft(title);
    }

    private void saveCloudNote() {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", mJournalBean.journalId);
        params.put("title", mJournalBean.title);
        params.put("showTime", mJournalBean.createTime);
        params.put("isPublic", 0);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // busCode "0" means saved; any other code or a network error sets mCloudSaveFailed and
        // keeps the screen open with a message.
        ApiServices.getNoteApi().saveNoteBase(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (TextUtils.equals("0", baseEntity.busCode)) {
                        saveSuccess();
                    } else {
                        mCloudSaveFailed = true;
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mCloudSaveFailed = true;
                    ToastUtils.showStringRes(R.string.save_fail);
                });
    }

    private void saveDraft(String newTitle) {
        // The entry is updated before the save outcome is known, so a failed save leaves it
        // holding the new values.
        mJournalBean.title = newTitle;
        mJournalBean.createTime = mDate;
        mJournalBean.isPublic = mPrivacy;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // createDay is the picked time as an eight-digit year, month, day string in the device's
        // default time zone.
        mJournalBean.createDay = simpleDateFormat.format(new Date(mDate));
        if (mJournalBean.isCloudNote) {
            saveCloudNote();
        } else {
            saveLocalNote();
        }
    }

    private void saveLocalNote() {
        // A result of 0 from saveJournal is treated as success.
        if (JournalDao.saveJournal(mJournalBean) == 0) {
            saveSuccess();
        } else {
            ToastUtils.showStringRes(R.string.save_fail);
        }
    }

    private void saveSuccess() {
        ToastUtils.showStringRes(R.string.save_success);
        // Carries the updated entry to bus subscribers before closing.
        RxBus.getInstance().post(new JournalSavedEvent(mJournalBean));
        finish();
    }

    private void showDateDialog() {
        // Hides the keyboard first; the picker is built once, and its callback updates mDate and
        // the label, which reach the entry only on save.
        KeyboardHeightObserver.hideKeyboard(this);
        if (mTimeDialog == null) {
            mTimeDialog = TimePickerBuilder.getInstance().createTimePicker(mActivity, date -> {
                mDate = date.getTime();
                mDateTV.setText(DateUtils.formatDate(mDate) + " " + DateUtils.formatTime(mDate));
            });
        }
        mTimeDialog.show();
    }

    private void showExitHintDialog() {
        if (mExitHintDialog == null){
            mExitHintDialog = new JournalHintDialog(this);
            mExitHintDialog.show();
            mExitHintDialog.setTitleText(R.string.journal_edit_info_exit_tip);
            mExitHintDialog.setCancelText(R.string.no);
            mExitHintDialog.setConfirmText(R.string.yes);
            // Confirming discards the edits by finishing; this listener is set only when the
            // dialog is first built.
            mExitHintDialog.setConfirmListener(this::finish);
        } else {
            mExitHintDialog.show();
        }
    }

}
