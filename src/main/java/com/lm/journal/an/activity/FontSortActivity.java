/*
 * Lets the user reorder their saved fonts by dragging in a four-column grid, and stores the new
 * order. The grid shows the list held in `DiaryHelper.myFontList`. When a drag ends, a background
 * task deletes every stored row and saves each entry of `mListData` in its current order. It then
 * returns to the main thread to post a `ColorEvent` as the change signal. `onDestroy` clears the
 * shared static list.
 */
package com.lm.journal.an.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontSortAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.db.table.MyFontTable;

import app.util.ExecutorHolder;
import app.util.DiaryHelper;

import event.ColorEvent;
import event.RxBus;

import java.util.List;

import app.dao.MyFontDao;

public class FontSortActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar) View mTitleBarView;
    @BindView(R.id.tv_title_name) TextView mTitleBarName;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private FontSortAdapter mAdapter;
    private boolean mIsSort;
    /**
     * The same list object as `DiaryHelper.myFontList` and the one handed to the adapter; its
     * order at the end of a drag is what gets saved.
     */
    private List<MyFontListEntity.DataBean> mListData;

    @Override
    public void init() {
        mTitleBarName.setText(R.string.sort);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mListData = DiaryHelper.myFontList;
        mAdapter = new FontSortAdapter(mListData);
        // Four items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // The callback reports moves to the adapter, and the helper turns touch gestures on the
        // grid into those moves.
        touchHelper.attachToRecyclerView(mRecyclerView);
        // Drags start from each item's `rl_root` view; `true` lets a long press on it begin the
        // drag.
        mAdapter.enableDragItem(touchHelper, R.id.rl_root, true);
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // 拖拽开始执行动画
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0f, 1.1f);
                // Grows the held item to 110% on both axes at once.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0f, 1.1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleYAnim).with(scaleXAnim);
                animatorSet.start();
            }
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {
            }
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // 拖拽结束执行动画
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1.0f);
                // Shrinks the item from 110% back to normal size, mirroring the start animation.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleYAnim).with(scaleXAnim);
                animatorSet.start();
                mIsSort = true;
                // 更新数据库
                ExecutorHolder.execute(() -> saveFontOrder());
            }

            private void saveFontOrder() {
                // Deleting everything and then inserting in list order makes the table match the
                // list. If a save fails partway, the table holds only the rows written so far.
                MyFontDao.deleteAll();
                for (MyFontListEntity.DataBean fontEntity : mListData) {
                    // Each row is built from the entry, an empty string and the current time.
                    MyFontDao.saveOrUpdate(new MyFontTable(fontEntity, "", System.currentTimeMillis()));
                }
                // Returns to the main thread to post the event only after every row is written.
                mActivity.runOnUiThread(() -> postSortChanged());
            }
        });
    }

    public static void postSortChanged() {
        // Posts a new `ColorEvent` on the shared `RxBus` as the signal that the saved order
        // changed.
        RxBus.getInstance().post(new ColorEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only the static reference; a save still running keeps using `mListData`.
        DiaryHelper.myFontList = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_sort;
    }
}
