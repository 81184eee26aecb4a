/*
 * Lets the user reorder and remove their collected sticker packs in a four-column grid, then saves
 * the result when the title-bar complete view is tapped. On open, requestData fills two lists with
 * the same server entries: mOriginData keeps the loaded order, and mListData is the list given to
 * the adapter and edited by the user. A delete tap records the pack's brandCode in mRemoveList,
 * and packs whose isFixed is "1" can neither be dragged nor be dropped onto. On completion the
 * delete and sort requests can run side by side, and two flags let whichever response arrives last
 * close the dialog and the page.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.StickerPackSortAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.network.ApiServices;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.VibrationHelper;

import event.RxBus;
import event.StickerTagRefreshEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class StickerPackSortActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.tv_title_right)
    TextView mTitleRightTV;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Built over mListData in initRecyclerView; positions reported by the adapter and the drag
     * callbacks are used directly as indexes into mListData.
     */
    private StickerPackSortAdapter mAdapter;
    private List<StickerEntity.ListDTO> mOriginData = new ArrayList<>(); //原始的网络返回数据
    private List<StickerEntity.ListDTO> mListData = new ArrayList<>(); //网络返回数据在UI勾选后的状态
    /**
     * Grows by one brandCode per delete tap and is not cleared here, so after any removal,
     * completing sends the delete request.
     */
    private List<String> mRemoveList = new ArrayList<>(); //需要删除的贴纸包
    /**
     * Each flag is reset to false when its request starts and set to true when that request
     * succeeds or fails; a callback finishes the page only if the other flag is already true.
     */
    private boolean mIsSortFinish; //排序接口完成
    private boolean mIsDeleteFinish; //删除接口完成

    @Override
    public int getLayoutId() {
        return R.layout.activity_sticker_pack_sort;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.sticker_manager);
        mTitleRightTV.setText(R.string.complete);
        mTitleRightTV.setVisibility(View.VISIBLE);
        initRecyclerView();
        requestData();
    }

    @OnClick({R.id.tv_title_right})
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                onClickComplete();
                break;
        }
    }

    //点击完成
    private void onClickComplete() {
        // A removal sends both requests, since the remaining packs' order is also saved. Both
        // flags are reset before either callback can run, because responses are delivered on the
        // main thread, which is still busy in this handler.
        if (mRemoveList.size() > 0) {
            final AlertDialog dialog = LoadingDialogs.showNonCancelable(this);
            deleteStickerPack(dialog);
            sortStickerPack(dialog);
        } else {
            // With no removals, mListData still has every loaded entry, so it is as long as
            // mOriginData and the index-by-index comparison stays in range. Example: loaded A,B,C
            // and shown A,C,B differ at index 1, so the order is saved.
            boolean isChange = false;
            for (int i = 0; i < mOriginData.size(); i++) {
                if (!TextUtils.equals(mOriginData.get(i).brandCode, mListData.get(i).brandCode)) {
                    isChange = true;
                    break;
                }
            }
            if (isChange) {//有项目的位置发生了变化
                final AlertDialog dialog = LoadingDialogs.showNonCancelable(this);
                mIsDeleteFinish = true; //因为没有删除项目，设置该项为true，在下边接口返回时，能继续向下执行
                sortStickerPack(dialog);
            } else finish(); //所有项目的位置，都没有发生变化，直接返回关闭页面
        }
    }

    //删除贴纸包
    private void deleteStickerPack(final AlertDialog dialog) {
        mIsDeleteFinish = false;
        Map<String, Object> map = new HashMap<>();
        map.put("brandCodeList", mRemoveList.toArray());
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getStickerApi().removeBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mIsDeleteFinish = true;
                    // Only the later of the two responses dismisses the dialog, posts
                    // StickerTagRefreshEvent on RxBus and finishes; an earlier response only
                    // records its flag.
                    if (mIsSortFinish) {
                        dialog.dismiss();
                        RxBus.getInstance().post(new StickerTagRefreshEvent());
                        finish();
                    }
                    // A busCode other than "0" still counts as finished and only adds a toast with
                    // the server message.
                    if (!TextUtils.equals("0", entity.busCode)) {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    // A network error also counts as finished, so the other request can still
                    // close the page, but this path posts no StickerTagRefreshEvent.
                    mIsDeleteFinish = true;
                    if (mIsSortFinish) {
                        dialog.dismiss();
                        finish();
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    //排序贴纸包
    private void sortStickerPack(final AlertDialog dialog) {
        mIsSortFinish = false;
        // Only packs with isFixed "0" are sent, in their current grid order. Example: a grid of
        // A(fixed), C, B sends [C, B].
        List<String> list = new ArrayList<>();
        for (StickerEntity.ListDTO stickerDTO : mListData) {
            if (TextUtils.equals(stickerDTO.isFixed, "0")) list.add(stickerDTO.brandCode);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("brandCodeList", list.toArray());
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getStickerApi().sortBrands(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Mirrors the delete callback: whichever request completes second finishes the
                    // page.
                    mIsSortFinish = true;
                    if (mIsDeleteFinish) {
                        dialog.dismiss();
                        RxBus.getInstance().post(new StickerTagRefreshEvent());
                        finish();
                    }
                    if (!TextUtils.equals("0", entity.busCode)) {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    mIsSortFinish = true;
                    if (mIsDeleteFinish) {
                        dialog.dismiss();
                        finish();
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    //查询个人已收藏的贴纸列表
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getStickerApi().myBrands(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a "0" busCode with a non-null list replaces the data. Both lists get
                    // the same entries, so mOriginData starts out equal to mListData. A null list
                    // leaves the grid unchanged, and any other busCode shows the server message.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) { //有数据
                            mListData.clear();
                            mOriginData.clear();
                            if(entity.list!=null) {
                                mListData.addAll(entity.list);
                                mOriginData.addAll(entity.list);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else ToastUtils.showToastText(entity.busMsg);
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new StickerPackSortAdapter(R.layout.item_sticker_pack_sort, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // Overrides two callback methods so that drag only works for unfixed packs; enableDragItem
        // lets a drag start from the iv_img view.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Fixed packs get no movement flags, so the helper never picks them up; other
                // packs get the library's default flags.
                if (TextUtils.equals(mListData.get(viewHolder.getAdapterPosition()).isFixed, "1")) {
                    //禁止拖动固定的项目
                    return makeMovementFlags(0, 0);
                } else return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refusing moves onto fixed packs keeps them at their indexes, so sortStickerPack
                // can leave them out.
                if (TextUtils.equals(mListData.get(target.getAdapterPosition()).isFixed, "1")) {
                    //禁止拖动到固定的项目上
                    return false;
                } else return true;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.enableDragItem(itemTouchHelper, R.id.iv_img, true);
        initDragListener();
        initOnItemClickListener();
    }

    private void initDragListener() {
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Gives haptic feedback through VibrationHelper when a drag begins.
                VibrationHelper.vibrate(mActivity, 50L, 80);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebinds the whole grid after a drop so that every cell shows the final order.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initOnItemClickListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                if (view.getId() == R.id.iv_delete) {
                    // The code is read before the item is removed, because afterwards pos no
                    // longer points at that pack.
                    mRemoveList.add(mListData.get(pos).brandCode);
                    mAdapter.remove(pos);
                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // A tap on a fixed pack's image only shows a toast saying that it cannot be
                    // sorted.
                    if (TextUtils.equals(mListData.get(pos).isFixed, "1")) {
                        ToastUtils.showStringRes(R.string.sticker_pack_no_sort_tips);
                    }
                }
            }
        });
    }
}
