package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.manager.GuideManager;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;

import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.DataCache;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.GlideImageLoader;
import app.util.LogUtils;
import app.util.ReportManager;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.ActivityStateEvent;
import event.DiaryChangeEvent;
import event.DiaryCreateStatusEvent;
import event.RxBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.dao.DiaryDao;
import app.dao.DiaryTemplateDao;

import app.network.ApiServices;

import listener.DiaryItemViewListener;

/**
 * 日记编辑页面
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener,
        PaintColorPickerListener {

    @BindView(R.id.fallingView)
    FallingView mFallingView;
    @BindView(R.id.paintSizeSeekBar)
    SeekBar mPaintSizeSeekBar;
    private Bitmap mBodyBitmap;


    private DataCache mACache;

    @BindView(R.id.iv_text_bold)
    ImageView mTextBoldIV;
    @BindView(R.id.iv_text_gravity)
    ImageView mTextGravityIV;
    @BindView(R.id.tv_text_row_spacing)
    TextView mTextRowSpacingTV;
    @BindView(R.id.tv_text_word_spacing)
    TextView mTextWordSpacingTV;
    @BindView(R.id.iv_save_draft)
    ImageView mSaveDraftIv;
    @BindView(R.id.iv_save_diary)
    ImageView mSaveDiaryIV;
    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.id.iv_bg_header)
    ImageView mBgHeaderIV;
    @BindView(R.id.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.id.iv_bg_bottom)
    ImageView mBgBottomIV;

    @BindView(R.id.rl_bg_root)
    FrameLayout mBgRootView;

    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.laceParentLayout)
    LaceParentLayout mLaceParentLayout;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;


    private int mContentHeight = DiaryHelper.getScreenWidth();
    private int mWidth = DeviceInfo.getScreenWidth();
    private DiaryBgItem mDiaryBgItem;
    private DiaryTable mDiaryTable;
    private int mCustomBgColor;

    private String mGravity = "left";
    private float mSpaceValue = 1;
    private float mLetterValue = 0;

    private String mTemplateId;

    private int mEditDiaryType;

    @BindView(R.id.scrollView)
    MyScrollView mScrollView;

    private int mDiaryViewIndex = 0;

    @BindView(R.id.line_between_layout)
    FrameLayout mLineBetweenLayout;
    private FontListAdapter mFontListAdapter;

    private ColorPickerFragmentManager mTextColorPickerStateManager;
    private double mLaceScale = 0.3;
    private EffectListEntity.ResListBean mEffectBean;
    private int mCurrentLaceMode;

    private String mTemplateImagePathPrefix;
    private boolean mIsUseLace;

    private boolean mIsModifyImage;

    private boolean mLaceIsEdit;
    private List<String> mLaceImageSigns;

    /**
     * Handles the tape picked on the result screen and switches the page into lace drawing mode.
     * Nothing changes when the intent, the item or its sign list is null or empty.
     */
    private void onResultTape(Intent data) {
        if (data == null) {
            return;
        }
        DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra(
                "intent_entity_key");
        if (laceItem == null) {
            return;
        }
        String[] lacesSign = laceItem.iconSign;

        if (lacesSign == null || lacesSign.length == 0) {
            return;
        }
        // The color pickers and other edit UI are closed before the lace flags are set, so lace
        // mode starts from a clean screen.
        hidePaintColorPicker();
        removeScreenColorPicker();
        ReportManager.reportEventWithCode(ReportManager.ReportEvent.tape_use, laceItem.id);
        clearUI();
        mIsUseLace = true;
        DiaryHelper.isCloudEnabled = true;
        mLaceIsEdit = false;
        showPaintTapeUI();
        // Sets the process-wide default locale to US so that DecimalFormat writes a '.' separator.
        // In a locale that uses ',' the formatted text would make Double.parseDouble throw.
        Locale.setDefault(Locale.US);
        DecimalFormat fnum = new DecimalFormat("0.0");
        // Converts the seek bar progress to a scale with one decimal. For example, progress 37
        // gives 0.37, which formats as "0.4", so mLaceScale becomes 0.4.
        String dd = fnum.format(mPaintSizeSeekBar.getProgress() / 100.0);
        mLaceScale = Double.parseDouble(dd);
        mCurrentLaceMode = 2;
        mLaceImageSigns = new ArrayList<>();

        // Spaces are removed from each image sign before it is stored.
        for (int i = 0; i < lacesSign.length; i++) {
            mLaceImageSigns.add(lacesSign[i].replaceAll(" ", ""));
        }

        mLaceParentLayout.setInLaceMode(true);
    }

    /**
     * Adds a new text view built from the text editor's result. It does nothing when the returned
     * content is null or empty.
     */
    private void onResultText(Intent data) {
        if (data != null) {
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                // Every existing item is made non-editable first, so that only the new text view
                // is selected.
                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    // 如果是之前已编辑好的view,则将其不可编辑
                    if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                        ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                    } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                    } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                        ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                    }
                }
                int color = data.getIntExtra("textcolor",
                        ContextCompat.getColor(this, R.color.text_color_array1));
                float alpha = data.getFloatExtra("alpha", 1);

                ColorPickerFragment fragment =
                        mTextColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.selectColor(
                            (int) (100 * alpha),
                            color);
                }

                float fontSize = data.getFloatExtra("textsize", 20);
                String font = data.getStringExtra("textfont");
                int width = data.getIntExtra("width", mWidth);
                int height = data.getIntExtra("height", mWidth);
                int shadow = data.getIntExtra("shadowColor", 0);
                boolean isBold = data.getBooleanExtra("isBold", false);
                // mGravity may be null when the extra is missing. The "equals" checks below then
                // fall through to the left-alignment icon.
                mGravity = data.getStringExtra("alignment");
                mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                mLetterValue = data.getFloatExtra("letterSpacing", 1);
                final DiaryViewItem diaryViewItem =
                        new DiaryViewItem("text", content, "", "", font,
                                1, 0, 0, 0, 0, 0, fontSize,
                                color,
                                mDiaryViewIndex, 0, "0", alpha, shadow, isBold, false);
                DiaryBaseTextView textView =
                        new DiaryBaseTextView(DiaryEditActivity.this, 4,
                                diaryViewItem, mScrollView, mRootView, mCustomBgView);
                textView.setTextWidth(width);
                textView.setGravity(mGravity);
                textView.setTextHeight(height);
                textView.setSpace(mSpaceValue);
                textView.setLetter(mLetterValue);

                textView.setDiaryItemViewListener(DiaryEditActivity.this);
                textView.setId(View.generateViewId());
                textView.setTextAlpha(alpha);
                mRootView.addView(textView);
                // Centers the view horizontally and one third of a screen height below the current
                // scroll position. For example, a width of 1080 gives x = 540 (integer division).
                textView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() +
                        DeviceInfo.getScreenHeight() / 3));
                // Each new item takes the next index, so the counter must go up after the item is
                // built.
                mDiaryViewIndex++;
                // Records the addition with change type 0 so it can be revoked.
                diaryChangeListener(textView, 0, new RevokeProperty());
                setTextBaseLine(textView);
                mFontListAdapter.setCurrentFontName(font);
                setShadowAdapterSelectItem(shadow);
                mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
                if ("center".equals(mGravity)) {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
                } else if ("right".equals(mGravity)) {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
                } else {
                    mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
                }
                // The spacing values are rounded to two decimals only for display. For example,
                // 1.234 shows as "1.23x".
                mSpaceValue = (float) (Math.round(mSpaceValue * 100)) / 100;
                mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
                mTextRowSpacingTV.setText(mSpaceValue + "x");
                mTextWordSpacingTV.setText(mLetterValue + "x");
            }
        }

    }

    /**
     * A save stores the captured image as a draft and closes the page. Otherwise the image name is
     * kept and the publishing progress is shown.
     */
    private void onScreenShotsSuccess(boolean isSaveBtn, String diaryBitmapName) {
        // 保存
        if (isSaveBtn) {
            dismissDialog();
            if (mDiaryTable == null) {
                initDiaryData();
            }
            // 删除原自定义图片
            FileUtils.deleteFile(FileUtils.getDiaryFolder() + "/" +
                    mDiaryTable.singleId + "/" + mDiaryTable.diaryImg);
            mDiaryTable.diaryImg = diaryBitmapName;
            mDiaryTable.diaryType = 2;
            // For edit type 5 the data is saved as a copy with a new singleId, so saveOrUpdate
            // writes a separate record instead of the source one.
            if (mEditDiaryType == 5) {
                mDiaryTable = new DiaryTable(mDiaryTable);
                mDiaryTable.singleId = AppUtils.getRandomString();
            }
            saveDraft();
            moveDraftPicPath();
            ToastUtils.showStringRes(R.string.save_draft);
            finish();
            // The change event is posted after finish() so that list screens reload the saved
            // draft.
            RxBus.getDefault().post(new DiaryChangeEvent());
        } else {
            mDiaryTable.diaryImg = diaryBitmapName;
            // 显示正在发表日记
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            RxBus.getDefault().post(new DiaryCreateStatusEvent(2));
        }
    }

    /**
     * 底部item点击回调
     */
    private boolean onTabClickResult(int requestCode) {
        // Returns true when the tab request was handled. Codes 16 to 18 are consumed with no
        // action. Code 33 clears the falling effect but still returns false.
        switch (requestCode) {
            case 11:
                onClickTabTemplate();
                return true;
            case 12:
                onClickTabBg();
                return true;
            case 15:
                // 点击贴纸
                onClickTabSticker();
                return true;
            case 10:
                onClickTabPicture();
                RxBus.getDefault().post(new ActivityStateEvent(false));
                return true;
            case 14:
                onClickTabPaint();
                return true;
            case 13:
                onClickTabText();
                return true;

            case 16:
            case 17:
            case 18:
                return true;
            case 33:
                mEffectBean = null;
                mFallingView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    private void openAlbum(boolean isModifyImage) {
        mIsModifyImage = isModifyImage;
        int q = isModifyImage ? 1 : 6;
        // The authority is built from the package name plus ".fileProvider", so it has to match
        // the FileProvider declared for the app.
        String authority = MyApp.getContext().getPackageName()
                        + ".fileProvider";
        r2.a_2.g(DiaryEditActivity.this, true, GlideImageLoader.getInstance())
                .t(authority)
                .y(0)
                .s(q)
                .K(1);
    }


    private void setBaseLineVisible(boolean visible) {
        if (mBaseLineView == null) {
            return;
        }
        if (visible) {
            mBaseLineView.setVisibility(View.VISIBLE);
        } else {
            mBaseLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips null entries and bitmaps that are already recycled, so passing the same bitmap twice
     * recycles it only once.
     */
    private void releaseBitmap(Bitmap... bitmapList) {
        if (bitmapList != null) {
            for (Bitmap bitmap : bitmapList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 屏幕截屏
     */
    private void screenShots(final boolean isSaveBtn) {
        // Selection frames and paint controls are hidden first so they do not appear in the
        // captured image.
        clearUI();
        hidePaintFuncLayout();
        mLineBetweenLayout.setVisibility(View.GONE);
        mScrollView.setDrawingCacheEnabled(true);
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            View view = mScrollView.getChildAt(i);
            // Children get a white background so transparent areas come out white in the capture.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The capture itself runs on a background executor; the result comes back through
        // onScreenShotsTaken.
        ExecutorHolder.execute(() -> onScreenShotsTaken(isSaveBtn));
    }


    private void removeScreenColorPicker() {
        ScreenColorPickerView pickerView = mBgRootView.findViewWithTag(ScreenColorPickerView.TAG);
        if (pickerView != null) {
            pickerView.removeFromParent();
            // clickScreen runs only when a picker was actually removed.
            clickScreen();
        }
    }

    private void requestFontList() {

        ApiServices.getDeviceService().getFontList(RequestUtils.buildUserBody(new HashMap<>()))
                .x5(pg.c_2.e())
                .J3(gg.a_2.a())
                .v5(entity -> onFontListLoaded(entity),
                        throwable -> onFontListError(throwable)
                );
    }


    private void restoreCustomBg(List<CustomBgBean> customBgBeans) {
        if (customBgBeans == null || customBgBeans.size() == 0) {
            return;
        }
        for (CustomBgBean bean : customBgBeans) {
            final DiaryViewItem item =
                    new DiaryViewItem();
            item.type = "photo";
            item.image = bean.getUrl();
            item.localImage = bean.getLocalUrl();
            item.index = mDiaryViewIndex;
            item.isBg = true;
            item.id = View.generateViewId();
            DiaryBaseView baseView =
                    new DiaryImageView(this, 2, item, mScrollView, mRootView, mCustomBgView);

            // Turns the stored vertical center into an insert index. With a defaultWidth of 100, a
            // pointY of 250 gives (250 + 50 + 1) / 100 - 1 = 2.01, cast to 2. A pointY of 148
            // gives 0.99, cast to 0.
            int bref = (int) ((bean.getPointY() + DiaryHelper.defaultWidth / 2 + 1) / DiaryHelper.defaultWidth - 1);

            baseView.setInsertIndex(bref);
            baseView.setDiaryItemViewListener(this);
            mCustomBgView.addView(baseView);
            PointF pointF = new PointF(DeviceInfo.getScreenWidth() / 2, bean.getPointY());
            baseView.setCenterPoint(pointF);
        }
    }

    /**
     * Restores a template snapshot. A fontId of 0 selects the old state (revoke) and any other
     * value selects the new state (restore). Views are restored only for 0 and 1.
     */
    private void revokeOrRestoreTemplate(TemplateProperty templateProperty, int fontId) {
        double height;
        if (fontId == 0) {
            height = templateProperty.getTotalHeight();
        } else {
            height = templateProperty.getNewTotalHeight();
        }

        if (fontId == 0) {
            mDiaryBgItem = templateProperty.getDiaryBg();
        } else {
            mDiaryBgItem = templateProperty.getNewBg();
        }
        // Heights are stored as multiples of the screen width. For example, 1.5 on a 1080 px
        // screen gives 1620 px.
        mContentHeight = (int) (height * DeviceInfo.getScreenWidth());

        changeBgHeight();
        addDiaryPrintSeparateLine();

        // 同步修改上下背景和主内容背景高度
        LinearLayout.LayoutParams bgRootParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
        bgRootParams.height = mContentHeight;
        mBgRootView.setLayoutParams(bgRootParams);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
        bodyParams.height = mContentHeight;
        mBgBodyLL.setLayoutParams(bodyParams);

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        contentParams.height = mContentHeight;
        mRootView.setLayoutParams(contentParams);
        int customColor =
                fontId == 0 ?
                        templateProperty.getOldCustomBgColor() :
                        templateProperty.getCustomBgColor();
        // A non-zero custom color takes priority over the background item. With neither, the
        // default body bitmap is used.
        if (customColor != 0) {
            setBg(null,
                    fontId == 0 ?
                            templateProperty.getOldCustomBgColor() :
                            templateProperty.getCustomBgColor(), false);
        } else {
            if (mDiaryBgItem != null) {
                setBg(mDiaryBgItem, 0, false);
            } else {
                mBodyBitmap =
                        BitmapFactory.decodeResource(getResources(), R.mipmap.diary_default_bg);
                mBgHeaderIV.setImageResource(0);
                mBgBottomIV.setImageResource(0);
                showBgBody();
            }
        }


        // The views held by the snapshot are re-added as they are rather than rebuilt, so all
        // current children are removed first.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();
        if (templateProperty != null) {
            List<BaseViewProperty> properties = new ArrayList<>();
            if (fontId == 0 && templateProperty.getBaseViewProperties() != null) {
                properties.addAll(templateProperty.getBaseViewProperties());
            } else if (fontId == 1 && templateProperty.getNewBaseViewProperties() != null) {
                properties.addAll(templateProperty.getNewBaseViewProperties());
            }
            for (int i = 0; i < properties.size(); i++) {
                BaseViewProperty baseViewProperty = properties.get(i);
                if (baseViewProperty.getView() instanceof DiaryImageView) {
                    if (((ImageViewProperty) baseViewProperty).isBg()) {
                        mCustomBgView.addView(baseViewProperty.getView());
                    } else {
                        mRootView.addView(baseViewProperty.getView());
                    }
                    ((DiaryImageView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth,
                            baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof DiaryBaseTextView) {
                    mRootView.addView(baseViewProperty.getView());
                    ((DiaryBaseTextView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth,
                            baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof LaceLayout) {
                    // Lace layouts are re-added without moving their center.
                    mRootView.addView(baseViewProperty.getView());
                }
            }
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        LogUtils.log("saveDraft");

        // The template id and serialized content are refreshed before every save.
        mDiaryTable.tempId = mTemplateId;
        mDiaryTable.content = getContent().toString();
        DiaryDao.saveOrUpdate(mDiaryTable);
        GuideManager.showGuide5(this, mSaveDraftIv, mSaveDiaryIV);
    }

    /**
     * Replaces the current template. The state before and after is captured so the change can be
     * revoked with code 16.
     */
    private void replaceTemplate() {
        DiaryBgItem oldDiaryBg = mDiaryBgItem;
        int oldCustomBgColor = mCustomBgColor;
        List<BaseViewProperty> oldBaseViewProperties = getBaseViewProperties();
        // Saves the old height as a ratio of the screen width, the same unit that
        // revokeOrRestoreTemplate reads.
        double oldHeight = mContentHeight / (double) DeviceInfo.getScreenWidth();
        List<CustomBgBean> oldCustomBgBeans = getCustomBgList();
        int selectColor = 0;

        DiaryTemplateTable diaryTemplateTable = DiaryTemplateDao.getById(mTemplateId);
        ReportManager.reportEventWithCode(ReportManager.ReportEvent.temp_use, mTemplateId);
        if (diaryTemplateTable != null) {

            String templateJsonData = diaryTemplateTable.contentJson;
            mTemplateImagePathPrefix = FileUtils.getImageDir();
            setTemplate(templateJsonData);

            selectColor = getBgColorByData(templateJsonData);
        }
        saveDraft();
        DiaryBgItem newDiaryBgItem = mDiaryBgItem;
        // When no template row is found, selectColor stays 0, which clears the custom color.
        mCustomBgColor = selectColor;
        List<CustomBgBean> newCustomBgBeans = getCustomBgList();
        List<BaseViewProperty> newBaseViewProperties = getBaseViewProperties();
        double newHeight = mContentHeight / (double) DeviceInfo.getScreenWidth();
        templateChangeListener(oldDiaryBg, oldCustomBgColor, oldHeight, oldBaseViewProperties,
                newDiaryBgItem, mCustomBgColor, oldCustomBgBeans, newCustomBgBeans, newHeight,
                newBaseViewProperties, 16);
    }

    private void setAllPicAlpha() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                DiaryBaseView baseView = (DiaryBaseView) view;
                View imageView = baseView.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(baseView.getImgAlpha());
                }
            }
        }
    }

    /**
     * A non-zero color overrides the background item and clears it. A color of 0 means "no custom
     * color", so fully transparent black cannot be chosen as a background.
     */
    private void setBg(DiaryBgItem diaryBgItem, @ColorInt int color, boolean recordChange) {
        RevokeProperty property = null;
        if (color != 0) {
            mDiaryBgItem = null;
            // When recording, the previous color and custom backgrounds are captured before those
            // views are removed, so that change 15 can restore them.
            if (recordChange) {
                property = new RevokeProperty();
                property.setCustomBgColor(mCustomBgColor);
                property.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(color);
            if (recordChange) {
                diaryChangeListener(mBgBodyLL, 15, property);
            }
        } else if (diaryBgItem != null) {
            // An item with no body image falls back to the default background.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headImageSign = diaryBgItem.headImageSign;
                String bodyImageSign = diaryBgItem.bodyImageSign;
                String footImageSign = diaryBgItem.footImageSign;
                // Header and footer are cleared first, so a missing file leaves them empty instead
                // of showing the previous template's image.
                mBgHeaderIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(headImageSign)
                        && new File(FileUtils.getImageDir() + headImageSign).exists()) {
                    setHeadBitmap(FileUtils.getImageDir() + headImageSign);
                }
                if (!TextUtils.isEmpty(bodyImageSign)
                        && new File(FileUtils.getImageDir() + bodyImageSign).exists()) {
                    mBodyBitmap = BitmapUtils.getCacheBitmap(mACache, FileUtils.getImageDir() + bodyImageSign);
                }
                if (mBodyBitmap != null) {
                    showBgBody();
                }
                mBgBottomIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(footImageSign)
                        && new File(FileUtils.getImageDir() + footImageSign).exists()) {
                    setFootBitmap(FileUtils.getImageDir() + footImageSign);
                }
            }
        }
    }

    private void setCustomColorBg(@ColorInt int color) {
        if (color != 0) {
            mDiaryBgItem = null;
            mCustomBgColor = color;
            // A 750 x 517 bitmap filled with the color is used for both header and footer, and a
            // 750 x 66 strip is used for the body.
            Bitmap bg = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            bg.eraseColor(color);

            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66,
                    Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(color);

            setCustomColorBgHeader(bg);
            setCustomColorBgBody(bodyBitmap);
            setCustomColorBgFooter(bg);
        } else {
            initBg();
        }
    }

}
