/*
 * Shows the diaries of one book passed in the intent as "diary_table", in a list or a two-column
 * grid sorted by createTime. loadData reads a page of local rows from DiaryDao; for a book with a
 * cloudBookId, getDiaryList then appends the matching cloud page and showDiaryList finishes the
 * screen. mPageNum and the shared mDiaryListData link the refresh listener, the RxBus subscribers
 * and the book switcher, and page 1 always clears the list first. initBookState, the upload click
 * handler and the bus events keep the upload icon and mUploadState in step. init must run first
 * because every other method reads the mBookTable it sets.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.BookListAdapter;
import com.lm.journal.an.adapter.DiaryGridAdapter;
import com.lm.journal.an.adapter.DiaryListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.DiaryUploadDialog;
import com.lm.journal.an.network.entity.DiaryListEntity;
import com.lm.journal.an.popup.ConfirmPopUp;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;
import app.network.ApiServices;

import util.TextUtil;
import app.util.CloudDiarySync;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.RequestUtils;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.UserSession;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.AlbumUploadedEvent;
import event.AlbumSaveTypeChangedEvent;
import event.DiaryCreatedEvent;
import event.DiaryMovedEvent;
import event.DiaryEditedEvent;
import event.DiaryUploadedEvent;
import event.DiaryChangedEvent;
import event.DiaryUploadResetEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.littlejerk.rvdivider.builder.DividerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * mSubList, mActivity and listNotEmpty are not declared here, so they come from BaseActivity.
 */
public class DiaryBookActivity extends BaseActivity {

    private static final int REQUEST_CODE_EDIT_INFO = 1;
    /**
     * Request code that onDiaryClick passes to startActivityForResult when it opens
     * DiaryDetailActivity.
     */
    private static final int REQUEST_CODE_DIARY_DETAIL = 2;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.ll_book_name)
    LinearLayout mBookNameLL;
    @BindView(R.id.tv_book_name)
    TextView mBookNameTV;
    @BindView(R.id.tv_diary_num)
    TextView mDiaryNumTV;

    @BindView(R.id.iv_sort)
    ImageView mSortIV;
    @BindView(R.id.iv_show_list)
    ImageView mShowListIV;
    @BindView(R.id.iv_show_grid)
    ImageView mShowGridIV;
    //排序
    private boolean mIsReverseOrder = true;

    @BindView(R.id.upload)
    ImageView mUpload;
    /**
     * Follows the image set on mUpload. It stays null until initBookState runs, and it keeps its
     * old value when saveType is not 0, 1 or 2 and no upload is running.
     */
    private UploadState mUploadState;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Both decorations are kept so that setLayoutManager can remove the one for the old layout
     * before it adds the one for the new layout.
     */
    private RecyclerView.ItemDecoration mLinearDecoration;
    private RecyclerView.ItemDecoration mGridDecoration;
    private DiaryListAdapter mListAdapter;
    private DiaryGridAdapter mGridAdapter;
    /**
     * Both adapters receive this same list object, so code changes the list in place and then
     * calls refreshAdapterData rather than handing a new list to an adapter. For a cloud book the
     * local rows are added first, the cloud rows after them, and then the whole list is sorted.
     */
    private List<DiaryTable> mDiaryListData = new ArrayList<>();
    private boolean mIsListLayout = true;

    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.ll_emptyView)
    LinearLayout mLlEmptyView;
    @BindView(R.id.ll_book_list)
    LinearLayout mBookListLL;
    @BindView(R.id.recyclerViewBookList)
    RecyclerView mRecyclerViewBookList;
    @BindView(R.id.need_open_vip)
    View mNeedOpenVip;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private DiaryBookTable mBookTable;

    /**
     * Total cloud diary count from the last successful album response, added to the local count in
     * the header; it is 0 until a response arrives.
     */
    private int mCloudDiaryCount;
    /**
     * One-based page index shared by the local query and the cloud request. Page 1 clears
     * mDiaryListData, and mPageSize also serves as the threshold for "no more data".
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    private BookListAdapter mBookListAdapter;
    /**
     * Index in mDiaryListData of the last diary opened for detail or edit; it stays -1 until such
     * a click.
     */
    private int mClickPos=-1;
    private ArrayList<DiaryBookTable> mBookListData = new ArrayList<>();

    public enum UploadState {
        uploaded, //云端已上传
        uploading, //正在上传
        not_upload,// 未上传
        fail,
        not_choose,
        local;

        /**
         * Returns the six constants in declaration order, the same contents as values().
         */
        public static UploadState[] all() {
            return new UploadState[]{uploaded, uploading, not_upload, fail, not_choose, local};
        }

    }

    @Override
    public void init() {
        // Without a book the screen closes at once, because every later step reads mBookTable.
        mBookTable = (DiaryBookTable) getIntent().getSerializableExtra("diary_table");
        if (mBookTable == null) {
            finish();
            return;
        }
        // The upload button is hidden unless the user is logged in and isOnlineVipConfig reports
        // true.
        if (!UserSession.isLogin() || !UserSession.isOnlineVipConfig()) {
            mUpload.setVisibility(View.GONE);
        }
        // The cast is unchecked. Entries with bookType 2 are removed in place before the list
        // reaches the book switcher or the detail screen. A missing extra leaves the field null
        // and skips the loop.
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        if (listNotEmpty(mBookListData)) {
            Iterator<DiaryBookTable> iterator = mBookListData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().bookType== 2) {
                    // 如果元素满足条件，则删除该元素
                    iterator.remove();
                }
            }
        }

        mBookNameTV.setText(mBookTable.bookName);
        // Order matters: setLayoutManager creates the adapter for the current mode, and
        // refreshAdapterData inside loadData dereferences it. The first header count leaves out
        // the cloud count because mCloudDiaryCount is still 0 at this point.
        getDiaryCount();
        initBookState();
        setLayoutManager();
        setLayoutUI();
        initRefreshLayout();
        loadData();
        initRxBus();
        initNeedOpenVip();
    }

    private void initNeedOpenVip() {
        // The open-VIP banner appears only for a book that has a cloudBookId while the user is not
        // a VIP.
        if (!TextUtils.isEmpty(mBookTable.cloudBookId)) {
            if (UserSession.isVip()) {
                mNeedOpenVip.setVisibility(View.GONE);
            } else {
                mNeedOpenVip.setVisibility(View.VISIBLE);
            }
        } else {
            mNeedOpenVip.setVisibility(View.GONE);
        }

    }

    /**
     * Load-more moves to the next page and appends to it. Pull-to-refresh goes back to page 1, and
     * loadData then clears the list.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNum += 1;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadData();
            }
        });
    }

    /**
     * Counts local rows by bookId, or by cloudBookId when bookId is empty, then adds
     * mCloudDiaryCount. The choice between the singular and plural string looks only at the local
     * count. For example, 1 local and 5 cloud rows pass 6 to the diary_count format.
     */
    private void getDiaryCount() {
        int count;
        if (!TextUtils.isEmpty(mBookTable.bookId)) {
            count = DiaryDao.countByBook(mBookTable.bookId);
        } else {
            count = DiaryDao.countByBook(mBookTable.cloudBookId);
        }
        if (count == 0||count==1){
            mDiaryNumTV.setText(String.format(getString(R.string.diary_count), count+mCloudDiaryCount));
        }else {
            mDiaryNumTV.setText(String.format(getString(R.string.diaries_count), count+mCloudDiaryCount));
        }
    }

    /**
     * Requests the cloud album with the same page number and size as the local query. A non-OK
     * busCode shows the server message, and a network error the network tip; either way the local
     * rows already loaded are shown and the spinner stops.
     */
    private void getDiaryList() {
        // The page and pageSize sent here match the local query in loadData, so the two sources
        // are paged in step.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("albumId", mBookTable.cloudBookId);
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        RequestBody body = RequestUtils.buildUserBody(map);
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks may update views directly.
        ApiServices.getAlbumApi().listAlbumDiaries(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (responseOK(response.busCode)) {
                        // Stored before getDiaryCount so that the header text includes the cloud
                        // total.
                        mCloudDiaryCount = response.count;
                        getDiaryCount();
                        showDiaryList(response.list);
                    } else {
                        ToastUtils.showToastText(response.busMsg);
                        showDiaryList(null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                    showDiaryList(null);
                });
    }

    /**
     * Each mode switch removes the decoration of the other mode and builds a new one for this
     * mode. Each adapter is created once and reused, and each is attached to mDiaryListData.
     */
    private void setLayoutManager() {
        if (mIsListLayout) {
            if (mGridDecoration != null) {
                mRecyclerView.removeItemDecoration(mGridDecoration);
            }
            // Vertical spacing of 15 with color 0, including a line above the first item and below
            // the last.
            mLinearDecoration = new XLinearBuilder(this)
                    .setSpacing(15.0F)
                    .setShowFirstTopLine(true)
                    .setShowLastLine(true)
                    .setColor(0)
                    .setOnItemNoDivider(() -> null)
                    .setOnItemDividerDecorate(new XLinearBuilder.OnItemDividerDecorate() {
                        @Override
                        public DividerBuilder getItemDividerDecorate(int position) {
                            return new DividerBuilder(mActivity).setSideLines(true, null, true, null)
                                    .setColor(0)
                                    ;

                        }
                    })
                    .build();
            mRecyclerView.addItemDecoration(mLinearDecoration);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (mListAdapter == null) {
                mListAdapter = new DiaryListAdapter();
                mListAdapter.setListData(this, mBookTable, mDiaryListData);
                // While CloudDiarySync reports an upload for this bookId, list taps only show a
                // toast; the grid listener at 311 makes no such check.
                mListAdapter.setOnItemClickListener(position -> {
                    if (CloudDiarySync.getInstance().isUploading(mBookTable.bookId)) {
                        ToastUtils.showToastText(getString(R.string.diary_uploading));
                        return;
                    }
                    onDiaryClick(position);
                });
                mListAdapter.setOnEditInfoClickListener(position -> onDiaryClickEditInfo(position));
            }
            mRecyclerView.setAdapter(mListAdapter);
        } else {
            if (mLinearDecoration != null) {
                mRecyclerView.removeItemDecoration(mLinearDecoration);
            }
            // The grid uses the same spacing of 15, with edges included both horizontally and
            // vertically, across 2 columns.
            mGridDecoration = new XGridBuilder(this)
                    .setSpacing(15.0F)
                    .setColor(0)
                    .setIncludeEdge(true)
                    .setVerticalIncludeEdge(true)
                    .build();
            mRecyclerView.addItemDecoration(mGridDecoration);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            if (mGridAdapter == null) {
                mGridAdapter = new DiaryGridAdapter();
                mGridAdapter.setListData(this, mBookTable, mDiaryListData);
                mGridAdapter.setOnItemClickListener(position -> onDiaryClick(position));
            }
            mRecyclerView.setAdapter(mGridAdapter);
        }
    }

    private void onDiaryClickEditInfo(int position) {

        // Proceeds only when TextUtil.isIntervalElapsed() returns true.
        if (TextUtil.isIntervalElapsed()) {
            mClickPos=position;
            // The row is handed to DiaryEditInfoActivity through the static DiaryHelper.diaryTable
            // and not through an intent extra, and no result is requested.
            DiaryHelper.diaryTable=mDiaryListData.get(position);
            Intent intent=new Intent(this,DiaryEditInfoActivity.class);
            startActivity(intent);
        }
    }

    private void onDiaryClick(int position) {
        // isIntervalElapsed throttles quick repeated taps so that only one detail screen opens.
        if (TextUtil.isIntervalElapsed()) {
            mClickPos=position;
            DiaryHelper.diaryTable=mDiaryListData.get(position);
            Intent intent = new Intent(this, DiaryDetailActivity.class);
            // The detail screen receives the book list after the bookType 2 entries have been
            // removed.
            intent.putExtra("diary_book_list", mBookListData);
            startActivityForResult(intent
                    , REQUEST_CODE_DIARY_DETAIL);
        }
    }

    /**
     * Only the adapter for the current layout is notified; the other one rebinds the shared list
     * when setLayoutManager attaches it again.
     */
    private void refreshAdapterData() {
        if (mIsListLayout) {
            mListAdapter.notifyDataSetChanged();
        } else {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    private void setLayoutUI() {
        if (mIsListLayout) {
            mShowListIV.setImageResource(R.mipmap.ic_diary_list_show_enable);
            mShowGridIV.setImageResource(R.mipmap.ic_diary_grid_show_unable);
        } else {
            mShowListIV.setImageResource(R.mipmap.ic_diary_list_show_unable);
            mShowGridIV.setImageResource(R.mipmap.ic_diary_grid_show_enable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_book;
    }

    @OnClick({R.id.rl_back, R.id.ll_sort, R.id.ll_show_list, R.id.ll_show_grid
            , R.id.ll_book_name,R.id.iv_add_diary,R.id.upload,R.id.emptyView})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.ll_sort) {
            onClickSort();
        } else if (id == R.id.ll_show_list) {
            onClickShowList();
        } else if (id == R.id.ll_show_grid) {
            onClickShowGrid();
        } else if (id == R.id.ll_book_name) {
            onClickBookName();
        } else if (id == R.id.iv_add_diary) {
            onClickAddDiary();
        }else if (id == R.id.upload) {
            // Upload taps from non-VIP users are ignored. Among the states, only not_upload and
            // uploading lead to any action.
            if (!UserSession.isVip()) {
                return;
            }
            if (mUploadState == UploadState.not_upload) {
                // The cloud switch preference defaults to true, and confirming the popup calls
                // startUpload.
                if (Prefs.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                    new ConfirmPopUp(this, () -> startUpload()).show();
                } else {
                    ToastUtils.showStringRes(R.string.upload_not_open);
                }
            } else if (mUploadState == UploadState.uploading) {
                // While an upload is running, a tap opens DiaryUploadDialog for this book instead
                // of starting a second upload.
                new DiaryUploadDialog(this, mBookTable).show();
            } else if (mUploadState == UploadState.not_choose) {

            }
        } else if (id == R.id.emptyView) {
            // Tapping the overlay view closes both the overlay and the book list panel that
            // onClickBookName opened.
            mEmptyView.setVisibility(View.GONE);
            mBookListLL.setVisibility(View.GONE);
        }
    }

    private void onClickAddDiary() {
        // Adding to a book that has a cloudBookId needs VIP, and non-VIP users get a popup
        // instead. Local books open the template screen directly, and both ids are passed in
        // either case.
        if (!TextUtils.isEmpty(mBookTable.cloudBookId)) {
            if (UserSession.isVip()) {
                CreateTemplateActivity.start(mActivity,mBookTable.bookId,mBookTable.cloudBookId);
            } else {
                new VipConfirmPopup(this).show().setContentText(getString(R.string.open_vip_can_use));
            }
        } else {
            CreateTemplateActivity.start(mActivity,mBookTable.bookId,mBookTable.cloudBookId);
        }

    }

    /**
     * Subscriptions go into mSubList. AlbumSaveTypeChangedEvent, DiaryMovedEvent and
     * DiaryEditedEvent reload from page 1. DiaryUploadedEvent marks the book uploading and reloads. AlbumUploadedEvent and
     * DiaryUploadResetEvent set the uploaded and not-uploaded icons. DiaryCreatedEvent closes the
     * screen.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(DiaryCreatedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish()));

        // A DiaryChangedEvent is handled as the deletion of the row at mClickPos, so it relies on
        // that row being the diary last opened from this screen.
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onDeleteDiaryEvent()));

        mSubList.add(RxBus.getInstance().toObservable(AlbumSaveTypeChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    loadData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryMovedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    loadData();
                }));

        mSubList.add(RxBus.getInstance().toObservable(DiaryEditedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    loadData();
                }));

        mSubList.add(RxBus.getInstance().toObservable(DiaryUploadedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The uploading icon and state are set before the reload from page 1.
                    mUpload.setImageResource(R.mipmap.attr_uploading_orange);
                    mUploadState = UploadState.uploading;
                    mPageNum = 1;
                    loadData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(AlbumUploadedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mUpload.setImageResource(R.mipmap.attr_uploaded_orange);
                    mUploadState = UploadState.uploaded;
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryUploadResetEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mUpload.setImageResource(R.mipmap.attr_upload_orange);
                    mUploadState = UploadState.not_upload;
                }));

    }

    private void onDeleteDiaryEvent() {
        // List.remove(int) removes by index, so this depends on mClickPos still pointing at the
        // opened row. The header is then recounted from the database.
        mDiaryListData.remove(mClickPos);
        getDiaryCount();
        if (mDiaryListData.size()>0){
            mLlEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }else {
            mLlEmptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
        refreshAdapterData();
    }

    private void onClickBookName() {
        // The adapter is built only on the first open. The panel's top margin is 40dp plus the
        // status bar height, and the current book is passed to the adapter by cloudBookId when
        // that id is present, otherwise by bookId. Later opens only make the panel visible again.
        if (mBookListAdapter == null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBookListLL.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(40.0F) + StatusBarHelper.getStatusBarHeight();
            mBookListAdapter = new BookListAdapter(mBookListData);
            if (!TextUtils.isEmpty(mBookTable.cloudBookId)) {
                mBookListAdapter.setCloudBookId(mBookTable.cloudBookId);
            }else {
                mBookListAdapter.setBookId(mBookTable.bookId);
            }
            mBookListAdapter.setOnItemClickListener(position -> {
                mEmptyView.setVisibility(View.GONE);
                mBookListLL.setVisibility(View.GONE);
                // Choosing a book replaces mBookTable, and only the list adapter is given the new
                // book. The upload state and header are then rebuilt for it, and the diaries
                // reload from page 1.
                mBookTable = mBookListData.get(position);
                mBookNameTV.setText(mBookTable.bookName);
                if (mListAdapter!=null){
                    mListAdapter.setDiaryBook(mBookTable);
                }

                initBookState();
                // This count is the local rows by bookId plus the book's own cloudDiaryNum, and it
                // always uses the diary_count string.
                mDiaryNumTV.setText(String.format(getString(R.string.diary_count), DiaryDao.countByBook(mBookTable.bookId)+mBookTable.cloudDiaryNum));

                mPageNum = 1;
                loadData();
            });
            mRecyclerViewBookList.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerViewBookList.setAdapter(mBookListAdapter);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mBookListLL.setVisibility(View.VISIBLE);
    }

    private void onClickShowList() {
        if (TextUtil.isIntervalElapsed()) {
            // A tap on the mode already shown returns early, so decorations are not stacked on top
            // of each other.
            if (mIsListLayout) {
                return;
            }
            mIsListLayout = true;
            setLayoutUI();
            setLayoutManager();
        }
    }

    private void onClickShowGrid() {
        if (TextUtil.isIntervalElapsed()) {
            if (!mIsListLayout) {
                return;
            }
            mIsListLayout = false;
            setLayoutUI();
            setLayoutManager();
        }
    }

    /**
     * Needs a logged-in user; without one it opens the login screen and stops. Posting
     * DiaryUploadedEvent also reaches this activity's own subscriber, which shows uploading and
     * reloads page 1. Every text diary of the book then gets the new cloudBookId, so it points at
     * the cloud album.
     */
    private void saveDiaryBook(DiaryBookTable bookTable) {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            LoginActivity.start(DiaryBookActivity.this);
            return;
        }
        DiaryHelper.syncDiaryBook(DiaryBookActivity.this, bookTable, cloudBookId -> {
            LogUtils.log("上传本地手帐本成功");
            initBookState();
            RxBus.getInstance().post(new DiaryUploadedEvent());

            //更新该手帐本下日记的云端手帐本id
            List<DiaryTable> diaryList = DiaryDao.getTextDiariesByBook(bookTable.bookId);
            if (diaryList != null && diaryList.size() > 0) {
                for (DiaryTable diaryTable : diaryList) {
                    diaryTable.cloudBookId = cloudBookId;
                    DiaryDao.saveOrUpdate(diaryTable);
                }
            }
        });
    }

    private void startUpload() {
        // The uploading icon is set before the sync starts. The sync id is bookId, or cloudBookId
        // when bookId is empty, which matches the id checked by isUploading for list taps only
        // when bookId is set.
        mUpload.setImageResource(R.mipmap.attr_uploading_orange);
        mUploadState = UploadState.uploading;
        if (!TextUtils.isEmpty(mBookTable.bookId)) {
            CloudDiarySync.getInstance().startUploadById(mBookTable.bookId);

        } else {
            CloudDiarySync.getInstance().startUploadById(mBookTable.cloudBookId);
        }
    }

    /**
     * saveType 2 sends the book to the cloud through saveDiaryBook, which checks for a login and
     * runs the sync. saveType 1 saves locally at once, then posts DiaryUploadedEvent so that this
     * screen's subscriber reloads the list.
     */
    private void onAttrClick(boolean saveCloud) {
        if (saveCloud) {
            //保存到云端
            mBookTable.saveType = 2;
            saveDiaryBook(mBookTable);
        } else {
            //保存到本地
            mBookTable.saveType = 1;
            DiaryBookDao.saveOrUpdate(mBookTable);
            RxBus.getInstance().post(new DiaryUploadedEvent());
            initBookState();
        }
    }

    /**
     * Maps saveType to the icon: 1 gives local, 0 gives not_choose, and 2 gives not_upload. A
     * saveType 2 book with no local diaries counts as uploaded; for example, a count of 0 shows
     * attr_uploaded_orange. Any other saveType shows uploading only while CloudDiarySync reports
     * an upload for bookId.
     */
    private void initBookState() {
        int saveType = mBookTable.saveType;
        if (saveType == 1) {
            mUpload.setImageResource(R.mipmap.attr_local_orange);
            mUploadState = UploadState.local;
        } else if (saveType == 2) {
            mUpload.setImageResource(R.mipmap.attr_upload_orange);
            mUploadState = UploadState.not_upload;
            int diaryCount;
            if (!TextUtils.isEmpty(mBookTable.bookId)) {
                diaryCount = DiaryDao.countByBook(mBookTable.bookId);
            } else {
                diaryCount = DiaryDao.countByBook(mBookTable.cloudBookId);
            }
            if (diaryCount == 0) {
                mUpload.setImageResource(R.mipmap.attr_uploaded_orange);
                mUploadState = UploadState.uploaded;
            }
        } else if (saveType == 0) {
            mUpload.setImageResource(R.mipmap.attr_info_orange);
            mUploadState = UploadState.not_choose;
        } else {
            if (CloudDiarySync.getInstance().isUploading(mBookTable.bookId)) {
                mUpload.setImageResource(R.mipmap.attr_uploading_orange);
                mUploadState = UploadState.uploading;
            }
        }
    }

    private void loadData() {
        if (mPageNum == 1) {
            // Clearing the list and notifying the adapter before the query stops the adapter from
            // showing rows that are no longer in the list.
            mDiaryListData.clear();
            refreshAdapterData();
        }
        List<DiaryTable> diaryList;
        if (TextUtils.isEmpty(mBookTable.bookId)){
            diaryList=DiaryDao.getPageByBook(mBookTable.cloudBookId, mPageNum, mPageSize);
        }else {
            diaryList = DiaryDao.getPageByBook(mBookTable.bookId, mPageNum, mPageSize);
        }

        // A book without a cloudBookId finishes here, synchronously. A cloud book keeps its local
        // rows in the list and hands off to getDiaryList, whose callback sorts the list, refreshes
        // it and stops the spinner.
        if (TextUtils.isEmpty(mBookTable.cloudBookId)){
            if (diaryList != null && diaryList.size() > 0) {
                mDiaryListData.addAll(diaryList);
                sort();
                refreshAdapterData();
                // A short page ends paging. For example, with a page size of 20, a result of 7
                // rows disables load-more, while 20 rows keeps it enabled.
                if (diaryList.size()<mPageSize){
                    mRefreshLayout.setNoMoreData(true);
                }else {
                    mRefreshLayout.setNoMoreData(false);
                }
                mLlEmptyView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setNoMoreData(true);
                // An empty later page leaves the rows already loaded on screen; the empty view
                // appears only when nothing at all has been loaded.
                if (mDiaryListData.isEmpty()) {
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }

            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }else {
            if (listNotEmpty(diaryList)){
                mDiaryListData.addAll(diaryList);
            }
            getDiaryList();
        }
    }

    private void showDiaryList(List<DiaryListEntity.ListDTO> list) {
        if (listNotEmpty(list)) {
            for (DiaryListEntity.ListDTO dto:list) {
                // Each cloud entry is converted with the DiaryTable(dto) constructor and appended
                // after the local rows.
                DiaryTable diaryTable = new DiaryTable(dto);
                mDiaryListData.add(diaryTable);
            }
            sort();
            refreshAdapterData();
            // This threshold counts the whole accumulated list and not the page. For example, 20
            // rows from page 1 plus 5 from page 2 gives 25, which keeps load-more enabled.
            if (mDiaryListData.size()<mPageSize){
                mRefreshLayout.setNoMoreData(true);
            }else {
                mRefreshLayout.setNoMoreData(false);
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            mLlEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty cloud result, which also covers the error paths, still sorts and
            // shows any local rows; the empty view appears only when there are none.
            if (listNotEmpty(mDiaryListData)){
                sort();
                refreshAdapterData();
                if (mDiaryListData.size()<mPageSize){
                    mRefreshLayout.setNoMoreData(true);
                }else {
                    mRefreshLayout.setNoMoreData(false);
                }
            }else {
                mRefreshLayout.setNoMoreData(true);
                mLlEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void sort() {
        // Orders rows by createTime alone. For example, times 300, 100 and 200 become 300, 200,
        // 100 in reverse order, or 100, 200, 300 otherwise. Collections.sort is stable, so rows
        // with equal times keep their insertion order, with local rows ahead of cloud rows.
        Collections.sort(mDiaryListData, new Comparator<DiaryTable>() {
            @Override
            public int compare(DiaryTable one, DiaryTable another) {
                if (mIsReverseOrder) {//倒序
                    if (one.createTime > another.createTime) {
                        return -1;
                    }
                    if (one.createTime == another.createTime) {
                        return 0;
                    }
                } else {
                    if (one.createTime < another.createTime) {
                        return -1;
                    }
                    if (one.createTime == another.createTime) {
                        return 0;
                    }
                }
                return 1;
            }
        });
    }

    private void onClickSort() {
        // Flipping the order re-sorts the rows already in memory and swaps the sort icon, without
        // querying the database or the server again.
        mIsReverseOrder = !mIsReverseOrder;
        if (mIsReverseOrder) {
            mSortIV.setImageResource(R.mipmap.ic_ascending_order);
        } else {
            mSortIV.setImageResource(R.mipmap.ic_descending_order);
        }
        sort();
        refreshAdapterData();
    }

}
