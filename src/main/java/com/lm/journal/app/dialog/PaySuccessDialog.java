/*
 * Centered popup that shows the pay_success image above a multi-part message, built on
 * BasePopupWindow. The constructor runs init, which inflates the layout, fixes width and gravity,
 * loads the image and assembles the text. Show and dismiss use scale-in and scale-out animations.
 * The confirm button closes the popup and also finishes the host activity.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.AnimationPresets;
import app.util.DensityUtils;
import app.util.ImageLoader;

import razerdp.basepopup.BasePopupWindow;

public class PaySuccessDialog extends BasePopupWindow {


  /**
   * Used to inflate the layout, read strings and colours, and finish on confirm.
   */
  private Activity activity;

  public PaySuccessDialog(@NonNull Activity context) {
    super(context);
    this.activity = context;
    init();
  }

  private void init() {
    View rootView = View.inflate(activity, R.layout.dialog_pay_success, null);
    setContentView(rootView);
    setPopupGravity(Gravity.CENTER);
    // 302dp converted to pixels, so the popup keeps the same physical width at any screen density.
    setWidth(DensityUtils.dpToPx(302f));

    // Finishing the activity means confirming also leaves the screen that showed this popup.
    findViewById(R.id.confirm).setOnClickListener(v -> {
      dismiss();
      activity.finish();
    });

    ImageView imageView = findViewById(R.id.image);
    ImageLoader.loadImageAppContext(R.mipmap.pay_success, imageView);

    // The message joins seven string resources in order. Parts 2, 4 and 6 are each wrapped in a
    // ColorSizeSpan with colour text_color_f3dc76 and the value 15; parts 1, 3, 5 and 7 stay
    // plain.
    TextView textView = findViewById(R.id.text);
    String desc2 = activity.getString(R.string.pay_suc_desc2);
    SpannableString descString2 = new SpannableString(desc2);
    // The span covers the whole part, and the exclusive-exclusive flag keeps the styling from
    // spreading onto text added at either edge, such as the plain part appended next.
    descString2.setSpan(new span.ColorSizeSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76), 15),
        0, desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    String desc4 = activity.getString(R.string.pay_suc_desc4);
    SpannableString descString4 = new SpannableString(desc4);
    descString4.setSpan(new span.ColorSizeSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76), 15),
        0, desc4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    String desc6 = activity.getString(R.string.pay_suc_desc6);
    SpannableString descString6 = new SpannableString(desc6);
    descString6.setSpan(new span.ColorSizeSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76), 15),
        0, desc6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    stringBuilder.append(activity.getString(R.string.pay_suc_desc1));
    stringBuilder.append(descString2);
    stringBuilder.append(activity.getString(R.string.pay_suc_desc3));
    stringBuilder.append(descString4);
    stringBuilder.append(activity.getString(R.string.pay_suc_desc5));
    stringBuilder.append(descString6);
    stringBuilder.append(activity.getString(R.string.pay_suc_desc7));
    textView.setText(stringBuilder);

  }

  @Override
  public Animation onCreateDismissAnimation() {
    return AnimationPresets.createScaleOut();
  }

  @Override
  public Animation onCreateShowAnimation() {
    return AnimationPresets.createScaleIn();
  }

  /**
   * Public entry point that shows the popup.
   */
  public void show() {
    showPopupWindow();
  }

}
