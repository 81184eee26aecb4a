/*
 * Shows first-run coach marks with the NewbieGuide library. Each method builds one or more
 * GuidePage overlays that highlight given views, places a hint layout relative to each highlight,
 * and shows them under its own label. Step one opens NoviceGiftPopup once its overlay is removed.
 * Step five keeps its own SharedPreferences flag so it runs once.
 */
package com.lm.journal.an.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.lm.journal.an.R;
import com.lm.journal.an.popup.NoviceGiftPopup;

import app.util.DensityUtils;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class GuideManager {

  /**
   * 引导页步骤一
   */
  public static void showNoviceGuide(Activity activity, View view) {
    // The hint layout guide_step_1_relative is placed to the left of the highlighted view with an
    // 8 dp offset.
    final HighlightOptions.Builder holderBuilder = new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.guide_step_1_relative, Gravity.LEFT, DensityUtils.dpToPx(8f)));
    // Any tap on the overlay cancels it; the highlight is a rounded rectangle with a 17 dp corner
    // radius around the given view.
    GuidePage builder = GuidePage.newInstance()
      .setEverywhereCancelable(true)
      .addHighLightWithOptions(view, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dpToPx(17f), -4, holderBuilder.build())
      .setLayoutRes(R.layout.guide_step_1);
    final Controller guide = NewbieGuide.with(activity).setLabel("guide").setOnGuideChangedListener(new OnGuideChangedListener() {
      @Override
      public void onShowed(Controller controller) {

      }

      @Override
      public void onRemoved(Controller controller) {
        // Removing the page, by any tap or through dismissGuide, is what opens the novice gift
        // popup, so the popup follows the guide rather than overlapping it.
        new NoviceGiftPopup(activity).show();
      }
    }).addGuidePage(builder).show();
    // The click handler captures guide, so it can only be attached after show() has returned it.
    holderBuilder.setOnClickListener(view1 -> dismissGuide(guide, view1));
  }

  /**
   * 引导页步骤二
   */
  public static void showGuide2(Activity activity) {
    // setEverywhereCancelable(false) makes outside taps do nothing, so the page closes through
    // R.id.ll_finish inside guide_step_2.
    NewbieGuide.with(activity)
      .setLabel("guide2")
      .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.guide_step_2, R.id.ll_finish))
      .show();
  }

  /**
   * 引导页步骤三
   */
  public static void showGuide3(Activity activity, View view, View view2) {
    // Two pages are shown in order. The first highlights view with its hint above, the second
    // highlights view2 with its hint below, each 20 dp away and each left only through ll_finish.
    NewbieGuide.with(activity).setLabel("guide3")
      .addGuidePage(GuidePage.newInstance()
        .addHighLight(view, new RelativeGuide(R.layout.guide_step_3_relative, Gravity.TOP, DensityUtils.dpToPx(20f)))
        .setEverywhereCancelable(false)
        .setLayoutRes(R.layout.guide_step_3, R.id.ll_finish))
      .addGuidePage(GuidePage.newInstance()
        .addHighLight(view2, new RelativeGuide(R.layout.guide_step_5_relative, Gravity.BOTTOM, DensityUtils.dpToPx(20f)))
        .setEverywhereCancelable(false)
        .setLayoutRes(R.layout.guide_step_4, R.id.ll_finish))
      .show();
  }

  /**
   * 引导页步骤五，只展示一次
   */
  public static void showGuide5(Activity activity, View view6, View view7) {
    SharedPreferences sharedPreferences = activity.getSharedPreferences("guide_prefs_guide5", Context.MODE_PRIVATE);
    // The flag is written with commit() before the guide is shown. So the guide counts as done
    // even if the user never finishes it, and every later call finds true and returns at once.
    boolean isGuideShown = sharedPreferences.getBoolean("guide_shown", false);
    if (!isGuideShown) {
      sharedPreferences.edit().putBoolean("guide_shown", true).commit();
      NewbieGuide.with(activity).setLabel("guide5")
        .addGuidePage(GuidePage.newInstance()
          .addHighLight(view6, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dpToPx(5f), 7,
            new RelativeGuide(R.layout.guide_step_4_relative, Gravity.BOTTOM, DensityUtils.dpToPx(10f)))
          .setEverywhereCancelable(true)
          .setLayoutRes(R.layout.guide_step_5))
        .addGuidePage(GuidePage.newInstance()
          .addHighLight(view7, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dpToPx(5f), 7,
            new RelativeGuide(R.layout.guide_step_4_relative, Gravity.BOTTOM, DensityUtils.dpToPx(10f)))
          .setEverywhereCancelable(true)
          .setLayoutRes(R.layout.guide_step_7))
        .show();
    }
  }
  public static void showGuide6(Activity activity,View view8){
    // A single page highlighting view8 with zero padding, with the hint 8 dp above it; any tap
    // closes it.
    NewbieGuide.with(activity).setLabel("guide6")
            .addGuidePage(GuidePage.newInstance()
                    .addHighLight(view8, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dpToPx(5f), 0,
                            new RelativeGuide(R.layout.guide_step_6_relative, Gravity.TOP, DensityUtils.dpToPx(8f)))
                    .setEverywhereCancelable(true)
                    .setLayoutRes(R.layout.guide_step_6))
            .show();
  }
  /**
   * The view argument is not used; only the given controller is removed.
   */
  public static void dismissGuide(Controller guide, View view) {
    guide.remove();
  }
}
