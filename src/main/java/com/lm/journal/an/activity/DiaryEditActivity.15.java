package com.lm.journal.an.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerManager;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;
import listener.DiaryItemViewListener;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DrawableFactory;
import app.util.Prefs;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor screen for one diary page. It handles item callbacks, selection-rectangle events and
 * paint colour picks, and keeps undo and redo lists of view property changes.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {

    private int mCustomBgColor;
    private DiaryBgItem mDiaryBgItem;
    private boolean mEffectAnimIsStarting;
    private boolean mIsShowTuceng;
    private int mLightColor;

    private View mCurrentView;
    private Animation mEffectAnim;
    /**
     * Selection state set in showSaveDraftUI: 0 with nothing to select, 1 with content, 2 while
     * the selection rectangle is shown.
     */
    private int ALL_SELECT_STATUS = 0;
    /**
     * Undo history. templateChangeListener appends to it.
     */
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    /**
     * Redo history, emptied when a type-16 template change is recorded.
     */
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    private String mCurrentPenType;
    /**
     * 0 means curve. Any other value is shown as a straight line.
     */
    private int mCurrentLineMode;
    private Dialog mLoadDialog;

    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.ll_transparency_layout)
    LinearLayout mPicTransparencyLL;
    @BindView(R.id.bottomColorPickerBar)
    RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.stickerColorPickerContainer)
    CardView mStickerColorPickerContainer;
    @BindView(R.id.flTextColorPickerContainer)
    FrameLayout mFlTextColorPickerContainer;
    @BindView(R.id.flPaintColorPickerContainer)
    FrameLayout mFlPaintColorPickerContainer;
    @BindView(R.id.iv_effect)
    ImageView mEffectIV;
    @BindView(R.id.rectView)
    RectView mRectView;
    @BindView(R.id.tv_layer)
    TextView mLayerTV;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.ll_save_draft)
    LinearLayout mSaveDraftLL;
    @BindView(R.id.rl_paint_fun_layout)
    RelativeLayout mPaintFunRl;
    @BindView(R.id.iv_transparency_delete)
    ImageView mIvTransparencyDeleteIV;
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;
    @BindView(R.id.ll_paint_line_top)
    LinearLayout mPaintLineTopLL;
    @BindView(R.id.iv_print_size)
    ImageView mPaintSizeIV;
    @BindView(R.id.llPaintColorContainer)
    LinearLayout mLlPaintColorContainer;
    @BindView(R.id.llPaintOpacityContainer)
    LinearLayout mLLPaintOpacityContainer;
    @BindView(R.id.ll_paint_size)
    LinearLayout mLlPaintSize;
    @BindView(R.id.iv_paint_line)
    ImageView mPaintLineIV;
    @BindView(R.id.ll_paint_line)
    LinearLayout mLlPaintLine;
    @BindView(R.id.v_paint_empty_color)
    View mPaintColorEmptyV;
    @BindView(R.id.ll_paint_select)
    LinearLayout mLlPaintSelect;
    @BindView(R.id.ll_paint_size_line_color)
    LinearLayout mPaintSizeLineColorLL;
    @BindView(R.id.ll_paint_size_top)
    LinearLayout mPaintSizeTopLL;
    @BindView(R.id.textFontRecyclerView)
    RecyclerView mTextFontRecyclerView;

    private FontListAdapter mFontListAdapter;
    private ColorPickerFragmentManager mStickerColorPickerStateManager;
    private ColorPickerFragmentManager mTextColorPickerStateManager;
    private PaintColorPickerManager mPaintColorPickerStateManager;


    @Override
    public void init() {
        initDiaryData();

        // The auto-save tip appears 60 * 1000 = 60000 ms, one minute, after init. Its runnable
        // then hides it 1500 ms later.
        MyApp.postDelay(mAutoSaveTipsRun, 60 * 1000);

        initUI();
        initRxBus();

        initTextShadowRecyclerView();
        initFontListUI();
        requestFontList();
        // Intent extras are read before onNewIntentEffect handles the same intent. Draft checking
        // comes last.
        getIntentExtras(getIntent());
        onNewIntentEffect(getIntent());
        checkDraftData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onTabClickResult sees every result first. When it returns true, the request-code
        // dispatch below is skipped entirely. Request codes with no case here, such as 3, are
        // ignored.
        if (onTabClickResult(resultCode)) {
            return;
        }
        switch (requestCode) {
            case 1:
                onResultImage(data);
                break;
            case 2:
                onResultEditImage(data);
                break;
            case 4:
                // Only the background result also receives resultCode.
                onResultBg(data, resultCode);
                break;
            case 5:
                onResultCustomBg(data);
                break;
            case 6:
                onResultCustomBgCut(data);
                break;
            case 7:
                onResultText(data);
                break;
            case 8:
                onResultModifyText(data);
                break;
            case 9:
                onResultFontShop(data);
                break;
            case 10:
                onResultLace(data);
                break;
        }
    }

    @OnClick({2131362641, 2131362731, 2131362730, 2131362706, 2131362734, 2131362513, 2131362679, 2131362636,
            2131362668, 2131362550, 2131363611, 2131362701, 2131362765, 2131362768, 2131362708, 2131362650, 2131363241,
            2131363741, 2131362755, 2131362753, 2131362752, 2131362760, 2131363681, 2131362717, 2131362759, 2131362758,
            2131362539, 2131362757, 2131362756, 2131362762, 2131362761, 2131362743, 2131362747, 2131362737, 2131362538,
            2131362718, 2131362719, 2131363651, 2131362714, 2131362711, 2131362713, 2131363645, 2131362424, 2131362688,
            2131362727})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_next_floor:
                onClickNextFloor();
                break;
            case R.id.ll_add_page:
                onClickAddPage();
                break;
            case R.id.ll_del_page:
                onClickDelPage();
                break;
            case R.id.ll_effect:
                onClickEffect();
                break;
            case R.id.iv_text_bold:
                onClickTextBold();
                break;
            case R.id.ll_text_color:
                onClickTextTab(4);
                break;
            case R.id.ll_text_font:
                onClickTextTab(2);
                break;
            case R.id.ll_sort:
                intentFontSort();
                break;
            case R.id.ll_shop:
                intentTextShop();
                break;
            case R.id.ll_search:
                new MaterialSearchPopup(this, "font").show();
                break;
            case R.id.ll_frame_select:
                onClickFrameSelect();
                break;
            case R.id.ll_reference_line:
                onClickBaseLine();
                break;
            case R.id.iv_text_gravity:
                onClickGravity();
                break;
            case R.id.ll_text_style:
                onClickTextTab(3);
                break;
            case R.id.ll_text_keyboard:
                onClickTextTab(1);
                break;
            case R.id.tv_print_edit:
                onClickLaceEdit();
                break;
            case R.id.ll_upper_story:
                onClickUpperStory();
                break;
            case R.id.ll_text_word_spacing_add:
                onClickWordSpacingAdd();
                break;
            case R.id.ll_text_row_spacing_add:
                onClickLineSpacingAdd();
                break;
            case R.id.ll_bottoming:
                onClickBottoming();
                break;
            case R.id.ll_layer:
                onClickLayer();
                break;
            case R.id.ll_topping:
                onClickTopping();
                break;
            case R.id.ll_text_word_spacing_del:
                onClickWordSpacingDel();
                break;
            case R.id.ll_text_row_spacing_del:
                onClickLineSpacingDel();
                break;
            case R.id.ll_revoke:
                onClickRevoke();
                break;
            case R.id.ll_restore:
                onClickRestore();
                break;
            case R.id.ll_more:
                onClickMore();
                break;
            case R.id.ll_back:
                onClickBack();
                break;
            case R.id.ll_save_draft:
                onClickSaveDraft();
                break;
            case R.id.iv_save_diary:
                onClickSave();
                break;
            case R.id.ll_paint_select:
                onClickTabPaint();
                break;
            case R.id.ll_paint_top_curve:
                onClickPaintTopCurve();
                break;
            case R.id.ll_paint_top_straight:
                onClickPaintTopCurve();
                break;
            case R.id.ll_paint_line:
                onClickPaintLine();
                break;
            case R.id.ivPaintColorPicker:
                showPaintColorPicker();
                break;
            case R.id.tv_paint_confirm:
                onClickPaintConfirm();
                break;
            case R.id.v_tab_bg:
                onClickTranslucentBg();
                break;
            case R.id.ll_paint_size:
                onClickPaintSize();
                break;
            case R.id.ll_paint_size_top_down:
                onClickPaintSizeTopDown();
                break;
            case R.id.rl_frame_select_tips_layout:
                onClickFrameSelectTipsAnim();
                break;
            case R.id.tv_diary_pic_confirm:
                onClickPicTransparencyConfirm();
                break;
            case R.id.iv_transparency_delete:
                onClickPicTransparencyDelete();
                break;
            case R.id.tv_text_confirm:
                onClickTextConfirm();
                break;
        }
    }

    //取出list中的最小值
    public float getMinValue(List<Float> list) {
        // Sorts the caller's list in place, so its order changes after this call. An empty list
        // throws IndexOutOfBoundsException, and a null element makes the sort throw.
        Collections.sort(list);
        return (float) list.get(0);
    }

    public void dismissDialog() {
        try {
            // A dialog dismissed after its activity window is gone can throw. The finishing check
            // and the catch both keep this call from crashing, and any exception is only printed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    @Override
    public void copy(View view) {
        onDiaryCopy(view);
    }


    private void stopEffectAnim() {
        // The flag records whether the animation was started here. It lets a stop happen only once
        // and keeps a running animation from being restarted.
        if (mEffectAnimIsStarting) {
            mEffectAnimIsStarting = false;
            mEffectIV.clearAnimation();
        }
    }

    private void startOrStopEffectAnim() {
        // Runs the effect animation only while the icon is fully visible. Otherwise it stops it,
        // and the flag makes repeated calls no-ops.
        if (AppUtils.isViewNotFullyVisible(mEffectIV)) {
            if (mEffectAnimIsStarting) {
                mEffectAnimIsStarting = false;
                mEffectIV.clearAnimation();
            }
        } else {
            if (!mEffectAnimIsStarting) {
                mEffectAnimIsStarting = true;
                mEffectIV.startAnimation(mEffectAnim);
            }
        }
    }

    private void startEffectAnim() {
        // Unlike startOrStopEffectAnim, this does not check the flag first. A visible icon has its
        // animation restarted even if it is already running.
        if (!AppUtils.isViewNotFullyVisible(mEffectIV)) {
            mEffectAnimIsStarting = true;
            mEffectIV.startAnimation(mEffectAnim);
        }
    }


    Runnable mAutoSaveTipsRun = new Runnable() {
        @Override
        public void run() {
            // Shows the auto-save notice. mHideAutoSaveRun hides it again after 1500 ms.
            mAutoSaveDraftTV.setVisibility(View.VISIBLE);
            MyApp.postDelay(mHideAutoSaveRun, 1500);
        }
    };


    private void templateChangeListener(DiaryBgItem diaryBgItem, int customBgColor, double totalHeight, List<BaseViewProperty> baseViewPropertieslist, DiaryBgItem diaryBgItemCopy, int customBgColorCopy, List<CustomBgBean> mCustomBgList, List<CustomBgBean> mCustomBgListCopy, double totalHeightCopy, List<BaseViewProperty> baseViewPropertieslistCopy, int type) {
        // Keeps the state before and after a template change (background, custom colour and list,
        // total height, view properties) so one undo step can swap between them.
        TemplateProperty templateProperty = new TemplateProperty();
        templateProperty.setDiaryBg(diaryBgItem);
        templateProperty.setOldCustomBgColor(customBgColor);
        templateProperty.setOldCustomBgList(mCustomBgList);
        templateProperty.setTotalHeight(totalHeight);
        templateProperty.setBaseViewProperties(baseViewPropertieslist);

        templateProperty.setNewBg(diaryBgItemCopy);
        templateProperty.setCustomBgColor(customBgColorCopy);
        templateProperty.setCustomBgList(mCustomBgListCopy);
        templateProperty.setNewTotalHeight(totalHeightCopy);
        templateProperty.setNewBaseViewProperties(baseViewPropertieslistCopy);
        templateProperty.setType(type);

        mRevokeList.add(templateProperty);
        // Only type 16 re-enables undo and empties the redo list. Other types are appended to the
        // undo list without touching either button or mRestoreList.
        if (type == 16) {
            setRevokeImg(true);

            mRestoreList.clear();
            setRestoreImg(false);

        }

    }


    private void showPaintColorPicker() {
        mFlPaintColorPickerContainer.setVisibility(View.VISIBLE);
        // The 25 dp corner radius is converted to pixels for the current screen density. The
        // picker then opens on mLightColor.
        GradientDrawable gradientDrawable = DrawableFactory.createRoundDrawable(getColor(R.color.common_bg_color), DensityUtils.dpToPx(25f));
        mFlPaintColorPickerContainer.setBackground(gradientDrawable);
        mPaintColorPickerStateManager.showPicker(mLightColor);
    }

    /*
    颜色选择器
     */
    private void showStickerColorPicker(int page) {
        // Does nothing unless a sticker is selected.
        if (mCurrentView == null || !(mCurrentView instanceof DiaryStickerView)) {
            return;
        }
        // Alpha in 0..1 is scaled to a percentage and truncated, for example 0.5 becomes 50 and
        // 0.555 becomes 55.
        int opacity = (int) (((DiaryStickerView) mCurrentView).getImgAlpha() * 100);
        int currentColor = ((DiaryStickerView) mCurrentView).getImgColor();

        // The bar is made visible only when it was GONE. An INVISIBLE bar stays as it is.
        if (mBottomColorPickerBar.getVisibility() == View.GONE) {
            mBottomColorPickerBar.setVisibility(View.VISIBLE);
        }
        mStickerColorPickerContainer.setVisibility(View.VISIBLE);


        mStickerColorPickerStateManager.showAtPage(page, opacity, currentColor);

    }


    private void showTextColorPicker() {
        // The container is shown before the type check, so it stays visible even when no text view
        // is selected.
        mFlTextColorPickerContainer.setVisibility(View.VISIBLE);
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        DiaryBaseTextView baseTextView = (DiaryBaseTextView) mCurrentView;
        // Same percentage scaling as the sticker picker, 0.8 alpha giving 80.
        int alpha = (int) (baseTextView.getTextAlpha() * 100);
        int fontColor = baseTextView.getFontColor();
        mTextColorPickerStateManager.showWithoutTabs(alpha, fontColor);
    }


    /**
     * Tape mode hides colour, opacity, line shape and the empty colour spacer. Only size and the
     * mode selector remain.
     */
    private void showPaintTapeUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        mLlPaintColorContainer.setVisibility(View.GONE);
        mLLPaintOpacityContainer.setVisibility(View.GONE);

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.GONE);//线条形状

        mPaintColorEmptyV.setVisibility(View.GONE);
        mLlPaintSelect.setVisibility(View.VISIBLE);
    }

    private void showPaintPenUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        // The rainbow pen has no colour or opacity choice, so any colour picker left open is
        // closed as well.
        if ("rainbow".equals(mCurrentPenType)) {
            mLLPaintOpacityContainer.setVisibility(View.GONE);
            mLlPaintColorContainer.setVisibility(View.GONE);
            hidePaintColorPicker();
            removeScreenColorPicker();
        } else {
            mLLPaintOpacityContainer.setVisibility(View.VISIBLE);
            mLlPaintColorContainer.setVisibility(View.VISIBLE);
        }

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);//画笔粗细状态

        mLlPaintLine.setVisibility(View.VISIBLE);

        // Line mode 0 shows the curve icon. Any other value shows the straight-line icon.
        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);//线条形状
        }
        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Lace patterns keep size and line shape but offer neither colour nor opacity.
     */
    private void showLacePatternUI() {

        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);
        mPaintSizeTopLL.setVisibility(View.VISIBLE);
        mLLPaintOpacityContainer.setVisibility(View.GONE);
        mLlPaintColorContainer.setVisibility(View.GONE);
        mPaintLineTopLL.setVisibility(View.GONE);
        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.VISIBLE);
        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);

        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);//线条形状
        }

    }

    private void showSaveDraftUI() {
        // An unchanged diary always hides the draft button and shows the layer entry as pressed.
        if (diaryIsChanged()) {
            if (mDiaryBgItem != null) {
                // The draft button appears only if the diary changed and also has something to
                // save. That means a body, head or foot image sign, diary data, or laces.
                if (!TextUtils.isEmpty(mDiaryBgItem.bodyImageSign) || !TextUtils.isEmpty(mDiaryBgItem.headImageSign) || !TextUtils.isEmpty(mDiaryBgItem.footImageSign) || getDiaryData().length() != 0 || getLaces().length() != 0) {
                    mSaveDraftLL.setVisibility(View.VISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                    mLayerIV.setImageResource(R.mipmap.ic_layer);
                    // A value of 2 survives only while the selection rectangle is still shown.
                    // Once mRectView is gone, the state drops back to 1, so a stale 2 cannot
                    // outlive its rectangle.
                    if (ALL_SELECT_STATUS != 2) {
                        ALL_SELECT_STATUS = 1;
                    } else {
                        if (mRectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = 1;
                        }
                    }
                } else {
                    mSaveDraftLL.setVisibility(View.INVISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                    mLayerIV.setImageResource(R.mipmap.ic_layer_press);
                    // No content means nothing to layer or select, so the layer panel closes and
                    // the state resets to 0.
                    mIsShowTuceng = false;
                    mLayerOpenLL.setVisibility(View.GONE);
                    ALL_SELECT_STATUS = 0;
                }
            } else if (mCustomBgColor != 0 || getDiaryData().length() != 0 || getLaces().length() != 0) {
                mSaveDraftLL.setVisibility(View.VISIBLE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                mLayerIV.setImageResource(R.mipmap.ic_layer);
                // Here the state is derived directly: 2 while the selection rectangle is visible,
                // otherwise 1.
                if (mRectView.getVisibility() == View.VISIBLE) {
                    ALL_SELECT_STATUS = 2;
                } else {
                    ALL_SELECT_STATUS = 1;
                }
            } else {
                mSaveDraftLL.setVisibility(View.INVISIBLE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                mLayerIV.setImageResource(R.mipmap.ic_layer_press);
            }
        } else {
            mSaveDraftLL.setVisibility(View.INVISIBLE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }
        // These two checks run last on purpose. With no selected view, or with the background view
        // selected, they close the layer panel and set the pressed layer colours, overriding
        // whatever the branches above chose.
        if (mCurrentView == null) {
            mIsShowTuceng = false;
            mLayerOpenLL.setVisibility(View.GONE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView) {
            // A background view cannot be layered, so the panel is closed for it too.
            if (((DiaryBaseView) mCurrentView).getIsBg()) {
                mIsShowTuceng = false;
                mLayerOpenLL.setVisibility(View.GONE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                mLayerIV.setImageResource(R.mipmap.ic_layer_press);
            }
        }
    }

    private void showPicFunUI() {
        // With nothing selected, the background colour picker is shown instead.
        if (mCurrentView == null) {
            showBgColorPicker();
            return;
        }
        // Views that are not DiaryBaseView get no picture tools.
        if (!(mCurrentView instanceof DiaryBaseView)) {
            return;
        }
        if (mCurrentView instanceof DiaryImageView) {
            // Only a background image shows the transparency delete button. For other images its
            // visibility is left unchanged.
            if (((DiaryImageView) mCurrentView).getIsBg()) {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);

                mIvTransparencyDeleteIV.setVisibility(View.VISIBLE);//透明度取消
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏
                hideStickerColorPicker();
            } else {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏

                hideStickerColorPicker();
            }
            // Seek bar progress is the view's alpha as a percentage, for example 0.3 becomes 30.
            // The listener is attached to this view afterwards.
            mSeekBarPic.setProgress((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100));
            setSeekBarListener((DiaryBaseView) mCurrentView);
        } else if (mCurrentView instanceof DiaryStickerView) {

            // A sticker whose MODE_ROTATE is "1" gets the colour picker, at page -1, instead of
            // the transparency bar.
            if (TextUtils.equals("1", ((DiaryStickerView) mCurrentView).MODE_ROTATE)) {


                mBottomPicTransparencyColorLL.setVisibility(View.GONE);//透明度栏
                showStickerColorPicker(-1);
            } else {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);//透明度栏
                mPicTransparencyLL.setVisibility(View.VISIBLE);//透明度
                mIvTransparencyDeleteIV.setVisibility(View.GONE);//透明度取消

                mSeekBarPic.setProgress((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100));
                setSeekBarListener((DiaryBaseView) mCurrentView);
                mBottomColorPickerBar.setVisibility(View.GONE);//颜色编辑栏
                hideStickerColorPicker();
            }
        }
    }

    private void useFont(String tag) {
        // The last used font name is saved even when no text view is selected.
        Prefs.put("last_use_font_name", tag);
        if (mCurrentView instanceof DiaryBaseTextView) {
            RevokeProperty revokeProperty = new RevokeProperty();
            // The old font type is read before setFont so that undo can put it back.
            revokeProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
            ((DiaryBaseTextView) mCurrentView).setFont(tag);
            /*撤销恢复*/
            diaryChangeListener(mCurrentView, 10, revokeProperty);
        }
        // The adapter marks the chosen font and the list scrolls to it whether or not a text view
        // took it.
        mFontListAdapter.setCurrentFontName(tag);
        mTextFontRecyclerView.scrollToPosition(mFontListAdapter.getCurrentItem());
    }


}
