/*
 * Shows the user's saved stickers in a four-column grid and supports selecting and deleting them
 * in bulk. init loads the rows, starts a background scan that flags rows whose image also ships in
 * the assets, and subscribes to the select-all and tab-change bus events. Item taps, select-all
 * events and the delete row all work on the same mListData, the mIsSelectAll flag and the
 * delete-count label, and every change to the flag is mirrored on the host activity's select-all
 * button through setSelectAllText.
 */
package com.lm.journal.an.fragment;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.adapter.ResManagerStickerAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.popup.CommonPopup;

import app.dao.DiaryStickerDao;

import util.TextUtil;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.ToastUtils;

import event.RxBus;
import event.SelectAllEvent;
import event.TabChangedEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ResManagerStickerFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_delete_count)
    TextView mDeleteCountTV;

    private ResManagerStickerAdapter mAdapter;
    private List<DiaryStickerTable> mListData = new ArrayList<>();
    /**
     * True when every row is selected; it decides which text the host's select-all button shows.
     */
    private boolean mIsSelectAll;

    public static Fragment newInstance() {
        return new ResManagerStickerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_res_manager_template;
    }

    @Override
    public void init() {

        initRecyclerView();
        initRxBus();

        mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }

    private void initRecyclerView() {
        mListData = DiaryStickerDao.getAllForUser();
        checkAssets();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ResManagerStickerAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        // Every tap recounts the whole list rather than tracking changes, so 3 of 5 rows selected
        // gives a count of 3 and a false flag, while all 5 selected sets the flag and the host
        // switches to deselect-all.
        mAdapter.setOnItemClickListener(position -> {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (DiaryStickerTable table : mListData) {
                if (!table.isSelect) {
                    isSelectAll = false;
                } else {
                    selectCount++;
                }
            }
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + selectCount + ")");
            mIsSelectAll = isSelectAll;
            setSelectAllText();
        });
    }

    private void initRxBus() {

        mSubList.add(RxBus.getInstance().toObservable(SelectAllEvent.class).observeOn(
                AndroidSchedulers.mainThread()).subscribe(this::onSelectAll));

        mSubList.add(RxBus.getInstance().toObservable(TabChangedEvent.class).observeOn(
                AndroidSchedulers.mainThread()).subscribe(this::onTabSelect));

    }

    /**
     * Finds rows whose resimg names a file that also ships under the assets folder
     * local/sticker/<name>/, then rewrites resimg to that asset path and sets isAssets. The scan
     * runs through ExecutorHolder over copies of the rows and of the name list, and the row edits
     * plus a single adapter refresh are handed to MyApp.post only when something matched.
     */
    private void checkAssets() {
        List<DiaryStickerTable> rows = new ArrayList<>(mListData);
        ExecutorHolder.execute(() -> {
            boolean isExist = false;
            List<DiaryStickerTable> matched = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            try {
                List<String> list;
                // The shared name list is copied while holding its own lock, and the loop then
                // reads only the copy.
                synchronized (LocalResourceLoader.stickerNames) {
                    list = new ArrayList<>(LocalResourceLoader.stickerNames);
                }
                if (list.isEmpty())
                    return;

                AssetManager assets = MyApp.getContext().getAssets();
                for (DiaryStickerTable table : rows) {
                    String resimg = table.resimg;
                    boolean found = false;
                    for (String name : list) {
                        String[] files = assets.list("local/sticker/" + name);
                        // A null listing ends the search over the remaining names for this row.
                        if (files == null)
                            break;
                        String folder = "local/sticker/" + name + "/";
                        for (String fileName : files) {
                            // Matching is by substring, so a resimg ending in abc.png matches file
                            // abc.png in folder cute and becomes ImageLoader.assetPathPrefix +
                            // "local/sticker/cute/abc.png".
                            if (resimg.contains(fileName)) {
                                isExist = true;

                                found = true;
                                resimg = ImageLoader.assetPathPrefix + folder + fileName;
                                break;
                            }
                        }
                    }
                    if (found) {
                        matched.add(table);
                        paths.add(resimg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isExist) {
                MyApp.post(() -> {
                    for (int i = 0; i < matched.size(); i++) {
                        matched.get(i).isAssets = true;
                        matched.get(i).resimg = paths.get(i);
                    }
                    mAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @OnClick({R.id.ll_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_delete) {
            onClickDelete();
        }
    }

    /**
     * Collects the selected rows and, after the user confirms in a popup, removes them from the
     * database, the list and the screen, resets the select-all state and deletes each row's resimg
     * file; with nothing selected it only shows a hint toast.
     */
    private void onClickDelete() {
        // Returns when TextUtil.isIntervalElapsed() is false.
        if (!TextUtil.isIntervalElapsed() || mListData == null)
            return;

        List<DiaryStickerTable> selectedList = new ArrayList<>();
        for (DiaryStickerTable table : mListData) {
            if (table.isSelect)
                selectedList.add(table);
        }

        if (selectedList.size() == 0) {
            ToastUtils.showStringRes(R.string.res_manager_delete_tips);
        } else {
            CommonPopup popup = new CommonPopup(getActivity());
            popup.show();
            popup.setContent(String.format(getString(R.string.sticker_delete_content), selectedList.size()));
            // The listener captures selectedList, so the rows chosen when delete was tapped are
            // the ones removed, even if the selection changes while the popup is open.
            popup.setConfirmListener(() -> {
                DiaryStickerDao.deleteList(selectedList);
                mListData.removeAll(selectedList);
                mAdapter.notifyDataSetChanged();

                mIsSelectAll = false;
                setSelectAllText();

                for (DiaryStickerTable table : selectedList) {
                    FileUtils.deleteFile(table.resimg);
                }

                mDeleteCountTV.setText(getString(R.string.delete) + "(0)");

            });
        }
    }

    /**
     * Reacts only to the tab key "paster" and to a non-empty list. Each event flips mIsSelectAll
     * and writes it into every row, so from a cleared state with 6 rows two events show delete (6)
     * and then (0).
     */
    private void onSelectAll(SelectAllEvent event) {
        if (!TextUtils.equals(event.tab, "paster"))
            return;
        if (mListData == null || mListData.size() == 0)
            return;

        mIsSelectAll = !mIsSelectAll;
        for (DiaryStickerTable table : mListData) {
            table.isSelect = mIsSelectAll;
        }

        mAdapter.notifyDataSetChanged();
        setSelectAllText();
        if (mIsSelectAll)
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + mListData.size() + ")");
        else
            mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }

    private void onTabSelect(TabChangedEvent event) {
        if (TextUtils.equals(event.tab, "paster"))
            setSelectAllText();
    }

    /**
     * Casts the host to ResManagerActivity without a check, so this fragment needs that activity
     * as its host.
     */
    private void setSelectAllText() {
        if (mIsSelectAll)
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.deselect_all);
        else
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.select_all);
    }

}
