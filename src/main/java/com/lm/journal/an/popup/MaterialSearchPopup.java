/*
 * Shows a bottom popup, 80% of the screen height, that searches one kind of material (stickers,
 * templates, backgrounds or fonts, picked by the type string given to the constructor) and lets
 * the user open or use a result. The constructor runs init(), where the type chooses the hint, the
 * history category and the grid adapter, while hot words are fetched from the server and saved
 * history is shown as labels. Pressing Enter or tapping a label goes through onClickSearch to
 * requestSearch, whose results pile up in mListData and are copied by setData into the per-type
 * lists behind the adapter. The paging state in mPageNum, mSearchWord and mIsHot is shared by the
 * search box, the labels and the refresh layout's refresh and load-more callbacks.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.adapter.search.SearchStickerAdapter;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.AnimationPresets;
import app.util.AppFontUtil;
import util.TextUtil;
import app.util.BrandRepository;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.KeyboardHeightObserver;
import app.util.LocalResourceLoader;
import app.util.ResourceApi;
import app.util.RequestUtils;
import app.util.SearchHistory;
import app.util.ToastUtils;

import app.network.ApiServices;

import rx.Subscription;

import event.FontSelectEvent;
import event.RxBus;
import event.StickerAddEvent;
import event.StickerTagRefreshEvent;

import listener.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;
import rx.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * description: 搜索贴纸、模板、背景、字体
 */
public class MaterialSearchPopup extends BasePopupWindow {

    /**
     * Type string compared against "paster", "template", "bg" and "font"; any other value leaves
     * the popup with no hint, no history category and no adapter.
     */
    private final String mSearchType;
    private final Activity mActivity;
    private EditText mSearchET;
    private LinearLayout mSearchClearLL;
    private LinearLayout mWordRootLL;
    private LinearLayout mHotWordLL;
    private LabelsView mHotWordLabels;
    private LinearLayout mHistoryWordLL;
    private LabelsView mHistoryWordLabels;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String mHint;
    private final List<SearchHotWordEntity.DataBean> mHotWordList = new ArrayList<>();
    /**
     * Set in initType and used to read, add to and clear the saved history of this material kind.
     */
    private SearchHistory.SearchType mHistoryType;
    /**
     * Subscription to font-selection events, held so onDismiss can release it.
     */
    private Subscription mSubscribe;
    /**
     * One-based page of the current search; load-more raises it before the request, and a failed
     * request lowers it again.
     */
    private int mPageNum = 1;
    private int mPageSize = 40;
    /**
     * The word last searched, sent with every page request; it is reset to empty when the search
     * box is emptied.
     */
    private String mSearchWord;

    /**
     * The typed lists below are rebuilt in place from mListData by setData rather than reassigned,
     * because the fields are final and were handed to the adapters in the init*Recycler methods.
     */
    private final List<SearchResultEntity.DataBean> mStickerList = new ArrayList<>();

    private final List<TemplateListEntity.ListDTO> mTemplateList = new ArrayList<>();

    private final List<BgListEntity.ListDTO> mBgList = new ArrayList<>();
    private final List<FontEntity.ListDTO> mFontListData = new ArrayList<>();

    /**
     * Every result received for the current word, across all pages loaded so far; it is cleared
     * only when page 1 succeeds.
     */
    private final List<SearchResultEntity.DataBean> mListData = new ArrayList<>();
    private LinearLayout mSearchEmptyLL;
    /**
     * 1 when the search came from a hot-word label and 0 for typed or history searches; it is sent
     * as "hot".
     */
    private int mIsHot;

    public MaterialSearchPopup(Activity activity, String type) {
        super(activity);
        this.mSearchType = type;
        mActivity = activity;
        init();
    }

    /**
     * Marks each result with whether its image file is already in the download directory, found by
     * the last path segment of resImg, and whether it is a bundled local resource. Stickers are
     * looked up by brandCode and other kinds by resCode; for "font" the lookup type stays 0.
     */
    private void checkIsDownload(List<SearchResultEntity.DataBean> list) {
        int type = 0;
        if (TextUtils.equals("bg", mSearchType)) {
            type = LocalResourceLoader.TYPE_BG;
        } else if (TextUtils.equals("paster", mSearchType)) {
            type = LocalResourceLoader.TYPE_STICKER;
        } else if (TextUtils.equals("template", mSearchType)) {
            type = LocalResourceLoader.TYPE_TEMPLATE;
        }
        for (SearchResultEntity.DataBean dataBean : list) {
            dataBean.isDownload = FileUtils.isFileExists(FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(dataBean.resImg));
            //检查是否是本地资源
            if (type == LocalResourceLoader.TYPE_STICKER) {
                dataBean.isAssets = LocalResourceLoader.isLocalResource(dataBean.brandCode, type);
            } else {
                dataBean.isAssets = LocalResourceLoader.isLocalResource(dataBean.resCode, type);
            }
        }

    }

    /**
     * Empties only the four typed lists; mListData is cleared separately by requestSearch.
     */
    private void clearData() {
        mStickerList.clear();
        mTemplateList.clear();
        mBgList.clear();
        mFontListData.clear();
    }

    /**
     * Order matters here: the content view must be set before initView looks up views, and
     * initType must run before the history is read and before initEditText, because it sets
     * mHistoryType and mHint. With a 2400 px tall screen the popup is 1920 px high.
     */
    private void init() {
        setContentView(R.layout.activity_search_sticker);
        setOverlayMask(true);
        setHeight((int) (DeviceInfo.getScreenHeight() * 0.8));
        initView();
        initClick();
        setPopupGravity(Gravity.BOTTOM);
        initType();
        String history = SearchHistory.getHistory(mHistoryType);
        initEditText();
        requestHotWord();
        setHistoryWord(history);
        initRefreshLayout();
        initRxBus();
    }

    /**
     * Three-column background grid. The spacing decoration is added only when the RecyclerView has
     * none, so decorations do not stack. A tap, ignored unless TextUtil.isIntervalElapsed allows
     * it, passes the whole list through the static DiaryHelper.bgList and the tapped position as
     * an extra.
     */
    private void initBgRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        DiaryBgAdapter bgAdapter = new DiaryBgAdapter(mActivity, mBgList);
        RecyclerView.ItemDecoration divider = new XGridBuilder(mActivity).setSpacing(15f).setColor(0).setIncludeEdge(true).setVerticalIncludeEdge(true).build();
        mRecyclerView.setAdapter(bgAdapter);
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(divider);
        }
        bgAdapter.setOnItemClickListener(position -> {
            if (TextUtil.isIntervalElapsed()) {
                Intent intent = new Intent(mActivity, BgDetailActivity.class);
                DiaryHelper.bgList = mBgList;
                intent.putExtra("intent_item_pos", position);
                intent.putExtra("is_from_edit_diary", true);
                safedkStartActivity(mActivity, intent);
            }
        });
    }

    /**
     * The clear button only empties the text; the text watcher in initEditText then switches back
     * to the word panel.
     */
    private void initClick() {
        mSearchClearLL.setOnClickListener(v -> mSearchET.setText(""));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onClickCancel());
        findViewById(R.id.ll_clear_history).setOnClickListener(v -> onClickClearHistory());
    }

    private void initEditText() {
        // 设置 EditText 的 hint
        mSearchET.setHint(mHint);
        // When the box becomes empty, hide both the results and the empty view, show the
        // hot/history word panel again and forget the current word; otherwise show the clear
        // button.
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mSearchET.getText().toString())) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mSearchEmptyLL.setVisibility(View.GONE);
                    mWordRootLL.setVisibility(View.VISIBLE);
                    mSearchClearLL.setVisibility(View.GONE);
                    mSearchWord = "";
                } else {
                    mSearchClearLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the key-up of Enter starts a search, so one press does not search twice. It always
        // starts from page 1 with isHot 0, and returning false leaves the event unconsumed.
        mSearchET.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                KeyboardHeightObserver.hideKeyboard(mActivity);
                String word = mSearchET.getText().toString().trim();
                mPageNum = 1;
                onClickSearch(word, 0);
            }
            return false;
        });
    }

    /**
     * Four-column font grid; the list is shared with the detail screen through the static
     * DiaryHelper.fontList, which is opened for a result with request code 1.
     */
    private void initFontRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        ShopFontAdapter adapter = new ShopFontAdapter(mActivity);
        RecyclerView.ItemDecoration divider = new XGridBuilder(mActivity).setSpacing(15f).setColor(0).setIncludeEdge(true).setVerticalIncludeEdge(true).build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(divider);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setListData(mFontListData);
        adapter.setOnItemClickListener(pos -> {
            Intent intent = new Intent(mActivity, FontDetailActivity.class);
            DiaryHelper.fontList = mFontListData;
            // 是否是编辑日记过来的
            intent.putExtra("is_from_edit_diary", true);
            intent.putExtra("intent_item_pos", pos);
            // 打开详情页
            safedkStartActivityForResult(mActivity, intent, 1);
        });
    }

    /**
     * Any FontSelectEvent posted on RxBus closes the popup through onUse.
     */
    private void initRxBus() {
        mSubscribe = RxBus.getInstance().toObservable(FontSelectEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(fontSelectEvent -> {
            onUse();
        });
    }

    /**
     * Four-column sticker grid; a tap on an item is sent to useSticker with its position.
     */
    private void initStickerRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        RecyclerView.ItemDecoration divider = new XGridBuilder(mActivity).setSpacing(10f).setColor(0).setIncludeEdge(true).setVerticalIncludeEdge(true).build();
        SearchStickerAdapter searchStickerAdapter = new SearchStickerAdapter(mActivity, mStickerList, this::useSticker);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(searchStickerAdapter);
    }

    private void initTemplateRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        int span = 3;
        int padding = 20;
        // With a 1080 px wide screen at density 3 this gives (1080 − 120) / 3 − 6 = 314, which is
        // then scaled by DiaryHelper.getAspectRatio() and passed to the adapter as picHeight.
        int picHeight = (int) (((DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(padding * 2)) / span - DensityUtils.dpToPx(2)) * DiaryHelper.getAspectRatio());
        // Decoration is added only when none is present, as in the other grids.
        RecyclerView.ItemDecoration divider = new XGridBuilder(mActivity).setSpacing(10f).setColor(0).setIncludeEdge(true).setVerticalIncludeEdge(true).build();
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(divider);
        }
        DiaryTemplateAdapter adapter = new DiaryTemplateAdapter(mActivity, mTemplateList, picHeight, false);
        mRecyclerView.setAdapter(adapter);
        // The tapped position is held by the callback, so the edit screen opens with the template
        // id at that position in mTemplateList when the detail popup confirms, with edit type 1.
        adapter.setOnItemClickListener(position -> new DiaryTemplateDetailPopup(mActivity, mTemplateList.get(position).templateId, "template", true, () -> {
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            intent.putExtra("diary_edit_type_key", 1);
            intent.putExtra("intent_template_id", mTemplateList.get(position).templateId);
            safedkStartActivity(mActivity, intent);
        }).show());
    }

    /**
     * Picks the hint, history category and grid for the type; each branch sets all three, so an
     * unknown type sets none.
     */
    private void initType() {
        if (TextUtils.equals("paster", mSearchType)) {
            mHint = mActivity.getString(R.string.search_sticker);
            mHistoryType = SearchHistory.SearchType.STICKER;
            initStickerRecycler();
        } else if (TextUtils.equals("template", mSearchType)) {
            mHint = mActivity.getString(R.string.search_template);
            mHistoryType = SearchHistory.SearchType.TEMPLATE;
            initTemplateRecycler();
        } else if (TextUtils.equals("bg", mSearchType)) {
            mHint = mActivity.getString(R.string.search_bg);
            mHistoryType = SearchHistory.SearchType.BACKGROUND;
            initBgRecycler();
        } else if (TextUtils.equals("font", mSearchType)) {
            mHint = mActivity.getString(R.string.search_font);
            mHistoryType = SearchHistory.SearchType.FONT;
            initFontRecycler();
        }
    }

    private void initView() {
        mSearchET = findViewById(R.id.et_search);
        mSearchClearLL = findViewById(R.id.ll_search_clear);
        mWordRootLL = findViewById(R.id.ll_word_root);
        mHotWordLL = findViewById(R.id.ll_hot_word);
        mHotWordLabels = findViewById(R.id.hotWord);
        mHistoryWordLL = findViewById(R.id.ll_history_word);
        mHistoryWordLabels = findViewById(R.id.historyWord);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mSearchEmptyLL = findViewById(R.id.ll_search_empty);
    }

    /**
     * Cancel acts in two stages: while results or the empty view are showing it returns to the
     * word panel and clears the box; otherwise it closes the popup.
     */
    private void onClickCancel() {
        if (mRefreshLayout.getVisibility() == View.VISIBLE || mSearchEmptyLL.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setVisibility(View.GONE);
            mSearchEmptyLL.setVisibility(View.GONE);
            mWordRootLL.setVisibility(View.VISIBLE);
            mSearchET.setText("");
            KeyboardHeightObserver.hideKeyboard(mActivity);
        } else {
            dismiss();
        }
    }

    /**
     * Passing an empty string hides the history panel.
     */
    private void onClickClearHistory() {
        SearchHistory.clearHistory(mHistoryType);
        setHistoryWord("");
    }

    /**
     * An empty word does nothing. Callers set mPageNum to 1 first, so mPageNum == 1 holds here and
     * the loading dialog is shown for every new search.
     */
    private void onClickSearch(String word, int isHot) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        mWordRootLL.setVisibility(View.GONE);
        recordHistoryWord(word);
        mSearchWord = word;
        mIsHot = isHot;
        requestSearch(mPageNum == 1);
    }

    private void recordHistoryWord(String word) {
        String history = SearchHistory.addHistory(mHistoryType, word);
        setHistoryWord(history);
    }

    /**
     * Asks the server for hot words of this type. On a non-"0" business code the old list is kept,
     * and the panel is redrawn either way; a network error only shows a toast.
     */
    private void requestHotWord() {
        Map<String, Object> map = new HashMap<>();
        map.put("resType", mSearchType);
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getSearchApi().hotWords(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        mHotWordList.clear();
                        if (entity.list != null) {
                            mHotWordList.addAll(entity.list);
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                    setHotLabelsViewData();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * The dialog is always created and closed at once when not wanted, so refresh and load-more
     * run without it.
     */
    private void requestSearch(boolean showDialog) {
        AlertDialog dialog = LoadingDialogs.showNonCancelable(mActivity);
        if (!showDialog) {
            dialog.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resType", mSearchType);
        map.put("word", mSearchWord);
        map.put("hot", mIsHot);
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getSearchApi().searchMarket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Page 1 replaces the old results; later pages append to them.
                        if (mPageNum == 1) {
                            mListData.clear();
                            clearData();
                        }
                        if (entity.list != null) {
                            checkIsDownload(entity.list);
                            mListData.addAll(entity.list);
                            setData();
                            // An empty or missing list marks no more data, which stops further
                            // load-more.
                            if (entity.list.size() == 0) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }

                        // Decides on the whole accumulated list, so an empty later page keeps the
                        // earlier results visible.
                        if (mListData.isEmpty()) {
                            mSearchEmptyLL.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mSearchEmptyLL.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; for example, if page 3 fails mPageNum returns to 2 and
                        // the next pull requests 3. Page 1 is never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    dialog.dismiss();
                    ToastUtils.showNetworkUnavailableTip();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                });
    }

    /**
     * Rebuilds all four typed lists from every result so far, converting each result into the
     * entry type of each grid. Only the list for the current type is shown, but all four are
     * filled every time.
     */
    private void setData() {
        clearData();
        mStickerList.addAll(mListData);
        for (SearchResultEntity.DataBean dataBean : mListData) {
            TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO(dataBean);
            mTemplateList.add(listDTO);
        }

        for (SearchResultEntity.DataBean dataBean : mListData) {
            BgListEntity.ListDTO listDTO = new BgListEntity.ListDTO(dataBean);
            mBgList.add(listDTO);
        }
        for (SearchResultEntity.DataBean dataBean : mListData) {
            FontEntity.ListDTO listDTO = new FontEntity.ListDTO(dataBean);
            mFontListData.add(listDTO);
        }
    }

    /**
     * Labels show trimmed text, but a tap searches the untrimmed entry from the list at that
     * position, from page 1 with isHot 0, and puts the cursor at the end of the word.
     */
    private void setHistoryLabelsView(List<String> list) {
        mHistoryWordLabels.setLabels(list, (label, position, data) -> {
            label.setTypeface(AppFontUtil.getAppTypeface(label));
            return data.trim();
        });
        mHistoryWordLabels.setOnLabelClickListener((label, data, pos) -> {
            String word = list.get(pos);
            mSearchET.setText(word);
            mSearchET.setSelection(word.length());
            mPageNum = 1;
            onClickSearch(word, 0);
        });
    }

    /**
     * History is stored as one string separated by ';'; for example "cat;dog" gives two labels,
     * and an empty string hides the panel.
     */
    private void setHistoryWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mHistoryWordLL.setVisibility(View.GONE);
            return;
        }
        mHistoryWordLL.setVisibility(View.VISIBLE);
        String[] split = word.split(";");
        List<String> list = new ArrayList<>(Arrays.asList(split));
        setHistoryLabelsView(list);
    }

    /**
     * Hides the hot-word panel when the last request returned no words; otherwise it shows one
     * label per wordName.
     */
    private void setHotLabelsViewData() {
        if (mHotWordList.isEmpty()) {
            mHotWordLL.setVisibility(View.GONE);
            return;
        }
        mHotWordLL.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        for (SearchHotWordEntity.DataBean bean : mHotWordList) {
            list.add(bean.wordName);
        }
        mHotWordLabels.setLabels(list, (label, position, data) -> {
            label.setTypeface(AppFontUtil.getAppTypeface(label));
            return data.trim();
        });
        // The word is read from mHotWordList by position, and the search is flagged as hot (isHot
        // 1).
        mHotWordLabels.setOnLabelClickListener((label, data, pos) -> {
            String name = mHotWordList.get(pos).wordName;
            mSearchET.setText(name);
            mSearchET.setSelection(name.length());
            mPageNum = 1;
            onClickSearch(name, 1);
        });
    }

    /**
     * The sticker is posted for adding before any purchase step, so it is added whatever buyStatus
     * is. Status 0 reports the download and then requests the brand, status 1 only requests the
     * brand, and status 2 skips both. Each of these paths ends by storing brandCode in
     * DiaryHelper.cachedPath, posting a tag refresh and closing the popup; any other status leaves
     * the popup open.
     */
    private void useSticker(int position) {
        if (!TextUtil.isIntervalElapsed()) return;  //检查是否超过有效间隔
        SearchResultEntity.DataBean detail = mStickerList.get(position);
        //使用贴纸，这里加载到界面
        DiaryStickerItem item = new DiaryStickerItem(detail.resCode, detail.brandCode, detail.unlockType, detail.resName, detail.resName, detail.resImg, detail.resImg, detail.discolor + "", 0f, 0f, detail.isDownload, false);
        RxBus.getInstance().post(new StickerAddEvent(item));
        if (detail.buyStatus == 0) {
            ResourceApi.reportStickerDownload(detail.brandCode, () -> {
                detail.buyStatus = 1;
                BrandRepository.requestBrand(detail.brandCode, () -> {
                    detail.buyStatus = 2;
                    DiaryHelper.cachedPath = detail.brandCode;
                    RxBus.getInstance().post(new StickerTagRefreshEvent());
                    dismiss();
                });
            });
        } else if (detail.buyStatus == 1) {
            BrandRepository.requestBrand(detail.brandCode, () -> {
                detail.buyStatus = 2;
                DiaryHelper.cachedPath = detail.brandCode;
                RxBus.getInstance().post(new StickerTagRefreshEvent());
                dismiss();
            });
        } else if (detail.buyStatus == 2) {
            DiaryHelper.cachedPath = detail.brandCode;
            RxBus.getInstance().post(new StickerTagRefreshEvent());
            dismiss();
        }
    }

    /**
     * Releases the font-event subscription so a later FontSelectEvent no longer reaches this
     * popup.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * Load-more asks for the next page and refresh goes back to page 1, which replaces the
     * results; neither shows the loading dialog.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNum++;
                requestSearch(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                requestSearch(false);
            }
        });
    }

    private void onUse() {
        dismiss();
    }

    /**
     * Logs a fixed tag string, then starts the activity for a result, doing nothing for a null
     * intent.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above, but without a result request code.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Slides the popup out downward when it closes, matching the bottom gravity set in init.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    /**
     * Public entry point that shows the popup; the constructor has already built and loaded
     * everything.
     */
    public void show() {
        showPopupWindow();
    }
}
