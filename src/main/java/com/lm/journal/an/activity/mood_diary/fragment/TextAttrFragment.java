/*
 * Provides a panel for editing text style: a grid of text colours, a row of shadow colours,
 * steppers for line and letter spacing, and three alignment buttons. Starting values arrive as
 * fragment arguments, packed by Builder and read in onCreate. init then builds the two lists and
 * spacing labels before wiring the list listeners. Each user action updates the panel's own icons
 * and fields first and then reports to a Callback, looked up on the parent fragment and otherwise
 * on the activity. Letter spacing is shown with a +1 offset and reported without it, while line
 * spacing is shown and reported as is.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.weiget.JournalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers push state back in through updateUI and restoreTextStyle, and neither of them sends
 * anything to the Callback.
 */
public class TextAttrFragment extends BaseFragment {
  /**
   * Argument keys written by Builder.build and read back in onCreate.
   */
  public static final String ARG_TEXT_COLOR = "arg_text_color";
  public static final String ARG_TEXT_SHADOW_COLOR = "arg_text_shadow_color";
  public static final String ARG_LINE_SPACING = "arg_line_spacing";
  public static final String ARG_LETTER_SPACING = "arg_letter_spacing";
  public static final String ARG_IS_HIDE_SPACING_SETTING = "arg_is_hide_spacing_setting";

  @BindView(R.id.rvColorList)
  RecyclerView rvColorList;
  @BindView(R.id.rvShadowColorList)
  RecyclerView rvShadowColorList;
  @BindView(R.id.tvLetterSpacing)
  TextView tvLetterSpacing;
  @BindView(R.id.tvLineSpacing)
  JournalTextView tvLineSpacing;
  @BindView(R.id.ivAlignCenter)
  ImageView ivAlignCenter;
  @BindView(R.id.ivAlignLeft)
  ImageView ivAlignLeft;
  @BindView(R.id.ivAlignRight)
  ImageView ivAlignRight;
  @BindView(R.id.ivDecreaseLetterSpacing)
  ImageView ivDecreaseLetterSpacing;
  @BindView(R.id.ivDecreaseLineSpacing)
  ImageView ivDecreaseLineSpacing;
  @BindView(R.id.ivIncreaseLetterSpacing)
  ImageView ivIncreaseLetterSpacing;
  @BindView(R.id.ivIncreaseLineSpacing)
  ImageView ivIncreaseLineSpacing;
  @BindView(R.id.llAlignCenter)
  LinearLayout llAlignCenter;
  @BindView(R.id.llAlignLeft)
  LinearLayout llAlignLeft;
  @BindView(R.id.llAlignRight)
  LinearLayout llAlignRight;
  @BindView(R.id.llDecreaseLetterSpacing)
  LinearLayout llDecreaseLetterSpacing;
  @BindView(R.id.llDecreaseLineSpacing)
  LinearLayout llDecreaseLineSpacing;
  @BindView(R.id.llIncreaseLetterSpacing)
  LinearLayout llIncreaseLetterSpacing;
  @BindView(R.id.llIncreaseLineSpacing)
  LinearLayout llIncreaseLineSpacing;
  /**
   * Wraps both spacing steppers; hidden when isHideSpacingSetting is set.
   */
  @BindView(R.id.llLineAndLetterSpacing)
  LinearLayout llLineAndLetterSpacing;

  /**
   * Fallbacks used when onCreate finds no arguments or a key is missing. Builder.build always
   * writes every key, so with it the Builder's defaults apply instead, e.g. line spacing 1.0
   * rather than 1.3.
   */
  private int textColor = Color.BLACK;
  private int shadowColor = Color.TRANSPARENT;
  private float lineSpacing = 1.3f;
  /**
   * Holds the raw argument, where 0 means normal, until initLetterSpacing adds 1. After that it
   * holds the displayed multiplier, e.g. 0.2 becomes 1.2 and is shown as "1.2x".
   */
  private float letterSpacing = 0f;
  private boolean isHideSpacingSetting = false;

  private CustomColorAdapter textColorAdapter;

  private TextShadowAdapter textShadowAdapter;

  /**
   * Thirty-two colour resource ids, resolved to colour ints in initRvTextColorList; their order
   * fixes the adapter positions.
   */
  private int[] textColors = {
      R.color.paint_brush1, R.color.paint_brush2, R.color.paint_brush3, R.color.paint_brush4,
      R.color.paint_brush5, R.color.paint_brush6, R.color.paint_brush7, R.color.paint_brush8,

      R.color.paint_brush9, R.color.paint_brush10, R.color.paint_brush11, R.color.paint_brush12,
      R.color.paint_brush13, R.color.paint_brush14, R.color.paint_brush15, R.color.paint_brush16,

      R.color.paint_brush17, R.color.paint_brush18, R.color.paint_brush19, R.color.paint_brush20,
      R.color.paint_brush21, R.color.paint_brush22, R.color.paint_brush23, R.color.paint_brush24,

      R.color.paint_brush25, R.color.paint_brush26, R.color.paint_brush27, R.color.paint_brush28,
      R.color.paint_brush29, R.color.paint_brush30, R.color.paint_brush31, R.color.paint_brush32
  };

  /**
   * Backs textColorAdapter, so a click position indexes straight into this list. It is only
   * appended to, so initRvTextColorList must run once per view.
   */
  private List<ColorBean> textColorList = new ArrayList<>();

  /**
   * Reads the current value back from the label rather than the field: "1.3x" splits on "x" to
   * "1.3". It steps down by 0.1 while the value is above 1.05, so the floor is 1.0. From 1.1 it
   * lands on 1.0 and greys the minus icon; at 1.0 it only greys it.
   */
  private void decreaseLetterSpacing() {
    String s = tvLetterSpacing.getText().toString();
    String[] split = s.split("x");
    float x = Float.parseFloat(split[0]);
    float v = x * 100;
    if (v > 105) {
      letterSpacing = x - 0.1f;
      // 保留两位小数
      int temp = Math.round(letterSpacing * 100);
      // Rounding to hundredths strips the drift a 0.1f step can leave, so the label never shows a
      // tail such as "1.2000001x".
      letterSpacing = temp / 100f;
      // Greys the minus icon on reaching the 1.0 floor. The plus icon is re-enabled on every step
      // down, since there is room to go up again.
      if (Math.abs(letterSpacing - 1) < 0.01) {
        ivDecreaseLetterSpacing.setImageResource(R.mipmap.ic_del_gray);
      }
      tvLetterSpacing.setText(letterSpacing + "x");
      ivIncreaseLetterSpacing.setImageResource(R.mipmap.ic_add_black);
    } else {
      ivDecreaseLetterSpacing.setImageResource(R.mipmap.ic_del_gray);
    }
  }

  /**
   * Works from the field, not the label. It steps down by 0.1 while above 0.82, giving a floor of
   * 0.8: from 0.9 it lands on 0.8 and greys the minus icon, and at 0.8 it only greys it.
   */
  private void decreaseLineSpacing() {
    float v = lineSpacing * 100;
    if (v > 82) {
      lineSpacing = lineSpacing - 0.1f;
      // 保留两位小数
      int temp = Math.round(lineSpacing * 100);
      lineSpacing = temp / 100f;
      if (Math.abs(lineSpacing - 0.8) < 0.01) {
        ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_gray);
      }
      tvLineSpacing.setText(lineSpacing + "x");
      ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_black);
    } else {
      ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_gray);
    }
  }

  /**
   * The parent fragment wins over the activity when both implement Callback. Returns null when
   * neither does, and every caller checks for that, so the panel still works with no listener.
   */
  private Callback getCallback() {
    if (getParentFragment() != null) {
      if (getParentFragment() instanceof Callback) {
        return (Callback) getParentFragment();
      }
    }

    if (getActivity() != null) {
      if (getActivity() instanceof Callback) {
        return (Callback) getActivity();
      }
    }
    return null;
  }

  /**
   * Uses the same label parsing as decreaseLetterSpacing and steps up while below 1.95, so the
   * ceiling is 2.0. From 1.9 it lands on 2.0 and greys the plus icon; at 2.0 it only greys it.
   */
  private void increaseLetterSpacing() {
    String s = tvLetterSpacing.getText().toString();
    String[] split = s.split("x");
    float x = Float.parseFloat(split[0]);
    float v = x * 100;
    if (v < 195) {
      letterSpacing = x + 0.1f;
      // 保留两位小数
      int temp = Math.round(letterSpacing * 100);
      letterSpacing = temp / 100f;
      tvLetterSpacing.setText(letterSpacing + "x");
      ivDecreaseLetterSpacing.setImageResource(R.mipmap.ic_del_black);
      // Tests the unrounded sum; anything within 0.01 of 2 also rounds to 2.0.
      if (Math.abs((x + 0.1f) - 2) < 0.01) {
        ivIncreaseLetterSpacing.setImageResource(R.mipmap.ic_add_gray);
      }
    } else {
      ivIncreaseLetterSpacing.setImageResource(R.mipmap.ic_add_gray);
    }
  }

  /**
   * Steps up by 0.1 while below 1.75, so the ceiling is 1.8: from 1.7 it lands on 1.8 and greys
   * the plus icon. Each step re-enables the minus icon.
   */
  private void increaseLineSpacing() {
    float v = lineSpacing * 100;
    if (v < 175) {
      lineSpacing = lineSpacing + 0.1f;
      // 保留两位小数
      int temp = Math.round(lineSpacing * 100);
      lineSpacing = temp / 100f;
      tvLineSpacing.setText(lineSpacing + "x");
      ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_black);
      if (Math.abs(lineSpacing - 1.8) < 0.01) {
        ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_gray);
      }
    } else {
      ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_gray);
    }
  }

  /**
   * Must run after initView, since both adapters are created there and are dereferenced here.
   */
  private void initEvent() {

    textColorAdapter.setOnItemClickListener((adapter, view, position) -> {
      textColorAdapter.select(position);
      // Position maps one-to-one onto textColorList, so the bean sent carries an already resolved
      // colour int.
      ColorBean colorBean = textColorList.get(position);
      Callback cb = getCallback();
      if (cb != null) {
        cb.onTextColorSelect(colorBean);
      }
    });

    textShadowAdapter.setOnClickListener(position -> {
      int shadowColor = Color.TRANSPARENT;
      List<TextShadowItem> listData = textShadowAdapter.getListData();
      // Position 0 is the no-shadow entry and is reported as Color.TRANSPARENT without resolving a
      // resource. Every other item's colour resource is resolved to an int first.
      if (position == 0) {
        shadowColor = Color.TRANSPARENT;
      } else {
        TextShadowItem shadowItem = listData.get(position);
        shadowColor = ContextCompat.getColor(requireContext(), shadowItem.color);
      }
      textShadowAdapter.select(position);

      Callback cb = getCallback();
      if (cb != null) {
        cb.onShadowColorSelect(shadowColor);
      }
    });
  }

  /**
   * Turns the raw value into the displayed multiplier by adding 1, so letterSpacing must hold the
   * raw value on entry; calling this twice would add 2. Example: raw 0.25 becomes 1.25 with label
   * "1.25x" and both icons black. Below 1.05 the minus icon is grey, and above 1.95 the plus icon
   * is grey.
   */
  private void initLetterSpacing() {
    letterSpacing = letterSpacing + 1;
    // 保留两位小数
    int temp = Math.round(letterSpacing * 100);
    letterSpacing = temp / 100f;
    tvLetterSpacing.setText(letterSpacing + "x");

    if (letterSpacing * 100 < 105) {
      ivDecreaseLetterSpacing.setImageResource(R.mipmap.ic_del_gray);
    } else {
      ivDecreaseLetterSpacing.setImageResource(R.mipmap.ic_del_black);
    }

    if (letterSpacing * 100 > 195) {
      ivIncreaseLetterSpacing.setImageResource(R.mipmap.ic_add_gray);
    } else {
      ivIncreaseLetterSpacing.setImageResource(R.mipmap.ic_add_black);
    }
  }

  /**
   * Rounds to hundredths and sets the icons by range: at or above 1.8 only minus is active, at or
   * below 0.8 only plus is active, otherwise both. A value outside 0.8–1.8 is shown as given, and
   * the steppers then refuse to move it further out.
   */
  private void initLineSpacing() {
    // 保留两位小数
    int temp = Math.round(lineSpacing * 100);
    lineSpacing = temp / 100f;
    tvLineSpacing.setText(lineSpacing + "x");
    if (lineSpacing * 100 >= 180) {
      ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_black);
      ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_gray);
    } else if (lineSpacing * 100 <= 80) {
      ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_gray);
      ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_black);
    } else {
      ivDecreaseLineSpacing.setImageResource(R.mipmap.ic_del_black);
      ivIncreaseLineSpacing.setImageResource(R.mipmap.ic_add_black);
    }
  }

  /**
   * The search starts at 1 because item 0 is the no-shadow entry. Item 0 stays selected when
   * shadowColor is transparent or matches no item.
   */
  private void initRvShadowColorList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
        LinearLayoutManager.HORIZONTAL, false);
    rvShadowColorList.setLayoutManager(layoutManager);

    textShadowAdapter = new TextShadowAdapter(requireContext());
    rvShadowColorList.setAdapter(textShadowAdapter);
    List<TextShadowItem> listData = textShadowAdapter.getListData();
    int index = 0;
    for (int i = 1; i < listData.size(); i++) {
      if (ContextCompat.getColor(requireContext(), listData.get(i).color) == shadowColor) {
        index = i;
        break;
      }
    }
    textShadowAdapter.select(index);
  }

  /**
   * Marks each entry selected when its resolved colour equals textColor; if none match, nothing
   * starts selected.
   */
  private void initRvTextColorList() {
    for (int itemColor : textColors) {
      final int color = ContextCompat.getColor(requireContext(), itemColor);
      textColorList.add(new ColorBean(color, color == textColor));
    }
    textColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, textColorList);
    // A span count of 3 with horizontal orientation lays the colours out in three rows that scroll
    // sideways.
    rvColorList.setLayoutManager(new GridLayoutManager(requireContext(), 3,
        LinearLayoutManager.HORIZONTAL, false));
    rvColorList.addItemDecoration(
        new com.littlejerk.rvdivider.builder.XGridBuilder(requireContext()).setHLineSpacing(6).setVLineSpacing(12).build());
    rvColorList.setAdapter(textColorAdapter);
  }

  /**
   * The spacing row is hidden rather than removed, so its views stay bound and the spacing
   * initialisers above can still write to them.
   */
  private void initView() {
    initRvTextColorList();
    initRvShadowColorList();
    initLineSpacing();
    initLetterSpacing();
    if (isHideSpacingSetting) {
      llLineAndLetterSpacing.setVisibility(View.GONE);
    } else {
      llLineAndLetterSpacing.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void init() {
    // initView creates the adapters that initEvent attaches listeners to, so this order must stay.
    initView();
    initEvent();
  }

  /**
   * Each branch updates the panel first and then notifies the Callback with the resulting value.
   * Line spacing is sent as displayed; letter spacing has the display offset of 1 removed, e.g.
   * "1.2x" is sent as 0.2.
   */
  @OnClick({
      R.id.llIncreaseLineSpacing,
      R.id.llDecreaseLineSpacing,
      R.id.llIncreaseLetterSpacing,
      R.id.llDecreaseLetterSpacing,
      R.id.llAlignLeft,
      R.id.llAlignCenter,
      R.id.llAlignRight
  })
  public void onClickView(View view) {
    if (view.getId() == R.id.llIncreaseLineSpacing) {
      increaseLineSpacing();
      Callback cb = getCallback();
      if (cb != null) {
        cb.onLineSpacingChanged(lineSpacing);
      }
    } else if (view.getId() == R.id.llDecreaseLineSpacing) {
      decreaseLineSpacing();
      Callback cb = getCallback();
      if (cb != null) {
        cb.onLineSpacingChanged(lineSpacing);
      }
    } else if (view.getId() == R.id.llIncreaseLetterSpacing) {
      increaseLetterSpacing();
      Callback cb = getCallback();
      if (cb != null) {
        // Subtracting 1 and rounding to hundredths undoes the display offset. The result goes into
        // a local so the field keeps the displayed multiplier that the steppers rely on.
        int temp = Math.round((letterSpacing - 1) * 100);
        float letterSpacing = temp / 100f;
        cb.onLetterSpacingChanged(letterSpacing);
      }
    } else if (view.getId() == R.id.llDecreaseLetterSpacing) {
      decreaseLetterSpacing();
      Callback cb = getCallback();
      if (cb != null) {
        int temp = Math.round((letterSpacing - 1) * 100);
        float letterSpacing = temp / 100f;
        cb.onLetterSpacingChanged(letterSpacing);
      }
    } else if (view.getId() == R.id.llAlignLeft) {
      selectAlignLeft();
      Callback cb = getCallback();
      if (cb != null) {
        cb.onAlignLeft();
      }
    } else if (view.getId() == R.id.llAlignCenter) {
      selectAlignCenter();
      Callback cb = getCallback();
      if (cb != null) {
        cb.onAlignCenter();
      }
    } else if (view.getId() == R.id.llAlignRight) {
      selectAlignRight();
      Callback cb = getCallback();
      if (cb != null) {
        cb.onAlignRight();
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each read falls back to the field's current value, so a missing key keeps the class default.
    Bundle bundle = getArguments();
    if (bundle != null) {
      textColor = bundle.getInt(ARG_TEXT_COLOR, textColor);
      shadowColor = bundle.getInt(ARG_TEXT_SHADOW_COLOR, shadowColor);
      lineSpacing = bundle.getFloat(ARG_LINE_SPACING, lineSpacing);
      letterSpacing = bundle.getFloat(ARG_LETTER_SPACING, letterSpacing);
      isHideSpacingSetting = bundle.getBoolean(ARG_IS_HIDE_SPACING_SETTING,
          isHideSpacingSetting);
    }
  }

  /**
   * Resets to line spacing 1.0, letter spacing shown as "1.0x", and position 0 in both adapters,
   * without telling the Callback. It needs init to have run, since it uses the adapters and
   * labels.
   */
  public void restoreTextStyle() {
    lineSpacing = 1;
    letterSpacing = 0;
    initLineSpacing();
    initLetterSpacing();
    textShadowAdapter.select(0);
    textColorAdapter.select(0);
  }

  /**
   * Exactly one of the three alignment icons shows its selected image; the Callback is notified by
   * onClickView, not here.
   */
  public void selectAlignCenter() {
    ivAlignLeft.setImageResource(R.mipmap.ic_mood_diary_align_left_un_select);
    ivAlignCenter.setImageResource(R.mipmap.ic_mood_diary_align_center_select);
    ivAlignRight.setImageResource(R.mipmap.ic_mood_diary_align_right_un_select);
  }

  public void selectAlignLeft() {
    ivAlignLeft.setImageResource(R.mipmap.ic_mood_diary_align_left_select);
    ivAlignCenter.setImageResource(R.mipmap.ic_mood_diary_align_center_un_select);
    ivAlignRight.setImageResource(R.mipmap.ic_mood_diary_align_right_un_select);
  }

  public void selectAlignRight() {
    ivAlignLeft.setImageResource(R.mipmap.ic_mood_diary_align_left_un_select);
    ivAlignCenter.setImageResource(R.mipmap.ic_mood_diary_align_center_un_select);
    ivAlignRight.setImageResource(R.mipmap.ic_mood_diary_align_right_select);
  }

  /**
   * Shows all three alignment icons unselected and sends nothing to the Callback.
   */
  public void unSelectAlign() {
    ivAlignLeft.setImageResource(R.mipmap.ic_mood_diary_align_left_un_select);
    ivAlignCenter.setImageResource(R.mipmap.ic_mood_diary_align_center_un_select);
    ivAlignRight.setImageResource(R.mipmap.ic_mood_diary_align_right_un_select);
  }

  /**
   * Syncs the panel to supplied values without notifying the Callback, and needs init to have run.
   * letterSpacing must be the raw value without the display offset, since initLetterSpacing adds
   * 1; passing 0.3 shows "1.3x".
   */
  @SuppressLint("NotifyDataSetChanged")
  public void updateUI(int textColor, int shadowColor,
                       float letterSpacing, float lineSpacing) {

    this.textColor = textColor;
    // 文本颜色
    for (ColorBean colorBean : textColorList) {
      // Every entry equal to the new colour is flagged and all others cleared.
      // notifyDataSetChanged then redraws the whole list, which is what the lint suppression
      // covers.
      colorBean.setSelected(this.textColor == colorBean.getColor());
    }
    textColorAdapter.notifyDataSetChanged();

    this.shadowColor = shadowColor;

    // 文本阴影颜色
    List<TextShadowItem> listData = textShadowAdapter.getListData();
    // Same search as initRvShadowColorList, but item 0 is checked explicitly against
    // Color.TRANSPARENT. When nothing matches, the selection falls back to 0.
    int index = 0;
    for (int i = 0; i < listData.size(); i++) {
      if (i == 0) {
        if (shadowColor == Color.TRANSPARENT) {
          index = i;
          break;
        }
      } else {
        TextShadowItem shadowItem = listData.get(i);
        int color = ContextCompat.getColor(requireContext(), shadowItem.color);
        if (color == shadowColor) {
          index = i;
          break;
        }
      }
    }
    textShadowAdapter.select(index);

    // 字间距
    this.letterSpacing = letterSpacing;
    initLetterSpacing();

    // 行间距
    this.lineSpacing = lineSpacing;
    initLineSpacing();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_text_attr;
  }

  /**
   * Both the public fields and the setters set the values. build writes every one into the
   * arguments Bundle, so the Builder's defaults replace the fragment's own field defaults.
   */
  public static class Builder {
    public int textColor = Color.BLACK;
    public int shadowColor = Color.TRANSPARENT;
    public float lineSpacing = 1f;
    public float letterSpacing = 0f;
    public boolean hideSpacingSetting = false;

    public TextAttrFragment build() {
      TextAttrFragment fragment = new TextAttrFragment();
      Bundle bundle = new Bundle();
      bundle.putInt(ARG_TEXT_COLOR, textColor);
      bundle.putInt(ARG_TEXT_SHADOW_COLOR, shadowColor);
      bundle.putFloat(ARG_LINE_SPACING, lineSpacing);
      bundle.putFloat(ARG_LETTER_SPACING, letterSpacing);
      bundle.putBoolean(ARG_IS_HIDE_SPACING_SETTING, hideSpacingSetting);
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * One-way switch; leaving it uncalled keeps the spacing row visible.
     */
    public Builder hideSpacingSetting() {
      this.hideSpacingSetting = true;
      return this;
    }

    /**
     * Takes the raw letter spacing, where 0 is shown as "1.0x".
     */
    public Builder setLetterSpacing(float letterSpacing) {
      this.letterSpacing = letterSpacing;
      return this;
    }

    /**
     * Values outside 0.8–1.8 are accepted and shown as given.
     */
    public Builder setLineSpacing(float lineSpacing) {
      this.lineSpacing = lineSpacing;
      return this;
    }

    public Builder setShadowColor(int shadowColor) {
      this.shadowColor = shadowColor;
      return this;
    }

    public Builder setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }
  }

  /**
   * Implemented by the parent fragment or the host activity. onLetterSpacingChanged receives the
   * value with the display offset removed, and onShadowColorSelect receives Color.TRANSPARENT for
   * the no-shadow entry.
   */
  public interface Callback {
    void onTextColorSelect(ColorBean textColor);

    void onShadowColorSelect(@ColorInt int shadowColor);

    void onLineSpacingChanged(float lineSpacing);

    void onLetterSpacingChanged(float letterSpacing);

    void onAlignLeft();

    void onAlignCenter();

    void onAlignRight();
  }
}
