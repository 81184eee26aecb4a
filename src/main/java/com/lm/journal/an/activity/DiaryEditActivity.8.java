package com.lm.journal.an.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;
import java.util.List;
import listener.DiaryItemViewListener;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import util.ScreenUtils;

/**
 * 编辑日记
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    private int mCurrentLineMode;
    //处于重编辑模式
    private boolean mIsInLaceEdit;
    /**
     * 是否是图层
     */
    private boolean mIsShowTuceng;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;

    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    //图层
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    TextView mLayerTV;
    //更多
    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;
    @BindView(R.id.iv_frame_select)
    ImageView mFrameSelectIV;
    @BindView(R.id.tv_frame_select)
    TextView mFrameSelectTV;
    @BindView(R.id.iv_reference_line)
    ImageView mReferenceLineIV;
    @BindView(R.id.tv_reference_line)
    TextView mReferenceLineTV;

    @BindView(R.id.ll_paint_line_top)
    LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_top)
    LinearLayout mPaintSizeTopLL;
    @BindView(R.id.iv_paint_top_curve)
    ImageView mPaintTopCurveIV;
    @BindView(R.id.iv_paint_top_straight)
    ImageView mPaintTopStraightIV;
    @BindView(R.id.iv_paint_line)
    ImageView mPaintLineIV;
    @BindView(R.id.iv_print_size)
    ImageView mPaintSizeIV;
    //编辑
    @BindView(R.id.tv_print_edit)
    TextView mLaceEditTV;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    private View mCurrentView;

    //无           , 选中关闭  ,  选中  ,
    private int ALL_SELECT_STATUS =0;
    private int mDiaryPage = 1;
    private boolean mIsShowBaseLine;
    private boolean mLaceIsEdit;
    private int mCustomBgColor;
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    private DiaryBgItem mDiaryBgItem;
    private int mWidth = ScreenUtils.getScreenWidth();
    /**
     * Opening the more panel always closes the layer panel, so at most one of the two is shown.
     */
    private void onClickMore() {
        mLayerOpenLL.setVisibility(View.GONE);
        if (mMoreOpenLL.getVisibility() == View.VISIBLE) {
            mMoreOpenLL.setVisibility(View.GONE);
        } else {
            mMoreOpenLL.setVisibility(View.VISIBLE);

            // ALL_SELECT_STATUS 1 shows the pressed frame-select icon, 2 the normal one, and any
            // other value, including the initial 0, the disabled look.
            if (ALL_SELECT_STATUS==1) {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_press);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            } else if (ALL_SELECT_STATUS==2){
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            }else {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_enable);
                mFrameSelectTV.setTextColor(Color.parseColor("#FFDBC0"));
            }

            // The reference-line icon is inverted: the plain icon while base lines are shown, the
            // pressed icon while they are hidden.
            if (mIsShowBaseLine) {
                mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line);
                mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            } else {
                mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line_press);
                mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            }
            removeScreenColorPicker();
        }
    }

    /**
     * Moves the selected view one step lower in mRootView's drawing order; children at lower
     * indices are drawn beneath later ones.
     */
    private void onClickNextFloor() {
        DiaryHelper.isCloudEnabled = false;
        if (mCurrentView != null) {
            View view[] = new View[mRootView.getChildCount()];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                view[i] = mRootView.getChildAt(i);
            }
            // This local copy shadows the field, so every later reference in this method uses the
            // captured view.
            View mCurrentView = this.mCurrentView;
            int mCurrentIndex = 0;
            for (int j = 0; j < view.length; j++) {
                if (mCurrentView == view[j]) {
                    mCurrentIndex = j;
                }
            }
            // A view already at index 0 ends up at -1 here, which skips the move below. A view not
            // found among the children also starts from 0 and is skipped.
            mCurrentIndex--;
            changeIndex(mCurrentView, 7, mCurrentIndex);

            // only move down when the view was not already at the bottom
            if (mCurrentIndex >= 0) {
                // The view is removed before re-adding, so the index is counted without it. For
                // children A,B,C with C at 2, removal leaves A,B and adding at 1 gives A,C,B.
                mRootView.removeView(mCurrentView);
                mRootView.addView(mCurrentView, mCurrentIndex);
                if (mCurrentView instanceof DiaryBaseTextView) {
                    DiaryBaseTextView view1 = (DiaryBaseTextView) mCurrentView;
                    // Both coordinates are scaled by screen width, so imageX and imageY are
                    // fractions of the width. With 0.5, 0.25 and width 1080 the center is (540,
                    // 270).
                    view1.setCenterPoint(new PointF(view1.getImageX() * mWidth, view1.getImageY() * mWidth));
                    view1.setZ_Index(mCurrentIndex);

                } else if (mCurrentView instanceof DiaryBaseView) {
                    DiaryBaseView view1 = (DiaryBaseView) mCurrentView;
                    view1.refreshLocation();
                    view1.setCenterPoint(new PointF(view1.getImageX() * mWidth, view1.getImageY() * mWidth));
                    view1.setZ_Index(mCurrentIndex);
                } else if (mCurrentView instanceof LaceLayout) {
                    LaceLayout layout = (LaceLayout) mCurrentView;
                    layout.setZ_index(mCurrentIndex);
                }
            }
            setFloorImg();
        }
    }


    private void onClickPaintConfirm() {
        clearUI();
        hidePaintFuncLayout();
        mIsInLaceEdit = false;
        mLaceIsEdit = false;
        mLaceEditTV.setText(getString(R.string.edit));
        removeScreenColorPicker();
        hidePaintColorPicker();
        removeScreenColorPicker();
    }

    /**
     * Ignored while a lace is being edited. Opening the line panel always closes the size panel,
     * so only one top panel is open.
     */
    private void onClickPaintLine() {
        if (mIsInLaceEdit) {
            return;
        }
        hidePaintColorPicker();
        removeScreenColorPicker();
        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);

        if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
            mPaintLineTopLL.setVisibility(View.GONE);
            // Mode 0 is the curve and 1 the straight line. The bottom icon uses its pressed
            // variant while the panel is closed and the plain one while it is open.
            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            }
        } else {
            mPaintLineTopLL.setVisibility(View.VISIBLE);
            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
            }
        }
    }

    private void onClickPaintSize() {
        if (mIsInLaceEdit) {
            return;
        }
        hidePaintColorPicker();
        removeScreenColorPicker();
        mPaintLineTopLL.setVisibility(View.GONE);
        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
        }

        if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
            mPaintSizeTopLL.setVisibility(View.GONE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
        } else {
            mPaintSizeTopLL.setVisibility(View.VISIBLE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);
        }
    }

    private void onClickPaintSizeTopDown() {
        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
    }

    /**
     * Tapping toggles the line mode whatever its current value, and the icons follow the new mode.
     */
    private void onClickPaintTopCurve() {
        mPaintLineTopLL.setVisibility(View.GONE);
        if (mCurrentLineMode == 0) {
            mCurrentLineMode = 1;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve_press);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
        } else {
            mCurrentLineMode = 0;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
        }
    }


    /**
     * Clearing mCurrentView makes later floor moves do nothing until another view is selected.
     */
    private void onClickPicTransparencyConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mCurrentView = null;
    }

    /**
     * The custom background list is captured before the view is removed, so the revoke entry holds
     * the layers as they were before deletion.
     */
    private void onClickPicTransparencyDelete() {
        RevokeProperty property = new RevokeProperty();
        property.setCustomBgList(getCustomBgList());
        mCustomBgView.removeView(mCurrentView);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        diaryChangeListener(mCurrentView, 1, property);
        saveDraft();
    }

    /**
     * Redo. The most recent undone entry moves back to the revoke list before it is replayed, so
     * it can be undone again.
     */
    private void onClickRestore() {
        try {

            if (mRestoreList.size() > 0) {
                removeScreenColorPicker();
                BaseViewProperty restored = mRestoreList.get(mRestoreList.size() - 1);
                mRevokeList.add(restored);
                mRestoreList.remove(restored);
                // A new listener is set on every redo because the callbacks refer to this
                // particular entry through restored.
                restored.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateAddPage() {
                        // Redoing a page add stops at 15 pages.
                        if (mDiaryPage < 15) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {

                            // The image paths are set on the view before it is added back, so it
                            // reloads its picture when it reappears.
                            if (restored.getView() != null && restored.getCustomBean() != null) {
                                ((DiaryBaseView) restored.getView()).setLocalImagePath(restored.getCustomBean().getLocalUrl());
                                ((DiaryBaseView) restored.getView()).setImagePath(restored.getCustomBean().getUrl());
                                ((DiaryBaseView) restored.getView()).loadImage();
                            }
                            mCustomBgView.addView(restored.getView());
                        } else {
                            mRootView.addView(restored.getView());
                        }

                    }

                    @Override
                    public void operateBg() {
                        // A nonzero custom color takes precedence over the background item. Zero
                        // means no custom color.
                        if (restored.getCustomBgColor() != 0) {
                            mCustomBgColor = restored.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();

                            if (restored.getCustomBgList() != null && restored.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(restored.getCustomBgList());
                            }
                        } else if (restored.getDiaryBgItem() != null) {
                            mDiaryBgItem = restored.getDiaryBgItem();
                            // A background item with an empty bodyImageSign resets to the default
                            // background instead of loading it.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, restored.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();

                                if (restored.getCustomBgList() != null && restored.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(restored.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int startProgress, int endProgress) {
                        setSeekBarListener(((DiaryBaseView) restored.getView()));
                        mSeekBarPic.setProgress(startProgress);
                    }

                    @Override
                    public void operateChangeCustomBg() {

                        // Nothing happens when the entry has no custom bean or index.
                        if (restored.getCustomBean() == null || restored.getCustomBean().getIndex() == null)
                            return;
                        // Only the first child whose insert index matches is updated. Its local
                        // path is rebuilt from the image directory and the file name alone.
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == restored.getCustomBean().getIndex()) {
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getImageDir() + AppUtils.getLastPathSegment(restored.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getLastPathSegment(restored.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadImage();
                                return;
                            }
                        }
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(restored.getView());
                            // The view is removed first, so the count is one lower. A stored z
                            // index above the count is appended at the end, because addView
                            // rejects an index past the child count. An index equal to the count
                            // is still valid.
                            if (restored.getZ_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(restored.getView());
                            } else {
                                mCustomBgView.addView(restored.getView(), restored.getZ_index());
                            }

                        } else {
                            mRootView.removeView(restored.getView());
                            if (restored.getZ_index() > mRootView.getChildCount()) {
                                mRootView.addView(restored.getView());
                            } else {
                                mRootView.addView(restored.getView(), restored.getZ_index());
                            }
                        }

                    }

                    @Override
                    public void operateDelPage() {
                        // Redoing a page delete always keeps at least one page.
                        if (mDiaryPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(restored.getView());
                        } else {
                            mRootView.removeView(restored.getView());
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }

                    @Override
                    public void operateTemplate() {
                        revokeOrRestoreTemplate(((TemplateProperty) restored), 1);
                    }
                });
                // The callbacks above run during this call, so the button states are refreshed
                // only after the view tree has changed.
                restored.restore();
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {

            // If replaying fails, the entry stays in the revoke list, and the buttons are still
            // updated from the lists' actual sizes.
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0);
            e.printStackTrace();
        }

    }
}
