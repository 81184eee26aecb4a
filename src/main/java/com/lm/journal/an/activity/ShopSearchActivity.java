/*
 * Runs the shop search screen: a search box, hot-word and history labels, and a results area whose
 * pages are switched by a row of category tabs. init loads the saved history from SearchHistory,
 * fetches hot words over the network and builds the five fixed category tabs. A search can start
 * from the Enter key, a hot label or a history label, and each path goes through initViewPager,
 * which swaps the label area for the results area. mTabList is shared by the tab indicator and the
 * result pager, so a tab position and a page position name the same category. mCurSelect carries
 * the chosen tab from one search to the next.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.SearchResultAdapter;
import com.lm.journal.an.adapter.ShopSearchIndicatorAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import app.util.AppFontUtil;
import app.util.KeyboardHeightObserver;
import app.util.RequestUtils;
import app.util.SearchHistory;
import app.util.StatusBarHelper;
import app.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

import listener.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class ShopSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText mSearchET;
    @BindView(R.id.ll_search)
    View mSearchView;
    @BindView(R.id.ll_search_clear)
    LinearLayout mSearchClearLL;
    @BindView(R.id.ll_word_root)
    LinearLayout mWordRootLL;
    @BindView(R.id.ll_hot_word)
    LinearLayout mHotWordLL;
    @BindView(R.id.hotWord)
    LabelsView mHotWordLabels;
    @BindView(R.id.ll_history_word)
    LinearLayout mHistoryWordLL;
    @BindView(R.id.historyWord)
    LabelsView mHistoryWordLabels;
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;
    @BindView(R.id.recyclerView)
    RecyclerView mIndicator;
    @BindView(R.id.ll_search_result)
    View mSearchResultView;
    @BindView(R.id.ll_search_tag)
    View mSearchTagView;

    private List<SearchHotWordEntity.DataBean> mHotWordList = new ArrayList<>();
    private String mSearchWord;
    private int mIsHot;
    private ShopSearchIndicatorAdapter mTagAdapter;

    private int mCurSelect;
    private boolean mIsFromEdit;

    private List<ShopCateBean> mTabList = new ArrayList<>();

    /**
     * Starts the screen through the logging wrapper at the end of this class; isFromEdit is later
     * passed to every SearchResultAdapter built here.
     */
    public static void start(Context context, boolean isFromEdit) {
        Intent intent = new Intent(context, ShopSearchActivity.class);
        // init() reads this extra as a string
        intent.putExtra("isFromEdit", String.valueOf(isFromEdit));
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }

    @Override
    public void init() {
        mIsFromEdit = Boolean.parseBoolean(getIntent().getStringExtra("isFromEdit"));
        // Top padding equal to the status bar height keeps the search bar below the status bar.
        mSearchView.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);
        mSearchET.requestFocus();
        initEditText();
        setHistoryWord(SearchHistory.getHistory(SearchHistory.SearchType.SHOP));
        requestHotWord();
        // Fills mTabList before any search can build a pager from it.
        getShopCate();
    }


    /**
     * The order here sets both the tab order and the page order, since both adapters receive this
     * same list.
     */
    private void getShopCate() {
        mTabList.add(new ShopCateBean("brand", getString(R.string.sticker)));
        mTabList.add(new ShopCateBean("template", getString(R.string.template)));
        mTabList.add(new ShopCateBean("bg", getString(R.string.background)));
        mTabList.add(new ShopCateBean("font", getString(R.string.font)));
        mTabList.add(new ShopCateBean("effect", getString(R.string.effect)));
        initSearchIndicator();
    }

    private void initEditText() {
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mSearchET.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    mWordRootLL.setVisibility(View.VISIBLE);
                    mSearchClearLL.setVisibility(View.GONE);
                    mSearchWord = "";
                } else {
                    mSearchWord = content;
                    mSearchClearLL.setVisibility(View.VISIBLE);
                }
            }
        });

        mSearchET.setOnKeyListener((v, keyCode, event) -> {
            // Enter sends a down and an up event; acting only on ACTION_UP runs one search per
            // press.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                KeyboardHeightObserver.hideKeyboard(mActivity);
                // Trimmed, so input made only of spaces counts as empty and shows the tip instead
                // of searching.
                String content = mSearchET.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    recordHistoryWord(content);
                    // Typed searches pass isHot 0.
                    initViewPager(content, 0);
                } else {
                    ToastUtils.showStringRes(R.string.search_empty_tips);
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it
            // normally.
            return false;
        });
    }

    /**
     * 初始化搜索头部指示器
     */
    private void initSearchIndicator() {
        mTagAdapter = new ShopSearchIndicatorAdapter(this, mTabList);
        mIndicator.setAdapter(mTagAdapter);
        // The span count equals the tab count, so all five tabs sit in one row of equal columns.
        mIndicator.setLayoutManager(new GridLayoutManager(this, mTabList.size()));
        mTagAdapter.setOnItemClickListener(position -> {
            // Switches without animation; mCurSelect is kept so the next search reopens on this
            // tab.
            mViewPager.setCurrentItem(position, false);
            mCurSelect = position;
        });
    }

    /**
     * Sets a new SearchResultAdapter for this query, so each search builds its pages anew; isHot
     * is 1 for a hot-word search and 0 otherwise.
     */
    private void initViewPager(String content, int isHot) {
        showResult(true);
        SearchResultAdapter adapter = new SearchResultAdapter(this, mTabList, content, isHot, mIsFromEdit);
        mViewPager.setAdapter(adapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Keeps the tab highlight and mCurSelect in step with swipes, not only with tab
                // taps.
                mTagAdapter.setSelect(position);
                mCurSelect = position;
            }
        });
        // Reopens on the last chosen category; a search made while tab 3 (font) was selected shows
        // the font page first.
        mViewPager.setCurrentItem(mCurSelect, false);
    }

    @OnClick({R.id.ll_search_clear, R.id.tv_cancel, R.id.ll_clear_history,})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.ll_clear_history) {
            onClickClearHistory();
        } else if (id == R.id.ll_search_clear) {
            clearSearch();
        } else if (id == R.id.tv_cancel) {
            onClickCancel();
        }
    }

    private void onClickCancel() {
        finish();
    }

    private void onClickClearHistory() {
        SearchHistory.clearHistory(SearchHistory.SearchType.SHOP);
        // An empty string makes setHistoryWord hide the history section.
        setHistoryWord("");
    }

    private void clearSearch() {
        mSearchET.setText("");
        // Returns to the label area; the text watcher has already shown the label root again for
        // the empty text.
        showResult(false);
    }

    private void recordHistoryWord(String word) {
        // addHistory returns the stored history string, which is drawn again at once.
        setHistoryWord(SearchHistory.addHistory(SearchHistory.SearchType.SHOP, word));
    }

    /**
     * 热门标签接口
     */
    private void requestHotWord() {
        Map<String, Object> param = new HashMap<>();
        param.put("resType", "market");
        RequestBody body = RequestUtils.buildUserBody(param);
        // The subscription is added to mSubList from BaseActivity; the request runs on the io
        // scheduler and its result is handled on the main thread.
        mSubList.add(ApiServices.getSearchApi().hotWords(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // busCode "0" replaces the list; any other code shows busMsg and keeps the old
                    // list, which is drawn again in both cases.
                    if (TextUtils.equals("0", response.busCode)) {
                        mHotWordList.clear();
                        List<SearchHotWordEntity.DataBean> list = response.list;
                        // A null list leaves mHotWordList empty, which hides the hot section.
                        if (list != null) {
                            mHotWordList.addAll(list);
                        }
                    } else {
                        ToastUtils.showToastText(response.busMsg);
                    }
                    setHotLabelsViewData();
                }, throwable -> {
                    throwable.printStackTrace();
                    // On a network error the hot section keeps its current state.
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    private void setHistoryLabelsView(List<String> list) {
        // Each label shows the trimmed word in the app typeface.
        mHistoryWordLabels.setLabels(list, (label, position, data) -> {
            label.setTypeface(AppFontUtil.getAppTypeface(label));
            return data.trim();
        });
        mHistoryWordLabels.setOnLabelClickListener((label, data, position) -> {
            // Reads the untrimmed entry, so the search box receives the stored word as it is.
            String word = list.get(position);
            mSearchET.setText(word);
            mSearchET.setSelection(word.length());
            mPageNum = 1;
            // Unlike a hot-word click, this path does not call recordHistoryWord.
            initViewPager(word, 0);
            KeyboardHeightObserver.hideKeyboard(this);
        });
    }

    private void setHistoryWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mHistoryWordLL.setVisibility(View.GONE);
        } else {
            mHistoryWordLL.setVisibility(View.VISIBLE);
            // History is kept as one string joined by ';', so "cat;flower" gives the two labels
            // cat and flower.
            String[] split = word.split(";");
            ArrayList<String> searchHistory = new ArrayList<>(Arrays.asList(split));
            setHistoryLabelsView(searchHistory);
        }
    }

    private void setHotLabelsViewData() {
        // An empty list, whether from no data, a null list or a failed first request, hides the
        // hot section.
        if (mHotWordList.isEmpty()) {
            mHotWordLL.setVisibility(View.GONE);
        } else {
            mHotWordLL.setVisibility(View.VISIBLE);
            List<String> labels = new ArrayList<>();
            for (SearchHotWordEntity.DataBean bean : mHotWordList) {
                labels.add(bean.wordName);
            }
            mHotWordLabels.setLabels(labels, (label, position, data) -> {
                label.setTypeface(AppFontUtil.getAppTypeface(label));
                return data.trim();
            });
            mHotWordLabels.setOnLabelClickListener((label, data, position) -> {
                // The position indexes mHotWordList because the labels were built from it in the
                // same order.
                String word = mHotWordList.get(position).wordName;
                mSearchET.setText(word);
                mSearchET.setSelection(word.length());
                mPageNum = 1;
                initViewPager(word, 1);
                // Hot-word searches are also added to the history.
                recordHistoryWord(word);
                KeyboardHeightObserver.hideKeyboard(this);
            });
        }
    }


    /**
     * true shows the results and hides the label area; false does the reverse.
     */
    private void showResult(boolean isShow) {
        if (isShow) {
            mSearchResultView.setVisibility(View.VISIBLE);
            mSearchTagView.setVisibility(View.GONE);
        } else {
            mSearchResultView.setVisibility(View.GONE);
            mSearchTagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
