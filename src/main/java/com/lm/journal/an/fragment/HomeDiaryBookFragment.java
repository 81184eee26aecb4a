/*
 * Shows the home screen's horizontal row of diary books by merging books from the local database
 * with albums fetched from the album service for the signed-in user. init sets up the list only
 * after the view is laid out and then loads albums. Each response goes through showAlbum, which
 * rebuilds the shared mBookListData that the adapter, the sort dialog and launched screens all
 * read. Bus events either re-fetch albums or only redraw the row. After a successful login, one
 * local saveType 2 book with no cloud id is first created on the server or folded into an existing
 * album, and only then shown.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryBookActivity;
import com.lm.journal.an.activity.DiaryBookEditActivity;
import com.lm.journal.an.activity.DiaryDraftActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiaryBookAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.HomeDiaryBookSortDialog;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.safedk.android.utils.Logger;

import app.util.LogUtils;
import util.TextUtil;
import app.util.RequestUtils;
import app.util.UserSession;
import app.util.CloudDiarySync;

import event.LoginEvent;
import event.DiaryChangedEvent;
import event.AlbumRefreshEvent;
import event.AlbumUploadedEvent;
import event.AlbumListEvent;
import event.BookChangeEvent;
import event.AlbumSaveTypeChangedEvent;
import event.RxBus;
import event.DiaryCreatedEvent;
import event.DiaryChangeEvent;
import event.DiaryMovedEvent;
import event.DiaryUploadStartedEvent;
import event.DiaryUploadedEvent;
import event.DiaryEditedEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;

import app.network.ApiServices;

import rx.schedulers.Schedulers;

public class HomeDiaryBookFragment extends BaseFragment {
    /**
     * Live list shared with the adapter, the sort dialog and getBookListData callers; showAlbum
     * clears and refills it in place, so every holder sees the new contents without being handed a
     * new list.
     */
    private final ArrayList<DiaryBookTable> mBookListData = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DiaryBookAdapter mDiaryBookAdapter;
    /**
     * Set by the first showAlbum so that startAutoUploadAsync runs at most once for each fragment
     * instance.
     */
    private boolean mIsCheckAutoUpload;
    /**
     * Number of albums in the latest cloud result, or zero when signed out or the request fails;
     * passed to the book edit screen.
     */
    private int mCloudBookNum;

    public static HomeDiaryBookFragment newInstances() {
        HomeDiaryBookFragment fragment = new HomeDiaryBookFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_diary_book;
    }

    @Override
    public void init() {
        initRecyclerView();
        initRxBus();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Deferred until after layout so getMeasuredHeight returns the real height the adapter
        // sizes items from; the first album load also waits here, so the adapter exists before any
        // data is drawn.
        mRecyclerView.post(() -> {
            mDiaryBookAdapter = new DiaryBookAdapter(mActivity, mRecyclerView.getMeasuredHeight());
            mRecyclerView.setAdapter(mDiaryBookAdapter);
            // Both the decoration and each divider are transparent, so they add a spacing of 25
            // around items and draw nothing visible.
            RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.XLinearBuilder(mActivity).setSpacing(25f).setShowFirstTopLine(true).setShowLastLine(true).setColor(Color.TRANSPARENT).setOnItemNoDivider(() -> null).setOnItemDividerDecorate(position -> new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity).setSideLines(true, null, true, null).setColor(Color.TRANSPARENT)).build();
            mRecyclerView.addItemDecoration(itemDecoration);
            // The adapter keeps this same list object, so later in-place refills only need
            // notifyDataSetChanged.
            mDiaryBookAdapter.setData(mBookListData);
            mDiaryBookAdapter.setOnClickListener(new DiaryBookAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    onClickDiaryBook(pos);
                }

                @Override
                public void onSetupClick(int pos) {
                    intentBookSetup(pos);
                }

                @Override
                public void onAddClick() {
                    HomeDiaryBookFragment.this.intentAddDiaryBook();
                }

                @Override
                public void onSortClick() {
                    HomeDiaryBookFragment.this.showSortDialog();
                }
            });
            getAlbumList();
        });
    }

    private void initRxBus() {
        // Each subscription is kept in the inherited mSubList. Events that can change which books
        // exist or how they are stored re-fetch albums, while diary-change and upload-progress
        // events only redraw the current list.
        mSubList.add(RxBus.getInstance().toObservable(BookChangeEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> onChangeDiaryBook(event)));
        mSubList.add(RxBus.getInstance().toObservable(DiaryCreatedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangeEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryEditedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
        // Login goes through onLogin, the only path that asks for local and cloud reconciliation.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> onLogin(event)));
        mSubList.add(RxBus.getInstance().toObservable(DiaryUploadedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryMovedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(AlbumUploadedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryUploadStartedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(AlbumRefreshEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(AlbumSaveTypeChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> getAlbumList()));
    }

    private void onClickDiaryBook(int pos) {
        // Ignores the tap when TextUtil.isIntervalElapsed() reports false.
        if (!TextUtil.isIntervalElapsed()) return;
        DiaryBookTable table = mBookListData.get(pos);
        // saveType 2 books are the ones checkLocalCloudDiaryBook pushes to the album service, so
        // opening them requires login; otherwise the login screen opens instead.
        if (table.saveType == 2 && !UserSession.isLogin()) {
            LoginActivity.start(getContext());
            return;
        }
        Intent intent;
        // bookType 2 opens the draft screen keyed by bookId; any other type opens the book screen
        // with this book and the whole list.
        if (table.bookType == 2) {
            intent = new Intent(getContext(), DiaryDraftActivity.class);
            intent.putExtra("intent_type_key", table.bookId);
        } else {
            intent = new Intent(getContext(), DiaryBookActivity.class);
            intent.putExtra("diary_table", table);
            intent.putExtra("diary_book_list", mBookListData);
        }
        safedkStartActivity(HomeDiaryBookFragment.this, intent);
    }

    private void onChangeDiaryBook(BookChangeEvent event) {
        getAlbumList();
    }

    private void onLogin(LoginEvent loginEvent) {
        // Only a successful login runs the reconciliation in checkLocalCloudDiaryBook; any other
        // result just reloads the row.
        getAlbumList(loginEvent.result == LoginEvent.LoginResult.success);
    }

    private void getAlbumList() {
        getAlbumList(false);
    }

    private void getAlbumList(boolean checkCloudLocalDiary) {
        // Signed out means the cloud list is treated as empty, so only local books are shown.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            showAlbum(new ArrayList<>());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getAlbumApi().listAlbums(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A busCode that responseOK rejects and a network error both fall back to an
                    // empty cloud list, which drops previously shown cloud books but keeps local
                    // ones.
                    if (responseOK(result.busCode)) {
                        if (checkCloudLocalDiary) {
                            checkLocalCloudDiaryBook(result.list, true);
                        } else {
                            showAlbum(result.list);
                        }
                    } else {
                        showAlbum(new ArrayList<>());
                    }
                }, error -> {
                    error.printStackTrace();
                    showAlbum(new ArrayList<>());
                });
    }

    private void showAlbum(List<DiaryAlbumEntity.ListDTO> albumList) {
        showAlbum(albumList, false);
    }

    /**
     * With syncEvent true, the raw album list is also broadcast as an AlbumListEvent before the
     * merge.
     */
    private void showAlbum(List<DiaryAlbumEntity.ListDTO> albumList, boolean syncEvent) {
        if (syncEvent) {
            RxBus.getInstance().post(new AlbumListEvent(albumList));
        }
        mCloudBookNum = albumList.size();
        List<DiaryBookTable> cloudTables = new ArrayList<>();
        for (DiaryAlbumEntity.ListDTO albumEntity : albumList) {
            // Each album becomes an in-memory book whose cloudDiaryNum copies diaryNum; none of
            // these rows is written to the database here.
            DiaryBookTable table = new DiaryBookTable("", 1, albumEntity.albumName, albumEntity.coverUrl, albumEntity.albumIndex, albumEntity.isPublic, 0L, albumEntity.coverType, 2, albumEntity.albumId, albumEntity.diaryNum, albumEntity.coverId, albumEntity.coverLabelUrl, albumEntity.coverName);
            table.cloudDiaryNum = albumEntity.diaryNum;
            cloudTables.add(table);
        }
        List<DiaryBookTable> allBooks = DiaryBookDao.getAll();
        LogUtils.log("local book size = " + allBooks.size());
        LogUtils.log("cloud book size = " + cloudTables.size());
        // A local book whose cloudBookId matches a cloud entry is removed from the local list and
        // gives that entry its bookId and table_id, so the book appears once. Example: 3 local
        // books and 2 albums, one matching a local book, leave 2 local plus 2 cloud, giving 4
        // entries and mCloudBookNum 2.
        Iterator<DiaryBookTable> iterator = allBooks.iterator();
        while (iterator.hasNext()) {
            DiaryBookTable localBook = iterator.next();
            for (DiaryBookTable cloudTable : cloudTables) {
                if (TextUtils.equals(localBook.cloudBookId, cloudTable.cloudBookId)) {
                    iterator.remove();
                    cloudTable.bookId = localBook.bookId;
                    cloudTable.table_id = localBook.table_id;
                }
            }
        }
        LogUtils.log("after local book size = " + allBooks.size());
        LogUtils.log("after cloud book size = " + cloudTables.size());
        mBookListData.clear();
        mBookListData.addAll(allBooks);
        mBookListData.addAll(cloudTables);
        // Sorted by ascending bookSort; Collections.sort is stable, so local books stay ahead of
        // cloud ones when bookSort is equal.
        Collections.sort(mBookListData, (book1, book2) -> Integer.compare(book1.bookSort, book2.bookSort));
        refreshDiaryBook();
        if (!mIsCheckAutoUpload) {
            mIsCheckAutoUpload = true;
            CloudDiarySync.getInstance().startAutoUploadAsync();
        }
    }

    private void intentAddDiaryBook() {
        Intent intent = new Intent(getContext(), DiaryBookEditActivity.class);
        intent.putExtra("cloudBookNum", mCloudBookNum);
        safedkStartActivity(HomeDiaryBookFragment.this, intent);
    }

    /**
     * The adapter is null until the posted setup in initRecyclerView runs, so events arriving
     * earlier are dropped; that setup's own getAlbumList then fills the row.
     */
    private void refreshDiaryBook() {
        if (mDiaryBookAdapter == null) return;
        mDiaryBookAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach the adapter on its next
     * refresh.
     */
    public ArrayList<DiaryBookTable> getBookListData() {
        return mBookListData;
    }

    private void showSortDialog() {
        new HomeDiaryBookSortDialog(getActivity(), mBookListData).show();
    }

    /**
     * Points every text diary of the given local book at the first album's id in albumList and
     * saves each one; exceptions are printed and swallowed, so a partial update can remain.
     */
    private void syncDiaryTableBookId(DiaryBookTable table, List<DiaryAlbumEntity.ListDTO> albumList) {
        try {
            List<DiaryTable> allDiaryTables = DiaryDao.getTextDiariesByBook(table.bookId);
            for (DiaryTable diary : allDiaryTables) {
                diary.diaryBookId = albumList.get(0).albumId;
                DiaryDao.saveOrUpdate(diary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoUpload() {
        if (mBookListData == null || mBookListData.isEmpty()) return;
        for (DiaryBookTable table : mBookListData) {
            if (table.saveType == 2) {
                CloudDiarySync.getInstance().startUploadById(table.cloudBookId);
            }
        }
    }

    /**
     * Handles only the first local book with saveType 2 and an empty cloudBookId, then returns.
     * With no albums, that book is created on the server and shown from the callback; with albums,
     * its diaries move to the first album and its local row is deleted. If no such book exists,
     * the albums are shown unchanged.
     */
    private void checkLocalCloudDiaryBook(List<DiaryAlbumEntity.ListDTO> albumList, boolean requestCloudData) {
        List<DiaryBookTable> allDiaryBook = DiaryBookDao.getAll();
        if (allDiaryBook != null) {
            for (DiaryBookTable table : allDiaryBook) {
                if (table.saveType == 2 && TextUtils.isEmpty(table.cloudBookId)) {
                    if (albumList.isEmpty()) {
                        createCloudDiaryBook(table, requestCloudData);
                    } else {
                        syncDiaryTableBookId(table, albumList);
                        DiaryBookDao.deleteById(table.table_id);
                        showAlbum(albumList, requestCloudData);
                    }
                    return;
                }
            }
        }
        showAlbum(albumList, requestCloudData);
    }

    /**
     * albumId is sent from table.cloudBookId, which is empty on the only call path, and coverType
     * is fixed at 0.
     */
    private void createCloudDiaryBook(DiaryBookTable table, boolean requestCloudData) {
        Map<String, Object> createAlbum = new HashMap<>();
        createAlbum.put("uid", UserSession.getUserId());
        createAlbum.put("albumName", table.bookName);
        createAlbum.put("albumIndex", table.bookSort);
        createAlbum.put("coverType", 0);
        createAlbum.put("coverUrl", table.bookCoverUri);
        createAlbum.put("isPublic", table.isPublic);
        createAlbum.put("albumId", table.cloudBookId);
        createAlbum.put("coverId", table.coverId);
        createAlbum.put("coverLabelUrl", table.coverLabelUrl);
        RequestBody body = RequestUtils.buildUserBody(createAlbum);
        ApiServices.getAlbumApi().saveAlbum(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On success, a one-album list is built from the local book's fields plus the
                    // server's albumId, the diaries are moved to it and the local row is deleted,
                    // so the book shows once as a cloud entry. On failure the local row is kept
                    // and only local books are shown.
                    if (responseOK(result.busCode)) {
                        List<DiaryAlbumEntity.ListDTO> albums = new ArrayList<>();
                        DiaryAlbumEntity.ListDTO diaryBookEntity = new DiaryAlbumEntity.ListDTO();
                        diaryBookEntity.coverId = table.coverId;
                        diaryBookEntity.coverUrl = table.bookCoverUri;
                        diaryBookEntity.coverLabelUrl = table.coverLabelUrl;
                        diaryBookEntity.coverType = 0;
                        diaryBookEntity.diaryNum = table.cloudDiaryNum;
                        diaryBookEntity.albumId = result.data.albumId;
                        diaryBookEntity.albumIndex = table.bookSort;
                        diaryBookEntity.albumName = table.bookName;
                        diaryBookEntity.isPublic = table.isPublic;
                        albums.add(diaryBookEntity);
                        syncDiaryTableBookId(table, albums);
                        DiaryBookDao.deleteById(table.table_id);
                        showAlbum(albums, requestCloudData);
                    } else {
                        showAlbum(new ArrayList<>(), requestCloudData);
                    }
                }, error -> {
                    error.printStackTrace();
                    showAlbum(new ArrayList<>(), requestCloudData);
                });
    }

    private void intentBookSetup(int pos) {
        DiaryBookTable table = mBookListData.get(pos);
        // Same login requirement as opening a saveType 2 book.
        if (table.saveType == 2 && !UserSession.isLogin()) {
            LoginActivity.start(getContext());
            return;
        }
        Intent intent = new Intent(getContext(), DiaryBookEditActivity.class);
        intent.putExtra("book_table", table);
        intent.putExtra("cloudBookNum", mCloudBookNum);
        safedkStartActivity(HomeDiaryBookFragment.this, intent);
    }

    /**
     * Logs the call, ignores a null intent and otherwise starts the activity from the given
     * fragment; every screen this fragment opens is started through here.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
