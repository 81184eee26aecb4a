package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.safedk.android.utils.Logger;
import com.warkiz.widget.IndicatorSeekBar;
import app.util.BitmapUtils;
import app.util.DataCache;
import app.util.DiaryHelper;
import util.ImageCompressor;
import app.util.ToastUtils;
import event.AlbumRefreshEvent4;
import event.ActivityStateEvent;
import event.FontEvent;
import event.AlbumRefreshEvent6;
import event.ColorEvent;
import event.FontSelectEvent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import seek.AlphaSeekEvent;

import seek.OnSeekChangeListener;

import callback.DiaryItemViewListener;

import app.drawing.Point2;

public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.iv_bg_header)
    ImageView mBgHeaderIV;
    @BindView(R.id.iv_bg_bottom)
    ImageView mBgBottomIV;
    @BindView(R.id.flScrollViewContainer)
    FrameLayout mFlScrollViewContainer;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.ll_more)
    LinearLayout mMoreLL;
    @BindView(R.id.ll_more_open)
    LinearLayout mMoreOpenLL;
    @BindView(R.id.ll_text_fun_layout)
    LinearLayout mTextFunLayoutLL;
    @BindView(R.id.v_tab_bg)
    View mTabBg;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.laceParentLayout)
    LaceParentLayout mLaceParentLayout;
    @BindView(R.id.paintSizeSeekBar)
    SeekBar mPaintSizeSeekBar;
    @BindView(R.id.penTranSeekBar)
    SeekBar mPenSeekBar;
    private int mCustomBgColor;
    private View mCurrentView;//当前的可编辑的view信息
    private boolean mIsUseLace;//是否使用花边
    private Bitmap mHeadBitmap;
    private Bitmap mBodyBitmap;
    private Bitmap mFootBitmap;
    private int ALL_SELECT_STATUS = 0;
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private int mLightColor;
    /**
     * Default lace scale until the size bar moves; the bar keeps it between 0.1 and its maximum /
     * 100.
     */
    private double mLaceScale = 0.3;
    /**
     * Default pen alpha until the transparency bar moves.
     */
    private float mLacePenAlpha = 0.5f;
    RevokeProperty alphaRevokeProperty;
    private DataCache mACache;
    private boolean mLaceIsEdit;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static table so a later editor does not pick up this diary.
        DiaryHelper.diaryTable = null;
        releaseBitmap(mHeadBitmap, mBodyBitmap, mFootBitmap);
        // Pending runnables are removed so none of them touches this activity's views after it is
        // destroyed.
        MyApp.remove(mAutoSaveTipsRun);
        MyApp.remove(mHideAutoSaveRun);
        MyApp.remove(mEffectAnimRun);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling, so onClickBack alone
        // decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The existing activity is reused, so extras must be read again from the new intent.
        super.onNewIntent(intent);
        mTabBg.setVisibility(View.GONE);
        getIntentExtras(intent);
    }

    @Override
    public void copy(FrameLayout diaryView) {
        onFrameSelectCopy(diaryView);
    }

    @Override
    public void dragEnd(float x, float y) {
        onFrameSelectDragEnd(x, y);
    }

    @Override
    public void drag(float x, float y) {
        onFrameSelectDrag(x,y);
    }

    @Override
    public void delete() {
        onFrameSelectDelete();
    }

    @Override
    public void finishSwipe(FrameLayout diaryView) {
        onFinishSwipe(diaryView);
    }

    @Override
    public void adjustLayout() {
        onAdjustLayout();
    }

    @Override
    public void clear() {
        // Status goes from 0 to 1 here.
        ALL_SELECT_STATUS = 1;
    }

    @Override
    public void clickCustomBgListener() {
    }

    @Override
    public void onColorPick(int color) {
        // While lace is in use or being edited, every picked color goes to the paint color, never
        // to the selected view or the background.
        if (!mIsUseLace && !mLaceIsEdit) {
            if (null == mCurrentView) {
                mCustomBgColor = color;
                setBg(null, color, true);
            } else if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
                // Only stickers whose discolor is "1" take a color; others ignore the pick and
                // record no undo entry.
                if (TextUtils.equals("1", sticker.discolor)) {
                    // Old color and alpha are captured before the change so the undo entry can
                    // restore them.
                    RevokeProperty revokeProperty = new RevokeProperty();
                    revokeProperty.setColor(sticker.getImgColor());
                    revokeProperty.setAlpha(sticker.getAlpha());
                    sticker.setImgColor(color);
                    // Change type 6 covers both sticker color and sticker alpha.
                    diaryChangeListener(sticker, 6, revokeProperty);
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                RevokeProperty revokeProperty = new RevokeProperty();
                revokeProperty.setFontColor(textView.getFontColor());
                revokeProperty.setFontAlpha(textView.getTextAlpha());
                textView.setFontColor(color);
                // Change type 11 is a font color change; text alpha changes use 24.
                diaryChangeListener(textView, 11, revokeProperty);
            }
        } else {
            mLightColor = color;
        }
    }

    @Override
    public void onHideColorPicker() {
        if (!mIsUseLace && !mLaceIsEdit) {
            if (null == mCurrentView) {
                hideBgColorPicker();
            } else if (mCurrentView instanceof DiaryStickerView) {
                DiaryStickerView stickerView = (DiaryStickerView) mCurrentView;
                if (TextUtils.equals("1", stickerView.MODE_ROTATE)) {
                    hideStickerColorPicker();
                }
            } else if (mCurrentView instanceof DiaryBaseTextView) {
                hideTextColorPicker();
            }
        } else {
            hidePaintColorPicker();
            removeScreenColorPicker();
        }
    }

    @Override
    public void onStartPickScreenColor() {
        hideBgColorPicker();
        hideStickerColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        hideTextColorPicker();
        hidePaintColorPicker();
        startPickScreenColor(color -> onScreenColorPicked(color));
    }

    @Override
    public void onSeeking(AlphaSeekEvent seekParams) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            ImageView imageView = sticker.getImageView();
            if (null == imageView) {
                return;
            }
            String value = formatProgressNumber(seekParams.progress);
            float alpha = Float.parseFloat(value);
            imageView.setAlpha(alpha);
            if (sticker.getImgColor() != 0) {
                //如果颜色存在，则先用原图去染色，再去修改透明度
                if (null != imageView.getDrawable()) {
                    imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), sticker.getImgColor()));
                }
            }
            sticker.setAlpha(alpha);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            // Progress maps to text alpha as progress / 100, e.g. 40 gives 0.4.
            textView.setTextAlpha(seekParams.progress / 100f);
            // Sets the unchanged font color again right after the new alpha is stored.
            textView.setFontColor(textView.getFontColor());
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            // Snapshot of the values before the drag. The stop handler turns it into a single undo
            // entry per drag instead of one per progress step.
            alphaRevokeProperty = new RevokeProperty();
            alphaRevokeProperty.setAlpha(sticker.getImgAlpha());
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            alphaRevokeProperty = new RevokeProperty();
            alphaRevokeProperty.setFontColor(textView.getFontColor());
            alphaRevokeProperty.setFontAlpha(textView.getTextAlpha());
        }
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (null == mCurrentView) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) mCurrentView;
            if (!TextUtils.equals("1", sticker.discolor)) {
                return;
            }
            // Stays null when the drag never started on a recolorable sticker or text, so no entry
            // is recorded.
            if (null != alphaRevokeProperty) {
                diaryChangeListener(sticker, 6, alphaRevokeProperty);
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            if (null != alphaRevokeProperty) {
                diaryChangeListener(mCurrentView, 24, alphaRevokeProperty);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_edit;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Zero animations turn off the transition when this activity pauses.
        overridePendingTransition(0, 0);
        // The effect animation runs only while resumed; onResume starts it again.
        stopEffectAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        startEffectAnim();
    }


    private void setFootBitmap(String color, boolean isAsset) {
        if (isAsset) {
            mFootBitmap = BitmapUtils.loadAssetCached(mACache, color);
        } else {
            mFootBitmap = BitmapUtils.loadFileCached(mACache, color);
        }
        if (null != mFootBitmap) {
            mBgBottomIV.setImageBitmap(mFootBitmap);
        }
    }

    private void setHeadBitmap(String path, boolean isAsset) {
        if (isAsset) {
            mHeadBitmap = BitmapUtils.loadAssetCached(mACache, path);
        } else {
            mHeadBitmap = BitmapUtils.loadFileCached(mACache, path);
        }
        if (mHeadBitmap != null) {
            mBgHeaderIV.setImageBitmap(mHeadBitmap);
        }
    }

    private void clearTextSelectUI() {
        setTextTabUI(1);
    }

    private void compressCustomBg(String path) {
        ImageCompressor.with(this).load(path).setCompressListener(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                if (file.exists() && file.length() > 0) {
                    setCustomPicBg(file);
                } else {
                    // Runs only when compression gave no usable file. Originals over 2 * 1024 *
                    // 1024 = 2,097,152 bytes are rejected with a toast.
                    if (new File(path).length() > 2 * 1024 * 1024) {
                        ToastUtils.postToastRes(R.string.pic_too_large);
                    } else {
                        setCustomPicBg(file);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression only logs; the background stays unchanged.
                e.printStackTrace();
            }
        });
    }

    private void initLaceTouchListener() {
        mLaceParentLayout.setOnLaceTouchListener(new LaceParentLayout.LaceTouchListener() {
            @Override
            public void onLaceTouch(MotionEvent event) {
                laceLayoutTouch(event);
            }
        });
    }

    private void initLayerUI() {
        mLayerIV.post(() -> onLayerViewReady());
    }

    private void initMoreOpenUI() {
        mMoreLL.post(() -> onMoreViewReady());
    }

    private void initPaintSizeSeekBar() {
        mPaintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress at or below 10 is pinned to 10, so the lace scale never drops under 0.1
                // whatever the bar reports.
                if (progress <= 10) {
                    mPaintSizeSeekBar.setProgress(10);
                    // DecimalFormat formats with the default locale; forcing US keeps "." as the
                    // decimal mark so Double.parseDouble can read the result back. This changes
                    // the default locale for the whole process, not just this listener.
                    Locale.setDefault(Locale.US);
                    DecimalFormat fnum = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(fnum.format(0.1));
                } else {
                    mPaintSizeSeekBar.setProgress(progress);

                    Locale.setDefault(Locale.US);
                    DecimalFormat fnum = new DecimalFormat("0.0");
                    // Scale is progress / 100 rounded to one decimal, e.g. 37 gives 0.37,
                    // formatted as "0.4", stored as 0.4.
                    mLaceScale = Double.parseDouble(fnum.format(progress / 100.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initPaintTranSeekBar() {
        mPenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLacePenAlpha = Float.parseFloat(formatProgressNumber(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initRootViewListener() {
        // Fires on every layout pass, not once, and is never removed.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
    }

    @Override
    public void onAttachToView(View view) {
        onDiaryAttachToView(view);
    }

    private void initScrollView() {
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldL, int oldT) {
                startOrStopEffectAnim();
            }
        });
    }

    private void scrollToBottomAfterAddPage() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void hideMoreOpenOnBgTouch(View view) {
        mMoreOpenLL.setVisibility(View.GONE);
    }

    private void onColorPickerDefaultClick(View view) {
        showStickerColorPicker(-1);
    }

    private void onColorPickerLightClick(View view) {
        showStickerColorPicker(1);
    }

    private void onColorPickerFontClick(View view) {
        showStickerColorPicker(3);
    }

    private void onColorPickerScreenClick(View view) {
        clickScreen();
    }

    private void onFontListItemClick(MyFontListEntity.DataBean fontBean) {
        useFont(fontBean.fontName);
    }

    private void onActivityStateEvent(ActivityStateEvent event) {
        mTabBg.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }

    private void onColorEvent(ColorEvent event) {
        onFontSort();
    }

    private void onAlbumRefreshEvent4(AlbumRefreshEvent4 event) {
        finish();
    }

    private void onAlbumRefreshEvent6(AlbumRefreshEvent6 event) {
        finish();
    }

    private void onFontEvent(FontEvent event) {
        onReceivedPic(event.path);
    }

    private void onClickTabPicture() {
        openAlbum(false);
    }

    private void onReceivedPic(String url) {
        onAddPicture(Collections.singletonList(url));
    }

    private void onUse(FontSelectEvent fontSelectEvent) {
        useFont(fontSelectEvent.fontName);
    }

    Runnable mAutoSaveTipsRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.VISIBLE);
            // The tip stays visible for 1500 ms before the hide runnable clears it.
            MyApp.postDelay(mHideAutoSaveRun, 1500);
        }
    };
    Runnable mHideAutoSaveRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.GONE);
        }
    };

    private void setSeekBarListener(DiaryBaseView baseView) {

        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // One RevokeProperty serves every drag on this listener; each drag start overwrites
            // its alpha.
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(AlphaSeekEvent seekParams) {
                String value = formatProgressNumber(seekParams.progress);
                float alpha = Float.parseFloat(value);
                // ${PROGRESS} is a placeholder the seek bar fills with the current value.
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = baseView.getImageView();
                if (null == imageView) {
                    return;
                }
                imageView.setAlpha(alpha);
                if (baseView.getImgColor() != 0) {
                     // Unlike the other alpha handler, this call has no null check on the
                     // drawable.
                     imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), baseView.getImgColor()));
                }
                baseView.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                revokeProperty.setAlpha(baseView.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                diaryChangeListener(baseView, 6, revokeProperty);
            }
        });
    }

    /**
     * Logs the call, then returns without starting anything when intent is null.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)return;componentActivity.startActivityForResult(intent, requestCode);}

    /**
     * Same null guard as above for a plain startActivity call.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;context.startActivity(intent);}

    Runnable mEffectAnimRun = new Runnable() {
        @Override
        public void run() {
            startEffectAnim();
        }
    };

    /**
     * Returns the live undo list, so changes made by callers show up in this activity.
     */
    public List<BaseViewProperty> getRevokeList() {
        return mRevokeList;
    }

    private void startPickScreenColor(ScreenColorPickerView.OnColorPickListener listener) {
        // Picking starts 100 ms later, after the pickers hidden in onStartPickScreenColor.
        mFlScrollViewContainer.postDelayed(() -> startPickScreenColorDelayed(listener), 100);
    }

    @Override
    public void onDiaryViewListener(View diaryView) {
        onDiaryClickListener(diaryView);
    }

    @Override
    public void onDiaryChangeListener() {
        saveDraft();
    }

    @Override
    public void onMoveListener() {
        onDiaryMove();
    }

    @Override
    public void onUpListener() {
        onDiaryUp();
    }

    @Override
    public void onDiaryDelViewListener(View diaryView) {
        onDiaryDelete(diaryView);
    }

    @Override
    public void onDiaryItemViewDoubleClicked(View diaryView) {
        onDiaryDoubleClick(diaryView);
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point2> newPoints, int changeType, RevokeProperty revoke) {
        onDiaryLaceChange(laceLayout, newPoints, changeType, revoke);
    }

    @Override
    public void diaryChangeListener(View view, int changeType, RevokeProperty revoke) {
        onDiaryChange(view, changeType, revoke);
    }
}
