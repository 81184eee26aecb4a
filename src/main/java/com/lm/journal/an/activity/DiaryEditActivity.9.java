package com.lm.journal.an.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.DiaryItemViewListener;

public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    /**
     * Screen width read once when the activity is created; item positions are stored as fractions
     * of it and scaled back by this value on both axes.
     */
    private int mWidth = DeviceInfo.getScreenWidth();

    private int mAddStickerType;
    private int mCurrentLaceMode;
    private View mCurrentView;
    private int mDiaryViewIndex;
    private boolean mIsUseBgVip;
    private boolean mIsUseLace;
    private boolean mIsUseVipLace;
    private boolean mIsUseVipSticker;

    @BindView(R.id.v_tab_bg)
    View mTabBg;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.id.laceParentLayout)
    LaceParentLayout mLaceParentLayout;

    @BindView(R.id.scrollView)
    MyScrollView mScrollView;

    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.rectView)
    RectView mRectView;
    @BindView(R.id.sv_font_list)
    NestedScrollView mFontListSV;

    @BindView(R.id.rl_paint_fun_layout)
    RelativeLayout mPaintFunRl;
    @BindView(R.id.ll_paint_line_top)
    LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_top)
    LinearLayout mPaintSizeTopLL;

    private DiaryTable mDiaryTable;

    /**
     * Page count starts at 1; the undo callbacks keep it between 1 and 15.
     */
    private int mDiaryPage = 1;

    private DiaryBgItem mDiaryBgItem;

    /**
     * Undo stack (last element is the top) and redo stack of recorded edits.
     */
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();

    /**
     * Keyed by image path plus the copy's view id, so each copy has its own entry even when copies
     * share a path.
     */
    private Map<String, String> mImageUrlMap = new HashMap<>();

    /**
     * Undoes the newest entry on the undo stack and moves it to the redo stack. The callbacks undo
     * that entry's change against the live layouts.
     */
    private void onClickRevoke() {
        try {
            if (mRevokeList.size() > 0) {
                removeScreenColorPicker();
                final BaseViewProperty lastProperty = mRevokeList.get(mRevokeList.size() - 1);
                // A type-19 entry is never popped. While it is on top, this method and every later
                // undo do nothing.
                if (lastProperty.getType() != 19) {
                    // The entry is taken off the undo stack before revoke runs, so the callbacks
                    // that read the top of the stack see the entry recorded before this one.
                    mRestoreList.add(lastProperty);
                    mRevokeList.remove(lastProperty);
                    // The listener must be set before revoke is called below.
                    lastProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                        @Override
                        public void operateDelView(boolean isCustomBg) {
                            if (isCustomBg) {
                                mCustomBgView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                            } else {
                                mRootView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                            }
                        }

                        @Override
                        public void operateAddView(boolean isCustomBg) {
                            // Children of the custom background are matched by insert index, not
                            // by view identity. Only the first match is removed.
                            if (isCustomBg) {
                                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                    if (((DiaryBaseView) (lastProperty.getView())).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                                        mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                        return;
                                    }
                                }
                            } else {
                                mRootView.removeView(lastProperty.getView());
                            }
                        }

                        @Override
                        public void operateBg() {
                            // With nothing left to undo, the default background is restored.
                            // Otherwise the background is rebuilt from the now-top entry.
                            if (mRevokeList.size() == 0) {
                                initBg();
                            } else {
                                BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                                if (property.getCustomBgColor() != 0) {
                                    mCustomBgColor = property.getCustomBgColor();
                                    setCustomColorBg(mCustomBgColor);
                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    }
                                } else if (property instanceof TemplateProperty) {
                                    TemplateProperty property1 = (TemplateProperty) property;
                                    if (property1.getNewBg() != null) {
                                        mDiaryBgItem = property1.getNewBg();
                                        setBg(mDiaryBgItem, property.getCustomBgColor(), true);
                                        if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                            initBg();
                                            mCustomBgView.removeAllViews();
                                            restoreCustomBg(property.getCustomBgList());
                                        }
                                    } else {
                                        initBg();
                                    }
                                } else if (property.getDiaryBgItem() != null) {
                                    mDiaryBgItem = property.getDiaryBgItem();
                                    setBg(mDiaryBgItem, property.getCustomBgColor(), true);

                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    }
                                } else {
                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        initBg();
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    } else {
                                        initBg();
                                    }
                                }
                            }
                        }

                        @Override
                        public void operateTemplate() {
                            revokeOrRestoreTemplate((TemplateProperty) lastProperty, 0);
                        }

                        @Override
                        public void operateChangeCustomBg() {
                            BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                            // Nothing is changed when the entry has no custom bean or its index is
                            // null.
                            if (property.getCustomBean() == null || property.getCustomBean().getIndex() == null) {
                                return;
                            }
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                if (((DiaryBaseView) (mCustomBgView.getChildAt(i))).getInsertIndex() == property.getCustomBean().getIndex()) {
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getImageDir()
                                            + AppUtils.getLastPathSegment(property.getCustomBean().getLocalUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getLastPathSegment(property.getCustomBean().getUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).refreshImage();
                                    return;
                                }
                            }
                        }

                        @Override
                        public void operateDelPage() {
                            // Undoing a page delete adds the page back, but only below the 15-page
                            // limit.
                            if (mDiaryPage < 15) {
                                addPage();
                            }
                        }

                        @Override
                        public void operateAddPage() {
                            // Undoing a page add deletes a page, but never the last remaining one.
                            if (mDiaryPage > 1) {
                                onClickDelPage();
                            }
                        }

                        @Override
                        public void operateChangeAlpha(int progress, int max) {
                            setSeekBarListener((DiaryBaseView) lastProperty.getView());
                            mSeekBarPic.setProgress(progress);
                        }

                        @Override
                        public void operateRectDelete() {
                            clearUI();
                        }

                        @Override
                        public void operateChangeIndex(boolean isCustomBg) {
                            if (isCustomBg) {
                                mCustomBgView.removeView(lastProperty.getView());
                                // The view was removed just above, so the old index can exceed the
                                // child count. addView with an index past the count throws, so the
                                // view is appended instead.
                                if (lastProperty.getOld_z_index() > mCustomBgView.getChildCount()) {
                                    mCustomBgView.addView(lastProperty.getView());
                                } else {
                                    mCustomBgView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                                }
                            } else {
                                mRootView.removeView(lastProperty.getView());
                                if (lastProperty.getOld_z_index() > mRootView.getChildCount()) {
                                    mRootView.addView(lastProperty.getView());
                                } else {
                                    mRootView.addView(lastProperty.getView(), lastProperty.getOld_z_index());
                                }
                            }
                            setRevokeAndRestoreImg();
                            clearUI();
                        }
                    });
                    lastProperty.revoke(mRevokeList);
                    setRevokeAndRestoreImg();
                    clearUI();
                }
            }
        } catch (Exception e) {
            // Any failure during undo still refreshes the undo and redo icons.
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }

    private Dialog mLoadDialog;


    /**
     * Screenshots the page, serialises its content and hands the table to the save screen through
     * the static DiaryHelper.diaryTable.
     */
    private void onClickSave() {
        removeScreenColorPicker();
        // Repeated taps are ignored, and an unchanged diary is never saved.
        if (!AppUtils.isIntervalElapsed() || !diaryIsChanged()) {
            return;
        }
        // The selection rectangle is hidden before the screenshot so it does not appear in the
        // captured image.
        mRectView.setVisibility(View.GONE);
        screenShots(false);
        mDiaryTable.content = getContent().toString();
        // The VIP flag is only ever set here, never cleared.
        if (mIsUseBgVip || mIsUseVipLace || mIsUseVipSticker) {
            LogUtils.log("is show vip material = true");
            mDiaryTable.isVip = true;
        }
        DiaryHelper.diaryTable = mDiaryTable;
        Intent intent = new Intent(this, DiarySaveActivity.class);
        safedkStartActivity(this, intent);
        overridePendingTransition(0, 0);
    }


    private void onClickSaveDraft() {

        removeScreenColorPicker();
        if (!AppUtils.isIntervalElapsed() || !diaryIsChanged()) {
            return;
        }
        mRectView.setVisibility(View.GONE);
        mLoadDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
        screenShots(true);

    }



    /**
     * Leaves lace mode and clears the cloud flag before opening the background picker; its result
     * returns under request code 4.
     */
    private void onClickTabBg() {
        mIsUseLace = false;
        DiaryHelper.isCloudEnabled = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryBgActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        safedkStartActivityForResult(this, intent, 4);
        overridePendingTransition(0, 0);
    }


    /**
     * Same as the background tab, but the result returns under request code 3.
     */
    private void onClickTabTemplate() {
        mIsUseLace = false;
        DiaryHelper.isCloudEnabled = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryTemplateActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        safedkStartActivityForResult(this, intent, 3);
        overridePendingTransition(0, 0);
    }


    /**
     * Sticker picker; the result returns under request code 11.
     */
    private void onClickTabSticker() {
        Intent intent = new Intent(this, DiaryStickerActivity.class);
        safedkStartActivityForResult(this, intent, 11);
        overridePendingTransition(0, 0);
        // startActivityForResult returns at once, so this reset runs before any sticker result
        // arrives.
        mAddStickerType = 0;
    }


    /**
     * With the paint panel hidden, the paint screen opens in mode 1. Otherwise the mode follows
     * the lace mode: 0 gives 2, 2 gives 3, and any other value gives 4.
     */
    private void onClickTabPaint() {
        if (mPaintFunRl.getVisibility() == View.GONE) {
            DiaryPaintActivity.start(this, 10, 1, -1);
        } else {
            int type = -1;
            if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
                type = 3;
            }
            // Checked after the size panel, so the line panel's 4 wins when both are visible. The
            // type stays -1 when neither is visible.
            if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
                type = 4;
            }
            if (mCurrentLaceMode == 0) {
                DiaryPaintActivity.start(this, 10, 2, type);
            } else if (mCurrentLaceMode == 2) {
                DiaryPaintActivity.start(this, 10, 3, type);
            } else {
                DiaryPaintActivity.start(this, 10, 4, type);
            }
        }
    }

    /**
     * Text editor; the result returns under request code 7.
     */
    private void onClickTabText() {
        mIsUseLace = false;
        DiaryHelper.isCloudEnabled = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryTextActivity.class);
        safedkStartActivityForResult(this, intent, 7);
        overridePendingTransition(0, 0);
    }

    @BindView(R.id.sv_text_color_layout)
    NestedScrollView mTextColorLayoutSV;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL;
    @BindView(R.id.iv_text_bold)
    ImageView mTextBoldIV;
    @BindView(R.id.iv_text_word_spacing_del)
    ImageView mTextWordSpacingDelIV;
    @BindView(R.id.iv_text_word_spacing_add)
    ImageView mTextWordSpacingAddIV;
    @BindView(R.id.tv_text_word_spacing)
    TextView mTextWordSpacingTV;
    private float mLetterValue = 0;

    private void onClickTextConfirm() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        clearTextSelectUI();
        clearUI();
    }

    /**
     * Tab 1 edits the current text. Tab 2 shows the font list, tab 3 the colour list and tab 4 the
     * colour picker. Any other index only updates the tab UI.
     */
    private void onClickTextTab(int index) {
        setTextTabUI(index);
        switch (index) {
            case 1:
                modifyText(mCurrentView);
                break;
            case 2:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.VISIBLE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                hideTextColorPicker();
                break;
            case 3:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.VISIBLE);
                hideTextColorPicker();
                break;
            case 4:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                showTextColorPicker();
                break;
            default:
                break;
        }
    }


    private void onClickTextBold() {
        if (mCurrentView instanceof DiaryBaseTextView) {
            // The undo entry stores the bold state before it is toggled.
            RevokeProperty property = new RevokeProperty();
            property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
            boolean b = !((DiaryBaseTextView) mCurrentView).getIsBold();
            mTextBoldIV.setImageResource(b ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
            ((DiaryBaseTextView) mCurrentView).setIsBold(b);
            diaryChangeListener(mCurrentView, 13, property);
        }
    }

    private void onClickWordSpacingAdd() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        // The undo entry (type 27) is recorded with the spacing before the change, even when the
        // value is already at its maximum.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setLetter(mLetterValue);
        diaryChangeListener(mCurrentView, 27, revokeProperty);
        // The current value is parsed from the label, e.g. "1.5x" gives 1.5.
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Steps of 0.1 are allowed only from values below 1.95, so the value tops out at 2.0. For
        // example, 1.9 becomes 2.0 and greys out the add button.
        if (value * 100 < 195) {
            value += 0.1F;
            mLetterValue = value;
            // Rounded to two decimals for the label only. Float steps drift, e.g. 1.1 + 0.1 =
            // 1.2000000476; the label still reads "1.2x", while setLetter receives the unrounded
            // value.
            mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            if (Math.abs(value - 2) < 0.01) {
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
        ((DiaryBaseTextView) mCurrentView).setLetter(value);
    }

    /**
     * Mirror of the add button, with a floor of 1.0. Here setLetter is called only when the value
     * actually changes.
     */
    private void onClickWordSpacingDel() {
        if (mCurrentView == null || !(mCurrentView instanceof DiaryBaseTextView)) {
            return;
        }
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setLetter(mLetterValue);
        diaryChangeListener(mCurrentView, 27, revokeProperty);
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Steps down are allowed only from values above 1.05. 1.1 becomes 1.0, and the delete
        // button greys out on the next press.
        if (value * 100 > 105) {
            value -= 0.1F;
            mLetterValue = value;
            mLetterValue = (float) (Math.round(mLetterValue * 100)) / 100;
            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            ((DiaryBaseTextView) mCurrentView).setLetter(value);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * Moves the current item one layer up among the root view's children.
     */
    private void onClickUpperStory() {
        DiaryHelper.isCloudEnabled = false;
        if (mCurrentView != null) {
            int index;
            int itemCount = mRootView.getChildCount();
            View[] viewItems = new View[itemCount];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                viewItems[i] = mRootView.getChildAt(i);
            }

            index = 0;
            View targetView = mCurrentView;
            // If the view is not found, index stays 0, so the view is treated as the bottom child
            // and its target becomes 1.
            for (int i = 0; i < itemCount; i++) {
                if (targetView == viewItems[i]) {
                    index = i;
                }
            }
            index = index + 1;
            // The new index is recorded before the move. This happens even when the view is
            // already on top and is not moved.
            changeIndex(targetView, 7, index);
            if (index <= (itemCount - 1)) {
                mRootView.removeView(targetView);
                mRootView.addView(targetView, index);
                // Re-adding the view drops its position, so the centre is rebuilt from the stored
                // fractions. For example, 0.5 × 1080 gives 540 px.
                if (targetView instanceof DiaryBaseTextView) {
                    (((DiaryBaseTextView) targetView)).setCenterPoint(new PointF((((DiaryBaseTextView) targetView).getImageX() * mWidth),
                            (((DiaryBaseTextView) targetView).getImageY() * mWidth)));
                    (((DiaryBaseTextView) targetView)).setZ_Index(index);
                } else if (targetView instanceof DiaryBaseView) {
                    (((DiaryBaseView) targetView)).refreshLayout();
                    (((DiaryBaseView) targetView)).setCenterPoint(new PointF((((DiaryBaseView) targetView).getImageX() * mWidth),
                            (((DiaryBaseView) targetView).getImageY() * mWidth)));
                    (((DiaryBaseView) targetView)).setZ_Index(index);

                } else if (targetView instanceof LaceLayout) {
                    ((LaceLayout) targetView).setZ_index(index);
                }
            }
            setFloorImg();
        }
    }




    /**
     * bringToFront makes the view the last child, so its z index becomes child count − 1.
     */
    private void onClickTopping() {
        DiaryHelper.isCloudEnabled = false;
        if (mCurrentView != null) {
            changeIndex(mCurrentView, 7,
                    mRootView.getChildCount() - 1);
            mCurrentView.bringToFront();
            if (mCurrentView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof LaceLayout) {
                ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
            }
            setFloorImg();
        }
    }

    /**
     * Hides the tab background, ignoring repeated taps within the interval.
     */
    private void onClickTranslucentBg() {
        if (AppUtils.isIntervalElapsed()) {
            mTabBg.setVisibility(View.GONE);
        }
    }

    private int mCustomBgColor;

    /**
     * Duplicates an image item on the root layout. The view must be a DiaryImageView, because its
     * position is read through that cast.
     */
    private View onCopyImageView(View view) {
        DiaryViewItem viewItem = new DiaryViewItem();
        viewItem.type = ((DiaryBaseView) view).getViewType();
        viewItem.image = ((DiaryBaseView) view).getImagePath();
        viewItem.localImage = ((DiaryBaseView) view).getLocalImagePath();
        viewItem.scale = ((DiaryBaseView) view).getImageScale();
        viewItem.rotate = ((DiaryBaseView) view).getImageDegree();
        viewItem.height = ((DiaryBaseView) view).getImageHeight();
        viewItem.width = ((DiaryBaseView) view).getImageWidth();
        // The copy takes the current mDiaryViewIndex; this method does not advance it.
        viewItem.index = mDiaryViewIndex;
        viewItem.fanState = ((DiaryBaseView) view).getFanStatus();
        viewItem.alpha = ((DiaryBaseView) view).getImgAlpha();
        DiaryImageView imageView = new DiaryImageView(this, 2, viewItem, mScrollView, mRootView, mCustomBgView);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setDiaryItemViewListener(this);
        // A generated id makes the URL-map key unique per copy.
        int imageViewId = View.generateViewId();
        imageView.setId(imageViewId);
        mRootView.addView(imageView);
        // place the copy slightly offset from the original
        imageView.setCenterPoint(new PointF((((DiaryImageView) view).getImageX() * mWidth) + DensityUtils.dp2px(10.0F),
                (((DiaryImageView) view).getImageY() * mWidth) + DensityUtils.dp2px(10.0F)));
        // Remote paths, detected by "http" in the path, keep their URL. Local or null paths map to
        // an empty string, and a null path gives a key starting with "null".
        String imagePath = ((DiaryBaseView) view).getImagePath();
        if (imagePath != null && imagePath.contains("http")) {
            mImageUrlMap.put(imagePath + imageViewId, imagePath);
        } else {
            mImageUrlMap.put(imagePath + imageViewId, "");
        }
        return imageView;
    }

}
