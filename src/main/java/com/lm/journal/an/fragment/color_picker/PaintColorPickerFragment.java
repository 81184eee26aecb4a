/*
 * Shows a paint color picker made of a main picker view whose hue is set by a hue strip, a list of
 * remembered colors, and an add button that remembers the current color. init reads the starting
 * color from the arguments, styles the widgets, then wires the listeners. Picks from the main
 * picker or from the remembered list are reported to a PaintColorPickerListener found on the
 * parent fragment or the activity. The add button gets its rounded background only after its first
 * measured layout, and changeAddBtnColor later recolors it, choosing text contrast by luminance.
 * Remembered colors are loaded and saved through ColorRepository and reloaded on every resume.
 */
package com.lm.journal.an.fragment.color_picker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;

import java.util.List;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DrawableUtils;

public class PaintColorPickerFragment extends BaseFragment {
    private static final String ARG_KEY_SELECT_COLOR = "arg_key_select_color";

    @BindView(R.id.llRootView)
    LinearLayout mLlRootView;
    @BindView(R.id.flClose)
    FrameLayout mFlClose;
    @BindView(R.id.llColorRememberContainer)
    LinearLayout mLlColorRememberContainer;
    @BindView(R.id.colorPicker)
    ColorPickerView mColorPicker;
    @BindView(R.id.huePicker)
    HuePickerView mHuePicker;
    @BindView(R.id.ivScreenColorPick)
    ImageView mIvScreenColorPick;
    @BindView(R.id.colorRememberView)
    ColorRememberView mColorRememberView;
    @BindView(R.id.btnAddColor)
    JournalTextView mBtnAddColor;

    /**
     * Current color: black unless the arguments carry one, and written back into the arguments by
     * selectColor.
     */
    private int mSelectColor = Color.BLACK;
    /**
     * Color the add button stores when tapped. It follows changes from the main picker but not
     * picks from the remembered list.
     */
    private int mBtnAddBgColor = Color.BLACK;
    /**
     * Set once the button has a measured height, so its background is built only a single time.
     */
    private boolean mIsInitBtnAddBgColor = false;

    private ColorRepository mRepository = new ColorRepository();

    /**
     * On tablets the picker and the remembered-colors row each take half the screen width.
     */
    private void adjustForPad() {
        if (DeviceInfo.isTablet()) {
            ViewGroup.LayoutParams layoutParams = mColorPicker.getLayoutParams();
            layoutParams.width = DeviceInfo.getScreenWidth() / 2;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mColorPicker.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mLlColorRememberContainer.getLayoutParams();
            layoutParams2.width = DeviceInfo.getScreenWidth() / 2;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mLlColorRememberContainer.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void init() {
        initParams();
        initWidget();
        initEvent();
    }

    private void initParams() {
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mSelectColor = arguments.getInt(ARG_KEY_SELECT_COLOR, mSelectColor);
    }

    private void initWidget() {
        GradientDrawable rootViewDrawable = DrawableUtils.createRoundedDrawable(getContext().getColor(R.color.common_bg_color), DensityUtils.dpToPx(25.0F));
        mLlRootView.setBackground(rootViewDrawable);

        adjustForPad();
        initBtnStyle();
        selectColor(mSelectColor);
        showRememberColors();
    }

    // Perceived luminance above 192 counts as a light color
    private boolean isLightBgColor(int color) {
        // For example, white gives 255 and counts as light; pure red (255,0,0) gives about 76 and
        // is dark; pure yellow (255,255,0) gives about 226 and is light.
        double red = Color.red(color);
        double green = Color.green(color);
        double blue = Color.blue(color);
        return (red * 0.299 + green * 0.587 + blue * 0.114) > 192;
    }

    private void initEvent() {
        mFlClose.setOnClickListener(v -> {
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onHideColorPicker();
            }
        });

        // The hue strip drives the main picker rather than the listener directly.
        mHuePicker.setOnColorPickListener(color -> {
            mColorPicker.setHueColor(color, true);
        });

        // Each change from the main picker recolors the add button, marks the color in the
        // remembered list and is reported to the listener.
        mColorPicker.setOnColorChangedListener(color -> {
            changeAddBtnColor(color);
            mColorRememberView.setSelectedColor(color, false);
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onColorPick(color);
            }
        });

        mIvScreenColorPick.setOnClickListener(v -> {
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onStartPickScreenColor();
            }
        });

        mBtnAddColor.setOnClickListener(v -> {
            rememberColor(mBtnAddBgColor);
        });

        // Picking a remembered color updates mSelectColor and reports it, but leaves the add
        // button's color as it was.
        mColorRememberView.setOnColorPickListener(color -> {
            mSelectColor = color;
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onColorPick(mSelectColor);
            }
        });
    }

    /**
     * The parent fragment takes precedence over the activity; if neither implements the interface,
     * events are dropped.
     */
    private PaintColorPickerListener getListener() {
        Fragment parentFragment = getParentFragment();
        FragmentActivity fragmentActivity = getActivity();
        if (parentFragment instanceof PaintColorPickerListener) {
            return (PaintColorPickerListener) parentFragment;
        } else if (fragmentActivity instanceof PaintColorPickerListener) {
            return (PaintColorPickerListener) fragmentActivity;
        }
        return null;
    }

    /**
     * The view's whole list is saved after the add, so the stored value mirrors what the view
     * shows.
     */
    private void rememberColor(Integer color) {
        mColorRememberView.addColor(color, true);
        List<Integer> rememberedColors = mColorRememberView.getRememberColors();
        mRepository.saveRememberedColors(rememberedColors);
    }

    /**
     * The cast assumes initAddBtnColor has already installed a GradientDrawable as the background.
     * Light colors get a 1 dp grey outline and black text; dark colors get no outline and white
     * text.
     */
    public void changeAddBtnColor(int color) {
        mSelectColor = color;
        mBtnAddBgColor = mSelectColor;
        GradientDrawable drawable = (GradientDrawable) mBtnAddColor.getBackground();
        drawable.setColor(mSelectColor);
        if (isLightBgColor(mSelectColor)) {
            drawable.setStroke(DensityUtils.dpToPx(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            drawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onResume() {
        // Reloads from preferences on every resume so the list matches what is stored.
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
        super.onResume();
    }

    private void initBtnStyle() {
        // The listener stays registered and fires on every layout; initAddBtnColor guards itself,
        // so only the first measured layout takes effect.
        mBtnAddColor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            initAddBtnColor();
        });
    }

    /**
     * Writing the color back into the arguments lets a recreated fragment start with it again.
     */
    public void selectColor(int color) {
        mSelectColor = color;
        selectedColor(color);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(ARG_KEY_SELECT_COLOR, mSelectColor);
        }
    }

    private void selectedColor(int color) {
        mColorRememberView.setSelectedColor(color, false);
    }

    private void initAddBtnColor() {
        // Before measurement the height is 0 and no radius can be derived, so the work waits for a
        // later layout.
        if (mIsInitBtnAddBgColor || mBtnAddColor.getHeight() == 0) {
            return;
        }
        mIsInitBtnAddBgColor = true;
        mBtnAddBgColor = Color.BLACK;
        // Half the height gives fully round ends: a button 40 px tall gets a 20 px radius.
        float radius = mBtnAddColor.getHeight() / 2.0f;
        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(mSelectColor, radius);
        mBtnAddColor.setBackground(drawable);
        // The button always starts black, whatever mSelectColor holds. Black is not light, so the
        // button gets no outline and white text.
        drawable.setColor(Color.BLACK);
        if (isLightBgColor(Color.BLACK)) {
            drawable.setStroke(DensityUtils.dpToPx(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            drawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    private void showRememberColors() {
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
    }

    /**
     * Stores the starting color in the arguments, where initParams reads it back during init.
     */
    public static class Builder {
        public int color;

        public PaintColorPickerFragment build() {
            PaintColorPickerFragment fragment = new PaintColorPickerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_KEY_SELECT_COLOR, color);
            fragment.setArguments(args);
            return fragment;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paint_color_picker;
    }
}
