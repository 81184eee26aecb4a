/*
 * Shows the notes of one journal book, received through the intent, as a paged list with
 * pull-to-refresh and load-more. getNoteList picks the source for each page. Books with saveType 2
 * use a cloud request, and all others use a local JournalDao page query. Both append to mListData,
 * the list passed to the adapter. Opening a note's detail or edit screen records its row in
 * mSelectItem, and the RxBus events posted later patch that same row. Deletions go through a
 * confirmation dialog, then the local or cloud path, and both end in deleteSuccess, which posts a
 * JournalChangedEvent.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.JournalListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.EditJournalBean;
import com.lm.journal.an.db.table.JournalBookTable;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.app.dialog.JournalHintDialog;
import com.lm.journal.an.network.entity.note.NoteEntity;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.lm.journal.an.weiget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.ToastUtils;
import app.util.RequestUtils;
import app.util.UserSession;

import event.CloseEvent;
import event.JournalChangedEvent;
import event.JournalDeletedEvent;
import event.JournalSavedEvent;
import event.PrivacyEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import app.dao.JournalDao;

import app.network.ApiServices;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.schedulers.Schedulers;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JournalBookActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.need_open_vip)
    View mNeedOpenVip;
    /**
     * Backing list handed to the adapter at creation; it is only changed in place and each change
     * is followed by a notify call, never reassigned.
     */
    private List<JournalTable> mListData = new ArrayList<>();
    @BindView(R.id.iv_plus)
    View mIvPlus;
    private JournalBookTable mBookTable;
    private JournalHintDialog mDeleteDialog;
    private JournalListAdapter mAdapter;
    /**
     * Row last opened for detail or editing; the privacy, delete and save event handlers all act
     * on this index, not on an id.
     */
    private int mSelectItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_journal_book;
    }

    /**
     * The book travels as a Serializable extra under the same key init reads back.
     */
    public static void start(Context context, JournalBookTable bookTable) {
        Intent intent = new Intent(context, JournalBookActivity.class);
        intent.putExtra("journal_book_table", bookTable);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // A missing book closes the screen before any view setup, since every later step reads
        // mBookTable.
        mBookTable = (JournalBookTable) getIntent().getSerializableExtra("journal_book_table");
        if (mBookTable == null) {
            finish();
            return;
        }
        mTitleNameTV.setText(mBookTable.bookName);

        initRefreshLayout();
        initRecyclerView();
        initRxBus();

        getNoteList();
        initNeedOpenVip();

    }

    /**
     * The VIP banner shows only for saveType 2 books when the user is not VIP; every other case
     * hides it.
     */
    private void initNeedOpenVip() {
        if (mBookTable.saveType == 2) {
            if (UserSession.isVip()) {
                mNeedOpenVip.setVisibility(View.GONE);
            } else {
                mNeedOpenVip.setVisibility(View.VISIBLE);
            }
        } else {
            mNeedOpenVip.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new JournalListAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setClickListener(new JournalListAdapter.OnItemActionListener() {
            @Override
            public void onDelete(int position) {
                showDeleteDialog(position);
            }

            @Override
            public void onItemClick(int position) {
                intentJournalDetail(position);
            }

            @Override
            public void onEditInfo(int position) {
                intentEditActivity(position);
            }
        });

    }
    /**
     * Page 1 clears the list first so a refresh replaces the rows; later pages append to them.
     */
    private void getNoteList() {

        if (mPageNum == 1) {
            mListData.clear();
        }

        // saveType 2: the notes of this book are loaded from the cloud
        if (mBookTable.saveType == 2) {
            getCloudNoteList();
        } else {
            requestJournalData();
        }
    }

    /**
     * bookType 2 queries rows with saveType 0 and hides the add button; any other bookType queries
     * saveType 1. The query runs synchronously, so the refresh indicators are finished within this
     * same call.
     */
    private void requestJournalData() {
        int saveType = 1;
        if (mBookTable.bookType == 2) {
            mIvPlus.setVisibility(View.GONE);
            saveType = 0;
        }
        List<JournalTable> journalTableList = JournalDao.queryPage(mPageNum, mPageSize, saveType);
        // A short page means there is no more data: if mPageSize were 10, a page of 7 rows turns
        // load-more off, while a full page of 10 leaves it on.
        if (journalTableList.size() < mPageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        mListData.addAll(journalTableList);
        setEmpty();

        // The sort covers the whole list, not just the new page, so appended rows are merged into
        // newest-first order.
        sortJournalData();

        mAdapter.notifyDataSetChanged();

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void setEmpty() {
        if (mListData.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setType(1);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orders rows by createTime, largest first; equal times compare as 0 and Collections.sort is
     * stable, so they keep their loaded order.
     */
    private void sortJournalData() {
        Collections.sort(mListData, new Comparator<JournalTable>() {
            @Override
            public int compare(JournalTable table1, JournalTable table2) {
                if (table1.createTime > table2.createTime)
                    return -1;
                else if (table1.createTime < table2.createTime)
                    return 1;
                return 0;
            }
        });
    }

    /**
     * Requests the current page from the cloud; the result is handled on the main thread, and the
     * subscription is kept in mSubList.
     */
    private void getCloudNoteList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getNoteApi().noteList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(journalResult -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // busCode "0" means success; a success with a null list adds nothing and
                    // leaves load-more as it was.
                    if (TextUtils.equals(journalResult.busCode, "0")) {
                        if (journalResult.list != null) {
                            if (journalResult.list.size() < mPageSize) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                            for (NoteEntity.DataDTO journal : journalResult.list) {
                                JournalTable journalTable = new JournalTable(journal);
                                mListData.add(journalTable);
                            }
                        }

                        setEmpty();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(journalResult.busMsg);
                        // On a failed page the counter steps back, so the next load-more asks for
                        // the same page again; page 1 is never decremented. For example, a failure
                        // on page 3 sets it back to 2.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }

                }, throwable -> {
                    // Network errors still redraw the list and the empty state, because page 1 has
                    // already been cleared in getNoteList.
                    throwable.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    setEmpty();
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showNetworkUnavailableTip();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                }));
    }

    /**
     * Load-more advances the page before loading, while refresh resets it to 1, which makes
     * getNoteList clear the list.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNum++;
                getNoteList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getNoteList();
            }
        });
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(JournalSavedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event ->  editInfoEvent(event)));

        mSubList.add(RxBus.getInstance().toObservable(JournalDeletedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> deleteEvent(event)));

        mSubList.add(RxBus.getInstance().toObservable(PrivacyEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> privacyEvent(event)));

        // A CloseEvent reloads the list from page 1.
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    getNoteList();
                }));
    }

    private void privacyEvent(PrivacyEvent event) {
        // The bounds check skips the update if the list has shrunk since the row was opened.
        if (mSelectItem < mListData.size()) {
            JournalTable journalTable = mListData.get(mSelectItem);
            journalTable.isPublic = event.isPublic;
            mAdapter.notifyItemChanged(mSelectItem);
        }
    }

    private void deleteEvent(JournalDeletedEvent event) {
        if (mSelectItem < mListData.size()) {
            mListData.remove(mSelectItem);
            setEmpty();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the row at mSelectItem for the saved journal, then re-sorts so the new row lands at
     * its createTime position.
     */
    private void editInfoEvent(JournalSavedEvent event) {
        if (event.journalTable != null) {
            mListData.remove(mSelectItem);
            mListData.add(mSelectItem, event.journalTable);
            sortJournalData();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog(int position) {
        // The dialog is built once and reused on later calls.
        if (mDeleteDialog == null) {
            mDeleteDialog = new JournalHintDialog(this);
            mDeleteDialog.show();
            mDeleteDialog.setTitleText(R.string.journal_delete_tip);
            mDeleteDialog.setCancelText(R.string.no);
            mDeleteDialog.setConfirmText(R.string.yes);
        } else {
            mDeleteDialog.show();
        }

        // The listener is reset on each call so it targets the current position; the row is read
        // from the list only when the user confirms.
        mDeleteDialog.setConfirmListener(() -> deleteNote(mListData.get(position)));
    }

    private void deleteNote(JournalTable journalTable) {
        if (journalTable.isCloudNote) {
            deleteCloudNote(journalTable);
        } else {
            deleteLocalNote(journalTable);
        }
    }

    private void deleteLocalNote(JournalTable table) {
        // A return of 0 from deleteJournal counts as success here; only then are the note's files
        // and its row removed.
        int success = JournalDao.deleteJournal(table.table_id);
        if (success == 0) {
            deleteLocalPic(table);
            deleteSuccess(table);
        } else {
            ToastUtils.showStringRes(R.string.delete_fail);
        }
    }

    /**
     * Deletes the cover image and the img of each entry in the itemJson array of the
     * gzip-compressed contentJson. Any parse or file failure ends the loop and is only logged, so
     * images earlier in the array stay deleted.
     */
    private void deleteLocalPic(JournalTable table) {
        try {
            FileUtils.deleteFile(table.coverImg);

            if (!TextUtils.isEmpty(table.contentJson)) {
                String contentJson = GzipUtil.gzipDecompress(table.contentJson);
                JSONObject jsonObject = new JSONObject(contentJson);
                JSONArray itemJson = jsonObject.getJSONArray("itemJson");
                for (int i = 0; i < itemJson.length(); i++) {
                    JSONObject object = itemJson.getJSONObject(i);
                    EditJournalBean journalBean = new Gson().fromJson(object.toString(), EditJournalBean.class);
                    FileUtils.deleteFile(journalBean.img);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteCloudNote(JournalTable table) {
        Map<String, Object> map = new HashMap<>();
        // The server identifies the note by its journalId.
        map.put("noteId", table.journalId);
        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices.getNoteApi().removeNote(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (TextUtils.equals(result.busCode, "0")) {
                        deleteSuccess(table);
                    } else {
                        ToastUtils.showToastText(result.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void deleteSuccess(JournalTable table) {
        ToastUtils.showStringRes(R.string.delete_success);
        // Removes the row by object rather than by index, so shifted positions do not matter.
        mListData.remove(table);
        setEmpty();
        mAdapter.notifyDataSetChanged();

        RxBus.getInstance().post(new JournalChangedEvent());
    }

    private void intentJournalDetail(int position) {
        mSelectItem = position;
        JournalTable table = mListData.get(position);
        // The book's saveType is copied onto the row before it is handed to the next screen.
        table.saveType = mBookTable.saveType;
        JournalDetailActivity.start(this, table);
    }

    private void intentEditActivity(int position) {
        mSelectItem = position;
        JournalTable table = mListData.get(position);
        table.saveType = mBookTable.saveType;
        JournalEditInfoActivity.start(this, table);
    }

    @OnClick({R.id.iv_plus})
    public void OnClickView(View view) {
        if (view.getId() == R.id.iv_plus) {
            onClickPlus();
        }
    }

    private void onClickPlus() {
        // Adding a note to a saveType 2 book requires VIP; otherwise a VIP prompt is shown instead
        // of the editor.
        if (mBookTable.saveType == 2) {
            if (UserSession.isVip()) {
                JournalEditActivity.start(this, mBookTable.saveType);
            } else {
                new VipConfirmPopup(this).show()
                        .setContentText(getString(R.string.open_vip_can_use));
            }
        } else {
            JournalEditActivity.start(this, mBookTable.saveType);
        }
    }


}
