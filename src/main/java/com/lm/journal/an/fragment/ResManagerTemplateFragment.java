/*
 * Shows the user's saved templates in a three-column grid with the same select, select-all and
 * bulk-delete flow as the sticker screen, keyed to the tab name "template". Rows come from
 * DiaryTemplateDao and are flagged as local resources before the adapter is built. Deleting asks
 * for confirmation in a popup, removes the rows from the database and list, then hands them to
 * executeDelete, which reads each row's contentJson on a background thread and deletes the image
 * files it names.
 */
package com.lm.journal.an.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.adapter.ResManagerTemplateAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.popup.CommonPopup;

import app.dao.DiaryTemplateDao;

import util.TextUtil;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.LocalResourceLoader;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.RxBus;
import event.SelectAllEvent;
import event.TabChangedEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResManagerTemplateFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_delete_count)
    TextView mDeleteCountTV;

    private ResManagerTemplateAdapter mAdapter;
    private List<DiaryTemplateTable> mListData = new ArrayList<>();
    private boolean mIsSelectAll;

    public static Fragment newInstance() {
        return new ResManagerTemplateFragment();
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

    /**
     * Sets isAssets per row from LocalResourceLoader using the row's tempid; it runs on the
     * calling thread before the adapter exists, so no refresh is needed afterwards.
     */
    private void checkAssets() {
        for (DiaryTemplateTable table : mListData) {
            table.isAssets = LocalResourceLoader.isLocalResource(table.tempid, 3);
        }
    }

    private void initRecyclerView() {
        mListData = DiaryTemplateDao.getAllForUser();
        checkAssets();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new ResManagerTemplateAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        // Recounts the whole list on each tap; with 2 of 2 rows selected the label shows a count
        // of 2 and the host button flips to deselect-all.
        mAdapter.setOnItemClickListener(position -> {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (DiaryTemplateTable table : mListData) {
                if (!table.isSelect) {
                    isSelectAll = false;
                } else {
                    selectCount++;
                }
            }
            mDeleteCountTV.setText(getString(R.string.delete) +"("+ selectCount + ")");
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

    @OnClick({R.id.ll_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_delete) {
            onClickDelete();
        }
    }

    /**
     * Does nothing until TextUtil.isIntervalElapsed allows it or when the list is null; otherwise
     * it gathers the selected rows, shows a toast if there are none, or asks for confirmation with
     * the count filled into the message.
     */
    private void onClickDelete() {
        if (!TextUtil.isIntervalElapsed() || mListData == null)
            return;

        List<DiaryTemplateTable> selectedList = new ArrayList<>();
        for (DiaryTemplateTable table : mListData) {
            if (table.isSelect)
                selectedList.add(table);
        }

        if (selectedList.size() == 0) {
            ToastUtils.showStringRes(R.string.res_manager_delete_tips);
        } else {
            CommonPopup popup = new CommonPopup(getActivity());
            popup.show();
            popup.setContent(String.format(getString(R.string.template_delete_content), selectedList.size()));
            popup.setConfirmListener(() -> {
                // The rows leave the database and the on-screen list first, and their files are
                // removed afterwards in the background through selectedList, which still holds
                // them.
                DiaryTemplateDao.deleteList(selectedList);
                mListData.removeAll(selectedList);
                mAdapter.notifyDataSetChanged();

                mIsSelectAll = false;
                setSelectAllText();

                //删除
                executeDelete(selectedList);

                mDeleteCountTV.setText(getString(R.string.delete) + "(0)");

            });
        }
    }

    /**
     * Acts only on the tab key "template" and on a non-empty list; each event toggles mIsSelectAll
     * and copies it to every row, so the label shows either the full row count or zero.
     */
    private void onSelectAll(SelectAllEvent event) {
        if (!TextUtils.equals(event.tab, "template"))
            return;
        if (mListData == null || mListData.size() == 0)
            return;

        mIsSelectAll = !mIsSelectAll;
        for (DiaryTemplateTable table : mListData) {
            table.isSelect = mIsSelectAll;
        }

        mAdapter.notifyDataSetChanged();
        setSelectAllText();
        if (mIsSelectAll)
            mDeleteCountTV.setText(getString(R.string.delete) +"("+ mListData.size() + ")");
        else
            mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }

    /**
     * Restores this tab's select-all text on the host when the tab becomes active.
     */
    private void onTabSelect(TabChangedEvent event) {
        if (TextUtils.equals(event.tab, "template"))
            setSelectAllText();
    }

    /**
     * Requires the host activity to be ResManagerActivity, since it is cast without a check.
     */
    private void setSelectAllText() {
        if (mIsSelectAll)
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.deselect_all);
        else
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.select_all);
    }

    /**
     * For each template, deletes the preview file named by the last path segment of imageSign, the
     * head, body and foot images under diaryBg, each data entry's image and every sign in each
     * laces entry's signs array. Missing arrays are skipped, while missing image keys default to
     * an empty string that is still passed to deleteFile.
     */
    private void executeDelete(List<DiaryTemplateTable> list) {
        ExecutorHolder.execute(() -> {
            try {
                for (DiaryTemplateTable table : list) {
                    FileUtils.deleteFile(TextUtil.getLastPathSegment(table.imageSign));
                    // One try block covers the whole loop, so a row whose contentJson fails to
                    // parse ends the pass and later rows keep their files; the error is printed
                    // and logged.
                    JSONObject object = new JSONObject(table.contentJson);

                    JSONObject diaryBg = RequestUtils.getJsonObject(object, "diaryBg", null);
                    String bodyImageSign = RequestUtils.getString(diaryBg, "bodyImageSign", "");
                    String footImageSign = RequestUtils.getString(diaryBg, "footImageSign", "");
                    String headImageSign = RequestUtils.getString(diaryBg, "headImageSign", "");
                    FileUtils.deleteFile(bodyImageSign);
                    FileUtils.deleteFile(footImageSign);
                    FileUtils.deleteFile(headImageSign);

                    JSONArray data = RequestUtils.getJsonArray(object, "data", null);
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            FileUtils.deleteFile(RequestUtils.getString(data.getJSONObject(i), "image", ""));
                        }
                    }

                    JSONArray laces = RequestUtils.getJsonArray(object, "laces", null);
                    if (laces != null) {
                        for (int i = 0; i < laces.length(); i++) {
                            // A laces entry without signs is skipped and the loop goes on to the
                            // next entry.
                            JSONArray signs = RequestUtils.getJsonArray(laces.getJSONObject(i), "signs", null);
                            if (signs == null)
                                continue;
                            for (int j = 0; j < signs.length(); j++) {
                                FileUtils.deleteFile(signs.getString(j));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("delete template error="+e);
            }
        });
    }

}
