/*
 * Wires a RecommendDetailActivity to its layout. The two-argument constructor looks up each view
 * by resource id and stores it in the activity's fields. Four views (praise, collect, more and
 * toWrite) get debouncing click listeners that all forward to the activity's single onClick. The
 * view* fields keep those four views so unbind can detach their listeners; unbind then nulls every
 * field it set, and may run only once per binding.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.LikeAnimView;

public class RecommendDetailActivity_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and cleared in unbind; null here marks the binding as already released.
   */
  public RecommendDetailActivity target;

  public View viewPraise;

  public View viewCollect;

  public View viewMore;

  public View viewToWrite;

  /**
   * Uses the window's decor view as the search root, so each id may sit anywhere in the activity's
   * view tree.
   */
  @UiThread
  public RecommendDetailActivity_ViewBinding(RecommendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendDetailActivity_ViewBinding(final RecommendDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws at bind time if the id is absent, or for the AsType form is of
    // the wrong class, naming the quoted field in the message; a successful bind leaves no bound
    // field null.
    target.mRootRL = Utils.findRequiredView(source, R.id.rootView, "field 'mRootRL'");
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mPraiseNum = Utils.findRequiredViewAsType(source, R.id.praiseNum, "field 'mPraiseNum'", TextView.class);
    target.mDiaryImage = Utils.findRequiredViewAsType(source, R.id.diaryImage, "field 'mDiaryImage'", ImageView.class);
    // The praise view is looked up once and reused for both the mPraise field and the click
    // source, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onClick'");
    target.mPraise = Utils.castView(view, R.id.praise, "field 'mPraise'", ImageView.class);
    viewPraise = view;
    // DebouncingOnClickListener suppresses a rapid repeat click before passing the view on to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'mLikeView'", LikeAnimView.class);
    view = Utils.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.collect, "field 'mCollect'", ImageView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.collectNum, "field 'mCollectNum'", TextView.class);
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    target.mVipMaterial = Utils.findRequiredView(source, R.id.vip_material, "field 'mVipMaterial'");
    // more and toWrite have no field in the activity; they are kept here only so unbind can remove
    // their click listeners.
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toWrite, "method 'onClick'");
    viewToWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDetailActivity target = this.target;
    // A second unbind throws instead of silently succeeding, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootRL = null;
    target.mHeader = null;
    target.mName = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mDate = null;
    target.mPraiseNum = null;
    target.mDiaryImage = null;
    target.mPraise = null;
    target.mLikeView = null;
    target.mCollect = null;
    target.mCollectNum = null;
    target.mVipLogo = null;
    target.mVipMaterial = null;

    // Detaching the listeners drops the anonymous classes' captured reference to target.
    viewPraise.setOnClickListener(null);
    viewPraise = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewToWrite.setOnClickListener(null);
    viewToWrite = null;
  }
}
