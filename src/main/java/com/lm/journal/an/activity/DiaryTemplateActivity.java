/*
 * Shows a template picker: it hosts DiaryTemplateFragment in fl_content and has a horizontal
 * bottom tab bar that switches to another editing tool by finishing with a result code. A title
 * bar stays hidden until a ShowUiEvent arrives on the RxBus. The activity reports its state
 * through ActivityStateEvent: true on every resume, false on back, on the empty area, on the back
 * button, on the template tab and when the title bar is revealed. The annotated fields are filled
 * by the matching ViewBinding class, and init relies on them already being set.
 */
package com.lm.journal.an.activity;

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
import com.lm.journal.an.fragment.DiaryTemplateFragment;
import com.lm.journal.an.popup.MaterialSearchPopup;

import app.constants.DiaryTabs;
import util.TextUtil;

import event.ActivityStateEvent;
import event.RxBus;
import event.ShowUiEvent;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryTemplateActivity extends BaseActivity {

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
  @BindView(R.id.radius_bg)
  View mRadiusBg;
  @BindView(R.id.ll_title_right_image)
  View mTopSearch;
  @BindView(R.id.iv_title_right)
  ImageView mRightImage;

  private DiaryBottomTabAdapter mDiaryBottomTabAdapter;

  @Override
  public void init() {
    // Sets the slide-in-from-bottom transition as the activity starts.
    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    initView();
    initBottomTab();
    initRxBus();
    // The views and the tab bar are set up before the fragment transaction is committed.
    initContentFragment();
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The false state is posted after super.onBackPressed, which begins finishing the activity.
    RxBus.getInstance().post(new ActivityStateEvent(false));
  }

  @Override
  public void onResume() {
    super.onResume();
    RxBus.getInstance().post(new ActivityStateEvent(true));
  }

  private void initContentFragment() {
    Fragment fragment = new DiaryTemplateFragment();
    Bundle bundle = new Bundle();
    // The fragment receives this flag in its arguments.
    bundle.putBoolean("is_from_edit_diary", true);
    fragment.setArguments(bundle);
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.fl_content, fragment);
    fragmentTransaction.commit();
  }

  private void initRxBus() {
    // The subscription is added to mSubList from the base class, and every ShowUiEvent calls
    // onClickUp, which changes view visibility.
    mSubList.add(
        RxBus.getInstance().toObservable(ShowUiEvent.class)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(showUiEvent -> onClickUp()));
  }

  private void initView() {
    mTitleBarNameTV.setText(R.string.template);
    // Starts hidden; onClickUp makes it visible again.
    mTitleBarView.setVisibility(View.GONE);
    mRightImage.setImageResource(R.mipmap.ic_sticker_search);
  }

  private void initBottomTab() {
    mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
      // When the interval check returns false, the tap does nothing: no result is set and the
      // activity stays open.
      if (!TextUtil.isIntervalElapsed()) {
        return;
      }
      // Example: if the tapped position's type is "text", the result code is set to 13 and the
      // activity then finishes.
      String type = DiaryTabs.getDiaryBottomTabs().get(position).type;
      switch (type){
        case "picture":
          setResult(10);
          break;
        case "background":
          setResult(12);
          break;
        case "text":
          setResult(13);
          break;
        case "paint":
          setResult(14);
          break;
        case "sticker":
          setResult(15);
          break;
        case "template":
          RxBus.getInstance().post(new ActivityStateEvent(false));
          break;
      }
      // Every type finishes the activity, including one that matches no case, which leaves the
      // result unset.
      finish();
    });
    // Marks the template tab as selected before the adapter is attached, so the list first draws
    // with that tab highlighted.
    mDiaryBottomTabAdapter.setSelectItem("template");
    mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_diary_template;
  }

  @OnClick({R.id.emptyView, R.id.iv_title_right, R.id.rl_back})
  public void onViewClicked(View view) {
    switch (view.getId()){
      // The empty area and the back button share one exit path, which finishes and posts the false
      // state.
      case R.id.emptyView:
      case R.id.rl_back:
        finish();
        RxBus.getInstance().post(new ActivityStateEvent(false));
        break;
      case R.id.iv_title_right:
          // Opens the material search popup with the "bg" type.
          new MaterialSearchPopup(this, "bg").show();
        break;
    }
  }

  /**
   * Reveals the title bar, the rounded background and the search container, and hides the empty
   * area above them.
   */
  private void onClickUp() {
    mTitleBarView.setVisibility(View.VISIBLE);
    mEmptyView.setVisibility(View.GONE);
    mRadiusBg.setVisibility(View.VISIBLE);
    mTopSearch.setVisibility(View.VISIBLE);
    RxBus.getInstance().post(new ActivityStateEvent(false));
  }
}
