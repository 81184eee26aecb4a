/*
 * Shows one diary in a ViewPager2 with restore and delete actions and arrows that hide at the ends
 * of the list. start() packs the diary and a book list into the intent. init reads them back,
 * attaches the adapter to the empty mDiaryTables, and then fills that list either from the server,
 * when the diary has a cloud id, or from the passed diary itself. Selecting a page updates
 * mCurIndex, mDiaryTable, the title and the arrows. A successful restore or delete posts an
 * AlbumRefreshEvent and closes the screen.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDetailAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.DiaryMoveDialog;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.popup.CommonPopup;

import app.util.FileUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.AlbumRefreshEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.dao.DiaryDao;

import app.network.ApiServices;

public class RecyclerDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. The book list travels under its own literal key, "diary_book_list".
     */
    private static final String TABLE = "TABLE";
    private static final String INDEX = "INDEX";
    @BindView(R.id.tv_title_name)
    TextView mTitleName;
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;
    @BindView(R.id.ll_arrow_left)
    View mLeftArrow;
    @BindView(R.id.ll_arrow_right)
    View mRightArrow;
    /**
     * The diary on screen. It starts as the one from the intent, is replaced on each page
     * selection, and is what restore and delete act on.
     */
    private DiaryTable mDiaryTable;
    /**
     * Handed to the adapter while still empty. Later appends are followed by notifyDataSetChanged
     * so the pager picks them up.
     */
    private List<DiaryTable> mDiaryTables = new ArrayList<>();
    /**
     * Pager position of the shown diary. It is only assigned in onPageSelected, so it is 0 until a
     * page is selected.
     */
    private int mCurIndex;
    private DiaryDetailAdapter mDetailAdapter;
    /**
     * Passed unchanged to DiaryMoveDialog as the books a diary can be restored into.
     */
    private ArrayList<DiaryBookTable> mBookListData;

    /**
     * Both objects go in as Serializable extras because init reads them back with
     * getSerializableExtra and casts them.
     */
    public static void start(Context context, int index, DiaryTable diaryTable , ArrayList<DiaryBookTable> bookListData) {
        Intent intent = new Intent(context, RecyclerDetailActivity.class);
        intent.putExtra(TABLE, diaryTable);
        intent.putExtra(INDEX, index);
        intent.putExtra("diary_book_list", bookListData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_detail;
    }

    @Override
    public void init() {
        mDiaryTable = (DiaryTable) getIntent().getSerializableExtra(TABLE);
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        // The list is still empty here. getCloudDiary or getLocalDiary appends the diary after the
        // pager is set up.
        mDetailAdapter = new DiaryDetailAdapter(mDiaryTables, this);
        mViewPager.setAdapter(mDetailAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurIndex = position;
                // The position indexes mDiaryTables, so a page must never be selected beyond the
                // entries already appended.
                mDiaryTable = mDiaryTables.get(position);
                mTitleName.setText(mDiaryTable.diaryName);
                setArrowUI();
            }
        });
        // Runs before any data is loaded, with mCurIndex still 0.
        mViewPager.setCurrentItem(mCurIndex);
        // A non-empty cloudDiaryId picks the network load. Null or "" falls back to the diary that
        // came in the intent.
        if (!TextUtils.isEmpty(mDiaryTable.cloudDiaryId)) {
            getCloudDiary();
        } else {
            getLocalDiary();
        }
    }

    /**
     * The left arrow hides on the first page and the right arrow on the last. With one diary,
     * where size is 1 and the index is 0, both are hidden.
     */
    private void setArrowUI() {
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
     * Both buttons share this handler, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.ll_restore, R.id.ll_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                delete();
                break;
            case R.id.ll_restore:
                restore();
                break;
        }
    }

    /**
     * The dialog takes a list, so the current diary is wrapped in a one-element list. Only the
     * restore callback refreshes albums and finishes, so cancelling leaves the screen open.
     */
    private void restore() {
        List<DiaryTable> list = new ArrayList<>();
        list.add(mDiaryTable);
        DiaryMoveDialog diaryMoveDialog = new DiaryMoveDialog(this, list,mBookListData);
        diaryMoveDialog.setOnRestoreListener(() -> {
            RxBus.getInstance().post(new AlbumRefreshEvent());
            finish();
        });
        diaryMoveDialog.show();
    }

    /**
     * Nothing is removed until the user confirms. The confirm action chooses the server or the
     * local path from isCloudDiary.
     */
    private void delete() {
        CommonPopup popup = new CommonPopup(this);
        popup.show();
        popup.setCancelText(R.string.no);
        popup.setConfirmText(R.string.yes);
        popup.setCancelTextColor(R.color.item_desc);
        popup.setContent(R.string.delete_tips);
        popup.setConfirmListener(() -> {
            if (mDiaryTable.isCloudDiary) {
                deleteCloud(mDiaryTable);
            } else {
                deleteLocal(mDiaryTable);
            }
        });
    }

    /**
     * Sends uid plus a one-element diaryIds list. A rejected busCode shows the server's busMsg. A
     * request error is printed and shown, and the screen stays open in both cases.
     */
    private void deleteCloud(DiaryTable diaryTable) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryIds", Collections.singletonList(diaryTable.cloudDiaryId));
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // The request runs on the io scheduler, and the result is observed on the main thread so
        // the toasts and finish() touch the UI safely.
        ApiServices.getRecyclerApi().removeRecycle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity entity) -> {
                    if (responseOK(entity.busCode)) {
                        ToastUtils.showToastText(getString(R.string.delete_success));
                        RxBus.getInstance().post(new AlbumRefreshEvent());
                        finish();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    private void deleteLocal(DiaryTable diaryTable) {
        // Multi-page diaries are stored under their diary id, single pages under their single id
        String filePath = diaryTable.diaryType == 1 ? FileUtils.getDiaryDir() + "/" + diaryTable.diaryId : FileUtils.getDiaryDir() + "/" + diaryTable.singleId;
        // The folder goes first, then the database row, and only then are listeners notified. For
        // example, a diaryType of 1 with diaryId "d1" deletes getDiaryDir() + "/d1".
        FileUtils.deleteFile(filePath);
        DiaryDao.delete(diaryTable);
        RxBus.getInstance().post(new AlbumRefreshEvent());
        finish();
    }

    /**
     * Loads the full diary by its cloud id. Only busCode "0" counts as success. Anything else
     * shows busMsg and leaves the pager empty.
     */
    private void getCloudDiary() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", mDiaryTable.cloudDiaryId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getDiaryApi().diaryDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DiaryDetailEntity entity) -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        // The response data is converted into a DiaryTable, so the pager shows
                        // server content and not the row from the intent.
                        DiaryTable diaryTable = new DiaryTable(entity.data);
                        List<DiaryTable> dataList = new ArrayList<>();
                        dataList.add(diaryTable);
                        mDiaryTables.addAll(dataList);
                        // The title uses the entry at mCurIndex, which is 0 here unless a page was
                        // already selected.
                        mTitleName.setText(mDiaryTables.get(mCurIndex).diaryName);
                        mDetailAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * Shows the diary from the intent as the single page, with no database or file lookup.
     */
    private void getLocalDiary() {
        List<DiaryTable> dataList = new ArrayList<>();
        dataList.add(mDiaryTable);
        mDiaryTables.addAll(dataList);
        mTitleName.setText(mDiaryTables.get(mCurIndex).diaryName);
        mDetailAdapter.notifyDataSetChanged();
    }
}
