/*
 * Lists the user's fonts in a four-column grid, highlights the current font, and applies a chosen
 * font by saving it to Prefs and passing it to a FontSelectCallback host. onCreate reads the
 * starting font name from the arguments. init then builds the grid, loads the font list and
 * subscribes to RxBus events that reload the list or apply a font picked elsewhere. Buttons open
 * the font shop, the sort screen or a search popup.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.FontShopActivity;
import com.lm.journal.an.activity.FontSortActivity;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.safedk.android.utils.Logger;

import app.util.DiaryHelper;
import app.util.Prefs;
import app.util.ToastUtils;

import app.mood.diary.FontRepository;

import event.ColorEvent;
import event.FontListRefreshEvent;
import event.FontSelectEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class FontListFragment
  extends BaseFragment
{
  /**
   * The key literal is repeated in newInstance and initArgs, so the three must stay equal.
   */
  public static final String ARG_KEY_FONT_NAME = "arg_key_font_name";
  private static final int REQUEST_CODE_SHOP = 1;
  private String currFontName;
  private FontListAdapter fontListAdapter;
  private final List<MyFontListEntity.DataBean> fontList = new ArrayList();
  @BindView(R.id.llSearch)
  LinearLayout llSearch;
  @BindView(R.id.llShop)
  LinearLayout llShop;
  @BindView(R.id.llSort)
  LinearLayout llSort;
  private final FontRepository repository = new FontRepository();
  @BindView(R.id.rvFontList)
  RecyclerView rvFontList;
  
  private void getFontList()
  {
    // Replaces the list's contents instead of appending, so repeated reloads from bus events don't
    // duplicate fonts. On error the stack trace is printed, the network tip is shown and the old
    // list stays.
    this.mSubList.add(this.repository.getFonts().subscribe(list -> {
      this.fontList.clear();
      this.fontList.addAll(list);
      this.fontListAdapter.notifyDataSetChanged();
    }, throwable -> {
      throwable.printStackTrace();
      ToastUtils.showNetworkUnavailableTip();
    }));
  }
  
  private void initArgs()
  {
    // getArguments must be non-null, so the fragment has to be created through newInstance. A name
    // that is missing, null or empty falls back to the default-font literal.
    this.currFontName = getArguments().getString("arg_key_font_name", "");
    if (TextUtils.equals(this.currFontName, "")) {
      this.currFontName = "默认字体";
    }
  }
  
  private void initData()
  {
    getFontList();
  }
  
  private void initEvent()
  {
    this.llShop.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        FontListFragment.this.intentTextShop();
      }
    });
    this.llSort.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        FontListFragment.this.intentFontSort();
      }
    });
    this.llSearch.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        new MaterialSearchPopup(FontListFragment.this.requireActivity(), "font").show();
      }
    });
    // ColorEvent and FontListRefreshEvent both reload the list. FontSelectEvent builds a bean from
    // the event's name and code and applies it as if it had been tapped in the grid.
    this.mSubList.add(RxBus.getInstance().toObservable(ColorEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(colorEvent -> initData()));
    this.mSubList.add(RxBus.getInstance().toObservable(FontListRefreshEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(refreshEvent -> getFontList()));
    this.mSubList.add(RxBus.getInstance().toObservable(FontSelectEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(selectEvent -> {
      MyFontListEntity.DataBean bean = new MyFontListEntity.DataBean();
      bean.fontName = selectEvent.fontName;
      bean.fontCode = selectEvent.fontCode;
      useFont(bean);
    }));
  }
  
  private void initRv()
  {
    this.rvFontList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
    this.fontListAdapter = new FontListAdapter(requireContext());
    // The adapter receives the same fontList instance that getFontList changes, so
    // notifyDataSetChanged is enough to refresh it.
    this.fontListAdapter.setListData(this.fontList);
    this.rvFontList.setAdapter(this.fontListAdapter);
    // Set before any data arrives, so the current font is highlighted as soon as the list loads.
    this.fontListAdapter.setCurrentFontName(this.currFontName);
    this.fontListAdapter.setOnItemClickListener(bean -> useFont(bean));
  }
  
  private void intentFontSort()
  {
    Intent intent = new Intent(requireContext(), FontSortActivity.class);
    // The adapter's current list is handed over through a static field on DiaryHelper before the
    // sort screen starts with request code 0.
    DiaryHelper.myFontList = this.fontListAdapter.getListData();
    safeStartActivityForResult(this, intent, 0);
  }
  
  private void intentTextShop()
  {
    Intent intent = new Intent(requireActivity(), FontShopActivity.class);
    intent.putExtra("is_from_edit_diary", true);
    safeStartActivityForResult(this, intent, REQUEST_CODE_SHOP);
  }
  
  public static FontListFragment newInstance(String fontName)
  {
    FontListFragment fragment = new FontListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("arg_key_font_name", fontName);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  /**
   * Saves the name and code as the last used font, moves the highlight and scrolls to it, then
   * notifies the host if there is one.
   */
  private void useFont(MyFontListEntity.DataBean bean)
  {
    Prefs.put("last_use_font_name", bean.fontName);
    Prefs.put("last_use_font_code", bean.fontCode);
    this.fontListAdapter.setCurrentFontName(bean.fontName);
    this.currFontName = bean.fontName;
    this.rvFontList.scrollToPosition(this.fontListAdapter.getCurrentItem());
    FontSelectCallback callback = getCallback();
    if (callback != null) {
      callback.onFontSelect(bean);
    }
  }
  
  /**
   * Looks up the activity first and then the parent fragment, the reverse of the order used by the
   * sheet and list-style classes. Returns null when neither implements FontSelectCallback.
   */
  public FontSelectCallback getCallback()
  {
    if ((getActivity() != null) && ((getActivity() instanceof FontSelectCallback))) {
      return (FontSelectCallback)getActivity();
    }
    if ((getParentFragment() != null) && ((getParentFragment() instanceof FontSelectCallback))) {
      return (FontSelectCallback)getParentFragment();
    }
    return null;
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_font_list;
  }
  
  @Override
  public void init()
  {
    initRv();
    initData();
    initEvent();
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initArgs();
  }
  
  public void restoreTextStyle()
  {
    // Resets only the highlight; currFontName and the saved Prefs keep their previous values.
    this.fontListAdapter.setCurrentFontName("默认字体");
  }
  
  /**
   * Returns without doing anything when the intent is null.
   */
  public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode)
  {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    fragment.startActivityForResult(intent, requestCode);
  }
  
  /**
   * Moves the highlight from outside without writing to Prefs or calling the callback.
   */
  public void updateUI(String currFontName)
  {
    this.currFontName = currFontName;
    this.fontListAdapter.setCurrentFontName(this.currFontName);
    this.rvFontList.scrollToPosition(this.fontListAdapter.getCurrentItem());
  }
  
  public static abstract interface FontSelectCallback
  {
    public abstract void onFontSelect(MyFontListEntity.DataBean bean);
  }
}
