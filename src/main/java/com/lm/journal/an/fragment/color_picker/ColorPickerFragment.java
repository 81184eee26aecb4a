/*
 * Builds a color chooser panel with two pages (a scrollable list of preset colors and a hue
 * picker), a row of remembered colors, and a transparency seek bar. Settings arrive as Bundle
 * arguments written by newInstance or ColorPickerBuilder. init creates the repository, reads the
 * arguments in initParams, lays out the widgets, then wires the listeners. Every pick, seek and
 * close action goes to a PaintColorPickerListener looked up on the parent fragment first, else on
 * the host activity, and is dropped if neither implements it. mSelectColor is the current color,
 * shared by the pages, the add button and selectColor.
 */
package com.lm.journal.an.fragment.color_picker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;
import com.warkiz.widget.IndicatorSeekBar;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;

public class ColorPickerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys. initParams reads the page, color, alpha and visibility flags back, and
     * changeShowPage and selectColor write the current values back, so the arguments always hold
     * the latest state.
     */
    private static final String ARG_KEY_COLOR_TYPE = "arg_key_color_type";
    private static final String ARG_KEY_SELECT_ALPHA = "arg_key_select_alpha";
    private static final String ARG_KEY_SELECT_COLOR = "arg_key_select_color";
    private static final String ARG_KEY_CURRENT_PAGE = "arg_key_current_page";
    private static final String ARG_KEY_HIDDEN_CLOSE_BUTTON = "arg_key_hidden_close_button";
    private static final String ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR = "arg_key_hidden_transparent_seekbar";
    private static final String ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON = "arg_key_hidden_catch_color_button";

    /**
     * Page ids for changeShowPage. Only BASIC and PICKER match a case there; NONE, or any other
     * value, switches nothing.
     */
    public static class PageType {
        public static final int NONE = -1;
        public static final int BASIC = 1;
        public static final int PICKER = 3;
    }

    /**
     * Views assigned by ColorPickerFragment_ViewBinding from the inflated layout; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.rlColorPickerContainer)
    RelativeLayout mRlColorPickerContainer;
    @BindView(R.id.colorPickerContainer)
    LinearLayout mColorPickerContainer;
    @BindView(R.id.colorListPickerContainer)
    ScrollView mColorListPickerContainer;
    @BindView(R.id.llColorRememberContainer)
    LinearLayout mLlColorRememberContainer;
    @BindView(R.id.tvTitleTransparency)
    TextView mTvTitleTransparency;
    @BindView(R.id.seekbarTransparency)
    IndicatorSeekBar mSeekbarTransparency;
    @BindView(R.id.colorListPicker)
    ColorListView mColorListPicker;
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
    @BindView(R.id.btnBasicColor)
    JournalTextView mBtnBasicColor;
    @BindView(R.id.imgBtnColorPick)
    ImageButton mImgBtnColorPicker;
    @BindView(R.id.flClose)
    FrameLayout mFlClose;

    /**
     * Current color as an ARGB int, replaced by the list, remembered-row and picker callbacks and
     * by selectColor.
     */
    private int mSelectColor = Color.BLACK;
    /**
     * Color shown on the add button and saved by rememberColor; changeAddBtnColor keeps it equal
     * to the latest picker color.
     */
    private int mBtnAddBgColor = Color.BLACK;
    /**
     * Seek bar progress, shown as a percent by the indicator format; defaults to 100 when the
     * arguments carry no alpha.
     */
    private int mSelectAlpha = 100;
    private int mCurrentPage = PageType.BASIC;
    private ColorRepository mRepository;
    private boolean mIsHiddenTransparentSeekbar = false;
    private boolean mIsHiddenCloseButton = false;
    private boolean mIsHiddenCatchColorButton = false;
    /**
     * Lets initAddBtnColor build the button background only once, even though the layout listener
     * fires on every layout pass.
     */
    private boolean mIsInitBtnAddBgColor = false;
    /**
     * Page buttons in a fixed order; index 0, the basic page button, is the one
     * setDefaultPressState clicks.
     */
    private final List<View> mNavButtons = new ArrayList<>();


    /**
     * On tablets the color list and the remembered colors take half the screen width.
     */
    private void adjustForPad() {
        boolean isTablet = DeviceInfo.isTablet();
        if (isTablet) {
            // The casts expect the list container inside a RelativeLayout and the remembered row
            // inside a LinearLayout; any other parent type throws ClassCastException.
            RelativeLayout.LayoutParams sParams = (RelativeLayout.LayoutParams) mColorListPickerContainer.getLayoutParams();
            sParams.width = DeviceInfo.getScreenWidth() / 2;
            sParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mColorListPickerContainer.setLayoutParams(sParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlColorRememberContainer.getLayoutParams();
            layoutParams.width = DeviceInfo.getScreenWidth() / 2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLlColorRememberContainer.setLayoutParams(layoutParams);
        }
    }

    private void collectNavButtons() {
        mNavButtons.add(mBtnBasicColor);
        mNavButtons.add(mImgBtnColorPicker);
    }

    /**
     * Looked up fresh on each call, parent fragment before activity; every caller checks for null
     * before using the result.
     */
    private PaintColorPickerListener getListener() {
        Fragment fragment = getParentFragment();
        FragmentActivity activity = getActivity();
        if (fragment instanceof PaintColorPickerListener) {
            return (PaintColorPickerListener) fragment;
        } else if (activity instanceof PaintColorPickerListener) {
            return (PaintColorPickerListener) activity;
        } else {
            return null;
        }
    }

    private void hideCatchColorButtonIfNeed() {
        if (mIsHiddenCatchColorButton) {
            mIvScreenColorPick.setVisibility(View.GONE);
        } else {
            mIvScreenColorPick.setVisibility(View.VISIBLE);
        }
    }

    private void hideCloseButtonIfNeed() {
        if (mIsHiddenCloseButton) {
            mFlClose.setVisibility(View.GONE);
        } else {
            mFlClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space the title and bar take, so the views around them
     * do not move.
     */
    private void hideTransparentSeekbarIfNeed() {
        if (mIsHiddenTransparentSeekbar) {
            mTvTitleTransparency.setVisibility(View.INVISIBLE);
            mSeekbarTransparency.setVisibility(View.INVISIBLE);
        } else {
            mTvTitleTransparency.setVisibility(View.VISIBLE);
            mSeekbarTransparency.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the rounded background of the add button once its height is known.
     */
    private void initAddBtnColor() {
        // Height is 0 until the first layout pass, so this returns early until a real height
        // exists and then runs only once.
        if (mIsInitBtnAddBgColor || mBtnAddColor.getHeight() == 0) return;
        mIsInitBtnAddBgColor = true;
        mBtnAddBgColor = mSelectColor;
        // Half the height gives fully rounded ends; for example, a 40 px tall button gets 20 px
        // corners.
        float radius = mBtnAddColor.getHeight() / 2.0F;
        int bgColor = mBtnAddBgColor;
        GradientDrawable gradientDrawable = DrawableUtils.createRoundedDrawable(mSelectColor, radius);
        mBtnAddColor.setBackground(gradientDrawable);
        gradientDrawable.setColor(bgColor);
        // Light colors get a 1 dp gray outline and black text so the button stays visible; dark
        // colors get no outline and white text.
        if (this.isLightBgColor(bgColor)) {
            gradientDrawable.setStroke(DensityUtils.dpToPx(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            gradientDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    private void initBtnStyle() {
        // Clicks the first nav button, which shows the basic page; changeShowPage at the end of
        // initWidget later replaces it with the requested page.
        setDefaultPressState();
        // The listener stays registered, and initAddBtnColor ignores every call after its first
        // successful run.
        mBtnAddColor.getViewTreeObserver().addOnGlobalLayoutListener(this::initAddBtnColor);
    }

    private void initEvent() {
        for (View v : mNavButtons) {
            v.setOnClickListener(this);
        }

        // Consume clicks on the container so they do not reach the views beneath it
        mRlColorPickerContainer.setOnClickListener(v -> {
        });

        mFlClose.setOnClickListener(v -> {
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onHideColorPicker();
            }
        });

        mHuePicker.setOnColorPickListener(hue -> {
            mColorPicker.setHueColor(hue, true);
        });

        // A picker color recolors the add button (which also sets mSelectColor) and marks the
        // color in the remembered row before the host hears of it.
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
        // Saves the add button's color, which is the last picker color, or the initial color if
        // the picker has not been used.
        mBtnAddColor.setOnClickListener(v -> {
            rememberColor(mBtnAddBgColor);
        });

        mSeekbarTransparency.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekEvent) {
                // Shows the progress with a percent sign, for example "45 %".
                seekEvent.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                PaintColorPickerListener listener = getListener();
                if (listener != null) {
                    listener.onSeeking(seekEvent);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                PaintColorPickerListener listener = getListener();
                if (listener != null) {
                    listener.onStartTrackingTouch(indicatorSeekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                PaintColorPickerListener listener = getListener();
                if (listener != null) {
                    listener.onStopTrackingTouch(indicatorSeekBar);
                }
            }
        });
        // List picks only update mSelectColor and notify the host; unlike picker colors, they
        // leave the add button color unchanged.
        mColorListPicker.setOnColorPickListener(color -> {
            mSelectColor = color;
            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onColorPick(mSelectColor);
            }
            return true;
        });

        // Picks from the remembered row are handled the same way as list picks.
        mColorRememberView.setOnColorPickListener(color -> {
            mSelectColor = color;

            PaintColorPickerListener listener = getListener();
            if (listener != null) {
                listener.onColorPick(mSelectColor);
            }
        });
    }

    /**
     * Each value falls back to its field default when its key is absent; with no arguments at all,
     * every default stays.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        mSelectAlpha = bundle.getInt(ARG_KEY_SELECT_ALPHA, mSelectAlpha);
        mSelectColor = bundle.getInt(ARG_KEY_SELECT_COLOR, mSelectColor);
        mCurrentPage = bundle.getInt(ARG_KEY_CURRENT_PAGE, mCurrentPage);
        mIsHiddenCloseButton = bundle.getBoolean(ARG_KEY_HIDDEN_CLOSE_BUTTON, mIsHiddenCloseButton);
        mIsHiddenTransparentSeekbar = bundle.getBoolean(ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR, mIsHiddenTransparentSeekbar);
        mIsHiddenCatchColorButton = bundle.getBoolean(ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON, mIsHiddenCatchColorButton);
    }

    /**
     * Must run before initWidget, which reads preset and remembered colors from this repository.
     */
    private void initVipColors() {
        mRepository = new ColorRepository();
    }

    /**
     * Order matters: the nav buttons must be collected before initBtnStyle clicks the first one,
     * and the page switch comes last so it overrides that default click.
     */
    private void initWidget() {
        adjustForPad();
        collectNavButtons();
        initBtnStyle();
        hideCloseButtonIfNeed();
        hideTransparentSeekbarIfNeed();
        hideCatchColorButtonIfNeed();
        showBasicColors();
        selectedAlpha(mSelectAlpha);
        showRememberColors();
        changeShowPage(mCurrentPage);
    }

    private boolean isLightBgColor(int color) {
        // Weighted brightness from 0 to 255. Pure yellow gives 0.299*255 + 0.587*255 ≈ 225.9,
        // which is above 192 and so counts as light; pure red gives about 76.2 and counts as dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 192.0;
    }


    /**
     * Writes only type, alpha and color, so initParams keeps the field defaults for the page and
     * the three hidden flags.
     */
    public static ColorPickerFragment newInstance(int type, int alpha, int color) {
        ColorPickerFragment colorPickerFragment = new ColorPickerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_KEY_COLOR_TYPE, type);
        args.putInt(ARG_KEY_SELECT_ALPHA, alpha);
        args.putInt(ARG_KEY_SELECT_COLOR, color);
        colorPickerFragment.setArguments(args);
        return colorPickerFragment;
    }

    /**
     * Adds the color to the view first and then saves the view's whole list, so the repository
     * holds exactly what is shown.
     */
    private void rememberColor(Integer color) {
        mColorRememberView.addColor(color, true);
        mRepository.saveRememberedColors(mColorRememberView.getRememberColors());
    }

    private void selectedAlpha(int alpha) {
        // Posted to the seek bar's message queue, so the progress is applied after the current
        // call returns rather than at once.
        mSeekbarTransparency.post(() -> mSeekbarTransparency.setProgress(alpha));
    }

    private void selectedColor(int color) {
        // Only the visible page's widget is marked; a nav click calls this again after switching,
        // so the other page catches up then.
        if (mColorListPickerContainer.getVisibility() == View.VISIBLE) {
            mColorListPicker.setSelectedColor(color, false);
        }

        if (mColorPickerContainer.getVisibility() == View.VISIBLE) {
            mColorRememberView.setSelectedColor(color, false);
        }
    }

    private void setDefaultPressState() {
        // Requires collectNavButtons to have run first; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        onClick(mNavButtons.get(0));
    }

    private void showBasicColorWidget() {
        mColorListPickerContainer.setVisibility(View.VISIBLE);
        mColorPickerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * показать цветв
     */
    private void showBasicColors() {
        mColorListPicker.setHexColorList(mRepository.getPresetColors());
        // Marks mSelectColor in the list only if the list page is visible at this point.
        this.selectedColor(mSelectColor);
    }

    private void showColorPickerWidget() {
        mColorListPickerContainer.setVisibility(View.INVISIBLE);
        mColorPickerContainer.setVisibility(View.VISIBLE);
    }

    private void showRememberColors() {
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
    }

    /**
     * Matches by view id, gives the chosen button a light rounded background with 2 dp corners and
     * clears the background of the others.
     */
    private void updateButtonPressState(View view) {
        for (View v : mNavButtons) {
            if (view.getId() == v.getId()) {
                v.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#F9E5BE"), DensityUtils.dpToPx(2.0F)));
            } else {
                v.setBackground(null);
            }
        }

    }

    /**
     * Reuses the GradientDrawable that initAddBtnColor set as the button background, and applies
     * the same light or dark rule to its fill, outline and text.
     */
    public void changeAddBtnColor(int color) {
        mSelectColor = color;
        mBtnAddBgColor = color;
        GradientDrawable btnBgDrawable = (GradientDrawable) mBtnAddColor.getBackground();
        btnBgDrawable.setColor(mSelectColor);
        if (this.isLightBgColor(mSelectColor)) {
            btnBgDrawable.setStroke(DensityUtils.dpToPx(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            btnBgDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    public void changeShowPage(int page) {
        // The page is stored in the arguments even when it matches no case below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt(ARG_KEY_CURRENT_PAGE, page);
        }
        switch (page) {
            case PageType.BASIC:
                showBasicColorWidget();
                updateButtonPressState(mBtnBasicColor);
                break;
            case PageType.PICKER:
                showColorPickerWidget();
                updateButtonPressState(mImgBtnColorPicker);
                break;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_color_picker;
    }

    @Override
    public void init() {
        // The repository comes first because the widgets read from it, the arguments before the
        // widgets so the flags and page apply, and the listeners last.
        initVipColors();
        initParams();
        initWidget();
        initEvent();
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the page switches here; the highlight and color marking below run for any nav
        // button.
        switch (v.getId()) {
            case R.id.btnBasicColor:
                showBasicColorWidget();
                break;
            case R.id.imgBtnColorPick:
                showColorPickerWidget();
                break;
        }
        // Runs after the switch so selectedColor sees the new visibility; switching to PICKER, for
        // example, marks the color in the remembered row.
        if (mNavButtons.contains(v)) {
            this.updateButtonPressState(v);
            this.selectedColor(mSelectColor);
        }
    }

    @Override
    public void onResume() {
        // Reloads the remembered colors on every resume, so colors saved to the repository while
        // the fragment was paused appear.
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
        super.onResume();
    }


    public int getCurrentShowPage() {
        // Derived from visibility rather than mCurrentPage, so it also reflects switches made by
        // the nav buttons.
        return mColorPickerContainer.getVisibility() == View.VISIBLE ? PageType.PICKER : PageType.BASIC;
    }

    /**
     * Selects the given alpha and color and stores them in the arguments.
     */
    public void selectColor(int selectAlpha, int selectColor) {
        mSelectAlpha = selectAlpha;
        mSelectColor = selectColor;
        this.selectedColor(selectColor);
        this.selectedAlpha(selectAlpha);
        // Keeps the arguments in step, so initParams reads these values if init runs again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt(ARG_KEY_SELECT_ALPHA, selectAlpha);
            bundle.putInt(ARG_KEY_SELECT_COLOR, selectColor);
        }
    }

    /**
     * Collects settings and builds a fragment whose arguments carry them. Color, alpha and page
     * stay 0 when not set, and page 0 matches no PageType case.
     */
    public static class ColorPickerBuilder {
        public int color;
        public int alpha;
        public int page;

        public boolean hiddenCloseButton = false;
        public boolean hiddenTransparentSeekbar = false;
        public boolean hiddenCatchColorButton = false;

        public ColorPickerFragment build() {
            ColorPickerFragment colorPickerFragment = new ColorPickerFragment();

            Bundle args = new Bundle();
            args.putInt(ARG_KEY_SELECT_ALPHA, alpha);
            args.putInt(ARG_KEY_SELECT_COLOR, color);
            args.putInt(ARG_KEY_CURRENT_PAGE, page);
            args.putBoolean(ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR, hiddenTransparentSeekbar);
            args.putBoolean(ARG_KEY_HIDDEN_CLOSE_BUTTON, hiddenCloseButton);
            args.putBoolean(ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON, hiddenCatchColorButton);
            colorPickerFragment.setArguments(args);
            return colorPickerFragment;
        }

        /**
         * Takes alpha first, then color.
         */
        public ColorPickerBuilder setColorAndAlpha(int alpha, int color) {
            this.alpha = alpha;
            this.color = color;
            return this;
        }

        public ColorPickerBuilder setPage(int page) {
            this.page = page;
            return this;
        }

        public ColorPickerBuilder hideCatchColorButton() {
            this.hiddenCatchColorButton = true;
            return this;
        }

        public ColorPickerBuilder hideCloseButton() {
            this.hiddenCloseButton = true;
            return this;
        }

        public ColorPickerBuilder hideTransparentSeekbar() {
            this.hiddenTransparentSeekbar = true;
            return this;
        }
    }
}
