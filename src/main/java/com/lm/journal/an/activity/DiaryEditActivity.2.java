package com.lm.journal.an.activity;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import app.dao.DiaryDao;
import app.dao.MyFontDao;
import app.drawing.PenStroke;
import app.drawing.Point2;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.Md5Util;
import app.util.RequestUtils;
import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import listener.DiaryItemViewListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryEditActivity extends BaseActivity implements
        DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    private View mCurrentView;
    @BindView(R.id.bottomColorPickerBar)
    RelativeLayout mBottomColorPickerBar;

    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    TextView mLayerTV;
    private boolean mIsShowTuceng;

    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;

    private int mCustomBgColor;

    private DiaryBgItem mDiaryBgItem;

    private int mEditDiaryType;

    private FontListAdapter mFontListAdapter;

    private boolean mIsInLaceEdit;

    /**
     * Starts one screen width tall, which changeBgHeight counts as page 1.
     */
    private int mContentHeight = DiaryHelper.getScreenWidth();

    private int mDiaryPage = 1;

    private boolean mIsUseBgVip;

    /**
     * mRevokeList holds snapshots to undo; mRestoreList holds the states that were undone.
     */
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();


    @BindView(R.id.ll_bottom_pic_transparency_color)
    LinearLayout mBottomPicTransparencyColorLL;

    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL;

    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;

    private int mWidth = DeviceInfo.getScreenWidth();

    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL;

    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;

    /**
     * Rounds the content height up to the next third of a page and recomputes the page count.
     */
    private void changeBgHeight() {
        // Height grows in thirds of DiaryHelper.getScreenWidth(). With a width of 1080 and a third
        // of 360, a height of 1500 leaves rs 420 and is raised to 1800 (pageNum 2). A height of
        // 2000 leaves rs 920 and is raised to a full 2160 (pageNum 0).
        int rs = mContentHeight % DiaryHelper.getScreenWidth();
        int pageNum = 0;
        if (rs != 0) {
            if (rs <= DiaryHelper.getThirdWidth()) {
                mContentHeight += (DiaryHelper.getThirdWidth() - rs);
                pageNum = 1;
            } else if (rs <= DiaryHelper.getThirdWidth() * 2) {
                mContentHeight += (DiaryHelper.getThirdWidth() * 2 - rs);
                pageNum = 2;
            } else {
                mContentHeight += (DiaryHelper.getScreenWidth() - rs);
            }
        }
        // One full width counts as page 1 and each extra third adds a page. 1800 gives (1 - 1) * 3
        // + 2 + 1 = 3, and 2160 gives (2 - 1) * 3 + 0 + 1 = 4.
        mDiaryPage = ((mContentHeight / DiaryHelper.getScreenWidth()) - 1) * 3 + pageNum + 1;
        // A height below one width makes the division 0. A height of 0, for example, gives (0 - 1)
        // * 3 + 1 = -2, so the count is clamped to 1.
        if (mDiaryPage < 1) {
            mDiaryPage = 1;
        }
        setPageImg();
    }

    private void changeIndex(View view, int ox, int oy) {
        RevokeProperty revokeProperty = new RevokeProperty();
        int zindex = getZ_index(view);
        revokeProperty.setZ_index(zindex);
        if (view instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, ox, oy, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, ox, oy, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (view instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();

            // The points are copied one by one, so later edits to the lace do not alter the saved
            // undo snapshot.
            final ArrayList<Point2> oldPoints = new ArrayList<>();
            LaceLayout laceLayout = (LaceLayout) view;
            for (Point2 point : laceLayout.getPoints()) {
                oldPoints.add(new Point2(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, ox, oy, mDiaryBgItem, oldPoints, laceLayout.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        // Any new change empties the redo list, so redo only ever replays states undone since the
        // last edit.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void checkData(List<MyFontListEntity.DataBean> fontList) {
        for (MyFontListEntity.DataBean myFont : fontList) {
            File font = new File(FileUtils.getFontDirectory() + myFont.fontName + ".ttf");
            // The built-in font name is marked downloaded without any file or MD5 check.
            if (TextUtils.equals("默认字体", myFont.fontName)) {
                myFont.isDownload = true;
                continue;
            }
            if (font.exists()) {
                try {
                    if (Md5Util.isFileMd5Match(font, myFont.fontMd5)) {
                        myFont.isDownload = true;
                    } else {
                        myFont.isDownload = false;
                        // A font file whose MD5 does not match, or cannot be checked, is deleted
                        // so it counts as not downloaded.
                        font.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myFont.isDownload = false;
                    font.delete();
                }
            } else {
                myFont.isDownload = false;
            }
        }
        List<MyFontTable> myFontTables = MyFontDao.getAll();
        if (myFontTables != null && myFontTables.size() > 0) {
            List<String> fontCodes = new ArrayList<>();
            for (MyFontListEntity.DataBean myFont : fontList) {
                fontCodes.add(myFont.fontCode);
            }
            for (MyFontTable myFontTable : myFontTables) {
                if (!fontCodes.contains(myFontTable.fid)) {
                    MyFontDao.deleteByFid(myFontTable.fid);
                }
            }
            // Removal goes through the iterator so fontList can shrink while it is walked. Entries
            // matching a stored row are dropped here and rebuilt from that row below, which places
            // them at the end of the list.
            for (Iterator<MyFontListEntity.DataBean> it = fontList.iterator(); it.hasNext(); ) {
                MyFontListEntity.DataBean next = it.next();
                for (MyFontTable table : myFontTables) {
                    if (TextUtils.equals(next.fontCode, table.fid)) {
                        it.remove();
                    }
                }
            }

            for (MyFontTable myFontTable : myFontTables) {
                fontList.add(new MyFontListEntity.DataBean(myFontTable));
            }
        }
        mFontListAdapter.setListData(fontList);
    }

    private void checkDraftData() {
        // The stored type-2 drafts are offered only when mEditDiaryType is 0. Every other path
        // goes straight to showGuide.
        if (mEditDiaryType == 0) {
            List list = DiaryDao.getByType(2);
            if (list != null && list.size() > 0) {
                CommonPopup commonPopup = new CommonPopup(this);
                commonPopup.show();
                commonPopup.setContent(R.string.continue_edit_draft_tips);
                commonPopup.setCancelText(R.string.talk_later);
                commonPopup.setCancelTextColor(R.color.item_desc);
                commonPopup.setConfirmText(R.string.good);
                // The draft list read above is applied as it was read, not read again when the
                // user confirms.
                commonPopup.setConfirmListener(() -> applyDraftData(list));
                commonPopup.setCancelListener(this::showGuide);
            } else {
                showGuide();
            }
        } else {
            showGuide();
        }
    }

    /**
     * Locks every editable child in both containers and hides all bottom panels. It also drops
     * mCurrentView, so later code must not expect a selection.
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View fl_child = mCustomBgView.getChildAt(i);
            if (fl_child instanceof DiaryImageView) {
                ((DiaryImageView) fl_child).setEditable(false);
            }
        }

        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View fl_child = mRootView.getChildAt(i);
            if (fl_child instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) fl_child).setEditable(false);
            } else if (fl_child instanceof DiaryBaseView) {
                ((DiaryBaseView) fl_child).setEditable(false);
            } else if (fl_child instanceof LaceLayout) {
                ((LaceLayout) fl_child).setEditable(false);
            }
        }
        mCurrentView = null;

        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
    }

    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }

        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_press));
        mCurrentView = null;

    }

    /**
     * 点击界面空白区域操作
     */
    private void clickScreen() {
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mBottomColorPickerBar.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_press));
        // clearUI repeats the panel hiding above and also locks every child.
        clearUI();

        // 还原成最原始的样式，并重置自定义背景的屏幕位置
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child of mCustomBgView is cast to DiaryBaseView, so only DiaryBaseView
            // children may be added to it. getCustomBgList relies on the same rule.
            DiaryBaseView diaryView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryView.resetStyle();
            // Image X and Y are stored as fractions of the screen width. With a width of 1080, an
            // X of 0.5 is placed at 540.
            PointF pointF = new PointF(diaryView.getImageX() * mWidth, diaryView.getImageY() * mWidth);
            diaryView.setCenterPoint(pointF);
        }
    }

    private View copyView(View view) {
        if (view instanceof DiaryBaseTextView) {
            return onCopyTextView(view);
        } else if (view instanceof DiaryStickerView) {
            return onCopyStickerView(view);
        } else if (view instanceof DiaryImageView) {
            return onCopyImageView(view);
        } else if (view instanceof LaceLayout) {
            // A lace copy is made, but this path falls through and returns null, as does any other
            // view type.
            onCopyLaceView(view);
        }
        return null;
    }

    private void delPage() {
        // Each call removes one page and one third of a width, the reverse of one step in
        // changeBgHeight. No lower bound is checked here.
        mDiaryPage -= 1;
        mContentHeight = mContentHeight - DiaryHelper.getThirdWidth();
        setViewHeight();
        showBgBody();
        setPageImg();
        addDiaryPrintSeparateLine();
    }

    /**
     * The diary counts as unchanged only with no background item, no data, no laces and no custom
     * colour. If reading the data throws, the result is true.
     */
    private Boolean diaryIsChanged() {
        try {
            if (mDiaryBgItem == null && getDiaryData().length() == 0 && getLaces().length() == 0 && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String formatProgressNumber(int number) {
        Locale locale = Locale.US;
        // This changes the default locale of the whole process, not just this formatter.
        Locale.setDefault(locale);
        DecimalFormat df = new DecimalFormat("0.00");
        // The number is read as hundredths, so 75 gives "0.75" and 150 gives "1.50".
        String n = df.format(number / (float) 100);
        // A comma separator would be replaced with a dot, so the result always uses a dot.
        if (!TextUtils.isEmpty(n) && n.contains(",")) {
            n = n.replace(",", ".");
        }
        return n;
    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> list = new ArrayList<>();

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View diaryView = mCustomBgView.getChildAt(i);
            if (diaryView instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                // The ox argument is 0 and the child index goes in the oy slot, so the saved order
                // follows child order in the container.
                imageViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(imageViewProperty);
            }
        }


        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View diaryView = mRootView.getChildAt(i);
            if (diaryView instanceof DiaryBaseTextView) {
                TextViewProperty textViewProperty = new TextViewProperty();
                textViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(textViewProperty);
            } else if (diaryView instanceof DiaryBaseView) {
                ImageViewProperty imageViewProperty = new ImageViewProperty();
                imageViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                        new RevokeProperty());
                list.add(imageViewProperty);
            } else if (diaryView instanceof LaceLayout) {
                LaceViewProperty laceViewProperty = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) diaryView).getLines().size(); j++) {
                    List<String> signList = new ArrayList<>();
                    List<Point2> trails = new ArrayList<>();
                    // Only strokes of type 0 or 2 carry their signs; other strokes keep only their
                    // points.
                    if (((PenStroke) ((LaceLayout) diaryView).getLines().get(j)).type == 0) {
                        List<String> list1 = ((PenStroke) ((LaceLayout) diaryView).getLines().get(j)).getSigns();
                        if (list1 != null) {
                            for (int k = 0; k < list1.size(); k++) {
                                signList.add(list1.get(k));
                            }
                        }
                    } else if (((PenStroke) ((LaceLayout) diaryView).getLines().get(j)).type == 2) {
                        List<String> list1 = ((PenStroke) ((LaceLayout) diaryView).getLines().get(j)).getSigns();
                        if (list1 != null) {
                            for (int k = 0; k < list1.size(); k++) {
                                signList.add(list1.get(k));
                            }
                        }
                    }
                    List<Point2> points = ((PenStroke) ((LaceLayout) diaryView).getLines().get(j)).getPoints();
                    if (points != null) {
                        for (int k = 0; k < points.size(); k++) {
                            // Points are saved as fractions of mWidth, so a stroke at 540 on a
                            // 1080-wide screen is stored as 0.5.
                            trails.add(new Point2(points.get(k).getX() / mWidth,
                                    points.get(k).getY() / mWidth));
                        }
                    }

                    laceViewProperty.setProperties(diaryView, 0, i, mDiaryBgItem,
                            trails, signList, new RevokeProperty());
                    list.add(laceViewProperty);
                }
            }
        }

        return list;
    }

    private JSONObject getBg() {
        JSONObject backgroundObj = null;
        try {
            backgroundObj = new JSONObject();
            if (mDiaryBgItem != null) {
                backgroundObj.put("backgroundColor", "");
                backgroundObj.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                backgroundObj.put("footImageSign", mDiaryBgItem.footImageSign);
                backgroundObj.put("previewImageSign", mDiaryBgItem.imageSign);
                backgroundObj.put("headImageSign", mDiaryBgItem.headImageSign);
                backgroundObj.put("headRate", mDiaryBgItem.headRate);
                backgroundObj.put("footRate", mDiaryBgItem.footRate);
                backgroundObj.put("isNew", mDiaryBgItem.isNew);
                backgroundObj.put("name", mDiaryBgItem.name);
                backgroundObj.put("unlockType", mDiaryBgItem.unlockType);
                backgroundObj.put("price", mDiaryBgItem.price);
                backgroundObj.put("id", mDiaryBgItem.id);
                backgroundObj.put("bgColor", 0);
                // Besides filling the JSON, this sets mIsUseBgVip as a side effect, so it must run
                // before that flag is read.
                if ("vip".equals(mDiaryBgItem.unlockType)) {
                    // isVip is written as the string "true", and only for vip backgrounds.
                    backgroundObj.put("isVip", "true");
                    mIsUseBgVip = true;
                } else {
                    mIsUseBgVip = false;
                }
            } else {
                // With no background item, only the custom colour is written. A background item
                // always writes a bgColor of 0.
                backgroundObj.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backgroundObj;
    }

    private int getBgColorByData(String data) {
        // Empty data and malformed JSON both give a colour of 0.
        if (TextUtils.isEmpty(data)) return 0;
        int bgColor = 0;
        try {
            JSONObject contentObj = new JSONObject(data);
            JSONObject diaryBg = RequestUtils.getJsonObject(contentObj, "diaryBg", null);
            bgColor = RequestUtils.getInteger(diaryBg, "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bgColor;
    }

    private JSONObject getContent() {
        JSONObject contentObj;
        try {
            contentObj = new JSONObject();
            contentObj.put("diaryBg", getBg());
            contentObj.put("data", getDiaryData());
            contentObj.put("laces", getLaces());
            // The total height is saved as a multiple of the screen width, so 1800 on a 1080 width
            // is about 1.667.
            contentObj.put("totalHeight", (double) mContentHeight / (double) DeviceInfo.getScreenWidth());
            return contentObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> mCustomBgList = new ArrayList<>();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            mCustomBgList.add(new CustomBgBean(((DiaryBaseView) mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).getImagePath(),
                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).position.y));
        }
        return mCustomBgList;
    }

}
