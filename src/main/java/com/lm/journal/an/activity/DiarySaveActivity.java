/*
 * Edits and saves a diary held in the shared DiaryHelper.diaryTable: the user enters a title, a
 * description and a date, picks a diary book and sets a recommend-pool switch. init reads the
 * shared table and fills the fields; the album list request then feeds showAlbum, which merges
 * cloud albums with local books, sorts them and hands them to initDiaryBook to choose a default
 * book. Pressing done checks the title and the book, then doSave asks for media permissions. It
 * then uploads through CloudDiarySync or calls saveLocal, which writes files and the database.
 * Both paths first call movePicPath, which gathers the images into the diary folder and fixes the
 * id, and then setData; mDiaryTable is changed in place throughout.
 */
package com.lm.journal.an.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiarySaveBookAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.lm.journal.an.weiget.pickerview.TimePickerBuilder;
import com.lm.journal.an.weiget.pickerview.TimePickerView;

import com.lm.journal.app.dialog.CloudTipDialog;
import com.lm.journal.app.dialog.LoadingDialogs;

import app.util.AppForegroundTracker;
import util.TextUtil;
import app.util.CloudDiarySync;
import app.util.DateUtils;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.KeyboardHeightObserver;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.DiaryHelper;

import app.permission.PermissionHelper;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;

import app.network.ApiServices;

import event.ActivityStateEvent;
import event.AlbumListEvent;
import event.DiaryCreatedEvent;
import event.DiaryEditedEvent;
import event.DiaryCreateStatusEvent;
import event.LoginEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import listener.SimpleTextWatcher;

import rx.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subscriptions made here go into the inherited mSubList, and init is the entry point after the
 * layout from getLayoutId is bound.
 */
public class DiarySaveActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout mRootLL;
    @BindView(R.id.et_title)
    EditText mTitleET;
    @BindView(R.id.tv_date)
    TextView mDateTV;
    @BindView(R.id.et_desc)
    EditText mDescET;
    @BindView(R.id.tv_done)
    TextView mDoneTV;
    @BindView(R.id.v_bottom_empty)
    View mBottomEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_recommend_pool)
    LinearLayout mRecommendPoolLL;
    @BindView(R.id.tv_recommend_pool_desc)
    TextView mRecommendPoolDescTV;
    @BindView(R.id.iv_pool_switch)
    ImageView mPoolSwitchIV;

    /**
     * Built once in initTimePicker; its callback replaces mCreateTime and the shown date.
     */
    private TimePickerView mTimePickerView;

    /**
     * The same object as DiaryHelper.diaryTable; the screen writes book ids, flags and content
     * straight into it, and onDestroy clears the shared reference.
     */
    private DiaryTable mDiaryTable;
    /**
     * Currently selected book; null until a non-empty book list has been shown, and reset to null
     * by refreshDiaryBook before the list is rebuilt.
     */
    private DiaryBookTable mDiaryBookTable;
    /**
     * Empty for a new diary until movePicPath assigns a random id; a non-empty value at start
     * means an existing diary is being edited.
     */
    private String mDiaryId;
    private long mCreateTime; // 日记创建时间
    /**
     * Index into mBookListData after sorting, passed to the adapter as the selected item.
     */
    private int mSelectBookPos;
    private KeyboardHeightObserver mSoftKeyboardUtils;
    private DiarySaveBookAdapter mDiaryBookAdapter;
    /**
     * JSON text whose "data" array holds the sticker items; movePicPath replaces each "image"
     * value with a bare file name.
     */
    private String mDiaryContent;
    // Set once movePicPath has rewritten the id, content and cover name, so a repeated save reuses them.
    private boolean mPicMoved;
    /**
     * The same list instance is given to DiarySaveBookAdapter and is cleared and refilled in place
     * by showAlbum.
     */
    private List<DiaryBookTable> mBookListData = new ArrayList<>();
    private boolean mIsModifyDiary;
    /**
     * Only the value 2, delivered by DiaryCreateStatusEvent, lets the done button become enabled.
     */
    private int mDiaryCreateStatus = 0;
    // 推荐池开关状态
    private boolean mIsRecommendPool;
    // 操作过推荐池开关,若操作过,不再根据不同情况改变推荐池开关状态
    private boolean mIsOperateCloseRecommendPool;
    /**
     * Loading dialog shown after a successful login; refreshDiaryBook dismisses it when the new
     * album list arrives.
     */
    private Dialog mDialogShower;

    /**
     * @return true:存在点击了不合法入口事件
     */
    private boolean checkCloudBookLogin() {
        // Returning true stops onClickDone before any save, so a missing book is reported instead
        // of reaching doSave.
        if (mDiaryBookTable == null) {
            ToastUtils.showStringRes(R.string.please_select_diary_book);
            return true;
        }

        // saveType 2 is the cloud book kind in this screen; such a book needs a login first and
        // then VIP, and each failure opens its own dialog.
        if (mDiaryBookTable.saveType == 2) {
            if (!UserSession.isLogin()) { // 云端日记书需要判断是否登录
                showLoginTipsDialog();
                return true;
            }

            if (!UserSession.isVip()) { // 判断vip
                showVipTipsDialog();
                return true;
            }
        }

        return false;
    }

    /**
     * 根据不同场景，展示默认选择的日记书
     */
    private void choseDefaultDiaryBook() {
        // Runs only from initDiaryBook after showAlbum has confirmed the list is non-empty, so
        // get(0) below has an element.
        boolean isOperateDiary = false;//是否选中了一本当前日记所在的日记书
        mSelectBookPos = 0;
        mDiaryBookTable = mBookListData.get(0);
        for (int i = 0; i < mBookListData.size(); i++) {
            DiaryBookTable book = mBookListData.get(i);
            // A diary already tied to a cloud book is matched by cloudBookId; otherwise it is
            // matched by its local diaryBookId.
            if (!TextUtils.isEmpty(mDiaryTable.cloudBookId)) {
                if (TextUtils.equals(book.cloudBookId, mDiaryTable.cloudBookId)) {
                    isOperateDiary = true;
                    mSelectBookPos = i;
                    mDiaryBookTable = mBookListData.get(i);
                    break;
                }
            } else {
                if (TextUtils.equals(book.bookId, mDiaryTable.diaryBookId)) {
                    isOperateDiary = true;
                    mSelectBookPos = i;
                    mDiaryBookTable = mBookListData.get(i);
                    break;
                }
            }
        }

        if (!isOperateDiary) { // 当前点击日记不在该日记书上，需要默认给一个逻辑
            // 前三次默认选中云端日记书，之后默认选中上次保存的日记书
            int defaultSelectType = 0; // 0为本地；1为云端对应关系
            // Counts how many times the fallback picked a cloud book; with a stored 2 the branch
            // below picks cloud and stores 3, and the next fallback reads 3 and uses the last
            // saved local book.
            int selectedCloudDiaryBookedTimesCount
                    = Prefs.getInt("key_default_select_cloud_book");

            if (selectedCloudDiaryBookedTimesCount < 3) {
                defaultSelectType = 1;
                Prefs.put("key_default_select_cloud_book",
                        ++selectedCloudDiaryBookedTimesCount);
            }

            DiaryBookTable targetBook = null;
            // Cloud mode takes the first book with saveType 2 in sorted order; local mode takes
            // the book whose bookId equals the stored last-saved id. If nothing matches, index 0
            // stays selected.
            for (int i = 0; i < mBookListData.size(); i++) {
                DiaryBookTable book = mBookListData.get(i);
                if (defaultSelectType == 1) {
                    if (book.saveType == 2) {
                        targetBook = book;
                    }
                } else {
                    String last_save_diary_book_id
                            = Prefs.getString("last_save_diary_book_id", "");
                    if (!TextUtils.isEmpty(last_save_diary_book_id)) {
                        if (TextUtils.equals(last_save_diary_book_id, book.bookId)) {
                            targetBook = book;
                        }
                    }
                }

                if (targetBook != null) {
                    mSelectBookPos = i;
                    mDiaryBookTable = targetBook;
                    break;
                }
            }
        }

        // Writes the chosen book back into the diary so a save without touching the book list
        // still records it.
        mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
        mDiaryTable.cloudBookId = mDiaryBookTable.cloudBookId;
    }

    private void doSave() {
        // 获取要请求的权限类型
        String[] permissions;
        // The permission set depends on the API level: partial media access plus images from API
        // 34, images only on 33, and the old storage pair below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14及以上：新增部分媒体权限
            permissions = new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // Android 13：新增媒体权限
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            // Android 12及以下：旧版存储权限
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // The upload path runs only when the user is logged in, the book is a cloud book, the
        // SP_SWITCH_OPEN_CLOUD preference is on (default true) and the user is VIP; each other
        // case calls saveLocal.
        PermissionHelper.checkAndRequest(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 判断是否是登陆且有权限且开启状态且是云端，以上满足才调用上传接口
                if (UserSession.isLogin()) {
                    if (mDiaryBookTable == null) {
                        return;
                    }
                    if (mDiaryBookTable.saveType == 2) {
                        if (Prefs.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                            if (UserSession.isVip()) {
                                AlertDialog loadingDialog = LoadingDialogs.showLoadingWithCancel(DiarySaveActivity.this, getString(R.string.saving), false);
                                // movePicPath must succeed before setData, because it sets the id
                                // and rewrites the content that setData copies into the diary
                                // being uploaded.
                                if (!movePicPath()) {
                                    loadingDialog.dismiss();
                                    ToastUtils.showStringRes(R.string.save_fail);
                                    return;
                                }
                                setData();
                                CloudDiarySync.getInstance().uploadDiary(mDiaryTable, new CloudDiarySync.UploadCallback() {
                                    @Override
                                    public void success() {
                                        LogUtils.log("手帐上传云端成功");
                                        loadingDialog.dismiss();
                                        if (mIsModifyDiary) { // 编辑手帐
                                            ToastUtils.showStringRes(R.string.edit_success);
                                            RxBus.getInstance().post(new DiaryEditedEvent());
                                        } else { // 新建手帐
                                            ToastUtils.showStringRes(R.string.save_success);
                                            DiaryCreatedEvent event = new DiaryCreatedEvent();
                                            event.isCloud = true; // 云端手帐
                                            event.diary = mDiaryTable;
                                            RxBus.getInstance().post(event);
                                        }
                                        // The book's public flag is copied into the diary before
                                        // the diary is handed to AppForegroundTracker.
                                        mDiaryTable.isPublic = mDiaryBookTable.isPublic;
                                        AppForegroundTracker.pendingDiary = mDiaryTable;
                                        AppForegroundTracker.pendingSaveDialog = true;
                                        RxBus.getInstance().post(new ActivityStateEvent(false));
                                        recordDiaryBookId();
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(boolean isNetworkError) {
                                        LogUtils.log("手帐上传云端失败");
                                        loadingDialog.dismiss();
                                    }

                                });
                            } else { // 非vip，不更新云端，会变成本地
                                saveLocal();
                            }
                        } else {
                            saveLocal();
                        }
                    } else {
                        saveLocal();
                    }
                } else {
                    saveLocal();
                }
            }

            @Override
            public void onDenied() {
                // 权限拒绝后的处理
                PermissionHelper.showRationale(DiarySaveActivity.this);
            }


        }, permissions);

    }

    /**
     * Without a user id, showAlbum runs at once with no cloud albums, so the local books still
     * appear.
     */
    private void getAlbumList() {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            showAlbum(new ArrayList<>());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        RequestBody body = RequestUtils.buildUserBody(params);
        // The request runs on the io scheduler and the result is handled on the main thread. A
        // business error or a thrown error both fall back to an empty cloud list instead of
        // leaving the book list unset.
        ApiServices.getAlbumApi().listAlbums(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (responseOK(resp.busCode)) {
                        showAlbum(resp.list);
                    } else {
                        ToastUtils.showToastText(resp.busMsg);
                        showAlbum(new ArrayList<>());
                    }
                }, error -> {
                    error.printStackTrace();
                    showAlbum(new ArrayList<>());
                });
    }

    /**
     * Builds the JSON written to info.txt by saveLocal. bigImgName reads diaryImg, which after
     * movePicPath is the bare cover file name, and localId is the id that movePicPath fixed.
     */
    private String getDiaryInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("journalTitle", mTitleET.getText().toString().trim());
            object.put("journalDesc", mDescET.getText().toString());
            // Day and month come from mCreateTime in the default locale, as 8-digit yyyyMMdd and
            // 6-digit yyyyMM, the same formats setData uses.
            object.put("day",
                    new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(mCreateTime)));
            object.put("month",
                    new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(mCreateTime)));
            object.put("bigImgName", mDiaryTable.diaryImg);
            object.put("ispublic", mDiaryTable.isPublic);
            object.put("tempid", mDiaryTable.tempId);
            object.put("localId", mDiaryId);
            object.put("effectcode", mDiaryTable.effectId);
            object.put("date", mCreateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void initData() {
        mDiaryId = mDiaryTable.diaryId;
        // Decides edit versus create for the whole screen: the save toasts, the events and
        // movePicPath's tmp-folder branch all depend on it.
        if (!TextUtils.isEmpty(mDiaryId)) {
            mIsModifyDiary = true;
        }

        mDiaryContent = mDiaryTable.content;
        // A zero creation time becomes the current time, so the date label and the saved day and
        // month always have a real value.
        if (mDiaryTable.createTime == 0) {// 如果为0就给个系统当前时间
            mDiaryTable.createTime = System.currentTimeMillis();
        }
        mCreateTime = mDiaryTable.createTime;
        mDateTV.setText(DateUtils.formatDate(mCreateTime));

        if (!TextUtils.isEmpty(mDiaryTable.diaryName)) {
            mTitleET.setText(mDiaryTable.diaryName);
            // A title that is already present enables the button only when the create status is
            // already 2; otherwise the DiaryCreateStatusEvent handler enables it later.
            if (mDiaryCreateStatus == 2) {
                mDoneTV.setEnabled(true);
                mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
            }
        }
        mDescET.setText(mDiaryTable.diaryDesc);

        initTitleTextChangeListener();
        initDescTextChangeListener();
        // The book list is built only when this request answers, through showAlbum.
        getAlbumList();
    }

    private void initDiaryBook() {
        choseDefaultDiaryBook();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBookAdapter = new DiarySaveBookAdapter(this, mBookListData);
        // Choosing a book moves the diary to it, sets isCloudDiary from whether it has a cloud id,
        // and re-evaluates the recommend pool for the new book.
        mDiaryBookAdapter.setOnItemClickListener(pos -> {
            mDiaryBookTable = mBookListData.get(pos);
            mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
            mDiaryTable.cloudBookId = mDiaryBookTable.cloudBookId;
            mDiaryTable.isCloudDiary = !TextUtils.isEmpty(mDiaryTable.cloudBookId);
            // 重置推荐池状态
            setRecommendPoolUI();
        });
        if (!TextUtils.isEmpty(mDiaryTable.cloudBookId)) {
            mDiaryTable.isCloudDiary = true;
        }

        // setSelectItem runs before setAdapter, so the first layout already marks the default
        // book.
        mDiaryBookAdapter.setSelectItem(mSelectBookPos);
        mRecyclerView.setAdapter(mDiaryBookAdapter);
        setRecommendPoolUI();
    }

    private void initKeyWordListener() {
        mSoftKeyboardUtils = new KeyboardHeightObserver();
        // The bottom spacer takes the keyboard height while the keyboard is visible and returns to
        // 0 when it hides.
        mSoftKeyboardUtils.registerKeyboardListener(mRootLL, (isVisible, height) -> {

            ViewGroup.LayoutParams layoutParams = mBottomEmpty.getLayoutParams();
            if (isVisible) {
                layoutParams.height = height;
            } else {
                layoutParams.height = 0;
            }
            mBottomEmpty.setLayoutParams(layoutParams);
        });
    }

    private void initRxBus() {
        // Stores the create status and enables done once the status is 2 and the diary already has
        // a name.
        mSubList.add(RxBus.getInstance().toObservable(DiaryCreateStatusEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            mDiaryCreateStatus = event.status;
            if (!TextUtils.isEmpty(mDiaryTable.diaryName)) {
                if (mDiaryCreateStatus == 2) {
                    mDoneTV.setEnabled(true);
                    mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
                }
            }
        }));

        // A login result goes to onLogin, which shows a loading dialog until the AlbumListEvent
        // handled below arrives.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> onLogin(event)));

        mSubList.add(RxBus.getInstance().toObservable(AlbumListEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            refreshDiaryBook(event);
        }));
    }

    @Override
    public void init() {
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

        initRxBus();

        // The diary is passed in through a static field instead of the intent; without it nothing
        // can be edited, so the screen closes at once.
        mDiaryTable = DiaryHelper.diaryTable;
        if (mDiaryTable == null) {
            this.finish();
            return;
        }

        initKeyWordListener();
        initTimePicker();
        initData();
        // 设置推荐池
        setRecommendPoolUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_diary;
    }

    @OnClick({R.id.emptyView, R.id.tv_done, R.id.ll_date_select, R.id.iv_pool_switch})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the panel closes the screen and posts ActivityStateEvent(false),
            // matching the true posted in onResume.
            case R.id.emptyView:
                finish();
                RxBus.getInstance().post(new ActivityStateEvent(false));
                break;
            case R.id.tv_done:
                onClickDone();
                break;
            case R.id.ll_date_select:
                onClickDate(v);
                break;
            case R.id.iv_pool_switch: // 推荐池开关
                onClickRecommendPoolSwitch();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared diary so a later screen does not pick up this one.
        DiaryHelper.diaryTable = null;
        if (mSoftKeyboardUtils != null) {
            mSoftKeyboardUtils.unregisterKeyboardListener();
        }

        TimePickerBuilder.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RxBus.getInstance().post(new ActivityStateEvent(true));
    }

    private void initDescTextChangeListener() {
        mDescET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over 1000 characters is cut back to 1000 with the cursor at the end;
                // setText calls the watcher again with exactly 1000, so it stops there. Pasting
                // 1200 characters keeps the first 1000.
                if (s.length() > 1000) {
                    mDescET.setText(s.subSequence(0, 1000));
                    mDescET.setSelection(1000);
                    ToastUtils.showStringRes(R.string.diary_input_desc_max_length_tips);
                }
            }
        });
    }

    private void initTimePicker() {
        mTimePickerView = TimePickerBuilder.getInstance().createTimePicker(this, date -> {
            mCreateTime = date.getTime();
            mDateTV.setText(DateUtils.formatDate(mCreateTime));
        });
    }

    private void initTitleTextChangeListener() {
        mTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty title always disables done; a non-empty one enables it only when the
                // create status is 2.
                if (TextUtils.isEmpty(s)) {
                    mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_unable);
                    mDoneTV.setEnabled(false);
                } else {
                    if (mDiaryCreateStatus == 2) {
                        mDoneTV.setEnabled(true);
                        mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
                    }

                    // Titles are capped at 30 characters in the same way as the description: cut
                    // back, cursor moved to the end, and a toast.
                    if (s.length() > 30) {
                        mTitleET.setText(s.subSequence(0, 30));
                        mTitleET.setSelection(30);
                        ToastUtils.showStringRes(R.string.diary_input_title_max_length_tips);
                    }
                }

            }
        });

    }

    private void onClickDate(View view) {
        // Returns early unless TextUtil.isIntervalElapsed() is true; the done and switch handlers
        // use the same guard.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // The keyboard is hidden before the picker opens.
        KeyboardHeightObserver.hideKeyboard(this);
        if (mTimePickerView != null) {
            mTimePickerView.show();
        }
    }

    private void onClickDone() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }

        // The title is trimmed here, so a title of only spaces is refused even though the watcher
        // enabled the button.
        String title = mTitleET.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showStringRes(R.string.please_input_diary_title);
            return;
        }

        if (checkCloudBookLogin()) {
            return;
        }

        doSave();
    }

    /**
     * Turning the switch off sets mIsOperateCloseRecommendPool, so later book changes do not turn
     * it back on.
     */
    private void onClickRecommendPoolSwitch() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }

        if (mIsRecommendPool) { // 需要关闭推荐池
            mIsRecommendPool = false;
            mIsOperateCloseRecommendPool = true;
            mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_close_save_diary);
        } else { // 需要开启，先看是否登陆
            if (!UserSession.isLogin()) {
                LoginActivity.start(this);
                return;
            }

            // 再看是否是云端公开日记书
            if (mDiaryBookTable != null && mDiaryBookTable.isPublic == 1) {
                mIsRecommendPool = true;
                mIsOperateCloseRecommendPool = false;
                mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_open_save_diary);
            } else {
                ToastUtils.showStringRes(R.string.please_select_cloud_public_diary_book);
            }
        }
    }

    /**
     * 登录状态改变
     */
    private void onLogin(LoginEvent values) {
        // Only a successful login shows the dialog; the album list event closes it.
        if (values.result == LoginEvent.LoginResult.success) {
            mDialogShower = LoadingDialogs.showLoadingRes(this, R.string.sync_diary_book_tips);
        }
    }

    /**
     * 记录最后一次保存的日记书
     */
    private void recordDiaryBookId() {
        // The stored id feeds the local fallback in choseDefaultDiaryBook on later saves.
        if (mDiaryBookTable != null) {
            if (!TextUtils.isEmpty(mDiaryBookTable.bookId)) {
                Prefs.put("last_save_diary_book_id", mDiaryBookTable.bookId);
            }
        }
    }

    /**
     * 刷新日记书列表
     */
    private void refreshDiaryBook(AlbumListEvent event) {
        if (mDialogShower != null) {
            if (mDialogShower.isShowing()) {
                mDialogShower.dismiss();
            }
        }

        // Cleared so that choseDefaultDiaryBook, reached through showAlbum, picks a book again
        // from the new list.
        mDiaryBookTable = null;
        showAlbum(event.albums);
        // After the rebuild, the first book with saveType 2 is clicked through the adapter.
        for (int i = 0; i < mBookListData.size(); i++) {
            if (mBookListData.get(i).saveType == 2) { // 云端
                mDiaryBookAdapter.setItemClicked(i);
                break;
            }
        }
    }

    private void saveLocal() {
        AlertDialog alertDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
        // File and database work runs on ExecutorHolder; each UI step after it goes back through
        // MyApp.post.
        ExecutorHolder.execute(() -> {
            // movePicPath must come first: it fixes mDiaryId for new diaries and rewrites
            // mDiaryContent, and both files below use those values. If it fails, nothing is saved and
            // the screen stays open so the user can save again.
            if (!movePicPath()) {
                MyApp.post(() -> {
                    alertDialog.dismiss();
                    ToastUtils.showStringRes(R.string.save_fail);
                });
                return;
            }
            // 写入info文件
            FileUtils.writeText(new File(FileUtils.getDiaryDir() + "/" + mDiaryId
                    + "/" + "info.txt"), getDiaryInfo());
            // 写入content文件
            FileUtils.writeText(new File(FileUtils.getDiaryDir() + "/" + mDiaryId + "/" + mDiaryId + ".txt"), mDiaryContent);

            // 把数据保存到diary对象
            setData();
            saveToDB();
            MyApp.post(() -> {
                alertDialog.dismiss();
                if (mIsModifyDiary) { // 编辑手帐
                    ToastUtils.showStringRes(R.string.edit_success);
                    RxBus.getInstance().post(new DiaryEditedEvent());
                } else { // 新建手帐
                    ToastUtils.showStringRes(R.string.save_success);
                    // The event is reported only for a newly created diary, not for an edit.
                    SyncManager.reportEvent(SyncManager.ReportEvent.local_diary_complete);
                    RxBus.getInstance().post(new DiaryCreatedEvent());
                }
                // The diary is handed over for the save dialog before finish, as in the cloud
                // path.
                AppForegroundTracker.pendingDiary = mDiaryTable;
                AppForegroundTracker.pendingSaveDialog = true;
                RxBus.getInstance().post(new ActivityStateEvent(false));
                recordDiaryBookId(); // 记录最后一次保存的日记书
                finish();
            });
        });
    }

    private void saveToDB() {
        // Saving into a local book removes the cloud ids, so a diary moved out of a cloud book
        // stops counting as cloud.
        if (mDiaryBookTable != null && mDiaryBookTable.saveType != 2) {
            mDiaryTable.isCloudDiary = false;
            mDiaryTable.cloudDiaryId = "";
            mDiaryTable.cloudBookId = "";
        }
        // Needs a non-null mDiaryBookTable, which checkCloudBookLogin confirms before doSave is
        // reached from onClickDone.
        mDiaryTable.isPublic = mDiaryBookTable.isPublic;
        mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
        // singleId is made only once; an existing value survives edits.
        if (TextUtils.isEmpty(mDiaryTable.singleId)) {
            mDiaryTable.singleId = TextUtil.getRandomString();
        }
        DiaryDao.saveOrUpdate(mDiaryTable);
    }

    /**
     * Rebuilds the diary folder so every sticker image and the cover sit inside it under bare file
     * names, and rewrites mDiaryContent to those names. Must run before setData and before any
     * path uses mDiaryId, because a new diary gets its id here. Returns false when any step fails.
     */
    private boolean movePicPath() {
        // A second call after a success returns at once. The cover has already been moved and the
        // ids set, so running the steps again would look for files no longer in place.
        if (mPicMoved) {
            return true;
        }
        try {
            String tmpPath = "";
            // When editing, the old folder is copied to tmp and then deleted, so the folder is
            // rebuilt from scratch and holds only images still in the content.
            if (mIsModifyDiary) { // 编辑手帐
                // 把原有手帐移到tmp文件夹
                tmpPath = FileUtils.getDiaryDir() + "/" + "tmp";
                File tmpFolder = new File(tmpPath);
                tmpFolder.mkdirs();

                File oldDiaryFolder = new File(FileUtils.getDiaryDir() + "/" + mDiaryId);
                FileUtils.copyFolder(oldDiaryFolder, tmpFolder);
                FileUtils.deleteFile(oldDiaryFolder.getPath());
            } else {
                // A new diary gets its random id here, which is why every path built from mDiaryId
                // must come after this call.
                mDiaryId = TextUtil.getRandomString();
            }

            String diaryFolderPath = FileUtils.getDiaryDir() + "/" + mDiaryId;
            File folder = new File(diaryFolderPath);
            folder.mkdirs();

            JSONObject dataObject = new JSONObject(mDiaryContent);
            JSONArray dataArray = RequestUtils.getJsonArray(dataObject, "data", null);

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                // Items without an image value are left as they are; only image items are copied
                // and renamed.
                String imageUrl = RequestUtils.getString(itemObject, "image", "");

                if (!TextUtils.isEmpty(imageUrl)) {
                    File oldFile = new File(imageUrl);
                    // The source is the image value itself, then the imagePath field if that file
                    // is missing. An image value starting with http is always taken from the image
                    // cache by its last segment, so a value ending in a.png is read from the cache
                    // as a.png and copied to <folder>/a.png.
                    if (!oldFile.exists()) {
                        oldFile = new File(RequestUtils.getString(itemObject, "imagePath", ""));
                    }

                    String fileName = TextUtil.getLastPathSegment(imageUrl);
                    if (imageUrl.startsWith("http")) {
                        // 网络图片，获取云端手帐挂件,默认情况下存储的是挂件在网络上的统一图片路径
                        oldFile = new File(FileUtils.getImageDir() + fileName);
                    }

                    // When editing, an image already turned into a bare name is not found as a
                    // path, so it is read back from the tmp copy of the old folder.
                    if (mIsModifyDiary && !oldFile.exists()) {
                        // 已存在的图片，旧文件为tmp下新建的路径文件
                        oldFile = new File(tmpPath + "/" + fileName);
                    }

                    String newPath = diaryFolderPath + "/" + fileName;
                    FileUtils.copyFile(oldFile, new File(newPath));
                    // The value is replaced by the bare file name, so stored content refers to
                    // images inside the diary folder.
                    itemObject.remove("image");
                    itemObject.put("image", fileName);
                }
            }

            // 删除tmp文件夹
            if (mIsModifyDiary) {
                // tmp is removed only after every item has been copied out of it.
                FileUtils.deleteFile(tmpPath);
            }

            // 移动首页图
            String diaryPicName = TextUtil.getLastPathSegment(mDiaryTable.diaryImg);
            FileUtils.moveFile(new File(mDiaryTable.diaryImg), new File(diaryFolderPath + "/" + diaryPicName));
            mDiaryTable.diaryImg = diaryPicName;
            mDiaryContent = dataObject.toString();
            // Set only after every step has succeeded; any exception above leaves it false, so the
            // next save tries again.
            mPicMoved = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("movePicPath err=" + e);
            return false;
        }
    }

    /**
     * Copies the screen's current values into the diary; it must follow movePicPath, which
     * supplies mDiaryId and the rewritten mDiaryContent.
     */
    private void setData() {
        mDiaryTable.diaryId = mDiaryId;
        // Every diary saved from this screen gets diaryType 1.
        mDiaryTable.diaryType = 1;
        mDiaryTable.diaryName = mTitleET.getText().toString().trim();
        mDiaryTable.diaryDesc = mDescET.getText().toString();
        mDiaryTable.diaryDay =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(mCreateTime));
        mDiaryTable.diaryMonth =
                new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(mCreateTime));
        mDiaryTable.createTime = mCreateTime;
        mDiaryTable.content = mDiaryContent;
        // The switch state is stored as the user left it at the moment of saving.
        mDiaryTable.isRecommendPool = mIsRecommendPool;
    }

    private void setRecommendPoolUI() {
        int currRecommendPoolDescStrResId = R.string.save_diary_recommend_pool_desc_by_no_login;
        // A diary with a tempId hides the whole section and forces the flag off before any other
        // check, even if the user changed it.
        if (!TextUtils.isEmpty(mDiaryTable.tempId)) { // 是否是模版
            mRecommendPoolLL.setVisibility(View.GONE);
            mIsRecommendPool = false;
            return;
        }

        // 操作过推荐池开关，不在根据不同场景更新
        if (mIsOperateCloseRecommendPool) {
            return;
        }

        // 是否登录
        if (!UserSession.isLogin()) { // 没有登陆
            currRecommendPoolDescStrResId = R.string.save_diary_recommend_pool_desc_by_no_login;
            mIsRecommendPool = false;
        } else { // 已登录
            if (mDiaryBookTable == null) {
                mIsRecommendPool = false;
            } else {
                if (mDiaryBookTable.saveType != 2) { // 本地日记书
                    currRecommendPoolDescStrResId = R.string.save_diary_recommend_pool_desc_by_privacy_book;
                    mIsRecommendPool = false;
                } else { // 云端日记书，判断是否公开
                    if (mDiaryBookTable.isPublic == 1) {
                        currRecommendPoolDescStrResId = R.string.save_diary_recommend_pool_desc_by_public_book;
                        mIsRecommendPool = true;
                    } else {
                        currRecommendPoolDescStrResId = R.string.save_diary_recommend_pool_desc_by_privacy_book;
                        mIsRecommendPool = false;
                    }
                }
            }
        }

        mRecommendPoolDescTV.setText(currRecommendPoolDescStrResId);
        if (mIsRecommendPool) {
            mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_open_save_diary);
        } else {
            mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_close_save_diary);
        }
    }

    /**
     * Rebuilds the book list from the cloud albums given and the local books stored, then chooses
     * the selection again.
     */
    private void showAlbum(List<DiaryAlbumEntity.ListDTO> groups) {
        List<DiaryBookTable> cloudBookList = new ArrayList<>();
        for (DiaryAlbumEntity.ListDTO group : groups) {
            // Each album becomes a DiaryBookTable with saveType 2 and its diary count copied into
            // cloudDiaryNum.
            DiaryBookTable table = new DiaryBookTable(group.albumId, 1, group.albumName,
                    group.coverUrl, group.albumIndex, group.isPublic, 0L, group.coverType, 2,
                    group.albumId, group.diaryNum, group.coverId, group.coverLabelUrl, group.coverName);
            table.cloudDiaryNum = group.diaryNum;
            cloudBookList.add(table);
        }

        // Local books are read fresh from the database on every call.
        List<DiaryBookTable> localBookList = DiaryBookDao.getByType(1);

        // 去掉已在云端存在的本地日记书，并沿用其表id
        Iterator<DiaryBookTable> iterator = localBookList.iterator();
        // A local book whose cloudBookId equals a cloud book's is dropped, and the cloud entry
        // takes over its table_id. TextUtils.equals treats two nulls as equal, so null ids on both
        // sides also match.
        while (iterator.hasNext()) {
            DiaryBookTable book = iterator.next();
            for (DiaryBookTable cloudBook : cloudBookList) {
                if (TextUtils.equals(book.cloudBookId, cloudBook.cloudBookId)) {
                    iterator.remove();
                    cloudBook.table_id = book.table_id;
                }
            }
        }

        // The list is filled in place, local books first and then cloud books.
        mBookListData.clear();
        mBookListData.addAll(localBookList);
        mBookListData.addAll(cloudBookList);

        // With no books at all, initDiaryBook is skipped, so no adapter is bound and the book
        // stays as it was.
        if (mBookListData.isEmpty()) {
            return;
        }

        // The sort is by bookSort ascending. Collections.sort is stable, so on equal bookSort
        // values local books stay ahead of cloud ones.
        Collections.sort(mBookListData, new Comparator<DiaryBookTable>() {
            @Override
            public int compare(DiaryBookTable book1, DiaryBookTable book2) {
                return Integer.compare(book1.bookSort, book2.bookSort);
            }
        });

        // Every call builds a new adapter and picks a default book again.
        initDiaryBook();
    }

    private void showLoginTipsDialog() {
        CloudTipDialog cloudTipDialog = new CloudTipDialog(this, new CloudTipDialog.CloudTipListener() {
            @Override
            public void onGoLogin() {
                LoginActivity.start(DiarySaveActivity.this);
            }

            @Override
            public void onNoLogin() {
                // Declining login selects a local book instead of leaving the cloud book selected.
                switchLocalDiaryBook();
            }
        });
        cloudTipDialog.show();
    }

    private void showVipTipsDialog() {
        CloudTipDialog cloudTipDialog = new CloudTipDialog(this, new CloudTipDialog.CloudTipListener() {
            @Override
            public void onGoLogin() {
                VipActivity.start(DiarySaveActivity.this);
            }

            @Override
            public void onNoLogin() {
                // Declining VIP calls doSave again; without VIP its permission callback ends in
                // saveLocal.
                doSave();
            }
        });
        cloudTipDialog.show();
        // The texts are changed after show() and replace the dialog's login wording with VIP
        // wording.
        cloudTipDialog.setNoLoginText(R.string.staging_local);
        cloudTipDialog.setGoLoginText(R.string.go_open_);
        cloudTipDialog.setContentText(R.string.save_cloud_diary_book_open_vip_tips);
    }

    private void switchLocalDiaryBook() {
        if (mBookListData == null) {
            return;
        }
        // Selects the first book with bookType 1 and saveType 1 through the adapter click; if
        // there is none, the selection is unchanged.
        for (int i = 0; i < mBookListData.size(); i++) {
            DiaryBookTable book = mBookListData.get(i);
            if (book.bookType == 1 && book.saveType == 1) {
                if (mDiaryBookAdapter != null) {
                    mDiaryBookAdapter.setItemClicked(i);
                }
                break;
            }
        }
    }

}
