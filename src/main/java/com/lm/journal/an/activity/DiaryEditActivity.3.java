package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BrandCateBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerManager;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.ReadView;
import com.lm.journal.an.weiget.diary.RectView;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.DrawableFactory;
import app.drawing.PenStroke;
import app.drawing.Point2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DiaryItemViewListener;

/**
 * Editor screen for one diary page. Placed items live in two containers: mCustomBgView holds items
 * marked as background, mRootView holds everything else, including lace layers. The getters below
 * turn both into JSON for saving.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {

    @BindView(R.id.iv_bg_bottom)
    ImageView mBgBottomIV;
    @BindView(R.id.bgColorPickerContainer)
    CardView mBgColorPickerContainer;
    private ColorPickerFragmentManager mBgColorPickerStateManager;
    @BindView(R.id.iv_bg_header)
    ImageView mBgHeaderIV;
    private int mCustomBgColor;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    private DiaryBgItem mDiaryBgItem;
    private int mEditDiaryType;
    private Animation mEffectAnim;
    @BindView(R.id.flPaintColorPickerContainer)
    FrameLayout mFlPaintColorPickerContainer;
    @BindView(R.id.flTextColorPickerContainer)
    FrameLayout mFlTextColorPickerContainer;
    private boolean mIsUseLace;
    private boolean mIsUseVipLace;
    private boolean mIsUseVipSticker;
    @BindView(R.id.laceParentLayout)
    LaceParentLayout mLaceParentLayout;
    private PaintColorPickerManager mPaintColorPickerStateManager;
    @BindView(R.id.rl_paint_fun_layout)
    RelativeLayout mPaintFunRl;
    @BindView(R.id.ll_paint_size_top)
    LinearLayout mPaintSizeTopLL;
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.stickerColorPickerContainer)
    CardView mStickerColorPickerContainer;
    private ColorPickerFragmentManager mStickerColorPickerStateManager;
    private String mTemplateId;
    private ColorPickerFragmentManager mTextColorPickerStateManager;
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL;
    /**
     * Read once when the activity is created. Lace points are divided by this width, so a later
     * change in screen width changes how saved points scale.
     */
    private int mWidth = DeviceInfo.getScreenWidth();
    /**
     * Key is an image view's path followed by its view id, e.g. path "a.jpg" on view id 7 gives
     * "a.jpg7".
     */
    private Map<String, String> mImageUrlMap = new HashMap<>();
    private List<BrandCateBean> mBrandCateList = new ArrayList<>();

    /**
     * Returns one JSON object per diary item, background items first. z_index is the child index
     * within the item's own container, so a background item and a foreground item can share a
     * z_index; "isBg" tells them apart. Any exception drops all items collected so far and returns
     * an empty array.
     */
    private JSONArray getDiaryData() {
        // Cleared on every call, then set only if a sticker tagged "vip" is found below, so the
        // flag always reflects the current page.
        mIsUseVipSticker = false;
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    // Alpha is stored as a string, not a number.
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        // Use the mapped URL only when the map has a non-empty entry for this path
                        // and view id and the path is not already a web address. Otherwise the
                        // path is written unchanged.
                        if (!TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId()))
                                && !((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        } else {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        }
                    }

                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    if (view instanceof DiaryBaseTextView) {
                        object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mRootView.getChildAt(i);

                // Text views are checked before the general item type, so they get the text-only
                // keys below and no orientation or isBg keys.
                if (view instanceof DiaryBaseTextView) {

                    object.put("type", ((DiaryBaseTextView) view).getViewType());
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    List<Integer> text_index_list = new ArrayList<>();
                    String after = "";
                    if (readView != null) {
                        int count = readView.getLineNum();
                        int this_count = 0, last_count = 0;
                        String text = ((DiaryBaseTextView) view).getContent();
                        for (int j = 0; j <= count; j++) {
                            this_count = readView.getCharNum(j);
                            // When there are no lines, the index list stays empty.
                            if (count != 0) {
                                text_index_list.add(this_count - 1);
                            }
                            if (j < count)
                                after = after + text.substring(last_count, this_count).replaceAll("\n", "") + "\n";
                            else after = after + text.substring(last_count, this_count).replaceAll("\n", "");
                            last_count = this_count;
                        }
                    }
                    object.put("text", ((DiaryBaseTextView) view).getContent());
                    object.put("text_index_list", text_index_list);

                    // Text items carry no image, so both image keys are always empty strings.
                    object.put("image", "");
                    object.put("imagePath", "");
                    object.put("fontType", ((DiaryBaseTextView) view).getFontType());
                    object.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseTextView) view).getImageDegree());
                    object.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    object.put("width", ((DiaryBaseTextView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    object.put("yRate", ((DiaryBaseTextView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    object.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    object.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    object.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    object.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");
                    object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                    object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                    object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    array.put(object);
                } else if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");


                    if (view instanceof DiaryImageView) {
                        if (!TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId()))
                                && !((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        } else {
                            object.put("image", ((DiaryImageView) view).getImagePath());

                        }
                    } else if (view instanceof DiaryStickerView) {
                        object.put("image", ((DiaryStickerView) view).getImagePath());
                        object.put("pasterId", ((DiaryStickerView) view).stickerThumb == null ? "" : ((DiaryStickerView) view).stickerThumb);
                        object.put("pasterType", ((DiaryStickerView) view).stickerPath == null ? "" : ((DiaryStickerView) view).stickerPath);
                        object.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        object.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                        object.put("brandPasterTypeId", ((DiaryStickerView) view).stickerName == null ? "" : ((DiaryStickerView) view).stickerName);
                        // Stickers with a name are recorded under the first brand category, with
                        // no duplicate ids. If the list is empty, a new category is created, named
                        // after this sticker's path. Later stickers all join that first category,
                        // even if their path differs.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).stickerName)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                if (!mBrandCateList.get(0).getIdList().contains(((DiaryStickerView) view).stickerName)) {
                                    mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).stickerName);
                                }
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).stickerPath);
                                List<String> list = new ArrayList<>();
                                list.add(((DiaryStickerView) view).stickerName);
                                brandCateBean.setIdList(list);
                                mBrandCateList.add(brandCateBean);
                            }
                        }
                        object.put("resType", ((DiaryStickerView) view).stickerTag);
                        if ("vip".equals(((DiaryStickerView) view).stickerTag)) {
                            object.put("isVip", "true");
                            mIsUseVipSticker = true;
                        }

                    }
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Only codes 1, 2, 4, 5, 6 and 7 are handled. A missing extra gives 0, and 0, 3 or any other
     * value does nothing.
     */
    private void getIntentExtras(Intent intent) {
        mEditDiaryType = intent.getIntExtra("diary_edit_type_key", 0);
        switch (mEditDiaryType) {
            case 1:
                mTemplateId = intent.getStringExtra("intent_template_id");
                replaceTemplate();
                break;
            case 4:
                onNewIntentEffect(intent);
                break;
            case 2:
                onNewIntentBg(intent);
                break;
            case 5:
            case 6:
            case 7:
                onNewIntentEditDiary(intent);
                break;
        }
    }

    /**
     * Returns one JSON object per stroke in every lace layer. All strokes of one layer share that
     * layer's z_index and its lacescale and rotate values. Errors give an empty array, as in
     * getDiaryData.
     */
    private JSONArray getLaces() {
        // Reset here and set only when a stroke uses a VIP pen type, so it matches the current
        // page.
        mIsUseVipLace = false;
        try {
            JSONArray array = new JSONArray();

            for (int m = 0; m < mRootView.getChildCount(); m++) {
                View view = mRootView.getChildAt(m);

                if (view instanceof LaceLayout) {
                    for (int i = 0; i < ((LaceLayout) view).getLines().size(); i++) {
                        JSONObject object = new JSONObject();
                        JSONArray signArray = new JSONArray();
                        JSONObject lightPen = new JSONObject();
                        if (((PenStroke) ((LaceLayout) view).getLines().get(i)).type == 0) {
                            for (int j = 0; j < ((PenStroke) ((LaceLayout) view).getLines().get(i)).getSigns().size(); j++) {
                                signArray.put(((PenStroke) ((LaceLayout) view).getLines().get(i)).getSigns().get(j));
                            }

                            // For type 0 strokes, only the "colorlace" pen stores opacity and
                            // colour, and these are taken from the whole layer, not from the
                            // stroke.
                            if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                                object.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                                lightPen.put("lightColor", ((LaceLayout) view).getDisColor());
                            }
                        } else if (((PenStroke) ((LaceLayout) view).getLines().get(i)).type == 1) {
                            // Type 1 strokes take colour and opacity from their own lightPen
                            // values.
                            lightPen.put("lightColor", ((PenStroke) ((LaceLayout) view).getLines().get(i)).lightPen.lightColor);
                            object.put("lineOpacity", ((PenStroke) ((LaceLayout) view).getLines().get(i)).lightPen.lightAlpha);

                        } else if (((PenStroke) ((LaceLayout) view).getLines().get(i)).type == 2) {
                            for (int j = 0; j < ((PenStroke) ((LaceLayout) view).getLines().get(i)).getSigns().size(); j++) {
                                signArray.put(((PenStroke) ((LaceLayout) view).getLines().get(i)).getSigns().get(j));
                            }
                        }
                        JSONArray pointsArray = new JSONArray();
                        for (int j = 0; j < ((PenStroke) ((LaceLayout) view).getLines().get(i)).getPoints().size(); j++) {
                            JSONObject object2 = new JSONObject();
                            // Both x and y are divided by the screen width, so y is in width
                            // units, not height units. A reader must multiply both by the width.
                            object2.put("x", ((Point2) ((PenStroke) ((LaceLayout) view).getLines().get(i)).getPoints().get(j)).getX() / mWidth);
                            object2.put("y", ((Point2) ((PenStroke) ((LaceLayout) view).getLines().get(i)).getPoints().get(j)).getY() / mWidth);
                            pointsArray.put(object2);
                        }
                        // the scale is formatted with '.' as decimal separator before parsing
                        Locale.setDefault(Locale.US);
                        // Rounded to one decimal place with DecimalFormat's default half-even
                        // rounding, e.g. 1.26 gives 1.3 and 1.25 gives 1.2.
                        object.put("scale", Double.parseDouble((new DecimalFormat("0.0").format(((PenStroke) ((LaceLayout) view).getLines().get(i)).getScale()))));
                        object.put("signs", signArray);
                        object.put("points", pointsArray);
                        object.put("type", ((PenStroke) ((LaceLayout) view).getLines().get(i)).type);
                        object.put("cate", ((PenStroke) ((LaceLayout) view).getLines().get(i)).getPenType());
                        String cate = ((PenStroke) ((LaceLayout) view).getLines().get(i)).getPenType();
                        // These three pen types mark the stroke and the page as VIP.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            mIsUseVipLace = true;
                            object.put("isVip", "true");
                        }
                        object.put("rainbowColors", ((PenStroke) ((LaceLayout) view).getLines().get(i)).getRainbowColors());
                        object.put("lightPen", lightPen);
                        object.put("z_index", m);
                        object.put("lacescale", ((LaceLayout) view).getLaceScale());
                        object.put("rotate", ((LaceLayout) view).getDegree());
                        array.put(object);
                    }
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Looks in mCustomBgView for background items and in mRootView for everything else. Returns 0
     * when the view is not found, which cannot be told apart from the first child.
     */
    private int getZ_index(View view) {
        if (view instanceof DiaryBaseView) {
            if (((DiaryBaseView) view).getIsBg()) {
                for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                    if (mCustomBgView.getChildAt(i).equals(view)) {
                        return i;
                    }
                }
            } else {
                for (int j = 0; j < mRootView.getChildCount(); j++) {
                    if (mRootView.getChildAt(j).equals(view)) {
                        return j;
                    }
                }
            }
        } else {
            for (int k = 0; k < mRootView.getChildCount(); k++) {
                if (mRootView.getChildAt(k).equals(view)) {
                    return k;
                }
            }
        }
        return 0;
    }

    private void hidePaintFuncLayout() {
        mPaintFunRl.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // This is a static flag on DiaryHelper, so leaving paint mode also clears it for every
        // other user of that flag.
        DiaryHelper.isCloudEnabled = false;
        hidePaintColorPicker();
    }

    private void hideBgColorPicker() {
        mBgColorPickerContainer.setVisibility(View.GONE);
        mBgColorPickerStateManager.hideFragment();
    }

    private void hidePaintColorPicker() {

        mFlPaintColorPickerContainer.setVisibility(View.GONE);
        mPaintColorPickerStateManager.hideFragment();
    }

    private void hideStickerColorPicker() {

        mStickerColorPickerContainer.setVisibility(View.GONE);
        mStickerColorPickerStateManager.hideFragment();

    }

    private void hideTextColorPicker() {
        mFlTextColorPickerContainer.setVisibility(View.GONE);
        mTextColorPickerStateManager.hideFragment();
    }

    private void initAnim() {

        // The linear interpolator keeps the rotation at a steady speed with no easing at the start
        // or end of each cycle.
        mEffectAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mEffectAnim.setInterpolator(lin);
    }

    /**
     * Clears the chosen background item, header image, footer image and custom colour.
     * setImageResource(0) removes the current image.
     */
    private void initBg() {
        mDiaryBgItem = null;
        initDefaultBg();
        mBgHeaderIV.setImageResource(0);
        mBgBottomIV.setImageResource(0);
        mCustomBgColor = 0;
        // Rounded background for the paint-size bar, with a 25 dp corner radius.
        GradientDrawable drawableForMeet = DrawableFactory.createGradientDrawable(getColor(R.color.common_bg_color), DensityUtils.dp(25.0F));
        mPaintSizeTopLL.setBackground(drawableForMeet);

    }
}
