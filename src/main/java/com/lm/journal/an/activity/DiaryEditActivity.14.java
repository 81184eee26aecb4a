package com.lm.journal.an.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.manager.GuideManager;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.RequestUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.drawing.LightPen;
import app.drawing.Point2;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DiaryItemViewListener;

/**
 * Editor screen that lays out a diary from template JSON. Positions, sizes and the canvas height
 * in a template are fractions of the screen width. This keeps a diary in proportion on any device.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {

    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.id.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.id.rl_bg_root)
    FrameLayout mBgRootView;
    @BindView(R.id.bottomTabRecyclerView)
    RecyclerView mBottomTabRecyclerView;
    private int mCustomBgColor;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    private int mEditDiaryType;
    @BindView(R.id.ll_text_color)
    LinearLayout mLlTextColor;
    @BindView(R.id.rectView)
    RectView mRectView;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.ll_text_font)
    LinearLayout mTextFontLL;
    @BindView(R.id.ll_text_style)
    LinearLayout mTextStyle;
    @BindView(R.id.ll_diary_edit_top)
    LinearLayout mTopLL;
    /**
     * Until a template sets it, the canvas is one screen width tall, so it starts square.
     */
    private int mContentHeight = DiaryHelper.getScreenWidth();
    private int mWidth = DeviceInfo.getScreenWidth();
    private Map<String, String> mImageUrlMap = new HashMap<>();
    private String mGravity = "left";
    private float mSpaceValue = 1;
    private float mLetterValue = 0;
    private View mCurrentView;
    private int mDiaryViewIndex;
    private EffectListEntity.ResListBean mEffectBean;
    private LaceLayout mLaceLayout;
    private Dialog mLoadDialog;
    private Bitmap mBodyBitmap;


    private void setTextBaseLine(DiaryBaseTextView diaryBaseTextView) {
        // Adds the current scroll offset to a shared static value on every call. Repeated calls
        // keep accumulating.
        DiaryHelper.defaultHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(diaryBaseTextView.getLTPoint1(), diaryBaseTextView.getRTPoint1(), diaryBaseTextView.getLBPoint1(), diaryBaseTextView.getRBPoint1());
        } else {
            mBaseLineView.setPoints(diaryBaseTextView.getLTPoint1(), diaryBaseTextView.getRTPoint1(), diaryBaseTextView.getLBPoint1(), diaryBaseTextView.getRBPoint1());
        }
        // The base line is brought to the front, then hidden until it is needed.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }


    private void setTextTabUI(int tab) {
        // All three tabs are cleared first so at most one shows the selected background. A tab
        // value other than 2, 3 or 4 leaves none selected.
        mTextFontLL.setBackgroundResource(0);
        mTextStyle.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        // 2: 字体, 3: 样式, 4: 颜色
        switch (tab) {
            case 2:
                mTextFontLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3:
                mTextStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4:
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
        }
    }


    private void setTextTransparency(int value, int oldTextTransparencyProgress) {
        //当前是文本
        if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setTextAlpha(oldTextTransparencyProgress / 100f);
            ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            revokeProperty.setFontAlpha(value / 100f);
            diaryChangeListener(mCurrentView, 24, revokeProperty);
        }

    }


    /**
     * The item layer, tiled background, background root and selection rect must share one height,
     * or items and background drift apart.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.height = mContentHeight;
        mRootView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mBgBodyLL.getLayoutParams();
        layoutParams2.height = mContentHeight;
        mBgBodyLL.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = mBgRootView.getLayoutParams();
        layoutParams3.height = mContentHeight;
        mBgRootView.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = mRectView.getLayoutParams();
        layoutParams4.height = mContentHeight;
        mRectView.setLayoutParams(layoutParams4);
    }

    /**
     * 展示背景
     */
    private void showBgBody() {
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBgBodyLL.removeAllViews();

            // Tiles the body bitmap down the canvas at screen width. Example: a 1000×500 bitmap
            // gives a ratio of 2, so tiles are 540 px tall on a 1080 px screen. A 1620 px canvas
            // then needs 3 tiles.
            float wh = (mBodyBitmap.getWidth() * 1.0f / mBodyBitmap.getHeight());
            int width = DeviceInfo.getScreenWidth();
            int height = (int) (width / wh);
            int count = (int) (mContentHeight / height);
            // Rounds up so a partial last tile still covers the bottom of the canvas.
            if (mContentHeight % height != 0) {
                count = count + 1;
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                mBgBodyLL.addView(imageView);
            }
        }

    }

    private ColorPickerFragmentManager mBgColorPickerStateManager;
    @BindView(R.id.bgColorPickerContainer)
    CardView mBgColorPickerContainer;

    private void showBgColorPicker() {
        mBgColorPickerContainer.setVisibility(View.VISIBLE);
        mBgColorPickerStateManager.showPicker(0, mCustomBgColor);
    }
    private DiaryBgItem mDiaryBgItem;
    private String mTemplateImagePathPrefix;
    private DiaryTable mDiaryTable;
    private void setTemplate(String templateCode) {
        try {
            mLoadDialog = LoadingDialogs.showNonCancelable(this);

            JSONObject jsonObject = new JSONObject(templateCode);
            float widthRate = Float.parseFloat(RequestUtils.getString(jsonObject, "totalHeight", "0"));
            JSONObject backgroundJson = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String backgroundColor = RequestUtils.getString(backgroundJson, "backgroundColor", "");
            String bannerImage = RequestUtils.getString(backgroundJson, "bodyImageSign", "");
            String footImageSign = RequestUtils.getString(backgroundJson, "footImageSign", "");
            String previewType = RequestUtils.getString(backgroundJson, "previewImageSign", "");
            String headImagePath = RequestUtils.getString(backgroundJson, "headImageSign", "");
            String headRate = RequestUtils.getString(backgroundJson, "headRate", "0");
            String footRate = RequestUtils.getString(backgroundJson, "footRate", "0");
            String name = RequestUtils.getString(backgroundJson, "name", "");
            String unlockType = RequestUtils.getString(backgroundJson, "unlockType", "");
            int bgColor = RequestUtils.getInteger(backgroundJson, "bgColor", 0);

            if (bannerImage.contains(".jpeg"))
                bannerImage = FileUtils.convertJpegName(bannerImage);

            if (headImagePath.contains(".jpeg"))
                headImagePath = FileUtils.convertJpegName(headImagePath);

            if (footImageSign.contains(".jpeg"))
                footImageSign = FileUtils.convertJpegName(footImageSign);
            mDiaryBgItem = new DiaryBgItem("",
                    backgroundColor, bannerImage,
                    "", "", footImageSign, footRate, headImagePath, headRate, "",
                    previewType, "", "",
                    "", name, "",
                    "", "", "", "", unlockType,
                    false, false);
            // totalHeight is a multiple of the screen width, e.g. 1.5 on a 1080 px screen gives a
            // 1620 px canvas.
            mContentHeight = (int) (widthRate * DeviceInfo.getScreenWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // Each cast assumes that view's parent type in the layout. A different parent throws
            // ClassCastException, which lands in the catch below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
            layoutParams.height = mContentHeight;
            mBgRootView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
            layoutParams0.height = mContentHeight;
            mBgBodyLL.setLayoutParams(layoutParams0);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams1.height = mContentHeight;
            mRootView.setLayoutParams(layoutParams1);

            // 设置自定义背景,则按自定义背景来处理
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }
            // Existing items are cleared so a template replaces, rather than adds to, what is on
            // the canvas.
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();


            //添加元素
            JSONArray jsonArray = RequestUtils.getJsonArray(jsonObject, "data", null);
            JSONArray laceJson = RequestUtils.getJsonArray(jsonObject, "laces", null);
            JSONArray laceArray = laceJson == null ? new JSONArray() : laceJson;

            // Counts both elements and laces, so the next index continues after everything the
            // template holds.
            mDiaryViewIndex = jsonArray.length() + laceArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                String itemType = RequestUtils.getString(obj, "type", "");
                String fontSignature = RequestUtils.getString(obj, "fontType", "");
                String text = RequestUtils.getString(obj, "text", "");
                String image = RequestUtils.getString(obj, "image", "");
                // These fields are overwritten for every item, so after the loop they hold the
                // last item's values.
                mGravity = RequestUtils.getString(obj, "alignment", "left");

                mSpaceValue = Float.parseFloat(RequestUtils.getString(obj, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(RequestUtils.getString(obj, "letterSpacing", "1"));
                float scale = Float.parseFloat(RequestUtils.getString(obj, "scale", "0"));
                float degree = Float.parseFloat(RequestUtils.getString(obj, "rotate", "0"));
                float height = Float.parseFloat(RequestUtils.getString(obj, "height", "0"));
                float width = Float.parseFloat(RequestUtils.getString(obj, "width", "0"));
                float x = Float.parseFloat(RequestUtils.getString(obj, "xRate", "0"));
                float y = Float.parseFloat(RequestUtils.getString(obj, "yRate", "0"));
                float alpha = Float.parseFloat(RequestUtils.getString(obj, "alpha", "1"));
                float fontSize = Float.parseFloat(RequestUtils.getString(obj, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(RequestUtils.getString(obj, "fontSizeScale", "0"));
                int fontColor = RequestUtils.getInteger(obj, "fontColor", 0);
                RequestUtils.getInteger(obj, "z_index", 0);
                int id = RequestUtils.getInteger(obj, "id", 0);
                String orientation = RequestUtils.getString(obj, "orientation", "0");
                //贴纸
                String teStampId = RequestUtils.getString(obj, "pasterId", "");
                String teStampType = RequestUtils.getString(obj, "pasterType", "");
                int pasterColor = RequestUtils.getInteger(obj, "pasterColor", 0);
                String alphaSignature = RequestUtils.getString(obj, "discolor", "0");
                String stickerCode = RequestUtils.getString(obj, "brandPasterTypeId", "");
                String mResType = RequestUtils.getString(obj, "resType", "");

                if (itemType.equals("text")) {
                    // Text size is baked into width, height and font size, and scale is reset to
                    // 1. The view then starts unscaled.
                    width = width * scale;
                    height = height * scale;
                    if (fontSizeScale != 0) {
                        //重新计算文本大小: 字体缩放比例*屏幕宽度
                        fontSize = DensityUtils.pxToSp(this, fontSizeScale * DeviceInfo.getScreenWidth());
                    } else {
                        fontSize = scale * fontSize;
                    }
                    scale = 1;
                }

                int shadowColor = RequestUtils.getInteger(obj, "shadowColor", 0);
                boolean mIsDiaryBold = RequestUtils.getBoolean(obj, "isBold", false);
                boolean mIsDiaryBg = RequestUtils.getBoolean(obj, "isBg", false);

                // By default only the file name is kept and resolved inside the local image
                // folder. Edit type 7 uses the stored path unchanged.
                String diaryImage = FileUtils.getImageDir() + AppUtils.getLastPathSegment(image);
                if (mEditDiaryType == 7) {
                    diaryImage = image;
                }
                DiaryViewItem diaryViewItem = new DiaryViewItem(itemType, text, diaryImage, diaryImage, fontSignature, scale, degree, height, width, x, y, fontSize, fontColor, i, id, orientation, alpha, shadowColor, mIsDiaryBold, mIsDiaryBg);

                if (itemType.equals("photo")) {
                    // A non-empty template prefix overrides the local path for photos only.
                    if (!TextUtils.isEmpty(mTemplateImagePathPrefix)) {
                        diaryViewItem.localImage = mTemplateImagePathPrefix + AppUtils.getLastPathSegment(image);
                    }
                    DiaryImageView imageView = new DiaryImageView(this, 1, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    imageView.setDiaryItemViewListener(this);
                    // Photos flagged isBg go into the custom background layer, beneath the
                    // ordinary items.
                    if (mIsDiaryBg) {
                        //如果是自定义背景 则添加到背景中
                        mCustomBgView.addView(imageView);
                    } else
                        mRootView.addView(imageView);
                    imageView.setEditable(false);
                    int id1 = View.generateViewId();
                    imageView.setId(id1);
                    // Both coordinates scale by screen width, not height, e.g. xRate 0.5, yRate
                    // 1.2 on 1080 px gives (540, 1296).
                    imageView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                    // The key pairs the image with this view's generated id, so the same image
                    // used twice gets two entries. The value is empty for non-http images.
                    if (image.contains("http"))
                        mImageUrlMap.put(image + id1, image);
                    else
                        mImageUrlMap.put(image + id1, "");

                } else if (itemType.equals("text")) {
                    DiaryBaseTextView diaryBaseTextView = new DiaryBaseTextView(this, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    diaryBaseTextView.setTextWidth((int) (width * mWidth));
                    diaryBaseTextView.setGravity(mGravity);
                    diaryBaseTextView.setSpace(mSpaceValue);
                    diaryBaseTextView.setLetter(mLetterValue);
                    diaryBaseTextView.setDiaryItemViewListener(this);
                    mRootView.addView(diaryBaseTextView);
                    diaryBaseTextView.setEditable(false);
                    diaryBaseTextView.setId(View.generateViewId());

                    diaryBaseTextView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                } else if (itemType.equals("sticker")) {
                    // 非内置素材且本地文件不存在时, 使用网络地址
                    if (!diaryViewItem.localImage.startsWith(ImageLoader.assetPathPrefix)
                            && !FileUtils.isFileExists(diaryViewItem.localImage)) {
                        diaryViewItem.localImage = MyApp.mReferer + "/" + image;
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(this, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView, teStampType, teStampId, alphaSignature, stickerCode, mResType);

                    stickerView.setDiaryItemViewListener(this);

                    mRootView.addView(stickerView);
                    stickerView.setEditable(false);
                    stickerView.refreshView();
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(x * mWidth, mWidth * y));
                    stickerView.setImgColor(pasterColor);
                }

            }
            //添加线
            for (int i = 0; i < laceArray.length(); i++) {
                JSONObject jsonObject1 = laceArray.getJSONObject(i);
                JSONArray pointJsons = RequestUtils.getJsonArray(jsonObject1, "points", null);
                JSONArray pointSigns = RequestUtils.getJsonArray(jsonObject1, "signs", null);
                mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                mLaceLayout.setDiaryItemViewListener(this);
                List<String> paintList = new ArrayList<>();
                if (pointSigns != null) {
                    for (int j = 0; j < pointSigns.length(); j++) {
                        String localPath = pointSigns.getString(j);
                        paintList.add(localPath);
                    }
                }
                int type = RequestUtils.getInteger(jsonObject1, "type", 0);
                JSONObject lightPen = RequestUtils.getJsonObject(jsonObject1, "lightPen", null);
                int color = RequestUtils.getInteger(lightPen, "lightColor", 0);
                double lightAlpha = RequestUtils.getDouble(jsonObject1, "lineOpacity", 0.5);
                int zIndex = RequestUtils.getInteger(jsonObject1, "z_index", 0);
                float degree = Float.parseFloat(RequestUtils.getString(jsonObject1, "rotate", "0"));
                float scale = Float.parseFloat(RequestUtils.getString(jsonObject1, "lacescale", "1"));
                double lacscale = RequestUtils.getDouble(jsonObject1, "scale", 0.3);
                String penType = RequestUtils.getString(jsonObject1, "cate", "normal");

                //添加彩虹颜色
                String rainColors = RequestUtils.getString(jsonObject1, "rainbowColors", "");

                mLaceLayout.setType(type);
                mLaceLayout.setScale(lacscale);


                // Type 1 draws with a light pen. Types 0 and 2 stamp images from the listed sign
                // files in the image folder.
                if (type == 1) {
                    LightPen mHuaBiBeanCache = new LightPen();

                    mHuaBiBeanCache.setLightColor(color);
                    mHuaBiBeanCache.setLightAlpha((float) lightAlpha);
                    mLaceLayout.setLightPen(mHuaBiBeanCache);
                    mLaceLayout.setPenType(penType);

                } else if (type == 0 || type == 2) {
                    mLaceLayout.setFileName(FileUtils.getImageDir());
                    mLaceLayout.setImagePaint(paintList);
                }
                List<Point2> points = new ArrayList<>();
                List<Point2> imagePoints = new ArrayList<>();
                if (pointJsons != null) {
                    for (int j = 0; j < pointJsons.length(); j++) {
                        JSONObject jsonObjects = pointJsons.getJSONObject(j);
                        String pointX = RequestUtils.getString(jsonObjects, "x", "");
                        String pointY = RequestUtils.getString(jsonObjects, "y", "");

                        if (type != 2 && type != 0) {

                            // Rainbow strokes are 2.5 times the base lace width, e.g. base 20
                            // gives 50.
                            if (penType.equals("rainbow")) {
                                mLaceLayout.setRainbowColors(rainColors);
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.baseLaceWidth * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.baseLaceWidth);

                            }

                            // For pen strokes, each point is shifted up and left by half the lace
                            // size so the stroke is centred on the stored point. imagePoints below
                            // are never shifted.
                            points.add(new Point2(Float.parseFloat(pointX) * mWidth - (mLaceLayout.getSize() / 2),
                                    Float.parseFloat(pointY) * mWidth - (mLaceLayout.getSize() / 2)));


                        } else {
                            points.add(new Point2(Float.parseFloat(pointX) * mWidth, Float.parseFloat(pointY) * mWidth));

                        }
                        imagePoints.add(new Point2(Float.parseFloat(pointX) * mWidth, Float.parseFloat(pointY) * mWidth));

                    }

                }
                mLaceLayout.applyPoints(points);
                mLaceLayout.setImagePoints(imagePoints);
                mLaceLayout.setDegreeAndScale(degree, scale);
                mLaceLayout.setEditable(false);

                // zIndex is the child position. It must lie between -1 and the current child
                // count, or addView throws IndexOutOfBoundsException.
                mRootView.addView(mLaceLayout, zIndex);
            }


            // Runs only once every element and lace is on the canvas.
            setAllPicAlpha();
        } catch (Exception e) {
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            // Runs on success and failure, so the non-cancelable loading dialog never stays on
            // screen.
            dismissDialog();

        }
    }

    private void showEffect() {
        // The effect id is recorded on the diary before the effect starts on the background
        // executor.
        mDiaryTable.effectId = mEffectBean.effectCode;
        mFallingView.setVisibility(View.VISIBLE);
        ExecutorHolder.execute(this::runEffect);

    }


    @BindView(R.id.fallingView)
    FallingView mFallingView;


    private void showGuide() {
        // Edit type 1 never shows the guide.
        if (mEditDiaryType != 1) {
            GuideManager.showEditGuide(this, mBottomTabRecyclerView, mTopLL);
        }
    }
}
