/*
 * Shows the recycle bin of deleted diaries and lets the user restore or permanently delete them.
 * getRecyclerList is the single loader: for a signed-out user it reads locally deleted diaries,
 * otherwise it fetches a server page, merges local deletions into page 1 and purges local ones
 * past the retention time. Either way showRecyclerList replaces or extends mRecyclerList, sorts it
 * and rebuilds the adapter. Refresh, load-more, the AlbumRefreshEvent subscription and successful
 * restores or deletes all re-enter that loader, with mPageNum as the shared page cursor. Edit
 * mode, toggled from the title bar, decides whether the adapter shows selection and whether the
 * delete/restore bar is visible.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.RecyclerAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.DiaryMoveDialog;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecyclerEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.dao.DiaryDao;
import app.network.ApiServices;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.AlbumRefreshEvent;
import event.RxBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class RecyclerActivity extends BaseActivity {

    //标题
    @BindView(R.id.tv_title_name)
    TextView mTitleName;
    @BindView(R.id.tv_title_right)
    TextView mOption;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_emptyView)
    View mEmptyView;
    @BindView(R.id.ll_bottom)
    View mBottomView;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    /**
     * Page cursor shared by every load path: reset to 1 for a fresh list, incremented by load-more
     * and stepped back when a server call fails; page 1 is the only page on which showRecyclerList
     * clears the list.
     */
    private int mPageNum = 1;
    /**
     * Sent as the request's pageSize and reused as the no-more-data threshold: a batch smaller
     * than 20 stops further load-more.
     */
    private int mPageSize = 20;

    /**
     * Entries accumulated across pages; each new adapter is built directly on this list.
     */
    private ArrayList<DiaryTable> mRecyclerList = new ArrayList<>();
    private RecyclerAdapter mRecyclerAdapter;
    /**
     * Survives reloads because showRecyclerList reapplies it to each new adapter.
     */
    private boolean mIsEditMode;
    /**
     * Books read from the launching intent and handed to the adapter and the restore dialog; null
     * if the activity was started without the extra.
     */
    private ArrayList<DiaryBookTable> mBookListData;
    //保留时间（毫秒，29天）
    private long mRecyclerTime = 2505600000L;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    /**
     * getRecyclerList runs before initDesc, but the retention time it purges by is read only
     * inside the server callback.
     */
    @Override
    public void init() {
        Intent intent = getIntent();
        mBookListData = (ArrayList<DiaryBookTable>) intent.getSerializableExtra("diary_book_list");
        mTitleName.setText(getString(R.string.recycle_bin));
        mOption.setVisibility(View.VISIBLE);
        mOption.setText(getString(R.string.choose));
        getRecyclerList();
        initRefreshLayout();
        initRxBus();
        initDesc();
    }

    /**
     * Shows 60 days to VIP users and 30 to others, in both the header and the empty-state text.
     * For VIP the purge window doubles from 2505600000 ms (29 days) to 5011200000 ms (58 days);
     * each call doubles it again, so this must run once.
     */
    private void initDesc() {
        boolean vip = UserSession.isVip();
        String desc;
        if (vip) {
            desc = String.format(getString(R.string.recycler_desc), 60);
            mDesc.setText(desc);
            mEmptyText.setText(desc);
            mRecyclerTime = mRecyclerTime * 2;
        } else {
            desc = String.format(getString(R.string.recycler_desc), 30);
            mDesc.setText(desc);
            mEmptyText.setText(desc);
        }
    }

    /**
     * Any AlbumRefreshEvent posted on RxBus reloads from page 1; the subscription is kept in the
     * inherited mSubList.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(AlbumRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    onFresh();
                }));
    }

    private void onFresh() {
        mPageNum = 1;
        getRecyclerList();
    }


    /**
     * Pull-to-refresh restarts at page 1; load-more advances the cursor before requesting, which
     * is why the failure branches in getRecyclerList step it back.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNum++;
                getRecyclerList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getRecyclerList();
            }
        });
    }

    private void getRecyclerList() {
        // Signed-out path: DiaryDao.getDeleted takes no page arguments, so the whole local
        // deletion set is shown whatever mPageNum is.
        if (!UserSession.isLogin()) {
            //本地保存删除日记
            List<DiaryTable> recyclerDiaryList = DiaryDao.getDeleted();
            if (listNotEmpty(recyclerDiaryList)) {
                showRecyclerList(recyclerDiaryList);
            } else {
                // Nothing deleted locally: the list empties and the empty view shows.
                showRecyclerList(new ArrayList<>());
            }
        } else {
            // Server path: the request carries the user id and the current page cursor.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserSession.getUserId());
            params.put("page", mPageNum);
            params.put("pageSize", mPageSize);
            RequestBody body = RequestUtils.buildUserBody(params);
            ApiServices.getRecyclerApi().recycleList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                // A non-OK busCode shows the server message and leaves the list
                                // unchanged; it and a network error step the page back and stop
                                // the spinner.
                                if (responseOK(entity.busCode)) {
                                    List<DiaryTable> list = new ArrayList<>();
                                    for (RecyclerEntity.ListDTO listDTO : entity.list) {
                                        list.add(new DiaryTable(listDTO));
                                    }
                                    //合并本地删除日记
                                    List<DiaryTable> recyclerDiaryList = DiaryDao.getDeleted();
                                    if (listNotEmpty(recyclerDiaryList)) {
                                        Iterator<DiaryTable> iterator = recyclerDiaryList.iterator();
                                        while (iterator.hasNext()) {
                                            DiaryTable diaryTable = iterator.next();
                                            // recycleTime is set so local entries sort alongside
                                            // server entries. Example: a 2505600000 ms window and
                                            // a diary deleted 30 days ago give 2505600000 -
                                            // 2592000000 = -86400000, so it is purged.
                                            diaryTable.recycleTime = diaryTable.deleteTime + mRecyclerTime;
                                            long remainingTime = mRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime);
                                            //超过保留时间则删除
                                            if (remainingTime <= 0) {
                                                LogUtils.log("超过30天，删除手帐");
                                                // deleteLocal removes its file and row;
                                                // iterator.remove keeps it out of the displayed
                                                // batch without a ConcurrentModificationException.
                                                deleteLocal(diaryTable);
                                                iterator.remove();
                                            }
                                        }
                                        // Local deletions are appended to the first page's
                                        // server entries, once.
                                        if (mPageNum == 1) {
                                            list.addAll(recyclerDiaryList);
                                        }
                                    }
                                    showRecyclerList(list);
                                } else {
                                    ToastUtils.showToastText(entity.busMsg);
                                    if (mPageNum > 1) {
                                        mPageNum--;
                                    }
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                if (mPageNum > 1) {
                                    mPageNum--;
                                }
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            }
                    );
        }

    }

    /**
     * The no-more-data test counts the whole batch, so on page 1 local deletions count toward it:
     * 15 server entries plus 6 local ones make 21, which leaves load-more enabled.
     */
    private void showRecyclerList(List<DiaryTable> list) {
        if (mPageNum == 1) mRecyclerList.clear();
        if (list.size() < mPageSize) {
            mRefreshLayout.setNoMoreData(true);
        } else {
            mRefreshLayout.setNoMoreData(false);
        }
        mRecyclerList.addAll(list);
        if (!listNotEmpty(mRecyclerList)) mEmptyView.setVisibility(View.VISIBLE);
        //根据日记保留的时间(recycleTime)升序
        Collections.sort(mRecyclerList, new Comparator<DiaryTable>() {
            // The whole accumulated list is re-sorted ascending by recycleTime, so entries nearest
            // permanent removal come first and appended pages interleave with earlier ones.
            @Override
            public int compare(DiaryTable t1, DiaryTable t2) {
                return Long.compare(t1.recycleTime, t2.recycleTime);
            }
        });
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A new adapter and layout manager are created on every load, and the current edit mode is
        // reapplied to the new adapter.
        mRecyclerAdapter = new RecyclerAdapter(mRecyclerList, this, mBookListData);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setEdit(mIsEditMode);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @OnClick({R.id.tv_title_right, R.id.ll_delete, R.id.ll_restore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                // The flag flips even before any list has loaded; showRecyclerList applies it once
                // it creates the adapter. Leaving edit mode also calls reset on the adapter.
                mIsEditMode = !mIsEditMode;
                if (mRecyclerAdapter == null) return;
                mRecyclerAdapter.setEdit(mIsEditMode);
                if (mIsEditMode) {
                    mOption.setText(R.string.cancel);
                    mBottomView.setVisibility(View.VISIBLE);
                } else {
                    mOption.setText(R.string.choose);
                    mBottomView.setVisibility(View.GONE);
                    if (mRecyclerAdapter != null) mRecyclerAdapter.reset();
                }
                break;
            case R.id.ll_delete:
                delete();
                break;
            case R.id.ll_restore:
                restore();
                break;
            default:
                break;
        }
    }

    /**
     * Only a non-empty selection opens DiaryMoveDialog. On success the album is told to refresh
     * and this list reloads from page 1; the posted event also reaches this activity's own
     * subscription from initRxBus.
     */
    private void restore() {
        List<DiaryTable> selectList = mRecyclerAdapter.getSelectList();
        if (listNotEmpty(selectList)) {
            DiaryMoveDialog diaryMoveDialog = new DiaryMoveDialog(this, selectList, mBookListData);
            diaryMoveDialog.setOnRestoreListener(() -> {
                RxBus.getInstance().post(new AlbumRefreshEvent());
                mPageNum = 1;
                getRecyclerList();
            });
            diaryMoveDialog.show();
        } else {
            ToastUtils.showToastText(getString(R.string.no_select_restore_tips));
        }
    }

    /**
     * Deletion waits for the user to confirm. Local diaries are removed at once, while cloud
     * diaries are collected by cloudDiaryId and sent together; when any are cloud, the reload and
     * success toast wait for deleteCloud's response.
     */
    private void delete() {
        List<DiaryTable> selectList = mRecyclerAdapter.getSelectList();
        if (listNotEmpty(selectList)) {
            CommonPopup commonPopup = new CommonPopup(this);
            commonPopup.show();
            commonPopup.setCancelText(R.string.no);
            commonPopup.setConfirmText(R.string.yes);
            commonPopup.setCancelTextColor(R.color.item_desc);
            commonPopup.setContent(R.string.delete_tips);
            commonPopup.setConfirmListener(() -> {
                List<String> ids = new ArrayList<>();
                for (DiaryTable diaryTable : selectList) {
                    if (diaryTable.isCloudDiary) {
                        ids.add(diaryTable.cloudDiaryId);
                    } else {
                        //删除本地数据（物理删除）
                        deleteLocal(diaryTable);
                    }
                }
                if (listNotEmpty(ids)) {
                    deleteCloud(ids);
                } else {
                    mPageNum = 1;
                    getRecyclerList();
                    ToastUtils.showToastText(getString(R.string.delete_success));
                }
            });
        } else {
            ToastUtils.showToastText(getString(R.string.no_select_delete_tips));
        }
    }

    /**
     * Removes all listed cloud diaries in one request. Success reloads from page 1; a non-OK
     * busCode shows the server message and a network error is only printed, both leaving the list
     * as it was.
     */
    private void deleteCloud(List<String> ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryIds", ids);
        RequestBody body = RequestUtils.buildUserBody(params);
        ApiServices.getRecyclerApi().removeRecycle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity entity) -> {
                    if (responseOK(entity.busCode)) {
                        mPageNum = 1;
                        getRecyclerList();
                        ToastUtils.showToastText(getString(R.string.delete_success));
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 删除本地日记
     *
     * @param diaryTable
     */
    private void deleteLocal(DiaryTable diaryTable) {
        // diaryType 1 names the file by diaryId and any other type by singleId; the file under the
        // diary directory goes before the database row.
        String picName = diaryTable.diaryType == 1 ? diaryTable.diaryId : diaryTable.singleId;
        FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" + picName);
        DiaryDao.delete(diaryTable);
    }


    /**
     * The book list travels as a serializable extra under the key init reads.
     */
    public static void start(Context context, ArrayList<DiaryBookTable> list) {
        Intent intent = new Intent(context, RecyclerActivity.class);
        intent.putExtra("diary_book_list", list);
        safeStartActivity(context, intent);
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
