/*
 * Dialog that lets the user reorder diary books by dragging rows, then saves the order on confirm.
 * submitSort takes each book's index in bookList as its new position. Books without a cloud id get
 * that index written to the local database at once, and books with one are sent together in a
 * single request. A BookChangeEvent(3) goes out on RxBus when only local books exist, on server
 * success, and on request failure, but not when the server returns a non-zero busCode. ButterKnife
 * binding in onCreate must come before initView, which uses the bound RecyclerView.
 */
package com.lm.journal.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBookSortAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.network.entity.Base2Entity;

import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.VibrationHelper;

import app.dao.DiaryBookDao;
import app.network.ApiServices;

import event.BookChangeEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeDiaryBookSortDialog extends Dialog {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public DiaryBookSortAdapter adapter;
    public List<DiaryBookTable> bookList;

    /**
     * Used for the loading dialog, string lookups and vibration.
     */
    public Activity activity;


    /**
     * Set in submitSort and dismissed on each result path; onSortResponse and onSortError
     * dereference it, so they may only run after submitSort.
     */
    public AlertDialog loadingDialog;

    /**
     * The list is kept by reference, so bookSort values written in submitSort land on the caller's
     * own book objects.
     */
    public HomeDiaryBookSortDialog(Activity context, ArrayList<DiaryBookTable> list) {
        super(context, R.style.commonDialogStyle);
        this.activity = context;
        bookList = list;
    }

    /**
     * rl_close only dismisses and saves nothing; tv_confirm starts the save.
     */
    @OnClick({R.id.rl_close, R.id.tv_confirm})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                submitSort();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_diary_book_sort);
        // Must run before initView, or mRecyclerView is still null there.
        ButterKnife.bind(this);
        initView();
    }


    public final void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DiaryBookSortAdapter(R.layout.item_diary_book_sort, bookList);
        mRecyclerView.setAdapter(adapter);
        // Overrides the movement flags so rows can only be dragged up or down; a swipe flag of 0
        // turns swipe gestures off.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0; // 不能侧滑
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Dragging is tied to the ll_item view inside each row.
        adapter.enableDragItem(itemTouchHelper, R.id.ll_item, true);
        initDragListener();
    }

    /**
     * Example with bookList [A (cloud c1), B (local), C (cloud c3)]: B.bookSort becomes 1 and is
     * saved locally, and the request carries (c1, 0) and (c3, 2). Positions are indexes in the
     * whole list, so cloud and local books share one numbering.
     */
    public final void submitSort() {
        // Shown non-cancelable so the user cannot act while the writes and the request run.
        loadingDialog = LoadingDialogs.showNonCancelable(activity);
        List<SortItem> sortList = new ArrayList<>();
        DiaryBookTable item;
        for (int i = 0; i < bookList.size(); i++) {
            item = bookList.get(i);
            // Cloud books are sorted on the server, local-only books are stored right away
            if (!TextUtils.isEmpty(item.cloudBookId)) {
                sortList.add(new SortItem(item.cloudBookId, i));
            } else {
                // Local writes happen before any request, so they stay saved even if the request
                // later fails.
                item.bookSort = i;
                DiaryBookDao.updateIfExists(item);
            }
        }
        // With no cloud books there is nothing to send: the dialog closes here without a network
        // call.
        if (sortList.isEmpty()
        ) {
            loadingDialog.dismiss();
            dismiss();
            RxBus.getInstance().post(new BookChangeEvent(3));
        } else {
            postSortList(sortList);
        }
    }

    /**
     * The body holds the user id and the list of SortItem pairs. The request runs on the io
     * scheduler and both callbacks run on the main thread, where the dialogs can be dismissed.
     */
    public final void postSortList(List<SortItem> sortList) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("sortList", sortList);
        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices.getAlbumApi().sortAlbums(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSortResponse, this::onSortError);
    }

    /**
     * busCode "0" counts as success; any other code shows busMsg instead. The dialog closes in
     * both cases, but only success posts the change event.
     */
    private void onSortResponse(Base2Entity entity) {
        loadingDialog.dismiss();
        dismiss();
        if (TextUtils.equals("0", entity.busCode)) {
            RxBus.getInstance().post(new BookChangeEvent(3));
            ToastUtils.showToastText(activity.getString(R.string.modify_success));
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * The dialog stays open so the order can be submitted again. The change event is posted
     * because local-only books were already saved with their new order.
     */
    private void onSortError(Throwable throwable) {
        loadingDialog.dismiss();
        throwable.printStackTrace();
        ToastUtils.showStringRes(R.string.save_fail);
        RxBus.getInstance().post(new BookChangeEvent(3));
    }

    /**
     * name carries a book's cloud id rather than its title, and position is its index in the full
     * list.
     */
    public static class SortItem {
        public String name;
        public int position;

        public SortItem(String name, int position) {
            this.name = name;
            this.position = position;
        }
    }

    /**
     * Vibrates when a drag starts and rebinds every row once the drag ends.
     */
    public final void initDragListener() {
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                VibrationHelper.vibrate(activity, 50L, 80);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
