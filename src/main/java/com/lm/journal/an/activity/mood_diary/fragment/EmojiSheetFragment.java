/*
 * Shows a bottom sheet for picking emojis: a horizontal strip of tags sits above a ViewPager that
 * has one EmojiListFragment page per tag, and both are driven by the shared tagList. onCreateView
 * binds the views and builds the strip and the pager before initData loads the tags, so both
 * adapters exist when the load's callback notifies them. Child pages report back through
 * EmojiCallback. onClickEmoji passes the chosen emoji on to a host that implements
 * EmojiResultCallback, and onShowEmojiInfo briefly shows the emoji's name in the title.
 * onDestroyView cancels the subscriptions and the pending hide task.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.emoji.EmojiListAdapter;
import com.lm.journal.an.activity.mood_diary.adapter.emoji.EmojiTagListAdapter;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.network.entity.TagListEntity;
import com.lm.journal.an.weiget.JournalTextView;

import app.util.DensityUtils;
import app.util.ToastUtils;

import app.mood.diary.EmojiRepository;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import com.github.florent37.viewanimator.ViewAnimator;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class EmojiSheetFragment
  extends SuperBottomSheetFragment
  implements EmojiListFragment.EmojiCallback
{
  private EmojiRepository emojiRepository = new EmojiRepository();
  private EmojiPageAdapter emojiPageAdapter;
  @BindView(R.id.flDismiss)
  FrameLayout flDismiss;
  private Handler handler = new Handler();
  /**
   * Pending fade-out task for the title, kept so that a newer onShowEmojiInfo call can cancel the
   * previous countdown and onDestroyView can remove it.
   */
  private Runnable hideTvEmojiRunnable;
  @BindView(R.id.rlContainer)
  RelativeLayout rlContainer;
  @BindView(R.id.rvEmojiTagList)
  RecyclerView rvEmojiTagList;
  private View rootView;
  /**
   * Every subscription this sheet opens goes here; onDestroyView unsubscribes them all.
   */
  private List<Subscription> subList = new ArrayList();
  /**
   * The same list instance backs the tag strip adapter and EmojiPageAdapter, so the tag at index i
   * always matches pager page i.
   */
  private List<TagListEntity.TagBean> tagList = new ArrayList();
  private EmojiTagListAdapter tagListAdapter = new EmojiTagListAdapter(this.tagList);
  @BindView(R.id.tvEmojiTitle)
  JournalTextView tvEmojiTitle;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  
  @SuppressLint("NotifyDataSetChanged")
  private void initData()
  {
    // The tag query runs on the io scheduler and its result arrives on the main thread, where the
    // list and adapters may be touched. addAll appends rather than replaces. On error the
    // throwable's message is shown as a toast and the list stays as it was.
    this.subList.add(this.emojiRepository.getEmojiTags().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
      this.tagList.addAll(list);
      this.tagListAdapter.notifyDataSetChanged();
      this.emojiPageAdapter.notifyDataSetChanged();
    }, throwable -> ToastUtils.showToastText(throwable.getMessage())));
  }
  
  private void initEmojiTitleBg()
  {
    // Posted so it runs after layout, when getHeight no longer returns 0.
    this.tvEmojiTitle.post(new Runnable()
    {
      public void run()
      {
        // Half the height gives a fully rounded end; for example, a title 40px tall gets a radius
        // of 20.
        float radius = EmojiSheetFragment.this.tvEmojiTitle.getHeight() / 2.0F;
        PaintDrawable drawable = new PaintDrawable(Color.parseColor("#FFDBE6AF"));
        // The radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners; the third pair is 0, so only the bottom-right corner stays square.
        drawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0.0F, 0.0F, radius, radius });
        EmojiSheetFragment.this.tvEmojiTitle.setBackground(drawable);
      }
    });
  }
  
  private void initEvent()
  {
    this.flDismiss.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        EmojiSheetFragment.this.dismiss();
      }
    });
  }
  
  private void initPager()
  {
    // Sized for two rows of emoji items plus 15dp and 37dp of fixed spacing. For example, if
    // dpToPx returns 30 and 74 and the item size is 100px, the pager is 30 + 200 + 74 = 304px
    // tall.
    int pagerHeight = DensityUtils.dpToPx(15.0F) + EmojiListAdapter.getItemSize() * 2 + DensityUtils.dpToPx(37.0F);
    // The cast requires the pager's parent in the layout to be a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.viewPager.getLayoutParams();
    layoutParams.height = pagerHeight;
    this.viewPager.setLayoutParams(layoutParams);
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. The child fragment manager keeps the pages nested
    // in this sheet.
    this.emojiPageAdapter = new EmojiPageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this.tagList);
    this.viewPager.setAdapter(this.emojiPageAdapter);
    // A swipe moves the strip's highlight to the newly selected page; initRv handles the opposite
    // direction.
    this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        super.onPageSelected(position);
        EmojiSheetFragment.this.tagListAdapter.setCurrSelectedPos(position);
      }
    });
  }
  
  private void initRv()
  {
    this.rvEmojiTagList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    this.rvEmojiTagList.setAdapter(this.tagListAdapter);
    // Tapping a tag highlights it and animates the pager to the page with the same index;
    // onPageSelected then sets the same position again.
    this.tagListAdapter.setOnItemClickListener((adapter, view, position) -> {
      this.tagListAdapter.setCurrSelectedPos(position);
      this.viewPager.setCurrentItem(position, true);
    });
  }
  
  private void initView()
  {
    initEmojiTitleBg();
    initRv();
    initPager();
  }
  
  /**
   * Does nothing when getDialog returns null.
   */
  private void setDialogCancelable(boolean cancelable)
  {
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCancelable(cancelable);
    }
  }
  
  public static void showBottomSheet(FragmentManager manager)
  {
    // The class's simple name serves as the fragment transaction tag.
    new EmojiSheetFragment().show(manager, EmojiSheetFragment.class.getSimpleName());
  }
  
  @Override
  public int getBackgroundColor()
  {
    return Color.TRANSPARENT;
  }
  
  /**
   * Checks the parent fragment first and then the activity. It returns null when neither
   * implements EmojiResultCallback, and onClickEmoji then drops the tap.
   */
  public EmojiResultCallback getCallback()
  {
    if ((getParentFragment() != null) && ((getParentFragment() instanceof EmojiResultCallback))) {
      return (EmojiResultCallback)getParentFragment();
    }
    if ((getActivity() != null) && ((getActivity() instanceof EmojiResultCallback))) {
      return (EmojiResultCallback)getActivity();
    }
    return null;
  }
  
  @Override
  public int getExpandedHeight()
  {
    // The sheet takes the height of its content.
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }
  
  @Override
  public void onClickEmoji(Emoji emoji)
  {
    EmojiResultCallback callback = getCallback();
    if (callback != null) {
      callback.onEmojiResult(emoji);
    }
  }
  
  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    this.rootView = inflater.inflate(R.layout.fragment_emoji_sheet, container, false);
    ButterKnife.bind(this, this.rootView);
    // Back presses and outside taps no longer cancel the dialog; flDismiss and the listener set in
    // onStart close it by calling dismiss directly.
    setDialogCancelable(false);
    initView();
    initEvent();
    // Must follow initView, because the load's callback notifies emojiPageAdapter, which initPager
    // creates.
    initData();
    return this.rootView;
  }
  
  @Override
  public void onShowEmojiInfo(Emoji emoji)
  {
    // Cancelling the earlier countdown keeps the title visible until 3 seconds after the most
    // recent emoji, however quickly emojis are tapped.
    Runnable pendingRunnable = this.hideTvEmojiRunnable;
    if (pendingRunnable != null) {
      this.handler.removeCallbacks(pendingRunnable);
    }
    this.tvEmojiTitle.setText(emoji.getEmojiName());
    // The fade-in runs only when the title is hidden, so later taps just swap its
    // text.
    if (this.tvEmojiTitle.getVisibility() == View.INVISIBLE)
    {
      ViewAnimator.animate(this.tvEmojiTitle).onStart(() -> this.tvEmojiTitle.setVisibility(View.VISIBLE)).alpha(0.0F, 1.0F).duration(500L).start();
    }
    // fade the title out again three seconds after the last emoji was shown
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        ViewAnimator.animate(EmojiSheetFragment.this.tvEmojiTitle).alpha(1.0F, 0.0F).duration(500L).onStop(() -> EmojiSheetFragment.this.tvEmojiTitle.setVisibility(View.INVISIBLE)).start();
      }
    };
    this.hideTvEmojiRunnable = runnable;
    this.handler.postDelayed(runnable, 3000L);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Replaces the click listener on the dialog's touch_outside view, so a tap outside the sheet
      // dismisses it even though the dialog is not cancelable.
      dialog.findViewById(com.lm.journal.an.R.id.touch_outside).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          EmojiSheetFragment.this.dismiss();
        }
      });
    }
  }
  
  @Override
  public void onDestroyView()
  {
    // Null or already-finished subscriptions are skipped. Clearing the list afterwards means a
    // recreated view starts with no stale entries.
    for (Subscription subscription : this.subList) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    this.subList.clear();
    // Stops a queued fade-out from animating the title after the view is destroyed.
    if (this.hideTvEmojiRunnable != null) {
      this.handler.removeCallbacks(this.hideTvEmojiRunnable);
    }
    super.onDestroyView();
  }
  
  @Override
  public boolean isSheetAlwaysExpanded()
  {
    return true;
  }
  
  public static abstract interface EmojiResultCallback
  {
    public abstract void onEmojiResult(Emoji emoji);
  }
  
  /**
   * Creates pages from the list it receives, which is the sheet's live tagList, so getCount grows
   * once initData fills that list and calls notifyDataSetChanged.
   */
  public static class EmojiPageAdapter
    extends FragmentStatePagerAdapter
  {
    private List<TagListEntity.TagBean> tagList;
    
    public EmojiPageAdapter(@NonNull FragmentManager manager, int behavior, List<TagListEntity.TagBean> tagList)
    {
      super(manager, behavior);
      this.tagList = tagList;
    }
    
    @Override
    @NonNull
    public Fragment getItem(int position)
    {
      // Each page is built from the tag id at its position.
      return EmojiListFragment.newInstance(this.tagList.get(position).getTagId());
    }
    
    @Override
    public int getCount()
    {
      return this.tagList.size();
    }
  }
}
