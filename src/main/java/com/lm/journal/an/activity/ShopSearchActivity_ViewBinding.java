/*
 * Binds the views of ShopSearchActivity's layout to its fields and routes clicks on the clear
 * button, the cancel text and the clear-history button to onClickView. The constructor looks up
 * each view by id and casts it, and unbind undoes this by nulling the same fields and removing the
 * three click listeners. The three viewSource fields keep the clickable views so unbind can still
 * reach them after the activity's fields are cleared.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;

public class ShopSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already cleared.
     */
    public ShopSearchActivity target;

    public View viewSource;
    public View viewSource2;
    public View viewSource3;

    @UiThread
    public ShopSearchActivity_ViewBinding(ShopSearchActivity target) {
        // With only the activity given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopSearchActivity_ViewBinding(final ShopSearchActivity target, View source) {
        this.target = target;

        // The Butter Knife lookup helpers throw when an id is missing or a view has the wrong
        // type, naming the field in the message.
        target.mSearchET = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchET'", EditText.class);
        target.mSearchView = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearchView'");
        // ll_search_clear is both a bound field and a click source, so it is looked up once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.ll_search_clear, "field 'mSearchClearLL' and method 'onClickView'");
        target.mSearchClearLL = Utils.castView(view, R.id.ll_search_clear, "field 'mSearchClearLL'", LinearLayout.class);
        viewSource = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mWordRootLL = Utils.findRequiredViewAsType(source, R.id.ll_word_root, "field 'mWordRootLL'", LinearLayout.class);
        target.mHotWordLL = Utils.findRequiredViewAsType(source, R.id.ll_hot_word, "field 'mHotWordLL'", LinearLayout.class);
        target.mHotWordLabels = Utils.findRequiredViewAsType(source, R.id.hotWord, "field 'mHotWordLabels'", LabelsView.class);
        target.mHistoryWordLL = Utils.findRequiredViewAsType(source, R.id.ll_history_word, "field 'mHistoryWordLL'", LinearLayout.class);
        target.mHistoryWordLabels = Utils.findRequiredViewAsType(source, R.id.historyWord, "field 'mHistoryWordLabels'", LabelsView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mIndicator'", RecyclerView.class);
        target.mSearchResultView = Utils.findRequiredView(source, R.id.ll_search_result, "field 'mSearchResultView'");
        target.mSearchTagView = Utils.findRequiredView(source, R.id.ll_search_tag, "field 'mSearchTagView'");
        // tv_cancel and ll_clear_history have no field in the activity; only their views are kept
        // here for their listeners.
        viewSource2 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickView'");
        viewSource2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        viewSource3 = Utils.findRequiredView(source, R.id.ll_clear_history, "method 'onClickView'");
        viewSource3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopSearchActivity target = this.target;
        // A second unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSearchET = null;
        target.mSearchView = null;
        target.mSearchClearLL = null;
        target.mWordRootLL = null;
        target.mHotWordLL = null;
        target.mHotWordLabels = null;
        target.mHistoryWordLL = null;
        target.mHistoryWordLabels = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mSearchResultView = null;
        target.mSearchTagView = null;

        // The listeners are removed so the views no longer hold the listener objects, which
        // capture the activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
    }
}
