/*
 * Edits a diary's title, description and date. init takes the diary from the static
 * DiaryHelper.diaryTable, fills the form, limits the title to 30 characters and builds the date
 * picker. The description is edited in EditDescActivity and comes back through onActivityResult
 * under the key "intent_type_key". Saving writes the form into the shared DiaryTable object. A
 * local diary is then stored through DiaryDao and the screen closes. A cloud diary is sent to the
 * server instead, and its earlier values are put back if the request errors.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.pickerview.TimePickerView;
import com.lm.journal.an.weiget.pickerview.TimePickerBuilder;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.safedk.android.utils.Logger;

import app.util.ToastUtils;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.DateUtils;
import app.util.RequestUtils;
import app.util.UserSession;

import event.RxBus;
import event.DiaryInfoEditedEvent;

import listener.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.dao.DiaryDao;

import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryEditInfoActivity extends BaseActivity {

  /**
   * Request code that onActivityResult uses to recognise the description editor's result.
   */
  private static final int REQUEST_CODE_DESC = 1;

  @BindView(R.id.rl_title_bar)
  View mTitleBarView;
  @BindView(R.id.tv_title_name)
  TextView mTitleNameTV;
  @BindView(R.id.tv_title_right)
  TextView mTitleRightTV;
  @BindView(R.id.et_title)
  EditText mTitleET;
  @BindView(R.id.tv_desc)
  TextView mDescTV;
  @BindView(R.id.tv_date)
  TextView mDateTV;
  @BindView(R.id.v_mask_bg)
  View mMaskBg;

  /**
   * Edited date in epoch milliseconds; it starts as the diary's createTime, the picker replaces
   * it, and it is copied into the table only on save.
   */
  private long mCreateTime;
  /**
   * Snapshot of the table's fields taken at save time so that the cloud error path can restore
   * them.
   */
  private String mOldName;
  private String mOldDesc;
  private long mOldCreateTime;
  private String mOldDay;
  private String mOldMonth;
  private TimePickerView mTimePickerView;
  private DiaryTable mDiaryTable;

  @Override
  public int getLayoutId() {
    return R.layout.activity_edit_info;
  }

  @Override
  public void init() {
    // The same object that DiaryHelper holds, so edits to it are visible wherever that reference
    // is used; it must be non-null, because initData reads its fields.
    mDiaryTable = DiaryHelper.diaryTable;
    initData();
    initTitleInputListener();
    initTimePicker();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_DESC) {
      onResultDesc(data);
    }
  }

  @OnClick({R.id.rl_back, R.id.ll_desc, R.id.tv_title_right, R.id.ll_date})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_title_right:
        onClickSave();
        break;
      case R.id.ll_desc:
        onClickDesc();
        break;
      case R.id.ll_date:
        onClickDate(view);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    TimePickerBuilder.release();
    // Clears the static slot so it no longer refers to this diary once the editor is gone.
    DiaryHelper.diaryTable = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Hides the mask that onClickDesc shows when it opens the description editor.
    mMaskBg.setVisibility(View.GONE);
  }

  private void initTimePicker() {
    mTimePickerView = TimePickerBuilder.getInstance().createTimePicker(this, date -> {
      mCreateTime = date.getTime();
      mDateTV.setText(DateUtils.formatDate(mCreateTime));
    });
  }

  private void initData() {
    mTitleNameTV.setText(R.string.edit);
    mTitleRightTV.setVisibility(View.VISIBLE);
    mTitleRightTV.setTextSize(15);
    mTitleRightTV.setText(R.string.save);

    mTitleET.setText(mDiaryTable.diaryName);
    mDescTV.setText(mDiaryTable.diaryDesc);
    mDateTV.setText(DateUtils.formatDate(mDiaryTable.createTime));
    mCreateTime = mDiaryTable.createTime;
  }

  private void initTitleInputListener() {
    mTitleET.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pasting 35 characters, for example, keeps the first 30 and puts the cursor after them;
        // setText fires this watcher again with 30 characters, which passes the check.
        if (s.length() > 30) {
          mTitleET.setText(s.subSequence(0, 30));
          mTitleET.setSelection(30);
          ToastUtils.showStringRes(R.string.diary_input_title_max_length_tips);
        }
      }
    });
  }

  private void onClickDesc() {
    if (TextUtil.isIntervalElapsed()) {
      mMaskBg.setVisibility(View.VISIBLE);
      Intent intent = new Intent(this, EditDescActivity.class);
      intent.putExtra("intent_type_key", mDescTV.getText().toString());
      safeStartActivityForResult(this, intent, REQUEST_CODE_DESC);
      // Turns off the transition animation for the description editor.
      overridePendingTransition(0, 0);
    }
  }

  private void onResultDesc(Intent data) {
    // data is null when the editor finishes without setting a result, and the current description
    // is then kept.
    if (data != null) {
      mDescTV.setText(data.getStringExtra("intent_type_key"));
    }
  }

  private void onClickSave() {
    if (TextUtil.isIntervalElapsed()) {
      mOldName = mDiaryTable.diaryName;
      mOldDesc = mDiaryTable.diaryDesc;
      mOldCreateTime = mDiaryTable.createTime;
      mOldDay = mDiaryTable.diaryDay;
      mOldMonth = mDiaryTable.diaryMonth;
      mDiaryTable.diaryName = mTitleET.getText().toString().trim();
      // Falls back to an empty string when the view has no text.
      mDiaryTable.diaryDesc = mDescTV.getText() != null ? mDescTV.getText().toString() : "";
      mDiaryTable.createTime = mCreateTime;
      // Day and month keys are derived from the chosen time with the device's default time zone;
      // the day key is the month key followed by a two-digit day.
      mDiaryTable.diaryDay = new SimpleDateFormat("yyyyMMdd").format(new Date(mCreateTime));
      mDiaryTable.diaryMonth = new SimpleDateFormat("yyyyMM").format(new Date(mCreateTime));
      // Cloud diaries are saved only through the server call; local ones are written straight to
      // the database.
      if (mDiaryTable.isCloudDiary) {
        save();
      } else {
        DiaryDao.saveOrUpdate(mDiaryTable);
        // Posted after the database write so that listeners reload the saved values.
        RxBus.getInstance().post(new DiaryInfoEditedEvent());
        finish();
      }
    }
  }

  private void save() {
    AlertDialog dialog = LoadingDialogs.showLoading(this, getString(R.string.loading));
    Map<String, Object> map = new HashMap<>();
    // The server receives the user id, the cloud diary id, the edited time, the title and the
    // description.
    map.put("uid", UserSession.getUserId());
    map.put("diaryId", mDiaryTable.cloudDiaryId);
    map.put("showTime", mCreateTime);
    map.put("title", mDiaryTable.diaryName);
    map.put("brief", mDiaryTable.diaryDesc);
    RequestBody requestBody = RequestUtils.buildUserBody(map);
    ApiServices.getDiaryApi().saveDiaryBase(requestBody).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          dialog.dismiss();
          RxBus.getInstance().post(new DiaryInfoEditedEvent());
          if (TextUtils.equals(entity.busCode, "0")) {
            ToastUtils.showToastText(getString(R.string.modify_success));
          } else {
            ToastUtils.showToastText(entity.busMsg);
          }
          finish();
        }, throwable -> {
          // Only a thrown error restores the snapshot; the screen stays open so the user can save
          // again.
          dialog.dismiss();
          throwable.printStackTrace();
          mDiaryTable.diaryName = mOldName;
          mDiaryTable.diaryDesc = mOldDesc;
          mDiaryTable.createTime = mOldCreateTime;
          mDiaryTable.diaryDay = mOldDay;
          mDiaryTable.diaryMonth = mOldMonth;
          ToastUtils.showStringRes(R.string.save_fail);
        });
  }

  private void onClickDate(View view) {
    if (TextUtil.isIntervalElapsed()) {
      // mTimePickerView may be null if createTimePicker returned none, and the click then does
      // nothing.
      if (mTimePickerView != null) {
        mTimePickerView.show();
      }
    }
  }

  // Logs the call before starting the activity for a result; a null intent is ignored.
  public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    activity.startActivityForResult(intent, requestCode);
  }
}
