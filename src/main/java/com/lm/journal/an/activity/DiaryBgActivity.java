/*
 * Shows a background picker for the diary editor. A DiaryBgFragment fills the content area, and a
 * horizontal bottom tab strip lets the user leave for another editing tool by returning a result
 * code. init() sets up the views, the tab strip, the event subscription and the fragment, in that
 * order, and relies on the @BindView fields already being bound. Over RxBus the screen posts
 * ActivityStateEvent(true) on each resume. It posts false on back press, on the close views, on
 * the background tab and when a ShowUiEvent reveals the hidden title bar.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.fragment.DiaryBgFragment;
import com.lm.journal.an.popup.MaterialSearchPopup;

import app.constants.DiaryTabs;
import util.TextUtil;

import event.ActivityStateEvent;
import event.RxBus;
import event.ShowUiEvent;

import rx.android.schedulers.AndroidSchedulers;

public class DiaryBgActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout mRootLL;

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;

    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;
    @BindView(R.id.iv_title_right)
    ImageView mRightImage;
    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;
    /**
     * Created in initBottomTab() together with the tap handler. Its selection is preset to
     * "background", the same type string that this screen handles in the tap switch.
     */
    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg;
    }

    @BindView(R.id.radius_bg)
    View mRadiusBg;
    @BindView(R.id.ll_title_right_image)
    View mTopSearch;


    @Override
    public void init() {

        // Sets the entry animation in the first init step; onPause() later passes 0, 0 so that no
        // custom animation is set for the transition away.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        initView();
        initBottomTab();
        initRxBus();
        initContentFragment();
    }

    private void initView() {
        mTitleBarNameTV.setText(R.string.background);

        // The title bar starts hidden and appears only when onClickUp() runs for a ShowUiEvent.
        mTitleBarView.setVisibility(View.GONE);
        mRightImage.setImageResource(R.mipmap.ic_sticker_search);

    }

    private void initBottomTab() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // position indexes DiaryTabs.getDiaryBottomTabs(), so the adapter's items must be in the
        // same order. Taps are dropped while TextUtil.isIntervalElapsed() returns false. Every
        // accepted tap finishes the screen, and an unknown type finishes with no result set.
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
            if (!TextUtil.isIntervalElapsed()) {
                return;
            }

            DiaryBottomTabBean bottomTabBean = DiaryTabs.getDiaryBottomTabs().get(position);
            switch (bottomTabBean.type) {
                case "picture":
                    // setResult with only a code returns no Intent data, so the caller can tell
                    // the chosen tool only by the DiaryTabs code.
                    setResult(DiaryTabs.TYPE_CODE_PICTURE);
                    break;

                case "template":
                    setResult(DiaryTabs.TYPE_CODE_TEMPLATE);
                    break;
                case "text":
                    setResult(DiaryTabs.TYPE_CODE_TEXT);
                    break;

                case "paint":
                    setResult(DiaryTabs.TYPE_CODE_PAINT);
                    break;
                case "sticker":
                    setResult(DiaryTabs.TYPE_CODE_STICKER);
                    break;
                case "background":
                    // Choosing the current tool sets no result; it only posts the inactive state
                    // before finish().
                    RxBus.getInstance().post(new ActivityStateEvent(false));
                    break;
                default:
                    break;
            }

            finish();
        });
        mDiaryBottomTabAdapter.setSelectItem("background");
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    private void initContentFragment() {
        Fragment fragment = new DiaryBgFragment();
        Bundle bundle = new Bundle();
        // The flag travels in the fragment's arguments under this key, which is why the arguments
        // are set before the transaction is built.
        bundle.putBoolean("is_from_edit_diary", true);
        fragment.setArguments(bundle);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        // commit() schedules the replace instead of running it at once, so the fragment is not yet
        // attached when init() returns.
        transaction.commit();
    }

    private void initRxBus() {
        // The subscription is added to mSubList, inherited from BaseActivity; each ShowUiEvent
        // calls onClickUp().
        mSubList.add(RxBus.getInstance().toObservable(ShowUiEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(showUiEvent -> onClickUp()));
    }

    private void onClickUp() {
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        mRadiusBg.setVisibility(View.VISIBLE);
        mTopSearch.setVisibility(View.VISIBLE);
        // Posts false even though the screen stays open, the same value the exit paths post.
        RxBus.getInstance().post(new ActivityStateEvent(false));


    }

    private void onClickBack() {
        // finish() does not return early, so the event below is still posted.
        finish();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the inactive state is posted after it.
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    @OnClick({R.id.emptyView, R.id.iv_title_right, R.id.rl_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The empty area and the back button both close the screen through onClickBack(); the
        // search icon opens a MaterialSearchPopup with the "bg" argument.
        if (id == R.id.emptyView) {
            onClickBack();
        } else if (id == R.id.iv_title_right) {
            new MaterialSearchPopup(this, "bg").show();
        } else if (id == R.id.rl_back) {
            onClickBack();
        }
    }

    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted after super.onResume() on every resume, pairing with the false that the exit
        // paths post.
        RxBus.getInstance().post(new ActivityStateEvent(true));
    }
}
