/*
 * Shows a one-row list with the book that CloudDiarySync currently holds, or the book passed in
 * when it holds none. The list is redrawn on each upload event. The RxBus subscription is made in
 * onCreate and dropped in onStop.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryUploadAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.util.CloudDiarySync;

import rx.Subscription;

import event.RxBus;
import event.DiaryUploadedEvent;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the book from CloudDiarySync and refreshes that list each time a DiaryUploadedEvent is
 * posted to RxBus.
 */
public class DiaryUploadDialog extends Dialog {
    public Activity activity;
    public RecyclerView recyclerView;
    public Subscription subscription;
    public DiaryUploadAdapter adapter;

    public DiaryBookTable book;

    /** book is the one whose upload is shown; a book kept only in the cloud has no row of its own. */
    public DiaryUploadDialog(@NonNull Activity context, DiaryBookTable book) {
        super(context, R.style.commonDialogStyle);
        this.activity = context;
        this.book = book;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_upload);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        findViewById(R.id.close).setOnClickListener(view -> onCloseClick(view));
        recyclerView = findViewById(R.id.recyclerView);

        // Subscribed before the adapter exists; onDataChanged checks the adapter for null, so an
        // event arriving before it is built is ignored.
        subscription = RxBus.getInstance()
                .toObservable(DiaryUploadedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onDataChanged(event));

        DiaryBookTable diaryBook = CloudDiarySync.getInstance().getDiaryBook();
        if (diaryBook == null) {
            diaryBook = book;
        }
        List<DiaryBookTable> diaryBooks = new ArrayList<>();
        diaryBooks.add(diaryBook);
        // When both sources are null no adapter is set, and the list stays empty.
        if (diaryBook != null) {
            // The adapter receives CloudDiarySync's bookId alongside the single-book list.
            adapter = new DiaryUploadAdapter(activity, CloudDiarySync.getInstance().bookId, diaryBooks);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }

    private void onDataChanged(DiaryUploadedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unsubscribing here stops RxBus from delivering events to this dialog once it is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
