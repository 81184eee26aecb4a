package com.lm.journal.an.activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

import app.drawing.LightPen;
import app.drawing.PenStroke;
import app.drawing.Point2;

import app.dao.MyFontDao;

import listener.DiaryItemViewListener;

/**
 * 文件描述：写日记页面
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener
        , RectView.RectViewListener, PaintColorPickerListener {

    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.rectView)
    RectView mRectView;
    private View mCurrentView;
    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.id.bottomColorPickerBar)
    RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.sv_font_list)
    NestedScrollView mFontListSV;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;
    @BindView(R.id.tv_layer)
    TextView mLayerTV;
    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.sv_text_color_layout)
    NestedScrollView mTextColorLayoutSV;
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL;
    private int mAddStickerType;
    private int mDiaryViewIndex;
    private FontListAdapter mFontListAdapter;
    private boolean mIsShowTuceng;
    private boolean mIsUseLace;
    private CustomBgBean mCustomBean;
    private DiaryBgItem mDiaryBgItem;
    private int mCustomBgColor;
    /**
     * Starts equal to the screen width, so the content area begins square.
     */
    private int mContentHeight = DiaryHelper.getScreenWidth();
    /**
     * Undo snapshots, newest last; mRestoreList holds redo snapshots and is cleared on every new
     * change.
     */
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    /**
     * Scale for the width-relative positions stored on diary views.
     */
    private int mWidth = DeviceInfo.getScreenWidth();
    private List<View> mDragViewList = new ArrayList<>();

    /**
     * Double-clicking a background image does nothing. Double-clicking a sticker opens the sticker
     * tab and sets mAddStickerType to 1.
     */
    private void onDiaryDoubleClick(View view) {
        if (view instanceof DiaryImageView) {
            boolean isBg = ((DiaryImageView) view).getIsBg();
            if (!isBg) {
                openAlbum(true);
            }
        } else if (view instanceof DiaryBaseTextView) {
            modifyText(view);
        } else if (view instanceof DiaryStickerView) {
            onClickTabSticker();
            mAddStickerType = 1;
        }
    }

    /**
     * Selecting a view detaches the seek bar listener and makes view current. Only the matching
     * child of mRootView is left editable. The draft is saved on every selection.
     */
    private void onDiaryClickListener(View view) {
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        if (view instanceof DiaryBaseTextView) {
            onClickDiaryTextView();
        } else if (view instanceof DiaryBaseView) {
            onClickDiaryBaseView();
        } else if (view instanceof LaceLayout) {
            onClickDiaryLaceView();
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (view == v) {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(true);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(true);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(true);
                }
            } else {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(false);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(false);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(false);
                }
            }
        }
        // Children of the custom background layer are always set non-editable here, even when one
        // of them is the selected view.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) v).setEditable(false);
            } else if (v instanceof DiaryBaseView) {
                ((DiaryBaseView) v).setEditable(false);
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).setEditable(false);
            }
        }
        setFloorImg();
        saveDraft();
    }

    private void onDiaryUp() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        }
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * While dragging, the edit handles of the current view are hidden and the guide lines shown.
     * onDiaryUp reverses both. With no current view, only the guide lines change.
     */
    private void onDiaryMove() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        }
        mBaseLineView.setVisibility(View.VISIBLE);
    }

    /**
     * A DiaryBaseView marked as background is removed from mCustomBgView; every other view is
     * removed from mRootView. The counter falls by one per delete, matching the increase on copy.
     * mCurrentView is cleared only after saveDraft runs.
     */
    private void onDiaryDelete(View view) {
        if (view instanceof DiaryBaseView) {
            boolean isBg = ((DiaryBaseView) view).getIsBg();
            if (isBg) {
                mCustomBgView.removeView(view);
            } else {
                mRootView.removeView(view);
            }
        } else {
            mRootView.removeView(view);
        }
        mDiaryViewIndex--;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.GONE);
        }
        if (view instanceof DiaryBaseView) {
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        saveDraft();
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
    }

    /**
     * A null copy leaves the counter and the undo list untouched. Each successful copy raises
     * mDiaryViewIndex by one and pushes a snapshot of change type 0.
     */
    private void onDiaryCopy(View view) {
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView copyTextView = (DiaryBaseTextView) copyView(view);
            if (copyTextView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyTextView, 0, new RevokeProperty());
                setTextBaseLine(copyTextView);
            }
        } else if (view instanceof DiaryStickerView) {
            DiaryStickerView copyImageView = (DiaryStickerView) copyView(view);
            if (copyImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyImageView, 0, new RevokeProperty());
                setDiaryBaseLine(copyImageView);
            }
        } else if (view instanceof DiaryImageView) {
            DiaryImageView copyImageView = (DiaryImageView) copyView(view);
            if (copyImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(copyImageView, 0, new RevokeProperty());
            }
        } else if (view instanceof LaceLayout) {
            LaceLayout laceLayout = (LaceLayout) copyView(view);
            if (laceLayout != null) {
                mDiaryViewIndex++;
                diaryChangeListener(laceLayout, 0, new RevokeProperty());
            }
        }
    }

    /**
     * Builds a new LaceLayout from the current stroke of view, which must be a LaceLayout. It
     * returns null when getLaces() is null, and onDiaryCopy then records nothing. The copy is
     * shifted 10 dp right and down so it does not cover the original. It becomes the current,
     * editable view and the original loses its edit handles.
     */
    private View onCopyLaceView(View view) {
        if (getLaces() != null) {
            LaceLayout copyLaceLayout = (LaceLayout) view;
            PenStroke penStrokes = copyLaceLayout.getCurrentLine();
            LaceLayout ll = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
            ll.setDiaryItemViewListener(this);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int type = copyLaceLayout.getType();
            copyLaceLayout.getZ_index();
            float degree = copyLaceLayout.getDegree();
            float laceScale = copyLaceLayout.getLaceScale();
            double scale = penStrokes.getScale();
            String penType = copyLaceLayout.getPenType();
            String rainbowColors = copyLaceLayout.getRainbowColors();
            ll.setType(type);
            ll.setPenType(penType);
            ll.setRainbowColors(rainbowColors);
            ll.setScale(scale);
            List<String> signs = penStrokes.signs;
            if (signs != null && signs.size() > 0) {
                // The signs go into a new list, so the copy does not share the original stroke's
                // list. A fresh file name keeps it from pointing at the original's file.
                List<String> imagePaint = new ArrayList<>(penStrokes.signs);
                if (type == 0 || type == 2) {
                    String fileName = FileUtils.generateFileName();
                    ll.setFileName(fileName);
                    ll.setImagePaint(imagePaint);
                }
            }
            LightPen pen = penStrokes.lightPen;
            // A light pen is copied only for type 1. It is a new LightPen holding only color and
            // alpha.
            if (pen != null && type == 1) {
                LightPen lightPen = new LightPen();
                lightPen.setLightColor(pen.lightColor);
                lightPen.setLightAlpha(pen.lightAlpha);
                ll.setLightPen(lightPen);
            }
            List<Point2> points = new ArrayList<>();
            List<Point2> imagePoints = new ArrayList<>();
            for (int i = 0; i < copyLaceLayout.getPoints().size(); i++) {
                float x = copyLaceLayout.getPoints().get(i).getX();
                float y = copyLaceLayout.getPoints().get(i).getY();
                // Types 0 and 2 keep each point and add only the 10 dp shift. Other types also
                // move each point back by half of ll.getSize(). For example, with a size of 40 and
                // 10 dp equal to 30 px, the point (100, 100) becomes (110, 110).
                if (type == 2 || type == 0) {
                    points.add(new Point2(x + DensityUtils.dpToPx(10), y + DensityUtils.dpToPx(10)));
                } else {
                    //针对彩虹笔的逻辑
                    if ("rainbow".equals(penType)) {
                        // The rainbow pen uses 2.5 times the default lace width, and the cast
                        // truncates: a default of 21 gives 52. The width is set again on every
                        // pass but never changes inside the loop.
                        ll.setLaceWidth((int) (ll.defaultLaceWidth * 2.5));
                    } else {
                        ll.setLaceWidth(ll.defaultLaceWidth);
                    }
                    points.add(new Point2(x - ll.getSize() / 2 + DensityUtils.dpToPx(10), y - ll.getSize() / 2 + DensityUtils.dpToPx(10)));
                }
                // Image points always get the plain 10 dp shift, whatever the type, so they can
                // differ from points by half the size.
                imagePoints.add(new Point2(x + DensityUtils.dpToPx(10), y + DensityUtils.dpToPx(10)));
            }
            ll.applyPoints(points);
            ll.setImagePoints(imagePoints);
            ll.setDegreeAndScale(degree, laceScale);
            ll.setEditable(true);
            copyLaceLayout.setEditable(false);
            copyLaceLayout.setFunVisible(false);
            setBaseLineVisible(false);
            mCurrentView = ll;
            mRootView.addView(ll);
            return ll;
        }
        return null;
    }

    private View onCopyTextView(View view) {
        DiaryBaseTextView originTextView = (DiaryBaseTextView) view;
        DiaryViewItem item = new DiaryViewItem();
        item.type = originTextView.getViewType();
        item.text = originTextView.getContent();
        item.image = originTextView.getImagePath();
        item.localImage = originTextView.getLocalImagePath();
        item.fontType = originTextView.getFontType();
        item.rotate = originTextView.getImageDegree();
        item.height = originTextView.getImageHeight();
        item.width = originTextView.getImageWidth();
        item.fontSize = originTextView.getFontSize();
        item.fontColor = originTextView.getFontColor();
        // The copy takes mDiaryViewIndex as it stands. onDiaryCopy raises the counter only after
        // copyView has returned.
        item.index = mDiaryViewIndex;
        item.shadowColor = originTextView.getShadowColor();
        item.isBold = originTextView.getIsBold();
        DiaryBaseTextView copyTextView = new DiaryBaseTextView(this, 4, item, mScrollView, mRootView, mCustomBgView);
        copyTextView.setLetter(originTextView.getLetter());
        copyTextView.setGravity(originTextView.getGravity());
        copyTextView.setSpace(originTextView.getSpace());
        copyTextView.setTextAlpha(originTextView.getTextAlpha());
        copyTextView.setDiaryItemViewListener(this);
        copyTextView.setId(View.generateViewId());
        mRootView.addView(copyTextView);
        // Positions are stored as fractions of the screen width on both axes, y included. For
        // example, an x of 0.5 on a 1080 px wide screen plus a 30 px shift gives 570.
        copyTextView.setCenterPoint(new PointF(originTextView.getImageX() * mWidth + DensityUtils.dpToPx(10), originTextView.getImageY() * mWidth + DensityUtils.dpToPx(10)));
        return copyTextView;
    }

    private View onCopyStickerView(View view) {
        DiaryStickerView originImage = (DiaryStickerView) view;
        DiaryViewItem item = new DiaryViewItem();
        item.type = originImage.getViewType();
        item.image = originImage.getImagePath();
        item.localImage = originImage.getLocalImagePath();
        item.scale = originImage.getImageScale();
        item.rotate = originImage.getImageDegree();
        item.height = originImage.getImageHeight();
        item.width = originImage.getImageWidth();
        item.index = mDiaryViewIndex;
        item.fanState = originImage.getFanStatus();
        item.alpha = originImage.getImgAlpha();
        DiaryStickerView copyImageView = new DiaryStickerView(this, 5, item, mScrollView, mRootView, mCustomBgView,
                originImage.stickerPath, originImage.stickerThumb, originImage.discolor, originImage.stickerName, originImage.stickerTag);
        copyImageView.MODE_DELETE = true;
        copyImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyImageView.setDiaryItemViewListener(this);
        copyImageView.setId(View.generateViewId());
        copyImageView.setSimpleImgColor(originImage.getImgColor());
        // Same width-relative position and 10 dp shift as the text copy. The point is set before
        // the view is added to mRootView.
        copyImageView.setCopyPoint(new PointF(originImage.getImageX() * mWidth + DensityUtils.dpToPx(10), originImage.getImageY() * mWidth + DensityUtils.dpToPx(10)));
        mRootView.addView(copyImageView);
        return copyImageView;
    }

    /**
     * Unlike a click, attaching also picks the bottom panels for the view's class. The text
     * toolbar is shown only for text views, and the other panels are hidden for text and lace
     * views.
     */
    private void onDiaryAttachToView(View view) {
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.VISIBLE);
            mTextFontColorBottomRL.setVisibility(View.GONE);
            mFontListSV.setVisibility(View.GONE);
            mTextColorLayoutSV.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        } else if (view instanceof DiaryBaseView) {
            /* 日记的背景也使用 DiaryBaseView */
            mTextFunLayoutLL.setVisibility(View.GONE);
            showPicFunUI();
        } else if (view instanceof LaceLayout) {
            mTextFunLayoutLL.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            // This compares with equals, while onDiaryClickListener compares by reference.
            if (v.equals(view)) {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(true);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(true);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(true);
                }
            } else {
                if (v instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) v).setEditable(false);
                } else if (v instanceof DiaryBaseView) {
                    ((DiaryBaseView) v).setEditable(false);
                } else if (v instanceof LaceLayout) {
                    ((LaceLayout) v).setEditable(false);
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) v).setEditable(false);
            } else if (v instanceof DiaryBaseView) {
                ((DiaryBaseView) v).setEditable(false);
            } else if (v instanceof LaceLayout) {
                ((LaceLayout) v).setEditable(false);
            }
        }
        setFloorImg();
        saveDraft();
    }

    /**
     * Pushes one undo snapshot onto mRevokeList. Types 15, 17, 18 and 22 store only background
     * state and ignore view; each stores a different subset of the background fields. Every other
     * type snapshots view according to its class, and a view of any other class adds nothing but
     * still enables undo and clears redo.
     */
    private void onDiaryChange(View view, int type, RevokeProperty property) {
        if (type == 15) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            item.setCustomBgColor(mCustomBgColor);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else if (type == 17) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else if (type == 18) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(item);
        } else if (type == 22) {
            BaseViewProperty item = new BaseViewProperty();
            item.setType(type);
            item.setCustomBean(mCustomBean);
            item.setCustomBgList(getCustomBgList());
            mRevokeList.add(item);
        } else {
            if (view instanceof DiaryImageView) {
                ImageViewProperty item = new ImageViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                boolean isBg = ((DiaryImageView) view).getIsBg();
                if (isBg) {
                    item.setCustomBgList(getCustomBgList());
                    item.setCustomBean(mCustomBean);
                }
                mRevokeList.add(item);
            } else if (view instanceof DiaryStickerView) {
                ImageViewProperty item = new ImageViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                mRevokeList.add(item);
            } else if (view instanceof DiaryBaseTextView) {
                TextViewProperty item = new TextViewProperty();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, property);
                mRevokeList.add(item);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty item = new LaceViewProperty();
                // The lace points are copied into new Point2 objects, so the snapshot holds its
                // own instances and later moves of the lace do not change it.
                ArrayList<Point2> points = new ArrayList<>();
                LaceLayout lace = (LaceLayout) view;
                List<Point2> list = lace.getPoints();
                for (Point2 point : list) {
                    points.add(new Point2(point.getX(), point.getY()));
                }
                PenStroke stroke = lace.getCurrentLine();
                item.setProperties(view, type, getZ_index(view), mDiaryBgItem, points, stroke.getSigns(), property);
                mRevokeList.add(item);
            }
        }
        setRevokeImg(true);
        // A new edit drops the redo history, so the restore list is emptied and its button
        // disabled every time a snapshot is pushed. Any other path that adds to mRevokeList must
        // do the same, or redo could replay a state that no longer follows the current one.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void onDiaryLaceChange(LaceLayout v, List<Point2> points,
                                   int type, RevokeProperty property) {
        // Same snapshot as the lace branch of onDiaryChange, but it takes the point list from the
        // caller instead of reading it from the view. Points are copied into new instances for the
        // same reason.
        LaceViewProperty item = new LaceViewProperty();
        ArrayList<Point2> temps = new ArrayList<>();
        for (Point2 point : points) {
            temps.add(new Point2(point.getX(), point.getY()));
        }
        item.setProperties(v, type, getZ_index(v), mDiaryBgItem, temps, v.getCurrentLine().getSigns(), property);
        mRevokeList.add(item);
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * In lace mode only LaceLayout children are candidates; otherwise every child of mRootView is.
     * The list is then replaced by the views collected inside currentBg, and an empty result hides
     * the selection rectangle.
     */
    private void onFinishSwipe(FrameLayout currentBg) {
        mDragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (mIsUseLace) {
                if (v instanceof LaceLayout) {
                    mDragViewList.add(v);
                }
            } else {
                mDragViewList.add(v);
            }
        }
        mDragViewList = AppUtils.collectViewsInside(currentBg, mDragViewList, mContentHeight);
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mRectView.setSwipe(true);
        }
    }

    /**
     * A null or empty font table leaves the adapter's current list unchanged. Rows keep the
     * table's order.
     */
    private void onFontSort() {
        List<MyFontTable> fontTables = MyFontDao.getAll();
        if (fontTables != null && fontTables.size() > 0) {
            List<MyFontListEntity.DataBean> temps = new ArrayList<>();
            for (MyFontTable fontTable : fontTables) {
                MyFontListEntity.DataBean dataBean = new MyFontListEntity.DataBean();
                dataBean.fontCode = fontTable.fid;
                dataBean.fontName = fontTable.name;
                dataBean.fontDesc = fontTable.desc;
                dataBean.fontMd5 = fontTable.fmd5;
                dataBean.smallImg = fontTable.img;
                dataBean.isDownload = fontTable.isDownload;
                dataBean.isDownloading = fontTable.isDownloading;
                temps.add(dataBean);
            }
            mFontListAdapter.setListData(temps);
        }
    }

}
