package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragmentManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerManager;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallObject;
import com.lm.journal.an.weiget.special_anim.FallingView;

import app.util.BitmapUtils;
import utils.CommonUtils;
import app.util.DensityUtils;
import utils.DiaryUtils;
import utils.FallObjectFactory;
import app.util.FileUtils;
import utils.ImageCompressor;
import utils.JsonUtils;
import app.util.LogUtils;
import utils.ScreenUtils;
import utils.StatusBarUtils;
import app.util.ToastUtils;

import app.constants.DiaryTabs;
import app.dao.DiaryDao;

import bus.DiaryCreateStatusEvent;
import bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DiaryItemViewListener;

public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.flScrollViewContainer)
    FrameLayout mFlScrollViewContainer;
    @BindView(R.id.fallingView)
    FallingView mFallingView;
    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    private EffectListEntity.ResListBean mEffectBean;

    private int ALL_SELECT_STATUS = 0;

    private int mWidth = ScreenUtils.getScreenWidth();
    private int mContentHeight = DiaryUtils.getDefaultContentHeight();

    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL; //文字编辑的工具
    @BindView(R.id.rl_text_font_color_bottom)
    RelativeLayout mTextFontColorBottomRL; //文字编辑的颜色
    @BindView(R.id.rectView)
    RectView mRectView; //绘图工具
    //自定义的画笔颜色
    private int mLightColor;

    private PaintColorPickerManager mPaintColorPickerStateManager;
    private ColorPickerFragmentManager mTextColorPickerStateManager;
    private ColorPickerFragmentManager mStickerColorPickerStateManager;
    private ColorPickerFragmentManager mBgColorPickerStateManager;

    private String mLastCoverUrl; //封面地址

    private String mTemplateImagePathPrefix; //模板图片路径

    private int mCustomBgColor;

    private View mCurrentView; //当前操作编辑的view

    private boolean mIsUseLace; //是否是使用花边的状态

    private boolean mLaceIsEdit; //是否是编辑花边的状态

    private DiaryTable mDiaryTable;
    private DiaryTable mDraftTable;

    //日记来源分类
    private int mEditDiaryType;

    //日记底部操作按钮
    @BindView(R.id.ll_more)
    LinearLayout mMoreLL;
    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;

    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;

    //使用最后一份草稿继续编辑
    private void loadLastDraft(List list) {
        // Type 6 means editing the last draft. The book ids come from the current table because
        // the draft replaces it. The list must not be empty.
        mEditDiaryType = 6;
        String cloudBookId = mDiaryTable.cloudBookId;
        String diaryBookId = mDiaryTable.diaryBookId;
        mDiaryTable = (DiaryTable) list.get(list.size() - 1);
        mDiaryTable.cloudBookId = cloudBookId;
        mDiaryTable.diaryBookId = diaryBookId;
        // Template images are looked up under singleId when it is set, otherwise under
        // cloudDiaryId.
        if (TextUtils.isEmpty(mDiaryTable.singleId)) {
            mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.cloudDiaryId + "/";
        } else {
            mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
        }
        setTemplate(mDiaryTable.content);
        showGuide();
    }

    private void onBottomTabClick(int position) {
        // Repeated fast taps are dropped. The drawing tool is hidden and the screen color picker
        // removed whatever tab is chosen, including unknown types.
        if (!CommonUtils.isNotFastClick()) {
            return;
        }
        ALL_SELECT_STATUS = 1;
        mRectView.setVisibility(View.GONE);
        switch (((DiaryBottomTabBean) DiaryTabs.getBottomTabs().get(position)).type) {
            case "sticker": //贴纸
                onClickTabSticker();
                break;
            case "background": //背景
                onClickTabBg();
                break;
            case "template": //模板
                onClickTabTemplate();
                break;
            case "picture": //图片
                onClickTabPicture();
                break;
            case "text": //文字
                onClickTabText();
                break;
            case "paint": //画笔
                onClickTabPaint();
                break;
            default:
                break;
        }
        removeScreenColorPicker();
    }

    //图层弹窗对齐图层按钮
    private void layoutLayerOpenView() {
        int[] location = new int[2];
        mLayerIV.getLocationInWindow(location);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayerOpenLL.getLayoutParams();
        // Centers the 201dp popup under the 25dp icon; at density 2 with the icon at x=600: 600 +
        // 50/2 - 402/2 = 424.
        layoutParams.leftMargin = location[0] + DensityUtils.dp2px(25.0F) / 2 - DensityUtils.dp2px(201.0F) / 2;
        // Sits 54dp below the status bar.
        layoutParams.topMargin = DensityUtils.dp2px(54.0F) + StatusBarUtils.getStatusBarHeight();
        mLayerOpenLL.setLayoutParams(layoutParams);
    }

    //更多弹窗对齐更多按钮
    private void layoutMoreOpenView() {
        int[] location = new int[2];
        mMoreLL.getLocationInWindow(location);
        // Same centering for the 101dp popup under the 45dp button; at density 2 with the button
        // at x=500: 500 + 90/2 - 202/2 = 444.
        int leftMargin = location[0] + DensityUtils.dp2px(45.0F) / 2 - DensityUtils.dp2px(101.0F) / 2;
        int topMargin = DensityUtils.dp2px(54.0F) + StatusBarUtils.getStatusBarHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMoreOpenLL.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
    }

    private void onPaintColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        ColorBean item = (ColorBean) adapter.getItem(position);
        // A null item is ignored; otherwise the chosen color becomes the only selected one.
        if (item != null) {
            mLightColor = item.getColor();
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((ColorBean) adapter.getData().get(i)).setSelected(false);
            }
            item.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void onBackDiscardClick(CommonPopup popup) {
        // Types 0 and 7 remove the record and its singleId folder; type 6 writes the snapshot
        // taken before editing back. Other types leave stored data as it is.
        if (mEditDiaryType == 0 || mEditDiaryType == 7) {
            DiaryDao.delete(mDiaryTable);
            FileUtils.deleteDir(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId);
        } else if (mEditDiaryType == 6) {
            //恢复为修改前的数据
            DiaryDao.saveOrUpdate(mDiaryTable = mDraftTable);
        }
        popup.dismiss();
        finish();
    }

    private void onBackSaveDraftClick(CommonPopup popup) {
        popup.dismiss();
        onClickSaveDraft();
    }

    private void onScreenColorPicked(int color) {
        // Outside lace and paint modes the picked color goes to the selected item, or to the
        // background when nothing is selected; in those modes it becomes the brush color.
        if (!mIsUseLace && !mLaceIsEdit) {
            if (mCurrentView == null) {
                mCustomBgColor = color;
                setBg(null, color, true);
                ColorPickerFragment fragment = mBgColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.changeAddBtnColor(color);
                    showBgColorPicker();
                }
                return;
            }
            if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
                if (TextUtils.equals("1", stickerView.mode)) {
                    // Old color and alpha are captured before the change so undo type 6 can
                    // restore them. Only stickers in mode "1" are recolored.
                    RevokeProperty property = new RevokeProperty();
                    property.setColor(stickerView.getImgColor());
                    property.setAlpha(stickerView.getAlpha());
                    stickerView.setImgColor(color);
                    diaryChangeListener(mCurrentView, 6, property);
                    ColorPickerFragment fragment = mStickerColorPickerStateManager.getFragment();
                    if (fragment != null) {
                        fragment.changeAddBtnColor(color);
                        showStickerColorPicker(fragment.getCurrentShowPage());
                    }
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView itemView = (DiaryBaseTextView) mCurrentView;
                // Old font color and alpha are saved first for undo type 11.
                RevokeProperty property = new RevokeProperty();
                property.setFontColor(itemView.getFontColor());
                property.setFontAlpha(itemView.getTextAlpha());
                itemView.setFontColor(color);
                diaryChangeListener(itemView, 11, property);
                ColorPickerFragment fragment = mTextColorPickerStateManager.getFragment();
                if (fragment != null) {
                    fragment.changeAddBtnColor(color);
                }
                showTextColorPicker();
                mTextFunLayoutLL.setVisibility(View.VISIBLE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
            }
            return;
        }
        //花边和绘图编辑的画笔颜色
        mLightColor = color;
        PaintColorPickerFragment fragment = mPaintColorPickerStateManager.getFragment();
        if (fragment != null) {
            fragment.changeAddBtnColor(color);
            showPaintColorPicker();
        }
    }

    private void onFontListResult(MyFontListEntity entity) {
        // busCode "0" means success; a null list is skipped without a message.
        if (TextUtils.equals("0", entity.busCode)) {
            List<MyFontListEntity.DataBean> list = entity.list;
            if (list != null) {
                checkData(list);
            }
        } else {
            ToastUtils.showErrorCode(entity.busCode);
        }
    }

    private static void onFontListError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showRequestError();
    }

    //截取日记内容生成封面
    private void captureScreenShots(boolean isDraft) {
        try {
            // The bitmap is as tall as the whole diary content (mContentHeight), not just the
            // visible part of the scroll view, so the cover shows the full page.
            Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), mContentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The scroll bar is turned off only while drawing so it does not appear in the cover,
            // then turned back on.
            mScrollView.setVerticalScrollBarEnabled(false);
            mScrollView.draw(canvas);
            mScrollView.setVerticalScrollBarEnabled(true);
            // Height is stored relative to screen width, e.g. 2160 content px on a 1080 px screen
            // gives 2.0.
            mDiaryTable.totalHeight = mContentHeight * 1.0 / mWidth;
            mDiaryTable.diaryWidth = bitmap.getWidth();
            mDiaryTable.diaryHeight = bitmap.getHeight();
            mScrollView.setDrawingCacheEnabled(false);
            // Only one cover file is kept: the previous one is deleted before a new timestamped
            // name is made.
            if (!TextUtils.isEmpty(mLastCoverUrl)) {
                FileUtils.deleteFile(mLastCoverUrl);
            }
            String coverPath = ImageCompressor.getCacheDir(this) + "/" + System.currentTimeMillis() + ".webp";
            mLastCoverUrl = coverPath;
            BitmapUtils.saveBitmap(bitmap, new File(coverPath));
            ImageCompressor.with(this).load(coverPath).start(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(File file) {
                    MyApp.post(() -> onScreenShotsSuccess(isDraft, file.getAbsolutePath()));
                }

                @Override
                public void onError(Throwable e) {
                    //压缩失败时使用未压缩的封面
                    MyApp.post(() -> onScreenShotsSuccess(isDraft, mLastCoverUrl));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed final save reports status 1; a failed draft capture stays silent.
            if (!isDraft) {
                RxBus.getInstance().post(new DiaryCreateStatusEvent(1));
            }
        }
    }

    private void startFallingEffect() {
        try {
            // Elements are comma separated; ones the factory cannot build are skipped. Any
            // exception is only logged, so the effect failing never stops the editor.
            String[] elements = mEffectBean.element.split(",");
            if (elements != null) {
                List<FallObject> list = new ArrayList<>();
                for (int i = 0; i < elements.length; i++) {
                    FallObject fallObject = FallObjectFactory.create(elements[i], mEffectBean.floatType,
                            mEffectBean.speed, mEffectBean.isSpin);
                    if (fallObject != null) {
                        list.add(fallObject);
                    }
                }
                mFallingView.addFallObjects(list, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addScreenColorPicker(ScreenColorPickerView.OnColorPickListener onColorPickListener) {
        ScreenColorPickerView screenColorPickerView = new ScreenColorPickerView(this);
        // The picker fills the container over the scroll view so a color can be picked anywhere on
        // the page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFlScrollViewContainer.addView(screenColorPickerView, params);
        screenColorPickerView.setOnColorPickListener(onColorPickListener);
    }

    //替换当前贴纸的图片
    private void modifySticker(DiaryStickerItem item) {
        if (mCurrentView instanceof DiaryStickerView && ((DiaryStickerView) mCurrentView).imageInfo != null) {
            DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
            // Every sticker field that is overwritten below is saved first, so undo type 20 can
            // restore the previous image, size, position and color.
            RevokeProperty property = new RevokeProperty();
            property.setPic(stickerView.imageInfo.image);
            property.setRotate(stickerView.getImageDegree());
            property.setScale(stickerView.getImageScale());
            property.setStrType(stickerView.strType);
            property.setStickerId(stickerView.stickerId);
            property.setColor(stickerView.getImgColor());
            property.setDiscolor(stickerView.discolor);
            property.setWidth(stickerView.getImageWidth());
            property.setHeight(stickerView.getImageHeight());
            property.setxRate(stickerView.getImageX());
            property.setyRate(stickerView.getImageY());
            stickerView.imageInfo.image = CommonUtils.getFileName(item.imageSign);
            stickerView.imageInfo.localImage = FileUtils.getImageDir() + CommonUtils.getFileName(item.imageSign);
            stickerView.strType = item.type;
            stickerView.stickerId = item.id;
            stickerView.discolor = item.discolor;
            stickerView.setDiscolor(item.discolor);
            stickerView.brandPasterTypeId = item.brandPasterTypeId;
            // The new image starts with color 0, not the old sticker's tint.
            stickerView.setSimpleImgColor(0);
            stickerView.setImagePath(stickerView.imageInfo.image);
            stickerView.setLocalImagePath(stickerView.imageInfo.localImage);
            diaryChangeListener(mCurrentView, 20, property);
            DiaryStickerView currentSticker = (DiaryStickerView) mCurrentView;
            currentSticker.isModified = true;
            currentSticker.updateImage();
            showPicFunUI();
            // The draft is saved and the outline refreshed after the image has been updated.
            saveDraft();
            setDiaryBaseLine((DiaryBaseView) mCurrentView);
        }
    }

    private void modifyText(View view) {
        if (view instanceof DiaryBaseTextView) {
            Intent intent = new Intent(this, DiaryTextActivity.class);
            DiaryBaseTextView itemView = (DiaryBaseTextView) view;
            intent.putExtra("content", itemView.getContent());
            intent.putExtra("fontColor", itemView.getFontColor());
            intent.putExtra("alpha", itemView.getTextAlpha());
            intent.putExtra("fontSize", itemView.getFontSize());
            intent.putExtra("fontType", itemView.getFontType());
            intent.putExtra("shadowColor", itemView.getShadowColor());
            intent.putExtra("isBold", itemView.getIsBold());
            intent.putExtra("alignment", itemView.getGravity());
            intent.putExtra("lineSpacing", itemView.getSpace());
            intent.putExtra("letterSpacing", itemView.getLetter());
            // Request code 8; the edited text comes back through the activity result.
            safeStartActivityForResult(this, intent, 8);
        }
    }

    private void moveDraftPicPath() {
        //将日记用到的图片移到singleId文件夹
        try {
            String dirPath = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId;
            File imgDir = new File(dirPath);
            if (!imgDir.exists()) {
                imgDir.mkdirs();
            }

            // Every "image" that resolves to an existing file is copied into the singleId folder
            // and rewritten to its bare file name, so stored content refers to that folder. A
            // missing "data" array or bad JSON ends in the catch.
            JSONObject oldObject = new JSONObject(mDiaryTable.content);
            JSONArray dataArray = JsonUtils.getJSONArray(oldObject, "data", null);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject oo = dataArray.getJSONObject(i);
                String img = JsonUtils.getString(oo, "image", "");
                if (!TextUtils.isEmpty(img)) {
                    File imgFile = new File(img);
                    String name = CommonUtils.getFileName(img);
                    // Type 5 looks for images in the shared image dir when the diary has a cloud
                    // id or no local diaryId; otherwise it uses the old diaryId folder.
                    if (mEditDiaryType == 5) {
                        if (!TextUtils.isEmpty(mDiaryTable.cloudDiaryId)) {
                            imgFile = new File(FileUtils.getImageDir() + name);
                        } else {
                            if (TextUtils.isEmpty(mDiaryTable.diaryId)) {
                                imgFile = new File(FileUtils.getImageDir() + name);
                            } else {
                                imgFile = new File(FileUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/" + name);
                            }
                        }

                    } else {
                        // Other types only redirect http images, to the copy in the image dir with
                        // the same file name; local paths are used as they are.
                        if (img.startsWith("http")) {
                            //网络图片
                            imgFile = new File(FileUtils.getImageDir() + name);
                        }
                    }
                    if (imgFile.exists()) {
                        String newImg = dirPath + "/" + name;
                        FileUtils.copyFile(imgFile, new File(newImg));
                        oo.remove("image");
                        oo.put("image", name);
                    }
                }
            }
            // The cover is moved, not copied, so its old path no longer exists afterwards.
            String name = CommonUtils.getFileName(mDiaryTable.diaryImg);
            FileUtils.moveFile(new File(mDiaryTable.diaryImg), new File(dirPath + "/" + name));
            mDiaryTable.diaryImg = name;
            mDiaryTable.content = oldObject.toString();
            // The record is saved only after all steps succeed; an exception leaves the stored
            // record as it was, though files copied so far stay in the folder.
            mDiaryTable.diaryId = "";
            DiaryDao.saveOrUpdate(mDiaryTable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("movePicPath err=" + e);
        }
    }

    private void moveView(float dy, float dx, int type) {
        if (mCurrentView instanceof DiaryBaseView) {
            // Background items are not dragged, but the outline is still redrawn from their
            // corners.
            if (!((DiaryBaseView) mCurrentView).getIsBg())
                ((DiaryBaseView) mCurrentView).onDrag(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseView) mCurrentView).getLTPoint1(), ((DiaryBaseView) mCurrentView).getRTPoint1(), ((DiaryBaseView) mCurrentView).getLBPoint1(), ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).onDrag(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseTextView) mCurrentView).getLTPoint1(), ((DiaryBaseTextView) mCurrentView).getRTPoint1(), ((DiaryBaseTextView) mCurrentView).getLBPoint1(), ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveCenter(dy, dx, type);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(), ((LaceLayout) mCurrentView).getRTPoint1(), ((LaceLayout) mCurrentView).getLBPoint1(), ((LaceLayout) mCurrentView).getRBPoint1());
            }
        }
    }


}
