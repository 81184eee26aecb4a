package com.lm.journal.an.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.lm.journal.an.R;
import com.lm.journal.an.popup.NoviceGiftPopup;

import app.util.DensityUtils;

import x.c_2;
import x.f_2;

public class GuideManager {

  /**
   * 引导页步骤一
   */
  public static void showNoviceGuide(Activity activity, View view) {
    final c_2.a_2 holderBuilder = new c_2.a_2().d(new f_2(R.layout.guide_step_1_relative, Gravity.LEFT, DensityUtils.dp(8f)));
    x.a_2 builder = x.a_2.D()
      .G(true)
      .q(view, x.b_2.a_2.ROUND_RECTANGLE, DensityUtils.dp(17f), -4, holderBuilder.a())
      .I(R.layout.guide_step_1);
    final com.app.hubert.guide.core.a_2 guide = u.b_2.b(activity).f("guide").g(new w.b_2() {
      @Override
      public void a(com.app.hubert.guide.core.a_2 controller) {

      }

      @Override
      public void b(com.app.hubert.guide.core.a_2 controller) {
        new NoviceGiftPopup(activity).show();
      }
    }).a(builder).j();
    // The click handler captures guide, so it can only be attached after j() has returned it.
    holderBuilder.b(view1 -> dismissGuide(guide, view1));
  }

  /**
   * 引导页步骤二
   */
  public static void showGuide2(Activity activity) {
    u.b_2.b(activity)
      .f("guide2")
      .a(x.a_2.D().G(false).I(R.layout.guide_step_2, R.id.ll_finish))
      .j();
  }

  /**
   * 引导页步骤三
   */
  public static void showGuide3(Activity activity, View view, View view2) {
    // Two pages under the one "guide3" label, shown in order: view, then view2.
    u.b_2.b(activity).f("guide3")
      .a(x.a_2.D()
        .m(view, new f_2(R.layout.guide_step_3_relative, Gravity.TOP, DensityUtils.dp(20f)))
        .G(false)
        .I(R.layout.guide_step_3, R.id.ll_finish))
      .a(x.a_2.D()
        .m(view2, new f_2(R.layout.guide_step_5_relative, Gravity.BOTTOM, DensityUtils.dp(20f)))
        .G(false)
        .I(R.layout.guide_step_4, R.id.ll_finish))
      .j();
  }

  /**
   * 引导页步骤五，只展示一次
   */
  public static void showGuide5(Activity activity, View view6, View view7) {
    // The once-only flag lives in its own preferences file, apart from other settings.
    SharedPreferences sharedPreferences = activity.getSharedPreferences("guide_prefs_guide5", Context.MODE_PRIVATE);
    boolean isFirstLaunch = sharedPreferences.getBoolean("guide_shown", false);
    // Despite its name, isFirstLaunch holds the "already shown" flag; false means the guide has
    // not been shown yet.
    if (!isFirstLaunch) {
      // commit() writes the flag synchronously before the guide opens. The guide then never
      // reappears, even if this run is cut short.
      sharedPreferences.edit().putBoolean("guide_shown", true).commit();
      u.b_2.b(activity).f("guide5")
        .a(x.a_2.D()
          .j(view6, x.b_2.a_2.ROUND_RECTANGLE, DensityUtils.dp(5f), 7,
            new f_2(R.layout.guide_step_4_relative, Gravity.BOTTOM, DensityUtils.dp(10f)))
          .G(true)
          .I(R.layout.guide_step_5))
        .a(x.a_2.D()
          .j(view7, x.b_2.a_2.ROUND_RECTANGLE, DensityUtils.dp(5f), 7,
            new f_2(R.layout.guide_step_4_relative, Gravity.BOTTOM, DensityUtils.dp(10f)))
          .G(true)
          .I(R.layout.guide_step_7))
        .j();
    }
  }
  /**
   * Unlike showGuide5, there is no once-only check; every call shows it.
   */
  public static void showGuide6(Activity activity,View view8){
    u.b_2.b(activity).f("guide6")
            .a(x.a_2.D()
                    .j(view8, x.b_2.a_2.ROUND_RECTANGLE, DensityUtils.dp(5f), 0,
                            new f_2(R.layout.guide_step_6_relative, Gravity.TOP, DensityUtils.dp(8f)))
                    .G(true)
                    .I(R.layout.guide_step_6))
            .j();
  }
  public static void dismissGuide(com.app.hubert.guide.core.a_2 guide, View view) {
    guide.k();
  }
}
