/*
 * Hosts two child panels in the flFragment container: a font list, and an attribute panel for
 * spacing, colors and alignment. The flFont and flTextAttr buttons switch between them by showing
 * one panel and hiding the other. Starting values are packed into the arguments by newInstance,
 * read back in init, and handed to each child panel when it is first created. Every callback from
 * either child, plus the text size and restore buttons, is forwarded to a TextStyleCallback found
 * on the host activity or, failing that, the parent fragment. If neither implements it, the event
 * is dropped.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.ColorBean;

import app.util.DrawableUtils;
import app.util.DensityUtils;

/**
 * 编辑文字样式相关 Fragment
 */
public class TextStyleFragment extends BaseFragment implements TextAttrFragment.Callback, FontListFragment.FontSelectCallback {

    /**
     * These keys are shared by newInstance, which writes them, and initArgs, which reads them.
     */
    public static final String ARG_KEY_FONT = "arg_key_font"; //传入当前正在使用的字体
    public static final String ARG_KEY_LETTER_SPACING = "arg_key_letter_spacing";//传入当前的文字间距信息
    public static final String ARG_KEY_LINE_SPACING = "arg_key_line_spacing"; //传入当前的行间距信息
    public static final String ARG_KEY_TEXT_COLOR = "arg_key_text_color";//传入当前文字颜色
    public static final String ARG_KEY_TEXT_SHADOW_COLOR = "arg_key_text_shadow_color";//传入当前文字阴影颜色

    /**
     * Each panel is created lazily the first time it is shown and then reused. It is not rebuilt
     * when the current values change.
     */
    private FontListFragment fontListFragment;
    private TextAttrFragment textAttrFragment;
    /**
     * Looked up on every event rather than cached, so it follows the current host. The activity
     * wins when both the activity and the parent fragment implement the interface. Returns null
     * when no host implements it, and every caller checks for that.
     */
    private TextStyleCallback getCallback() {
        if (getActivity() != null && getActivity() instanceof TextStyleCallback) {
            return (TextStyleCallback) getActivity();
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof TextStyleCallback) {
                return (TextStyleCallback) getParentFragment();
            }
            return null;
        }
    }
    /**
     * The values used to build the child panels, reset by restore. The change callbacks below do
     * not update them, so a panel created later is built from the starting or restored values.
     */
    private String currUseFontName = "默认字体";
    private float currUseLetterSpacing = 0f;//默认字间距
    private float currUseLineSpacing = 1.3f;//默认行间距
    private int currUseTextColor = Color.BLACK;//默认文字颜色
    private int currUseShadowColor = Color.TRANSPARENT; //默认文字阴影颜色
    @BindView(R.id.flFont)
    FrameLayout flFont;
    @BindView(R.id.flTextAttr)
    FrameLayout flTextAttr;
    //隐藏字体列表fragment
    private void hideFontListFragment() {
        // Hides only when the panel exists and is visible. commitAllowingStateLoss lets the
        // transaction run even after state has been saved, but then the change may be lost if the
        // state is restored.
        if (fontListFragment != null && !(fontListFragment.isHidden())){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(fontListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    //隐藏文字间距行间距对齐等的fragment
    private void hideTextAttrFragment() {
        if (textAttrFragment != null && !(textAttrFragment.isHidden())){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(textAttrFragment);
            ft.commitAllowingStateLoss();
        }
    }

    //读取参数
    private void initArgs() {
        // Missing keys fall back to the same defaults as the field initializers. For example, a
        // Bundle with no line spacing key leaves currUseLineSpacing at 1.3f.
        Bundle arg = getArguments();
        if (arg != null) {
            currUseFontName = arg.getString(ARG_KEY_FONT, "默认字体");
            currUseLetterSpacing = arg.getFloat(ARG_KEY_LETTER_SPACING, 0f);
            currUseLineSpacing = arg.getFloat(ARG_KEY_LINE_SPACING, 1.3f);
            currUseTextColor = arg.getInt(ARG_KEY_TEXT_COLOR, Color.BLACK);
            currUseShadowColor = arg.getInt(ARG_KEY_TEXT_SHADOW_COLOR, Color.TRANSPARENT);
        }
    }

    /**
     * Packs all five starting values into the arguments so they survive recreation of the
     * fragment. initArgs reads them back when init runs.
     */
    public static TextStyleFragment newInstance(String currUseFontName, float currUseLetterSpacing, float currUseLineSpacing, int currUseTextColor, int currentUseTextShadowColor) {
      TextStyleFragment fragment = new TextStyleFragment();
      Bundle args = new Bundle();
      args.putString(ARG_KEY_FONT, currUseFontName);
      args.putFloat(ARG_KEY_LETTER_SPACING, currUseLetterSpacing);
      args.putFloat(ARG_KEY_LINE_SPACING, currUseLineSpacing);
      args.putInt(ARG_KEY_TEXT_COLOR, currUseTextColor);
      args.putInt(ARG_KEY_TEXT_SHADOW_COLOR, currentUseTextShadowColor);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * A single handler serves all six ids. flFragment is wired too but matches no branch, so taps
     * on the container do nothing here.
     */
    @OnClick({R.id.flRestore, R.id.flFont, R.id.flTextAttr, R.id.flFragment, R.id.flDecrease, R.id.flIncrease})
    public void onClickView(View view) {
      // Restore resets the local values first, then notifies the host, then asks each child that
      // is currently added to reset its own UI. A child that was never created or is not yet added
      // is skipped.
      if (view.getId() == R.id.flRestore) {
        restore();
        TextStyleCallback callback = getCallback();
        if (callback!=null){
          callback.onRestoreTextStyle();
        }

        if (fontListFragment != null && fontListFragment.isAdded()){
          fontListFragment.restoreTextStyle();
        }

        if (textAttrFragment != null && textAttrFragment.isAdded()){
          textAttrFragment.restoreTextStyle();
        }

      } else if (view.getId() == R.id.flFont) {
        //展示字体选择fragment
        showFontListFragment();
        // Switches to the font panel by showing it and hiding the attribute panel, each in its own
        // transaction on the child manager.
        hideTextAttrFragment();
      } else if (view.getId() == R.id.flTextAttr) {
        //展示文字属性fragment
        showTextAttrFragment();
        hideFontListFragment();
      } else if (view.getId() == R.id.flDecrease) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onDecreaseTextSize();
        }

      } else if (view.getId() == R.id.flIncrease) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onIncreaseTextSize();
        }
      }
    }
    //展示字体选择fragment
    private void showFontListFragment() {
        // Highlights the font tab with a rounded 5dp background and clears the other tab's
        // highlight, so the tab look stays in step with the visible panel.
        flFont.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFEEF9DC"), DensityUtils.dpToPx(5.0F)));
        flTextAttr.setBackground(DrawableUtils.createRoundedDrawable(Color.TRANSPARENT,  DensityUtils.dpToPx(5.0F)));
        // Built from currUseFontName, so on the first call this depends on initArgs having already
        // run.
        if (fontListFragment == null) {
            fontListFragment = FontListFragment.newInstance(currUseFontName);
        }

        // A panel that is already added is shown only if it is hidden. Otherwise it is added into
        // flFragment for the first time, which avoids adding the same fragment twice.
        if (fontListFragment.isAdded()) {
            //正在使用或者正在展示
            if (fontListFragment.isHidden()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.show(fontListFragment);
                ft.commitAllowingStateLoss();
            }
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.flFragment, fontListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    //展示文字间距行间距等属性
    private void showTextAttrFragment() {
        flTextAttr.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFEEF9DC"),  DensityUtils.dpToPx(5.0F)));
        flFont.setBackground(DrawableUtils.createRoundedDrawable(Color.TRANSPARENT,  DensityUtils.dpToPx(5.0F)));

        if (textAttrFragment == null) {
            // The builder takes the current spacing and color values only at creation. Later
            // resets reach the panel through restoreTextStyle, not through this builder.
            textAttrFragment = new TextAttrFragment.Builder()
                    .setLetterSpacing(currUseLetterSpacing)
                    .setLineSpacing(currUseLineSpacing)
                    .setTextColor(currUseTextColor)
                    .setShadowColor(currUseShadowColor)
                    .build();
        }

        if (textAttrFragment.isAdded()) {
            //正在展示当中
            if (textAttrFragment.isHidden()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.show(textAttrFragment);
                ft.commitAllowingStateLoss();
            }

            // Reselecting the attribute tab while the panel is already added clears its alignment
            // selection. The first add skips this call.
            textAttrFragment.unSelectAlign();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.flFragment, textAttrFragment);
            ft.commitAllowingStateLoss();
        }
    }

    //恢复初始化状态
    private void restore() {
        // These values must match both the field initializers and the initArgs defaults; keep all
        // three in step.
        currUseFontName = "默认字体";
        //恢复字体属性的初始化值
        currUseTextColor = Color.BLACK;
        currUseShadowColor = Color.TRANSPARENT;
        currUseLetterSpacing = 0f;
        currUseLineSpacing = 1.3f;
    }
    /**
     * Reads the arguments before showing the font panel, because that panel is built from
     * currUseFontName. The font panel is the one shown at start.
     */
    @Override
    public void init() {
        initArgs();
        showFontListFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_style;
    }

    /**
     * This and the child callbacks below each forward one-to-one to the host callback. Spacing
     * changes are passed on as global line spacing and letter spacing.
     */
    @Override
    public void onAlignLeft() {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onAlignLeft();
        }
    }

    @Override
    public void onAlignCenter() {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onAlignCenter();
        }
    }

    @Override
    public void onAlignRight() {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onAlignRight();
        }
    }

    @Override
    public void onLineSpacingChanged(float value) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onGlobalLineSpacingChanged(value);
        }
    }

    @Override
    public void onLetterSpacingChanged(float value) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onGlobalLetterSpacingChanged(value);
        }
    }

    @Override
    public void onTextColorSelect(ColorBean colorBean) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onTextColorSelected(colorBean);
        }
    }

    @Override
    public void onShadowColorSelect(int colorInt) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onShadowColorSelected(colorInt);
        }
    }

    @Override
    public void onFontSelect(MyFontListEntity.DataBean item) {
        TextStyleCallback callback = getCallback();
        if (callback != null) {
            callback.onFontSelected(item);
        }
    }

    /**
     * 编辑字体回调
     */
    public interface TextStyleCallback {
        /**
         * Implemented by the host activity or the parent fragment; getCallback checks the activity
         * first.
         */
        void onFontSelected(MyFontListEntity.DataBean item);

        void onGlobalLineSpacingChanged(float lineSpacing);

        void onGlobalLetterSpacingChanged(float letterSpacing);

        void onShadowColorSelected(int shadowColor);

        void onTextColorSelected(ColorBean colorBean);

        void onAlignLeft();

        void onAlignCenter();

        void onAlignRight();

        void onDecreaseTextSize();

        void onIncreaseTextSize();

        /**
         * Called after the local values are reset but before the children reset their own panels.
         */
        void onRestoreTextStyle();
    }



}
