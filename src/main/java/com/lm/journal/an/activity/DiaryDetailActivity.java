/*
 * Shows one diary in a swipeable pager of diaries and lets the user delete, edit, download or
 * inspect the one on screen. The diary to open arrives through the static DiaryHelper.diaryTable,
 * which init reads and onDestroy clears; the same static hands a diary on to the info and edit
 * screens. getData fills mDiaryTables, the list the adapter holds, either with the single cloud
 * copy fetched from the server or with every local diary of the same type. showViewPager then
 * jumps to the page whose singleId matches. Each page change replaces mDiaryTable, so the actions
 * apply to the diary currently shown, and RxBus events reload the list or close the screen.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDetailAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.DiaryMoveDialog2;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.popup.CommonChoosePopUp;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.DiaryDetailMorePopup;

import app.dao.DiaryDao;
import app.network.ApiServices;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.DiaryResourceDownloader;
import app.util.FileUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.DiaryCreatedEvent;
import event.DiaryEditedEvent;
import event.BookChangeEvent;
import event.DiaryChangeEvent;
import event.DiaryChangedEvent;
import event.DiaryListRefreshEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日记详情
 */
public class DiaryDetailActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;

    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;

    @BindView(R.id.ll_download)
    LinearLayout mDownloadLL;

    @BindView(R.id.ll_title_right_image)
    LinearLayout mTitleRightImageLL;

    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;

    @BindView(R.id.ll_arrow_left)
    View mLeftArrow;

    @BindView(R.id.ll_arrow_right)
    View mRightArrow;

    @BindView(R.id.v_info_empty)
    View mInfoEmpty;

    @BindView(R.id.rl_root)
    RelativeLayout mRootRL;

    private Activity mActivity;

    /**
     * Diary the actions work on; it starts as the one handed in and then follows the selected
     * page.
     */
    private DiaryTable mDiaryTable;

    /**
     * Type of the current diary; type 2 hides the download, info and more controls, and is deleted
     * outright instead of being marked deleted.
     */
    private int mDiaryType;

    /**
     * Selected page index, updated by onPageSelected and by the arrow buttons.
     */
    private int mCurIndex;

    /**
     * Same list instance as the adapter's, so showViewPager changes it in place instead of
     * replacing it.
     */
    private List<DiaryTable> mDiaryTables = new ArrayList<>();

    private DiaryDetailAdapter mDetailAdapter;

    private DiaryDetailMorePopup mMorePopupWindow;

    /**
     * Book list passed by the caller under "diary_book_list" and forwarded to DiaryMoveDialog2;
     * null when the extra is absent.
     */
    private ArrayList<DiaryBookTable> mBookListData;


    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void init() {
        mActivity = this;
        mTitleRightImageLL.setVisibility(View.VISIBLE);
        mDiaryTable = DiaryHelper.diaryTable;
        // With no diary handed over there is nothing to show, so the screen closes before any view
        // work.
        if (mDiaryTable == null) {
            finish();
            return;
        }
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        mDiaryType = mDiaryTable.diaryType;
        // The adapter must exist before getData runs, because showViewPager, which getData calls
        // synchronously for local diaries, notifies it.
        initViewPager();
        getData();
        if (mDiaryTable.diaryType == 2) {
            mTitleRightImageLL.setVisibility(View.GONE);
        }
        initRxBus();
    }


    @OnClick({R.id.rl_back, R.id.ll_delete, R.id.ll_download, R.id.ll_edit, R.id.ll_arrow_left, R.id.ll_arrow_right, R.id.ll_title_right_image})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.ll_delete) {
            onClickDelete();
        } else if (id == R.id.ll_download) {
            onClickDownload();
        } else if (id == R.id.ll_edit) {
            onClickEdit();
        } else if (id == R.id.ll_arrow_left) {
            detailLase();
        } else if (id == R.id.ll_arrow_right) {
            detailNext();
        } else if (id == R.id.ll_title_right_image) {
            onClickTitleRightImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static handoff so it no longer holds this diary after the screen is gone.
        DiaryHelper.diaryTable = null;
    }

    private void onClickDownload() {
        saveDiaryImage();
    }


    /**
     * 更多
     */
    private void onClickTitleRightImage() {
        // The tap is ignored while TextUtil.isIntervalElapsed() returns false.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // The popup is built on the first tap and reused on later taps.
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new DiaryDetailMorePopup(this, new DiaryDetailMorePopup.DetailMoreListener() {
                @Override
                public void onDiaryInfo() {
                    Intent intent = new Intent(mActivity, DiaryEditInfoActivity.class);
                    // Hands the diary to DiaryEditInfoActivity through the static field, not
                    // through the intent.
                    DiaryHelper.diaryTable = mDiaryTable;
                    startActivity(intent);
                }

                @Override
                public void onSaveImage() {
                    saveDiaryImage();
                }
            });
        }
        mMorePopupWindow.show();
    }

    /**
     * 保存图片
     */
    private void saveDiaryImage() {
        DiaryHelper.saveDiaryImage(this, mDiaryTable, () -> {
            // The callback closes the more popup when saving was started from it; when saving
            // starts from the download button, the popup may never have been built.
            if (mMorePopupWindow != null) {
                mMorePopupWindow.dismiss();
            }
        });
    }


    private void onClickDelete() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        List<String> list = new ArrayList<>();
        // Type 2 diaries are removed at once after confirmation: both their folder under the diary
        // dir, named by singleId, and their database row.
        if (mDiaryTable.diaryType == 2) {

            CommonPopup pop = new CommonPopup(this);
            pop.show();
            pop.setContent(R.string.diary_delete_tips);
            pop.setConfirmListener(() -> {
                FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId);
                DiaryDao.delete(mDiaryTable);
                RxBus.getInstance().post(new DiaryChangedEvent());
                finish();
            });

        } else {
            // Cloud diaries get two choices, move to local or delete from cloud; local ones get
            // only a delete option, so item 2 does nothing for them.
            if (mDiaryTable.isCloudDiary) {
                list.add(getString(R.string.move_to_local_diary));
                list.add(getString(R.string.delete_cloud_diary));
            } else {
                list.add(getString(R.string.delete_local_diary));
            }
            CommonChoosePopUp popup = new CommonChoosePopUp(this, list, true);
            popup.show();
            popup.setClickListener(new CommonChoosePopUp.ItemClickListener() {
                @Override
                public void onItem1Click() {
                    if (mDiaryTable.isCloudDiary) {
                        new DiaryMoveDialog2(mActivity, mDiaryTable, mBookListData).show();
                    } else {
                        if (mDiaryTable.diaryType == 2) {
                            DiaryDao.delete(mDiaryTable);
                        } else {
                            // Local diaries are soft-deleted: flagged with isDelete 1 and the
                            // deletion time, then saved instead of removed.
                            mDiaryTable.isDelete = 1;
                            mDiaryTable.deleteTime = System.currentTimeMillis();
                            DiaryDao.saveOrUpdate(mDiaryTable);
                        }

                        // DiaryChangedEvent lets lists elsewhere reload before this screen closes.
                        RxBus.getInstance().post(new DiaryChangedEvent());
                        finish();
                    }
                }

                @Override
                public void onItem2Click() {
                    if (mDiaryTable.isCloudDiary) {
                        deleteCloudDiary(mDiaryTable.cloudDiaryId);
                    }
                }

                @Override
                public void onItem3Click() {

                }
            });
        }
    }

    /**
     * 删除云端
     */
    private void deleteCloudDiary(String cloudDiaryId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", UserSession.getUserId());
        paramMap.put("diaryId", cloudDiaryId);

        RequestBody body = RequestUtils.buildUserBody(paramMap);
        // A busCode of "0" counts as success; any other code shows the server's busMsg and keeps
        // the screen open, and a network error is only printed. This subscription is not added to
        // mSubList.
        ApiServices.getDiaryApi().removeDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity entity) -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        ToastUtils.showToastText(getString(R.string.delete_success));
                        RxBus.getInstance().post(new DiaryListRefreshEvent());
                        RxBus.getInstance().post(new BookChangeEvent(2));
                        finish();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }


    private void onClickEdit() {
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // Cloud diaries must first fetch their content and download the resources it needs before
        // editing; local ones already hold their content.
        if (mDiaryTable.isCloudDiary) {
            getEditData(() -> startEdit());
        } else {
            startEdit();
        }
    }


    private void startEdit() {
        Intent editIntent = new Intent(this, DiaryEditActivity.class);
        DiaryHelper.diaryTable = mDiaryTable;
        // Edit mode passed to DiaryEditActivity: 6 for type 2, 5 for every other type.
        if (mDiaryTable.diaryType == 2) {
            editIntent.putExtra("diary_edit_type_key", 6);
        } else {
            editIntent.putExtra("diary_edit_type_key", 5);
        }
        startActivity(editIntent);
    }

    /**
     * 获取编辑数据
     */
    private void getEditData(EditCallback callback) {
        AlertDialog loadingDialog = LoadingDialogs.showLoading(this, getString(R.string.loading));
        // Chain: fetch the content by cloud id, download the resources it refers to, then dismiss
        // the loading dialog, store the content on the diary and call back. If either step never
        // calls back, the dialog stays open.
        DiaryHelper.fetchDiaryEdit(mDiaryTable.cloudDiaryId, content -> {
            DiaryResourceDownloader.getInstance().start(mActivity, content, mDiaryTable, () -> {
                loadingDialog.dismiss();
                mDiaryTable.content = content;
                callback.onReady();
            });
        });

    }

    private void detailLase() {
        // Stops at the first page; setCurrentItem also fires onPageSelected, which sets mCurIndex
        // again and updates the title and arrows.
        if (mCurIndex > 0) {
            mCurIndex--;
            mViewPager.setCurrentItem(mCurIndex);
        }
    }

    private void detailNext() {
        // With 3 diaries, index 2 is the last page, so a tap there does nothing.
        if (mCurIndex < mDiaryTables.size() - 1) {
            mCurIndex++;
            mViewPager.setCurrentItem(mCurIndex);
        }
    }

    private void getData() {
        // Only logged-in users get the server copy of a cloud diary; otherwise, or for a local
        // diary, the pager holds every local diary of the same type.
        if (UserSession.isLogin()) {
            if (mDiaryTable.isCloudDiary) {
                getCloudDiary();
            } else {
                showViewPager(DiaryDao.getByType(mDiaryType));
            }
        } else {
            showViewPager(DiaryDao.getByType(mDiaryType));
        }

    }


    private void getCloudDiary() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", UserSession.getUserId());
        paramMap.put("diaryId", mDiaryTable.cloudDiaryId);

        RequestBody body = RequestUtils.buildUserBody(paramMap);
        mSubList.add(ApiServices.getDiaryApi().diaryDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DiaryDetailEntity entity) -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        // The server result becomes a one-item list, so a cloud diary has no
                        // neighbours to swipe to.
                        DiaryTable update = new DiaryTable(entity.data);
                        List<DiaryTable> list = new ArrayList<>();
                        list.add(update);
                        showViewPager(list);
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, Throwable::printStackTrace));

    }

    /**
     * Copies tables into the adapter's list, selects the page whose singleId matches the current
     * diary, then refreshes the adapter; if nothing matches, the pager keeps its current page.
     */
    private void showViewPager(List<DiaryTable> tables) {
        mDiaryTables.clear();
        mDiaryTables.addAll(tables);
        if (null != mDiaryTables && mDiaryTables.size() > 0) {
            for (int i = 0; i < mDiaryTables.size(); i++) {
                if (TextUtils.equals(mDiaryTables.get(i).singleId, mDiaryTable.singleId)) {
                    showInfo();
                    mViewPager.setCurrentItem(i);
                }
            }
        }
        mDetailAdapter.notifyDataSetChanged();
    }

    private void setData() {
        mDiaryTables = DiaryDao.getTextDiariesByBook(mDiaryTable.diaryBookId);
        mDetailAdapter.notifyDataSetChanged();
    }

    private void initViewPager() {
        mDetailAdapter = new DiaryDetailAdapter(mDiaryTables, this);
        mViewPager.setAdapter(mDetailAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Switching mDiaryTable here makes delete, edit and download act on the visible
                // page.
                mCurIndex = position;
                if (null != mDiaryTables && mDiaryTables.size() > 0) {
                    mDiaryTable = mDiaryTables.get(position);
                    mDiaryType = mDiaryTable.diaryType;
                    showInfo();
                    mTitleNameTV.setText(mDiaryTable.diaryName);
                    setArrowUI();
                }
            }
        });
    }

    private void showInfo() {
        if (mDiaryTable.diaryType == 2) {
            mDownloadLL.setVisibility(View.GONE);
            mInfoEmpty.setVisibility(View.GONE);
        } else {
            mDownloadLL.setVisibility(View.VISIBLE);
            mInfoEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setArrowUI() {
        // Example: a single diary at index 0 hides both arrows, because index 0 is also size minus
        // one.
        if (mCurIndex == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }
        if (mCurIndex == mDiaryTables.size() - 1) {
            mRightArrow.setVisibility(View.GONE);
        } else {
            mRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rxbus
     */
    private void initRxBus() {
        // Refresh-type events reload the data. DiaryCreatedEvent closes the screen only for type
        // 2.
        mSubList.add(RxBus.getInstance().toObservable(DiaryListRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshEvent -> {
                    getData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryEditedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    refreshData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryChangeEvent -> {
                    refreshData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryCreatedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onSaveDiaryEvent();
                }));
    }

    private void onSaveDiaryEvent() {
        // mDiaryType follows the visible page, so this check uses the type of the diary shown when
        // the event arrives.
        if (mDiaryType == 2) {
            finish();
        }
    }

    private void refreshData() {
        getData();
    }

    /**
     * Lets getEditData tell onClickEdit when the downloaded content is ready for editing.
     */
    public interface EditCallback {
        /**
         * 准备好
         */
        void onReady();
    }

}
