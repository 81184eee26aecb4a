/*
 * Runs an image cutout editor for the picture path passed in the "pic" extra. The user can paint,
 * erase or stamp shapes over the picture in CutoutImageView, and the result is shown either over
 * the original or as a preview with a blurred backdrop. A members-only person cutout compresses
 * the picture, gets upload credentials, uploads it with OssUploader, asks the server to segment it
 * and shows the returned image. Preview and save entry points call drawShape() first, so a pending
 * shape is committed before getBitmapPath() is read. Saving writes the captured preview container,
 * or the downloaded server image when nothing was drawn locally, to the album, to the sticker
 * folder or back to the caller as result code 1.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CutoutFuncAdapter;
import com.lm.journal.an.adapter.CutoutShapeAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.CutoutShapeBean;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.OssUploadTokenEntity;
import com.lm.journal.an.network.entity.SegmentPicEntity;
import com.lm.journal.an.network.entity.cutout.CutoutInfoEntity;
import com.lm.journal.an.popup.CutPersonFailPopup;
import com.lm.journal.an.popup.CutoutInfoPopup;
import com.lm.journal.an.popup.ExitCutoutPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.lm.journal.an.weiget.CutoutImageTouchCircle;
import com.lm.journal.an.weiget.CutoutImageView;
import com.lm.journal.an.weiget.CutoutPopupView;
import com.lm.journal.an.weiget.CutoutShapeView;

import app.network.ApiServices;
import app.util.BitmapUtils;
import app.util.FileUtils;
import util.ImageCompressor;
import app.util.ImageLoader;
import app.util.MediaSaver;
import app.util.RequestUtils;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.UserSession;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.wasabeef.glide.transformations.BlurTransformation;
import app.util.LogUtils;
import rx.schedulers.Schedulers;
import oss.OssUploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fields below hold the screen state. mTouchType, mIsShowPreview and mIsPersonCutSuccess
 * decide which branch most handlers take, so changing how they are set affects preview, undo and
 * all three save paths.
 */
public class CutoutImageActivity extends BaseActivity {
    @BindView(R.id.ll_bottom_layout)
    CardView mBottomLayoutLL;
    @BindView(R.id.freeCutImageView)
    CutoutImageView mFreeCutImageView;
    @BindView(R.id.rl_bottom_view)
    View mBottomView;
    @BindView(R.id.iv_previewImage)
    ImageView mPreviewImage;
    @BindView(R.id.blur_image)
    ImageView mBlurImage;
    @BindView(R.id.iv_revoke)
    ImageView mRevokeIV;
    @BindView(R.id.iv_restore)
    ImageView mRestoreIV;
    @BindView(R.id.fuzziness_seekBar)
    SeekBar mFuzzinessSeekBar;
    @BindView(R.id.preview_image)
    TextView mOpenPreview;
    @BindView(R.id.origin_image)
    TextView mOpenOrigin;
    @BindView(R.id.function_recyclerView)
    RecyclerView mFuncRecyclerView;
    @BindView(R.id.cutoutPopupView)
    CutoutPopupView mCutoutPopupView;
    @BindView(R.id.recyclerViewShape)
    RecyclerView mRecyclerViewShape;
    @BindView(R.id.cutoutShapeView)
    CutoutShapeView mCutoutShapeView;
    @BindView(R.id.rl_size_shape)
    RelativeLayout mSizeShapeRL;
    @BindView(R.id.sizeSeekBar)
    SeekBar mSizeSeekBar;
    @BindView(R.id.cutoutTouchCircleView)
    CutoutImageTouchCircle mCutoutImageTouchCircle;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.ll_close)
    ImageView mBackImage;
    @BindView(R.id.rl_cutout)
    View mRlOriginView;
    @BindView(R.id.rl_preview_root)
    View mPreviewRoot;
    @BindView(R.id.ll_size)
    LinearLayout mSizeLL;
    @BindView(R.id.ll_revoke_layout)
    RelativeLayout mRevokeLayoutLL;
    @BindView(R.id.rl_preview)
    View mRlPreview;

    /**
     * Source picture path from the "pic" extra. init() finishes the activity when it is empty, so
     * later code can assume it is set.
     */
    private String mPicUrl;
    /**
     * Current tool: 0 until the first onClickDaub(), then 1 for brush, 2 for shape and 3 for
     * eraser. Each tool handler returns early when its tool is already selected.
     */
    private int mTouchType;
    /**
     * URL returned by the segmentation request. It is only meaningful once mIsPersonCutSuccess is
     * true.
     */
    private String mPersonImageUrl;
    /**
     * Set after a successful segmentation. It blocks a second compressPersonImage() run, and it
     * makes preview and save fall back to mPersonImageUrl when the cutout view has no bitmap of
     * its own.
     */
    private boolean mIsPersonCutSuccess;
    /**
     * Loading dialog for the person-cutout chain. dismissPersonImageDialog() closes it on success
     * and on each failure branch.
     */
    private Dialog mPersonCutDialog;

    private List<CutoutShapeBean> mListDataShape;
    private CutoutShapeAdapter mShapeAdapter;
    /**
     * Measured size of the cutout view after the picture loads. The touch circle and the shape
     * view are sized from it so all three share one coordinate space.
     */
    private int picParentHeight;
    private int picParentWidth;
    /**
     * mIsSave2Album and mIsSave2Sticker let back and close skip the exit confirmation once
     * anything has been saved.
     */
    private boolean mIsSave2Album;
    /**
     * True while the preview panel is shown. getBitmap() uses it to decide whether the preview
     * container needs a manual layout pass, and the save paths use it to decide whether the
     * preview must be filled first.
     */
    private boolean mIsShowPreview;
    private boolean mIsSave2Sticker;
    private boolean mIsFromEdit;
    private int mCutoutType = 1;

    /**
     * Plain launch: the caller gets no result, and the close button stays visible because
     * isFromEdit defaults to false.
     */
    public static void start(Context context, String picUrl) {
        Intent intent = new Intent(context, CutoutImageActivity.class);
        intent.putExtra("pic", picUrl);
        context.startActivity(intent);
    }

    /**
     * isFromEdit shows the bottom bar and hides the close button. The caller gets result code 1
     * with a "pic" path from cutoutDone() or savePicAndFinish().
     */
    public static void startForResult(Activity activity, String picUrl, int requestCode, boolean isFromEdit) {
        Intent intent = new Intent(activity, CutoutImageActivity.class);
        intent.putExtra("pic", picUrl);
        intent.putExtra("isFromEdit",isFromEdit);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cutout_image;
    }

    @Override
    public void init() {
        mPicUrl = getIntent().getStringExtra("pic");
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit",false);
        // An empty or missing path ends the screen before any view is set up, so no loader or
        // listener is created.
        if (TextUtils.isEmpty(mPicUrl)) {
            finish();
            return;
        }
        initView();
        StatusBarHelper.setLightStatusBar(this, false);
        initTopView();
        initFuncRecyclerView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("pic"))) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));

            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void initView(){
        if(mIsFromEdit){
            mBottomView.setVisibility(View.VISIBLE);
            mBackImage.setVisibility(View.GONE);
        }
    }

    private void initTopView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        // Pushes the top bar below the status bar by adding the status bar height to the margin
        // already set in the layout.
        params.topMargin += StatusBarHelper.getStatusBarHeight();
        mTopLayout.setLayoutParams(params);
    }

    private void initFuncRecyclerView() {
        CutoutFuncAdapter adapter = new CutoutFuncAdapter(this);
        RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.XGridBuilder(mActivity).setSpacing(19.0F).setIncludeEdge(true).setColor(0).build();
        mFuncRecyclerView.setAdapter(adapter);
        // Uses five columns when the online VIP configuration is on, otherwise four. The click
        // switch below handles positions 0 to 4 either way, and any other position does nothing.
        if (UserSession.isOnlineVipConfig()) {
            mFuncRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        } else {
            mFuncRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        }
        mFuncRecyclerView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    //人像抠图
                    personCutout();
                    break;
                case 1:
                    //笔刷
                    onClickDaub();
                    // Brush and eraser show the size slider, while shape shows the shape list;
                    // showShapeList() toggles between the two.
                    showShapeList(false);
                    break;
                case 2:
                    //形状
                    onClickShape();
                    showShapeList(true);
                    break;
                case 3:
                    //橡皮
                    onClickEraser();
                    showShapeList(false);
                    break;
                case 4:
                    //重置
                    imageReset();
                    break;
                default:
                    break;
            }
        });
    }

    private void personCutout() {
        // Returns to the editing view before either branch runs. Non-members only see
        // VipConfirmPopup, while members start the chain at compressPersonImage().
        switchStatus(false);
        if (!UserSession.isMaterialVip()) {
            new VipConfirmPopup(this)
                    .show()
                    .setContentText(getString(R.string.open_vip_can_use));
        } else {
            compressPersonImage();
        }
    }

    private void checkCutoutState() {
        Map<String, Object> map = new HashMap<>();
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getCutoutApi().segmentInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseEntity -> {
                    if (responseOK(responseEntity.busCode)) {
                        new CutoutInfoPopup(this, responseEntity.data.freeNum, responseEntity.data.surplusNum, this::compressPersonImage).show();
                    } else {
                        ToastUtils.showToastText(responseEntity.busMsg);
                        dismissPersonImageDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissPersonImageDialog();
                });
    }

    /**
     * Builds nine shape entries, each an icon resource and a label. The shape adapter reports a
     * list index on click, and that entry's type field is passed to CutoutShapeView.
     */
    private void initShapeData() {
        mListDataShape = new ArrayList<>();
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_rectangle, "矩形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_triangle, "三角形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_pentagon, "五边形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_hexagon, "六边形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_circular, "圆形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_heart_shaped, "心形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_drop_shape, "水滴形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_star_class, "五角星"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_moon, "月亮形"));
    }

    private void initShapeRecyclerView() {
        initShapeData();
        // Horizontal list. Tapping an entry sets that shape on the shape view and leaves preview
        // mode.
        mRecyclerViewShape.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mShapeAdapter = new CutoutShapeAdapter(this, mListDataShape);
        mRecyclerViewShape.setAdapter(mShapeAdapter);
        mShapeAdapter.setOnItemClickListener(position -> {
            mCutoutShapeView.setShape(mListDataShape.get(position).type);
            switchStatus(false);
        });
    }

    /**
     * Loads the picture with the memory cache skipped, and sizes the overlay views once the cutout
     * view has been measured. It also builds the shape list and sliders and selects the brush, so
     * the screen opens in brush mode.
     */
    private void initData() {
        initFreeCutImageView();
        Glide.with(this).load(mPicUrl)
                .skipMemoryCache(true)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mFreeCutImageView.setImageDrawable(resource);
                        ViewGroup.LayoutParams params = mFreeCutImageView.getLayoutParams();
                        // Posting defers the size read to the view's message queue, after this
                        // callback returns, so the view can be measured with its new drawable
                        // first.
                        mFreeCutImageView.post(() -> {
                            picParentHeight = mFreeCutImageView.getMeasuredHeight();
                            picParentWidth = mFreeCutImageView.getMeasuredWidth();
                            // Pins the width and height to the measured values so the canvas keeps
                            // that size. The touch circle gets the same size so that touch points
                            // line up with the canvas.
                            params.width = picParentWidth;
                            params.height = picParentHeight;
                            mFreeCutImageView.setLayoutParams(params);

                            ViewGroup.LayoutParams circleParams = mCutoutImageTouchCircle.getLayoutParams();
                            circleParams.width = params.width;
                            circleParams.height = params.height;
                            mCutoutImageTouchCircle.setLayoutParams(circleParams);
                            // Both size setters on the shape view receive the same measured width
                            // and height.
                            mCutoutShapeView.setWidthHeight(picParentWidth, picParentHeight);
                            mCutoutShapeView.setCutoutImageWidthHeight(params.width, params.height);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // These run right after the load is requested and do not wait for the picture to arrive.
        initShapeRecyclerView();
        initSeekBar();
        onClickDaub();
    }

    private void initFreeCutImageView() {
        // Gives the popup and touch-circle views to the cutout view before any touch can happen.
        mFreeCutImageView.setPopupView(mCutoutPopupView);
        mFreeCutImageView.setTouchCircleView(mCutoutImageTouchCircle);
        mFreeCutImageView.setCutListener(new CutoutImageView.CutListener() {
            @Override
            public void onScaleChanged(int scale) {

            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {

            }

            @Override
            public void onHistoryChanged(int done, int size) {
                // Swaps the undo and redo icons based on the history position: done is the current
                // index and size is the number of entries. With size 3, done -1 gives revoke plain
                // and restore pressed, done 0 or 1 gives both pressed, and done 2 gives revoke
                // pressed and restore plain. An empty history gives both pressed.
                if (size > 0) {
                    if (done < 0) {
                        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke);
                        mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                    } else {
                        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke_press);
                        if (done == size - 1) {
                            mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore);
                        } else {
                            mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                        }
                    }
                } else {
                    mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke_press);
                    mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                }
            }
        });
    }

    /**
     * Clears all drawing but keeps the current tool: the mode is saved before clear() and restored
     * after it, and the view is disabled during the reset. The view is re-enabled unless the shape
     * tool is active, matching onClickShape(). Any pending shape is dropped, and both history
     * icons return to their plain images.
     */
    private void imageReset() {
        mFreeCutImageView.setEnabled(false);
        int mode = mFreeCutImageView.getMode();
        mFreeCutImageView.clear();
        mFreeCutImageView.setMode(mode);
        mFreeCutImageView.setEnabled(mTouchType != 2);

        mCutoutShapeView.setShape(null);
        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke);
        mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore);
    }

    private void initSeekBar() {
        // Applies the slider's initial progress before the listener exists, so the brush width and
        // touch circle match the slider from the start.
        mFreeCutImageView.setPathWidth(mSizeSeekBar.getProgress());
        mCutoutImageTouchCircle.setWidth(mSizeSeekBar.getProgress());
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mFreeCutImageView.setPathWidth(progress);
                mCutoutImageTouchCircle.setWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mFuzzinessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scales the blurred backdrop by 1 + 0.00009 × progress: progress 0 gives 1.0 and
                // progress 100 gives 1.009. The sharp preview image is not touched.
                float currentScale = (float) (1 + 0.00009 * progress);
                mBlurImage.setScaleX(currentScale);
                mBlurImage.setScaleY(currentScale);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onClickDaub() {
        // Leaves preview even on a repeat tap. The early return below only skips committing a
        // shape and changing the mode.
        switchStatus(false);
        if (mTouchType == 1) {
            return;
        }
        // Commits any shape stamped with the shape tool before switching to brush mode 1.
        drawShape();
        mTouchType = 1;//1、画笔选择
        mFreeCutImageView.setMode(1);
        mFreeCutImageView.setEnabled(true);
    }

    private void onClickEraser() {
        switchStatus(false);
        if (mTouchType == 3) {
            return;
        }
        // Commits any pending shape before switching to eraser mode 2.
        drawShape();

        mTouchType = 3;//3、橡皮
        mFreeCutImageView.setMode(2);
        mFreeCutImageView.setEnabled(true);
    }

    /**
     * Shape tool: sets mode 3, disables the cutout view and shows the shape view. Unlike brush and
     * eraser it does not call drawShape(), so a placed shape is committed only when another tool,
     * the preview or a save runs.
     */
    private void onClickShape() {
        switchStatus(false);
        if (mTouchType == 2) {
            return;
        }

        mTouchType = 2;//2、形状选择
        mFreeCutImageView.setMode(3);
        mFreeCutImageView.setEnabled(false);
        mCutoutShapeView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips the exit prompt once an album or sticker save has happened. Otherwise
        // ExitCutoutPopup asks first, and finish() runs through its callback. Returning true in
        // both branches stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsSave2Album || mIsSave2Sticker) {
                finish();
                return true;
            }
            new ExitCutoutPopup(this, this::finish).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() and the cutout view's destroy() share one try block, so any exception
        // from them is printed rather than rethrown.
        try {
            super.onDestroy();
            if (mFreeCutImageView != null) {
                mFreeCutImageView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(value = {R.id.ll_close, R.id.iv_restore, R.id.iv_revoke, R.id.preview_image,
            R.id.origin_image, R.id.bottom_close, R.id.bottom_done,
            R.id.save_to_album, R.id.save_to_sticker,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_close:
                new ExitCutoutPopup(this, this::finish).show();
                break;
            case R.id.preview_image:
                //预览
                openPreview();
                break;
            case R.id.origin_image:
                //原图
                openOrigin();
                break;
            case R.id.bottom_done:
                //预览保存
                cutoutDone();
                break;
            case R.id.iv_restore:
                // Redo. When the preview is visible, it is rebuilt from the cutout view's new
                // bitmap.
                mFreeCutImageView.restore();
                if (mIsShowPreview) {
                    showPreview();
                }
                break;
            case R.id.iv_revoke:
                // When the preview is open after a successful person cutout and revert() returns
                // false, the server image is loaded into the preview. This is done in the callback
                // so it runs after showPreview() has cleared and reloaded the views.
                boolean b = mFreeCutImageView.revert();
                if (mIsShowPreview) {
                    showPreview(() -> {
                        if (mIsPersonCutSuccess && !b) {
                            ImageLoader.loadImage(mActivity, mPersonImageUrl, mPreviewImage);
                            ImageLoader.loadImageBlurred(mActivity, mPersonImageUrl, 10, mBlurImage);
                        }
                    });
                }
                break;
            case R.id.ll_close:
                // Close behaves like back: it exits directly after any save, otherwise it asks for
                // confirmation.
                if (mIsSave2Album || mIsSave2Sticker) {
                    finish();
                    return;
                }
                new ExitCutoutPopup(this, this::finish).show();
                break;
            case R.id.save_to_album:
                save2Album();
                break;
            case R.id.save_to_sticker:
                save2Sticker();
                break;
        }
    }

    private void showPreview(Action cmd) {
        showPreview(mFreeCutImageView.getBitmapPath(), cmd);

    }

    private void showPreview() {
        showPreview(mFreeCutImageView.getBitmapPath(), null);
    }

    /**
     * Clears both images first, so a stale preview never stays on screen. A null bitmap stops
     * there and runs cmd at once. Otherwise the sharp image loads, then the same bitmap loads
     * again with a radius-10 blur for the backdrop, and cmd runs only after that second load. The
     * save paths rely on this order before capturing the container. Disk caching is off for both
     * loads.
     */
    private void showPreview(Bitmap bmp, Action cmd) {
        mPreviewImage.setImageDrawable(null);
        mBlurImage.setImageDrawable(null);
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);

        if (bmp == null)
        {
            if (cmd != null)
                cmd.run();
            return;
        }
        Glide.with(this).load(bmp)
                .apply(options).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mPreviewImage.setImageDrawable(resource);
                Glide.with(mActivity).load(bmp)
                        .transform(new BlurTransformation(10))
                        .apply(options).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mBlurImage.setImageDrawable(resource);
                        if (cmd != null)
                            cmd.run();
                    }
                });

            }
        });


    }

    private void openOrigin() {
        // Switching to the original view is all this does; it does not commit a pending shape.
        switchStatus(false);
    }

    private void openPreview() {
        // Commits any pending shape and shows the preview panel, then picks the source. It uses
        // the server cutout after a successful person cutout when the cutout view has no bitmap,
        // and otherwise the cutout view's bitmap. In shape mode, drawShape(true) only makes the
        // shape view visible again, because the shape was already committed and cleared above.
        drawShape();
        switchStatus(true);
        Bitmap bmp = mFreeCutImageView.getBitmapPath();
        //  当抠图无结果，但是已经自动抠过一次图
        if (mIsPersonCutSuccess && bmp == null) {
            ImageLoader.loadImage(mActivity, mPersonImageUrl, mPreviewImage);
            ImageLoader.loadImageBlurred(mActivity, mPersonImageUrl, 10, mBlurImage);
            return;
        }
        else if (mTouchType == 2)
        {
            //result is from drawshape
            drawShape(true);
        }

        showPreview(bmp, null);

    }

    /**
     * The single switch between the two panels. It records the state in mIsShowPreview, swaps the
     * highlight colors of the two tab labels and shows exactly one of the editing and preview
     * containers.
     */
    private void switchStatus(boolean isPreview) {
        mIsShowPreview = isPreview;
        if (isPreview) {
            mOpenPreview.setBackgroundResource(R.color.color_FFF9E7);
            mOpenPreview.setTextColor(getColor(R.color.color_E79A79));
            mOpenOrigin.setBackgroundResource(R.color.white);
            mOpenOrigin.setTextColor(getColor(R.color.color_C0C0C0));
            mRlOriginView.setVisibility(View.GONE);
            mPreviewRoot.setVisibility(View.VISIBLE);
        } else {
            mOpenPreview.setBackgroundResource(R.color.white);
            mOpenPreview.setTextColor(getColor(R.color.color_C0C0C0));
            mOpenOrigin.setBackgroundResource(R.color.color_FFF9E7);
            mOpenOrigin.setTextColor(getColor(R.color.color_E79A79));
            mRlOriginView.setVisibility(View.VISIBLE);
            mPreviewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 进入压缩图片环节
     */
    private void compressPersonImage() {
        // Only one successful person cutout is allowed per screen; later requests return before
        // any dialog or network work.
        if (mIsPersonCutSuccess) {
            return;
        }

        // The dialog is kept in mPersonCutDialog so each later step of the chain can close it.
        mPersonCutDialog = LoadingDialogs.showLoadingWithCancel(this, getString(R.string.cutout_ing), false);
        // Compresses the source to JPEG. On success the file goes to uploadAliCutImage(); on error
        // the dialog closes and CutPersonFailPopup is shown.
        ImageCompressor.with(this)
                .load(mPicUrl)
                .setFormat(Bitmap.CompressFormat.JPEG)
                .compress(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(File compressFile) {
                        uploadAliCutImage(compressFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissPersonImageDialog();
                        new CutPersonFailPopup(CutoutImageActivity.this)
                                .show();
                    }
                });
    }

    /**
     * 上传阿里云抠图
     */
    private void uploadAliCutImage(File compressFile) {
        // Stops the chain when compression produced no usable file: a null file, a file that does
        // not exist or a file of zero bytes.
        if (compressFile == null || !compressFile.exists() || compressFile.length() <= 0) {
            dismissPersonImageDialog();
            ToastUtils.showStringRes(R.string.pic_not_exist);
            return;
        }
        //先把图片压缩一下
        ImageCompressor.compress(compressFile.getAbsolutePath(), compressFile.getAbsolutePath(), 100);

        RequestBody requestBody = RequestUtils.buildUserBody(new HashMap<>());
        // Requests upload credentials. A failing business code shows the server's message, and
        // both failure branches close the dialog.
        ApiServices.getCutoutApi().segmentToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ossData -> {
                    if (responseOK(ossData.busCode)) {
                        aliUpload(ossData.data, compressFile);
                    } else {
                        ToastUtils.showToastText(ossData.busMsg);
                        dismissPersonImageDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissPersonImageDialog();
                });
    }

    /**
     * Builds an OssUploader from the token's credentials and bucket. The endpoint comes from the
     * journal.server system property, with a built-in default. The file is uploaded under its own
     * name; success continues to segmentPic(), failure closes the dialog with a toast, and
     * progress is only logged.
     */
    private void aliUpload(OssUploadTokenEntity.DataDTO token, File compressFile) {
        OssUploader uploader = new OssUploader(MyApp.getContext(), token.accessKeyId, token.accessKeySecret, System.getProperty("journal.server", "http://oss-cn-shanghai-internal.aliyuncs.com"),
                token.bucketName, token.securityToken);
        uploader.init();
        uploader.setUploadFile(mActivity, compressFile.getName(), compressFile.getAbsolutePath());

        uploader.startUpload(new OssUploader.UploadListener() {
            @Override
            public void onProgress(double currentSize) {
                LogUtils.log("上传进度："+currentSize);
            }

            @Override
            public void onSuccess() {
                segmentPic(compressFile, token);
            }

            @Override
            public void onFailure() {
                dismissPersonImageDialog();
                ToastUtils.showStringRes(R.string.image_upload_fail);
            }
        });
    }

    private void segmentPic(File compressFile, OssUploadTokenEntity.DataDTO data) {
        Map<String, Object> map = new HashMap<>();
        // The URL sent for segmentation is the token's domainName followed by the file name, the
        // same name passed to setUploadFile(), so the two must stay in step.
        map.put("imageUrl", data.domainName+compressFile.getName());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getCutoutApi().segmentImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseEntity -> {
                    if (responseOK(responseEntity.busCode)) {
                        // On success, the returned URL is stored and shown, the dialog closes and
                        // the success flag is set. Any other business code closes the dialog and
                        // shows CutPersonFailPopup.
                        mPersonImageUrl = responseEntity.data.imageUrl;
                        showPersonImage();//直接在主页面展示；预览有模糊效果
                        dismissPersonImageDialog();
                        mIsPersonCutSuccess = true;
                    } else {
                        //人物抠图失败
                        dismissPersonImageDialog();
                        new CutPersonFailPopup(this)
                                .show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissPersonImageDialog();
                });
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so any failure branch can
     * call it.
     */
    private void dismissPersonImageDialog() {
        if (mPersonCutDialog != null && mPersonCutDialog.isShowing()) {
            mPersonCutDialog.dismiss();
        }
    }

    /**
     * Loads the server cutout into both the editing canvas and the preview. It then loads the
     * image again with a radius-10 blur for the preview backdrop, starting only after the sharp
     * image is ready. Disk caching is off for both loads.
     */
    private void showPersonImage() {
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
        Glide.with(this).load(mPersonImageUrl)
                .apply(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mFreeCutImageView.setImageDrawable(resource);
                        mPreviewImage.setImageDrawable(resource);

                        Glide.with(mActivity).load(mPersonImageUrl)
                                .transform(new BlurTransformation(10))
                                .apply(options).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                mBlurImage.setImageDrawable(resource);
                            }
                        });

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Ends with result code 1 and a "pic" path in two cases. With a server cutout and no local
     * bitmap, the server image is downloaded and written as WebP to the image directory. With a
     * local bitmap, the preview is filled first when hidden so that getBitmap() captures the
     * current result. With neither, the activity finishes without calling setResult().
     */
    private void cutoutDone() {
        drawShape();
        Bitmap bmp = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bmp == null) {
            //没有编辑图片，且人物抠图成功
            BitmapUtils.loadBitmapAsync(mActivity, mPersonImageUrl, bitmap -> {
                MyApp.post(() -> {
                    String fileName = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
                    File file = new File(FileUtils.getImageDir(), fileName);
                    BitmapUtils.saveAsWebp(bitmap, file);
                    Intent intent = new Intent();
                    intent.putExtra("pic", file.getAbsolutePath());
                    setResult(1, intent);
                    finish();
                });

            });
        } else if (bmp != null) {
            if (!mIsShowPreview)
                showPreview(bmp, () -> {
                    savePicAndFinish();
                });
            else
                savePicAndFinish();
        } else {
            finish();
        }
    }

    /**
     * Covers the same three cases as cutoutDone() but keeps the screen open. The server image or
     * the captured preview is written as WebP to the cutout directory and mIsSave2Sticker is set;
     * with neither, a not_saved_image toast is shown.
     */
    private void save2Sticker() {
        drawShape();
        Bitmap bmp = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bmp == null) {
            //没有编辑图片，且人物抠图成功
            BitmapUtils.loadBitmapAsync(mActivity, mPersonImageUrl, bitmap -> {
                MyApp.post(() -> {
                    String webpPath = FileUtils.getCutoutDir();
                    String fileName = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
                    File file = new File(webpPath, fileName);

                    BitmapUtils.saveAsWebp(bitmap, file);
                    mIsSave2Sticker = true;
                    ToastUtils.showStringRes(R.string.sticker_save_success);
                });

            });
        } else if (bmp != null) {
            if (!mIsShowPreview)
                showPreview(bmp, () -> {
                    saveBitmap2Sicker();
                });
            else
                saveBitmap2Sicker();
        } else {
            ToastUtils.showStringRes(R.string.not_saved_image);
        }
    }

    /**
     * Covers the same three cases for the album. The server image is saved as PNG through
     * MediaSaver.savePngToPictures under a folder named after the app string, with a millisecond
     * timestamp as the file name. A local bitmap goes through saveBitmap2Album(), and with neither
     * a not_saved_image toast is shown.
     */
    private void save2Album() {
        drawShape();
        Bitmap bmp = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bmp == null) {
            //没有编辑图片，且人物抠图成功
            BitmapUtils.loadBitmapAsync(mActivity, mPersonImageUrl, bitmap -> {
                MyApp.post(() -> {
                    MediaSaver.savePngToPictures(mActivity, bitmap, MyApp.getContext().getString(R.string.app_name),
                            System.currentTimeMillis() + ".png");
                    mIsSave2Album = true;
                    ToastUtils.showStringRes(R.string.image_save_to_album);
                });

            });
        } else if (bmp != null) {
            if (!mIsShowPreview)
                showPreview(bmp, () -> {
                    saveBitmap2Album();
                });
            else
                saveBitmap2Album();
        } else {
            ToastUtils.showStringRes(R.string.not_saved_image);
        }
    }

    /**
     * Captures the preview container and writes it as WebP into the cutout directory with a
     * timestamp name. Setting the flag lets close and back exit without a prompt.
     */
    private void saveBitmap2Sicker() {
        getBitmap(bitmap -> {
            String fileName = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
            String dir = FileUtils.getCutoutDir();
            File file = new File(dir + "/" + fileName);
            BitmapUtils.saveAsWebp(bitmap, file);
            mIsSave2Sticker = true;
            ToastUtils.showStringRes(R.string.sticker_save_success);
        });
    }


    /**
     * 绘制形状
     */
    private void drawShape() {
        // Commits the pending shape and hides the shape view; the tool switches and save paths use
        // this form.
        drawShape(false);
    }

    /**
     * Adds the current shape (if any) to the cutout image and clears it from the shape view.
     *
     * @param visiable whether the shape view stays visible afterwards.
     */
    private void drawShape(boolean visiable) {

        // An empty shape means nothing is pending, so only the clearing and the visibility change
        // happen.
        if (!TextUtils.isEmpty(mCutoutShapeView.getShape())) {
            mFreeCutImageView.addShape(mCutoutShapeView.getShapePath());
        }
        // Clearing right after the commit stops a later call from adding the same shape twice.
        mCutoutShapeView.setShape(null);
        mCutoutShapeView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    private void showShapeList(boolean isShape) {
        // The shape list and the size slider share one spot; exactly one of them is visible.
        if (isShape) {
            mRecyclerViewShape.setVisibility(View.VISIBLE);
            mSizeLL.setVisibility(View.GONE);
        } else {
            mRecyclerViewShape.setVisibility(View.GONE);
            mSizeLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after an asynchronous preview load finishes, or at once when there is nothing to load.
     */
    public interface Action {
        void run();
    }

    /**
     * Receives the bitmap captured from the preview container by getBitmap().
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bmp);
    }

    /**
     * Renders mRlPreview into a new bitmap. When the preview panel is hidden, the container is
     * first measured without constraints and laid out at that measured size, so the drawing cache
     * has real dimensions.
     */
    private void getBitmap(BitmapCallback cb)
    {
        View view = mRlPreview;

        if (!mIsShowPreview) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            view.layout(0, 0,
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight()
            );

        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // The drawing cache is copied before it is disabled, because disabling releases the cached
        // bitmap.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        
        // Delivering through post() runs the callback later on the view's message queue rather
        // than inside the caller.
        view.post(() -> {
            cb.onBitmapReady(bmp);
        });

    }

    /**
     * Captures the preview and saves it as PNG through MediaSaver into the image directory,
     * passing the image/png MIME type explicitly.
     */
    private void saveBitmap2Album() {
        getBitmap((bitmap) -> {
            String fileName = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".png";
            String dir = FileUtils.getImageDir();

            MediaSaver.saveImageWithMime(
                    mActivity,
                    bitmap,
                    dir,
                    fileName,
                    "image/png");

            mIsSave2Album = true;
            ToastUtils.showStringRes(R.string.image_save_to_album);
        });
    }

    /**
     * Captures the preview, writes it as WebP to the image directory and returns its absolute path
     * in "pic" with result code 1 before finishing.
     */
    private void savePicAndFinish() {
        getBitmap((bitmap)->{
            String fileName = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
            String dir = FileUtils.getImageDir();
            File file = new File(dir + "/" + fileName);
            BitmapUtils.saveAsWebp(bitmap, file);
            Intent intent = new Intent();
            intent.putExtra("pic", file.getAbsolutePath());
            setResult(1, intent);
            finish();
        });
    }

}
