package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.ListProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import util.FileNameHelper;
import app.util.GlideImageLoader;
import app.util.DiaryHelper;
import app.util.NumberFormatUtils;
import app.util.ReportManager;
import app.util.DensityUtils;

import event.StickerAddEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.DiaryItemViewListener;

import app.dao.DiaryBgDao;

/**
 * Editor screen for one diary page. Each user action appends one record to mRevokeList and clears
 * mRestoreList, so a new edit always discards the redo history.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {

    private DiaryTable mDiaryTable;
    private DiaryTable mDraftTable;
    private boolean mIsModifyImage;
    private String mTemplateId;

    private List<String> mLaceImageSigns;
    private View mCurrentView;
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    /**
     * Views currently inside the selection frame. Drag, copy and delete act on every entry here.
     */
    private List<View> mDragViewList = new ArrayList<>();
    private int mDiaryViewIndex;
    private int mAddStickerType;

    private boolean mLaceIsEdit;
    private boolean mIsUseLace;
    private int mCurrentLaceMode;
    /**
     * Replaced from the paint size seek bar as progress / 100, rounded to one decimal, whenever a
     * pen or pattern is chosen.
     */
    private double mLaceScale = 0.3;
    private float mLacePenAlpha = 0.5f;

    private String mTemplateImagePathPrefix;
    private int mEditDiaryType;
    private DiaryBgItem mDiaryBgItem;
    private int mCustomBgColor;

    private EffectListEntity.ResListBean mEffectBean;

    private FontListAdapter mFontListAdapter;
    private ColorPickerFragmentManager mTextColorPickerStateManager;
    /**
     * Text layout values last applied. A text edit result overwrites them even when the current
     * view is not a text view.
     */
    private String mGravity = "left";
    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0.0f;

    private int mLightColor;
    private String mRainbowColors;
    private String mCurrentPenType;

    @BindView(R.ViewIds.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.ViewIds.rectView)
    RectView mRectView;
    @BindView(R.ViewIds.laceParentLayout)
    LaceParentLayout mLaceParentLayout;
    @BindView(R.ViewIds.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.ViewIds.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.ViewIds.penTranSeekBar)
    SeekBar mPenSeekBar;
    @BindView(R.ViewIds.paintSizeSeekBar)
    SeekBar mPaintSizeSeekBar;
    @BindView(R.ViewIds.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.ViewIds.iv_text_bold)
    ImageView mTextBoldIV;
    @BindView(R.ViewIds.iv_text_gravity)
    ImageView mTextGravityIV;
    @BindView(R.ViewIds.tv_text_row_spacing)
    TextView mTextRowSpacingTV;
    @BindView(R.ViewIds.tv_text_word_spacing)
    TextView mTextWordSpacingTV;

    /**
     * Copies every selected view and makes the copies the new selection, so a later drag moves the
     * copies and leaves the originals in place. A view whose copy is null, or whose type is not
     * listed, drops out of the selection.
     */
    private void onFrameSelectCopy(FrameLayout view) {
        List<ListProperty.ViewIndexBean> pIndexList = new ArrayList<>();
        List<View> goneViewList = new ArrayList<>();
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pTextView = (DiaryBaseTextView) pView;
                pTextView = (DiaryBaseTextView) copyView(pTextView);
                if (pTextView != null) {
                    pTextView.setEditable(false);
                    goneViewList.add(pTextView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pTextView, (FrameLayout.LayoutParams) pTextView.getLayoutParams(), pTextView.getZ_Index(), mRectView, mRootView, pTextView.getCenterPoint()));
                }
            } else if (pView instanceof DiaryStickerView) {
                DiaryStickerView pStickerView = (DiaryStickerView) pView;
                pStickerView = (DiaryStickerView) copyView(pStickerView);
                if (pStickerView != null) {
                    pStickerView.setEditable(false);
                    goneViewList.add(pStickerView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pStickerView, (FrameLayout.LayoutParams) pStickerView.getLayoutParams(), pStickerView.getZ_Index(), mRectView, mRootView, pStickerView.getCenterPoint()));
                }
            } else if (pView instanceof DiaryImageView) {
                DiaryImageView pImageView = (DiaryImageView) pView;
                pImageView = (DiaryImageView) copyView(pImageView);
                if (pImageView != null) {
                    pImageView.setEditable(false);
                    goneViewList.add(pImageView);
                    pIndexList.add(new ListProperty.ViewIndexBean(pImageView, (FrameLayout.LayoutParams) pImageView.getLayoutParams(), pImageView.getZ_Index(), mRectView, mRootView, pImageView.getCenterPoint()));
                }
            } else if (pView instanceof LaceLayout) {
                LaceLayout pLaceLayout = (LaceLayout) pView;
                pLaceLayout = (LaceLayout) copyView(pLaceLayout);
                if (pLaceLayout != null) {
                    pLaceLayout.setEditable(false);
                    goneViewList.add(pLaceLayout);
                    pIndexList.add(new ListProperty.ViewIndexBean(pLaceLayout, (FrameLayout.LayoutParams) pLaceLayout.getLayoutParams(), pLaceLayout.getZ_index(), mRectView, mRootView, pLaceLayout.getCenterPoint()));
                }
            }
        }
        // The list is rebuilt only after the loop because it is being iterated.
        mDragViewList.clear();
        mDragViewList.addAll(goneViewList);
        // Only the frame is offset, by 10dp right and down.
        FrameLayout.LayoutParams pLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        //复制后向右下移动
        pLayoutParams.setMargins(pLayoutParams.leftMargin + DensityUtils.toPx(10f), pLayoutParams.topMargin + DensityUtils.toPx(10f), 0, 0);
        view.setLayoutParams(pLayoutParams);
        // With nothing copied, the frame is hidden instead of being left around an empty
        // selection.
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mDiaryViewIndex++;//添加一个层级，为了复制后显示之前，让复制后的在前面
            mRectView.setSwipe(true);
        }
        clickAlphaConfirm();
        ListProperty pListProperty = new ListProperty();
        pListProperty.setType(28);
        pListProperty.setViewList(pIndexList);
        // All copies go into one record, so a single undo removes the whole copy.
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        setRevokeAndRestoreImg();
    }

    /**
     * Layout params, z index and centre are recorded before each removal so undo can put the view
     * back where it was. A view of any other type is still removed but gets no entry in the
     * record.
     */
    private void onFrameSelectDelete() {
        List<ListProperty.ViewIndexBean> pIndexList = new ArrayList<>();
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseView) {
                DiaryBaseView pDiaryBaseView = (DiaryBaseView) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pDiaryBaseView.getZ_Index(), mRectView, mRootView, pDiaryBaseView.getCenterPoint()));
            } else if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pDiaryBaseTextView = (DiaryBaseTextView) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pDiaryBaseTextView.getZ_Index(), mRectView, mRootView, pDiaryBaseTextView.getCenterPoint()));
            } else if (pView instanceof LaceLayout) {
                LaceLayout pLaceLayout = (LaceLayout) pView;
                pIndexList.add(new ListProperty.ViewIndexBean(pView, (FrameLayout.LayoutParams) pView.getLayoutParams(), pLaceLayout.getZ_index(), mRectView, mRootView, pLaceLayout.getCenterPoint()));
            }
            mRootView.removeView(pView);
        }
        ListProperty pListProperty = new ListProperty();
        pListProperty.setType(23);
        pListProperty.setViewList(pIndexList);
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        // Runs after the record is built, since the record reads from mDragViewList.
        clear();
        setRevokeAndRestoreImg();
    }

    //拖动中
    private void onFrameSelectDrag(float dx, float dy) {
        for (View pView : mDragViewList) {
            if (pView instanceof DiaryBaseView) {
                DiaryBaseView pDiaryBaseView = (DiaryBaseView) pView;
                PointF oCenterPoint = pDiaryBaseView.getCenterPoint();
                PointF nCenterPoint = new PointF(oCenterPoint.x + dx, oCenterPoint.y + dy);
                pDiaryBaseView.setCenterPoint(nCenterPoint);
            } else if (pView instanceof LaceLayout) {
                ((LaceLayout) pView).moveCenter(dx, dy, -1);
            } else if (pView instanceof DiaryBaseTextView) {
                DiaryBaseTextView pDiaryBaseTextView = (DiaryBaseTextView) pView;
                PointF oCenterPoint = pDiaryBaseTextView.getCenterPoint();
                PointF nCenterPoint = new PointF(oCenterPoint.x + dx, oCenterPoint.y + dy);
                pDiaryBaseTextView.setCenterPoint(nCenterPoint);
            } else {
                // Views without a centre point are moved by their margins, rounded to whole
                // pixels.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pView.getLayoutParams();
                params.leftMargin += NumberFormatUtils.roundToInt(dx);
                params.topMargin += NumberFormatUtils.roundToInt(dy);
                pView.setLayoutParams(params);
            }
        }
        Drawable d0 = ContextCompat.getDrawable(this, R.mipmap.ic_delete);
        // Guide points are inset by half the delete icon's width. With a 48px icon and a frame at
        // left 100, top 200, the first point is (124, 224).
        int dw = d0.getIntrinsicWidth() / 2;
        Point temPoint1 = new Point(mRectView.frameView.getLeft() + dw, mRectView.frameView.getTop() + dw);
        Point temPoint2 = new Point(mRectView.frameView.getRight() - dw, mRectView.frameView.getTop() + dw);
        Point temPoint3 = new Point(mRectView.frameView.getLeft() + dw, mRectView.frameView.getBottom() - dw);
        Point temPoint4 = new Point(mRectView.frameView.getRight() - dw, mRectView.frameView.getBottom() - dw);
        setBaseLineVisible(true);
        mBaseLineView.setPoints(temPoint1, temPoint2, temPoint3, temPoint4);
    }

    //确认拖动
    private void onFrameSelectDragEnd(float dx, float dy) {
        setBaseLineVisible(false);
        List<ListProperty.LocationBean> locationBeanList = new ArrayList<>();
        for (View pView : mDragViewList) {
            locationBeanList.add(new ListProperty.LocationBean(pView, dx, dy, mRectView));
        }
        ListProperty pListProperty = new ListProperty();
        pListProperty.setPropertied(21);
        pListProperty.setBeanList(locationBeanList);
        mRevokeList.add(pListProperty);
        mRestoreList.clear();
        // Redo was just cleared, so only the undo button is enabled.
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * Path, rotation and scale are captured before the image is replaced, so undo can restore
     * them. If the current view is not an image, an empty record is still passed on. An exception
     * skips the change record entirely.
     */
    private void onModifyPicture(final String image) {
        try {
            //点击编辑图片时，需要保存的图片属性
            RevokeProperty goneProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryImageView) {
                goneProperty.setPic(((DiaryImageView) mCurrentView).getImagePath());
                goneProperty.setRotate(((DiaryImageView) mCurrentView).getImageDegree());
                goneProperty.setScale(((DiaryImageView) mCurrentView).getImageScale());
                //需要改变的参数
                ((DiaryImageView) mCurrentView).setImageSrc(image);
                ((DiaryImageView) mCurrentView).setImagePath(image);
                ((DiaryImageView) mCurrentView).setLocalImagePath(image);
                setDiaryBaseLine((DiaryImageView) mCurrentView);
            }
            diaryChangeListener(mCurrentView, 5, goneProperty);//重新编辑图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id with no stored background does nothing.
     */
    private void onNewIntentBg(Intent intent) {
        String id = intent.getStringExtra("intent_bg_id");
        DiaryBgTable item = DiaryBgDao.getById(id);
        if (item != null) {
            RevokeProperty pRevokeProperty = new RevokeProperty();
            // The old item is stored before mDiaryBgItem is replaced.
            pRevokeProperty.setDiaryBgItem(mDiaryBgItem);
            ReportManager.reportEventWithCode(ReportManager.ReportEvent.bg_use, id);
            mDiaryBgItem = DiaryHelper.toDiaryBgItem(item);
            setBg(mDiaryBgItem, 0, true);
            mCustomBgColor = 0;
            // Must run before removeAllViews, or undo would capture an empty custom background
            // list.
            pRevokeProperty.setCustomBgList(getCustomBgList());
            mCustomBgView.removeAllViews();
            diaryChangeListener(mBgBodyLL, 15, pRevokeProperty);
        }
    }

    private void onNewIntentEditDiary(Intent intent) {
        // The diary comes from the shared DiaryHelper field, not from the intent.
        DiaryTable diaryTable = DiaryHelper.editDiaryTable;
        if (diaryTable != null) {
            mDiaryTable = diaryTable;
            mTemplateId = diaryTable.tempId;
            // For type 6 a draft copy is made and images resolve under the local dir keyed by
            // singleId, for example dir "/d" and singleId "a1" give "/d/a1/". Type 7 uses no
            // prefix. Any other local diary is keyed by diaryId.
            if (mEditDiaryType == 6) {
                mDraftTable = new DiaryTable(mDiaryTable);
                mTemplateImagePathPrefix = FileNameHelper.getLocalDiaryDir() + "/" + mDiaryTable.singleId + "/";
            } else if (mEditDiaryType == 7) {
                mTemplateImagePathPrefix = null;
            } else if (diaryTable.isCloudDiary) {
                mTemplateImagePathPrefix = FileNameHelper.getCloudDiaryDir();
            } else {
                mTemplateImagePathPrefix = FileNameHelper.getLocalDiaryDir() + "/" + mDiaryTable.diaryId + "/";
            }
            setTemplate(mDiaryTable.content);
        }
    }

    private void onNewIntentEffect(final Intent intent) {
        if (intent == null) {
            return;
        }
        mEffectBean = (EffectListEntity.ResListBean) intent.getSerializableExtra("intent_entity_key");
        if (mEffectBean == null) {
            return;
        }
        // Reported only when an effect was actually delivered.
        ReportManager.reportEventWithCode(ReportManager.ReportEvent.effect_use, mEffectBean.effectCode);
        showEffect();
    }

    private void onResultCustomBgCut(Intent data) {
        if (data != null) {
            String imgPath = data.getStringExtra("pic");
            compressCustomBg(imgPath);
        }
    }

    private void onResultCustomBg(Intent data) {
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // Only the first picked image is sent to cropping.
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(this, PhotoCropActivity.class);
                intent.putExtra("pic", images.get(0));
                intent.putExtra("is_show_scale", false);
                startActivityForResult(intent, 6);
            }
        }
    }

    private void onResultBg(Intent data, int type) {
        if (type == 1) {
            showPicFunUI();
        } else if (type == 2) {
            // The authority must match the FileProvider authority declared for this package.
            String PROVIDER = MyApp.getContext().getPackageName() + ".fileProvider";
            r2.a_2.g(this, false, GlideImageLoader.getInstance())
                    .t(PROVIDER)
                    .y(1)
                    .s(1)
                    .K(5);
        }
    }

    private void onResultEditImage(Intent data) {
        if (data != null) {
            ArrayList<String> mImageList = data.getStringArrayListExtra("image_list");
            if (mImageList != null && mImageList.size() > 0) {
                // When modifying, only the first returned image replaces the current one and the
                // draft is saved. Otherwise every returned image is added.
                if (mIsModifyImage) {
                    onModifyPicture(mImageList.get(0));
                    saveDraft();
                } else {
                    onAddPicture(mImageList);
                }
            }
        }
    }

    private void onResultImage(Intent data) {
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(this, PhotoEditActivity.class);
                intent.putExtra("image_list", images);
                startActivityForResult(intent, 2);
            }
        }
    }

    private void onResultSticker(StickerAddEvent event) {
        DiaryStickerItem pDiaryStickerItem = event.sticker;
        if (pDiaryStickerItem == null) {
            return;
        }
        // Type 1 replaces the selected sticker. Every other value adds a new one.
        if (mAddStickerType == 1) {
            modifySticker(pDiaryStickerItem);
        } else {
            addSticker(pDiaryStickerItem);
        }
    }

    private void onResultModifyText(Intent data) {
        if (data == null) {
            return;
        }
        String text = data.getStringExtra("content");
        // An empty text result is ignored, and no field changes.
        if (!TextUtils.isEmpty(text)) {
            RevokeProperty goneProperty = new RevokeProperty();
            int textColor = data.getIntExtra("textcolor", ContextCompat.getColor(this, R.color.text_color_array1));
            float textSize = data.getFloatExtra("textsize", 20);
            String font_type = data.getStringExtra("textfont");
            mGravity = data.getStringExtra("alignment");
            mSpaceValue = data.getFloatExtra("lineSpacing", 1f);
            // A missing extra gives 1, not the field's initial 0.
            mLetterValue = data.getFloatExtra("letterSpacing", 1f);
            int shadowColor = data.getIntExtra("shadowColor", 0);
            boolean isBold = data.getBooleanExtra("isBold", false);
            float textAlpha = data.getFloatExtra("alpha", 1);
            // Old values are read before the new ones are applied, so the undo record holds the
            // previous state.
            if (mCurrentView instanceof DiaryBaseTextView) {
                goneProperty.setText(((DiaryBaseTextView) mCurrentView).getContent());
                goneProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                goneProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                goneProperty.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                goneProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
                goneProperty.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                goneProperty.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                goneProperty.setGravity(((DiaryBaseTextView) mCurrentView).getGravity());
                goneProperty.setSpace(((DiaryBaseTextView) mCurrentView).getSpace());
                goneProperty.setLetter(((DiaryBaseTextView) mCurrentView).getLetter());
                ((DiaryBaseTextView) mCurrentView).setTextAlpha(textAlpha);

                ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                ((DiaryBaseTextView) mCurrentView).setLetter(mLetterValue);
                ((DiaryBaseTextView) mCurrentView).setTextStyle(text, textSize, textColor, font_type, shadowColor, isBold);
                ColorPickerFragment colorPickerFragment = mTextColorPickerStateManager.getFragment();
                if (colorPickerFragment != null) {
                    // The picker takes alpha as a percentage, for example 0.75 gives 75.
                    colorPickerFragment.selectColor((int) (textAlpha * 100), textColor);
                }
                setTextBaseLine((DiaryBaseTextView) mCurrentView);
            }
            mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
            setShadowAdapterSelectItem(shadowColor);
            diaryChangeListener(mCurrentView, 8, goneProperty);//重新编辑文字
            saveDraft();

            mFontListAdapter.setCurrentFontName(font_type);

            // A missing or unknown alignment shows the left icon.
            if ("center".equals(mGravity)) {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
            } else if ("right".equals(mGravity)) {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
            } else {
                mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
            }
            // Rounding happens after the view was updated, so the view keeps the unrounded value
            // and only the labels are rounded. For example, 1.256 gives round(125.6) = 126, shown
            // as "1.26x".
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextWordSpacingTV.setText(mLetterValue + "x");
        }
    }

    private void onResultFontShop(Intent data) {
        if (data != null) {
            String fontName = data.getStringExtra("intent_font_name");
            if (!TextUtils.isEmpty(fontName)) {
                useFont(fontName);
            }
        }
    }

    private void onResultLace(Intent data) {
        if (data == null) {
            return;
        }
        // A missing type extra counts as 0. Any value not listed falls through to confirm.
        int type = data.getIntExtra("intent_type_key", 0);
        if (type == 0) {
            //图章
            onResultPattern(data);
        } else if (type == 2) {
            //胶带
            onResultTape(data);
        } else if (type == 1) {
            //画笔
            onResultPen(data);
        } else if (type == 6) {
            //编辑
            onClickLaceEdit();
        } else if (type == 3) {
            //笔大小
            onClickPaintSize();
        } else if (type == 4) {
            onClickPaintLine();
        } else {
            //确认
            onClickPaintConfirm();
        }
    }

    private void onResultPen(Intent data) {
        if (data == null) {
            return;
        }
        clearUI();
        mIsUseLace = true;
        DiaryHelper.isCloudEnabled = true;
        mLaceIsEdit = false;
        // DecimalFormat follows the default locale. Forcing US keeps '.' as the separator that
        // Double.parseDouble needs, where "0,5" would throw. The change applies to the whole
        // process.
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        // Progress 47 gives 0.47, formatted "0.5", so mLaceScale is 0.5.
        mLaceScale = Double.parseDouble(df.format(mPaintSizeSeekBar.getProgress() / 100.0));
        // The fallback is a color resource id, so the extra is read as a resource id and resolved
        // through getColor, not used as a color value.
        int color = data.getIntExtra("color", R.color.app_theme_color);
        mLightColor = ContextCompat.getColor(this, color);
        mCurrentPenType = data.getStringExtra("pen_type");
        mRainbowColors = data.getStringExtra("rainbowColors");
        if (TextUtils.isEmpty(mCurrentPenType)) {
            mCurrentPenType = "normal";
        }
        // Alpha 0.5 puts the seek bar at 50.
        mPenSeekBar.setProgress((int) (mLacePenAlpha * 100));
        mLaceParentLayout.setInLaceMode(true);
        mCurrentLaceMode = 1;
        showPaintPenUI();
    }

    private void onResultPattern(Intent data) {
        if (data == null) {
            return;
        }
        DiaryLaceItem diaryLaceItem = (DiaryLaceItem) data.getSerializableExtra("intent_entity_key");
        if (diaryLaceItem == null) {
            return;
        }
        String[] mImageSign = diaryLaceItem.iconSign;
        // A pattern with no image signs changes nothing, and is not reported.
        if (mImageSign == null || mImageSign.length == 0) {
            return;
        }
        ReportManager.reportEventWithCode(ReportManager.ReportEvent.pic_use, diaryLaceItem.id);
        hidePaintColorPicker();
        removeScreenColorPicker();

        clearUI();
        mIsUseLace = true;
        DiaryHelper.isCloudEnabled = true;
        mLaceIsEdit = false;
        mCurrentLaceMode = 0;
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        mLaceScale = Double.parseDouble(df.format(mPaintSizeSeekBar.getProgress() / 100.0));
        showLacePatternUI();
        mLaceImageSigns = new ArrayList<>();
        for (int n = 0; n < mImageSign.length; n++) {
            // Spaces are stripped from each sign before it is stored.
            mLaceImageSigns.add(mImageSign[n].replaceAll(" ", ""));
        }
        mLaceParentLayout.setInLaceMode(true);
    }

}
