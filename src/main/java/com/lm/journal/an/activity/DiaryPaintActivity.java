/*
 * Shows the diary paint-brush screen: a DiaryPaintFragment with one of four bottom bars, picked by
 * an intent extra. It reports the user's choice to the caller through a setResult code or an
 * "intent_type_key" extra and then finishes. start passes the bar and the selected paint tab as
 * extras. init reads them, builds the matching bar, subscribes to RefreshEvent and attaches the
 * fragment. onResume posts ActivityStateEvent(true) on the shared RxBus, and the exits in
 * onViewClicked and onBackPressed post false.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.DiaryPaintFragment;
import com.safedk.android.utils.Logger;

import app.constants.DiaryTabs;
import util.TextUtil;

import event.ActivityStateEvent;
import event.RefreshEvent;
import event.RxBus;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 写日记 画笔
 *
 */
public class DiaryPaintActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back in initParams, which supplies defaults when an
     * extra is missing.
     */
    public static final String KEY_CURRENT_SHOW_BOTTOM_TAB = "KEY_CURRENT_SHOW_BOTTOM_TAB";
    public static final String KEY_CURRENT_SELECT_PAINT_TAB = "KEY_CURRENT_SELECT_PAINT_TAB";
    /**当前的bottom tab*/
    private int currShowBottomTab = 1;
    /**
     * The paint option whose icon is drawn in its plain form. initBottomTab compares it with
     * TYPE_PAINT_SIZE and TYPE_PAINT_LINE.
     */
    private int currSelectPaintTab = 0;
    /**当前页展示Main的BottomTab*/
    public static final int CURR_SHOW_MAIN_BOTTOM_TAB = 1;
    /**当前页展示图案画笔的BottomTab*/
    public static final int CURR_SHOW_PATTERN_PAINT_BOTTOM_TAB = 2;
    /**当前页展示胶带画笔的BottomTab*/
    public static final int CURR_SHOW_TAPE_PAINT_BOTTOM_TAB = 3;
    /**当前页展示笔触画笔的BottomTab*/
    public static final int CURR_SHOW_PEN_PAINT_BOTTOM_TAB = 4;

    /**
     * The 0,0 transition starts this screen without the default animation. init then applies its
     * own bottom_in/bottom_out pair.
     */
    public static void start(Activity activity,int requestCode,int currShowBottomTab,int currSelectPaintTab){
        Intent intent = new Intent(activity, DiaryPaintActivity.class);
        intent.putExtra(KEY_CURRENT_SHOW_BOTTOM_TAB,currShowBottomTab);
        intent.putExtra(KEY_CURRENT_SELECT_PAINT_TAB,currSelectPaintTab);
        safeStartActivityForResult(activity,intent,requestCode);
        activity.overridePendingTransition(0,0);
    }

    /**Logs the call and starts the activity only when an intent is given*/
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.ll_root)
    LinearLayout mRootLL;

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;

    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;

    @BindView(R.id.emptyView)
    View mEmptyView;

    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;

    @BindView(R.id.bottomPaintTab)
    LinearLayout mBottomPaintTab;

    @BindView(R.id.radius_bg)
    View mRadiusBg;

    @BindView(R.id.ll_paint_size)
    LinearLayout mLlPaintSize;

    @BindView(R.id.iv_print_size)
    ImageView mIvPaintSize;

    @BindView(R.id.ll_paint_line)
    LinearLayout mLlPaintLine;

    @BindView(R.id.iv_paint_line)
    ImageView mIvPaintLine;

    @BindView(R.id.ll_paint_select)
    LinearLayout mLlPaintSelect;

    @BindView(R.id.v_paint_empty_color)
    View mPaintEmptyColor;

    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_paint;
    }

    @Override
    public void init() {
        // Must run before the other init steps.
        overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
        initParams();
        initView();
        initBottomTab();
        initRxBus();
        initContentFragment();
    }

    private void initParams(){
        //当前展示的BottomTab
        currShowBottomTab = getIntent().getIntExtra(KEY_CURRENT_SHOW_BOTTOM_TAB,CURR_SHOW_MAIN_BOTTOM_TAB);
        // Defaults example: with no extras, the bar is 1 (main) and the selected tab is 5
        // (TYPE_PAINT_CONFIRM). Since 5 matches neither size (3) nor line (4), both icons would
        // show their "_press" images.
        currSelectPaintTab = getIntent().getIntExtra(KEY_CURRENT_SELECT_PAINT_TAB,TYPE_PAINT_CONFIRM);
    }

    private void initView(){
        mTitleBarNameTV.setText(R.string.paint_brush);
        // The title bar starts hidden and is shown again only by onClickUp when a RefreshEvent
        // arrives.
        mTitleBarView.setVisibility(View.GONE);
    }

    private void initBottomTab(){
        // Only values 1, 2 and 3 have their own branch. Any other value, including 4 or an
        // unexpected number, falls through to the pen-paint branch.
        if(currShowBottomTab == CURR_SHOW_MAIN_BOTTOM_TAB){
            mBottomTabRecyclerView.setVisibility(View.VISIBLE);
            mBottomPaintTab.setVisibility(View.GONE);
            mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // A tap maps the type of the tab at that position in DiaryTabs.getDiaryBottomTabs() to
            // a result code and finishes. For example, "sticker" gives 15 and "picture" gives 10.
            // "paint" sets no result but posts ActivityStateEvent(false). A type not listed here
            // finishes with no result.
            mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
                // Taps are dropped while TextUtil.isIntervalElapsed() is false; no result is set
                // and the screen stays open.
                if(!TextUtil.isIntervalElapsed()) return;
                String type = DiaryTabs.getDiaryBottomTabs().get(position).type;
                switch (type){
                    case "template":
                        setResult(11);
                        break;
                    case "background":
                        setResult(12);
                        break;
                    case "picture":
                        setResult(10);
                        break;
                    case "sticker":
                        setResult(15);
                        break;
                    case "text":
                        setResult(13);
                        break;
                    case "paint":
                        RxBus.getInstance().post(new ActivityStateEvent(false));
                        break;
                }
                finish();
            });
            // Marks the paint tab as the current one.
            mDiaryBottomTabAdapter.setSelectItem("paint");
            mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
        }else if(currShowBottomTab == CURR_SHOW_PATTERN_PAINT_BOTTOM_TAB){//Pattern paint;
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            // Example: with currSelectPaintTab 3, the size icon uses ic_paint_size and the line
            // icon uses ic_paint_curve_press.
            if(currSelectPaintTab == TYPE_PAINT_SIZE){
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            }else{
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.VISIBLE);
            if(currSelectPaintTab == TYPE_PAINT_LINE){
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve);
            }else{
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve_press);
            }
            mPaintEmptyColor.setVisibility(View.VISIBLE);
            mLlPaintSelect.setVisibility(View.VISIBLE);
        }else if(currShowBottomTab == CURR_SHOW_TAPE_PAINT_BOTTOM_TAB){//Tape paint
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            if(currSelectPaintTab == TYPE_PAINT_SIZE){
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            }else{
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.GONE);
            mPaintEmptyColor.setVisibility(View.GONE);
            mLlPaintSelect.setVisibility(View.VISIBLE);
        }else{//pen paint
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            if(currSelectPaintTab == TYPE_PAINT_SIZE){
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            }else{
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.VISIBLE);
            if(currSelectPaintTab == TYPE_PAINT_LINE){
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve);
            }else{
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve_press);
            }
            mPaintEmptyColor.setVisibility(View.VISIBLE);
            mLlPaintSelect.setVisibility(View.VISIBLE);
        }
    }


    private void initRxBus(){
        // Every RefreshEvent on the bus runs onClickUp. The subscription is added to mSubList, a
        // list held by the base class.
        mSubList.add(RxBus.getInstance().toObservable(RefreshEvent.class)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onClickUp())) ;
    }

    private void initContentFragment() {
        Fragment tabFragment = new DiaryPaintFragment();
        Bundle bundle = new Bundle();
        // Same argument flag as the effect screen, set before the fragment is added.
        bundle.putBoolean("is_from_edit_diary",true);
        tabFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, tabFragment);
        fragmentTransaction.commit();
    }

    /**
     * Values returned under "intent_type_key". SIZE (3) and LINE (4) also act as the selected-tab
     * values that initBottomTab compares.
     */
    public static final int TYPE_PAINT_CONFIRM = 5;
    public static final int TYPE_PAINT_EDIT = 6;
    public static final int TYPE_PAINT_SIZE = 3;
    public static final int TYPE_PAINT_LINE = 4;

    @OnClick({R.id.emptyView,R.id.rl_back,R.id.tv_print_edit,R.id.ll_paint_size,R.id.ll_paint_line,R.id.tv_paint_confirm,R.id.ll_paint_select})
    public void onViewClicked(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.emptyView:
            case R.id.ll_paint_select:
                // finish only schedules closing, so the post below still runs. These three close
                // paths set no result, so the caller sees the default cancelled result.
                finish();
                RxBus.getInstance().post(new ActivityStateEvent(false));
                break;
            case R.id.ll_paint_size://bottom paint size
                // Example: tapping the size control returns RESULT_OK with intent_type_key 3. Each
                // result branch sets the result before calling finish.
                intent.putExtra("intent_type_key",TYPE_PAINT_SIZE);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityStateEvent(false));
                finish();
                break;
            case R.id.ll_paint_line://bottom paint line
                intent.putExtra("intent_type_key",TYPE_PAINT_LINE);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityStateEvent(false));
                finish();
                break;
            case R.id.tv_paint_confirm://bottom paint confirm
                intent.putExtra("intent_type_key",TYPE_PAINT_CONFIRM);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityStateEvent(false));
                finish();
                break;
            case R.id.tv_print_edit://bottom paint edit
                intent.putExtra("intent_type_key",TYPE_PAINT_EDIT);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityStateEvent(false));
                finish();
                break;
        }
    }

    /**
     * Shows the title bar and rounded background, and removes emptyView. Once emptyView is gone,
     * tapping the backdrop can no longer close the screen.
     */
    private void onClickUp(){
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity with no result set. The false state is posted
        // afterwards.
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen. This true balances the
        // false posted on the exit paths.
        RxBus.getInstance().post(new ActivityStateEvent(true));
    }

    @Override
    public void onPause() {
        // Clears the animation for the transition under way when this screen pauses.
        overridePendingTransition(0,0);
        super.onPause();
    }
}
