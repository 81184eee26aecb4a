/*
 * Crop screen that shows a picture, overlays a crop frame and, on done, cuts the picture out
 * through that frame's mask. showImage loads the picture with Glide and sizes mPicIV to fit above
 * the bottom bar. It then gives the same size to mCutImageView and places its centre after layout.
 * saveImgCut snapshots mPicIV and the frame mask, and on a worker thread draws the snapshot into
 * the mask with DST_IN. It then saves the result as WEBP and hands it to ImageCompressor, whose
 * success callback returns the path and finishes.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PhotoCropScaleAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.weiget.ImageCropView;

import com.bumptech.glide.request.target.CustomTarget;

import util.TextUtil;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import util.ImageCompressor;
import app.util.ToastUtils;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crop screen. Shows the image from the "pic" extra, lets the user pick a crop shape, and returns
 * the cropped file's path in the "pic" extra with result code RESULT_CANCELED.
 */
public class PhotoCropActivity extends BaseActivity {

    @BindView(R.id.v_center_point)
    View mCenterPointV;
    @BindView(R.id.iv_pic)
    ImageView mPicIV;

    @BindView(R.id.cutImageView)
    ImageCropView mCutImageView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout mBottomLayoutLL;

    private PhotoCropScaleAdapter mAdapter;
    private String mPic;
    /**
     * Read from the "is_show_scale" extra in init (default true); it decides whether the ratio
     * list is shown, how much height the image may take, and which scale type the frame starts
     * with.
     */
    private boolean mIsShowScaleUI = true;//是否展示比例调整UI
    /**
     * From the "scale_type" extra; it is only applied at the end of showImage when the ratio list
     * is hidden, because with the list shown that step resets the frame to "free".
     */
    private String mScaleType;
    /**
     * Time of the last accepted crop run in ms; 0 means none has run yet, which lets the first run
     * through the two-second guard.
     */
    private long mLastClickDoneTime;

    private void initRecyclerView() {
        // With the ratio list hidden, mAdapter stays null and the bottom bar shrinks to 80dp;
        // showImage then reserves 100dp instead of 175dp for it.
        if (!mIsShowScaleUI) {
            mRecyclerView.setVisibility(View.GONE);
            mBottomLayoutLL.getLayoutParams().height = DensityUtils.dpToPx(80f);
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new PhotoCropScaleAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a ratio item only changes the frame shape; the picture layout is left as is.
        mAdapter.setOnItemClickListener(bean -> {
            mCutImageView.setScaleType(bean.name);
        });
    }

    /**
     * Captures the views on the UI thread, then runs the rest on the executor. After a crop or an
     * exception, the loading dialog is dismissed.
     */
    private void saveImgCut() {
        AlertDialog dialog = LoadingDialogs.showLoadingRes(this, R.string.clipping);
        Bitmap scaledImageBitmap;
        Bitmap scaleMaskBitmap;
        try {
            // The drawing cache is switched on only around the snapshot; getViewBitmap itself
            // draws the view onto a new canvas.
            mPicIV.setDrawingCacheEnabled(true);
            mPicIV.buildDrawingCache();
            scaledImageBitmap = getViewBitmap(mPicIV);
            mPicIV.setDrawingCacheEnabled(false);
            scaleMaskBitmap = mCutImageView.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.postToastRes(R.string.crop_fail);
            dialog.dismiss();
            return;
        }
        ExecutorHolder.execute(() -> {
            try {
                long time = System.currentTimeMillis() - mLastClickDoneTime;
                // Drops a run that starts within 2000 ms of the last accepted one. For example, a
                // run 1500 ms after the previous one only closes the dialog, while the first run
                // passes because mLastClickDoneTime is still 0.
                if (mLastClickDoneTime > 0 && time < 2000) {
                    MyApp.post(() -> {
                        dialog.dismiss();
                    });
                    return;
                }
                mLastClickDoneTime = System.currentTimeMillis();
                if (scaleMaskBitmap != null) {
                    // The output has the mask's size, so the saved image has exactly the frame's
                    // pixel dimensions.
                    Bitmap dstBitmap = Bitmap.createBitmap(scaleMaskBitmap.getWidth(), scaleMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(dstBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // Shifts the snapshot so the frame centre lands on the mask centre. For
                    // example, with centre x 540, a view width of 400 (half is 200) and mPicIV
                    // left 20, the snapshot is drawn at x = -540 + 200 + 20 = -320.
                    canvas.drawBitmap(scaledImageBitmap, -mCutImageView.getCenterPoint().x + mCutImageView.getViewWidth() / 2 + mPicIV.getLeft(),
                            -mCutImageView.getCenterPoint().y + mCutImageView.getViewHeight() / 2 + mPicIV.getTop(), null);
                    // DST_IN keeps the snapshot only where the mask has alpha, scaled by it, so
                    // pixels outside the frame shape become transparent.
                    canvas.drawBitmap(scaleMaskBitmap, 0, 0, paint);
                    paint.setXfermode(null);
                    // The file name has one-second resolution, so two saves in the same second
                    // would share a path; the two-second guard above keeps accepted runs further
                    // apart than that.
                    String pic = FileUtils.getSaveDir() + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
                    File saveFile = new File(pic);
                    BitmapUtils.saveAsWebp(dstBitmap, saveFile);

                    ImageCompressor.with(this)
                            .load(saveFile)
                            .compress(new ImageCompressor.CompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    Intent intent = getIntent();
                                    intent.putExtra("pic", file.getPath());
                                    // The path is put on the launching intent and sent back before
                                    // finish, so the caller reads it from the "pic" extra.
                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.postToastRes(R.string.crop_fail);
                                }
                            });
                } else {
                    ToastUtils.postToastRes(R.string.please_cut_normal_image);
                }
                // Posted to the main thread because the dialog is a UI object and this code runs
                // on the executor.
                MyApp.post(() -> {
                    dialog.dismiss();
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.postToastRes(R.string.crop_fail);
                MyApp.post(() -> {
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB_8888 bitmap. The view must
     * already be measured, or createBitmap rejects the zero size.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void init() {
        // A missing or empty "pic" extra ends the screen before any views are set up or an image
        // load starts.
        mPic = getIntent().getStringExtra("pic");
        mIsShowScaleUI = getIntent().getBooleanExtra("is_show_scale", true);
        mScaleType = getIntent().getStringExtra("scale_type");
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mScaleType)) {
            // Applied early so the frame has a shape before layout; showImage may replace it once
            // the image is sized.
            mCutImageView.setScaleType(mScaleType);
        }
        initRecyclerView();
        showImage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_crop;
    }

    /**
     * Both buttons are filtered by TextUtil.isIntervalElapsed on top of the debounced listener.
     */
    @OnClick({R.id.ll_close, R.id.ll_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                if (TextUtil.isIntervalElapsed()) {
                    finish();
                }
                break;
            case R.id.ll_done:
                if (TextUtil.isIntervalElapsed()) {
                    saveImgCut();
                }
                break;
            default:
        }
    }

    private void showImage() {
        Glide.with(this).load(mPic)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        int imageWidth = resource.getIntrinsicWidth();
                        int heigth = resource.getIntrinsicHeight();
                        ViewGroup.LayoutParams layoutParams = mPicIV.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = heigth;
                        int phoneWidth = DeviceInfo.getScreenWidth();
                        int phoneHeight = DeviceInfo.getScreenHeight();
                        // The image may take the screen height minus space for the bars. For
                        // example, a 1080x2400 image on a 2340-high screen, with 175dp giving
                        // 525px, is capped at 1815 high. Its width becomes 1815 / (2400 / 1080) =
                        // 816.
                        int allowMaxHeight = phoneHeight - DensityUtils.dpToPx(175f);
                        if (!mIsShowScaleUI) {
                            allowMaxHeight = phoneHeight - DensityUtils.dpToPx(100f);
                        }
                        if (heigth > allowMaxHeight) {
                            layoutParams.height = allowMaxHeight;
                            float scaledWidth = allowMaxHeight / (heigth * 1.f / imageWidth);
                            layoutParams.width = (int) scaledWidth;
                        }
                        // Width is checked after height, keeping the aspect ratio. For example, a
                        // 1500x1000 layout with a 1020 limit becomes 1020 wide and 1000 / (1500 /
                        // 1020) = 680 high.
                        int allowMaxWith = phoneWidth - DensityUtils.dpToPx(20f);
                        int width = layoutParams.width;
                        if (width > allowMaxWith) {
                            layoutParams.width = allowMaxWith;
                            float scaledHeight = layoutParams.height / (width * 1.f / allowMaxWith);
                            layoutParams.height = (int) scaledHeight;
                        }
                        mPicIV.setLayoutParams(layoutParams);
                        // The frame gets the same size as the shown picture, which keeps the
                        // offsets in saveImgCut lined up with mPicIV.
                        mCutImageView.setContainerSize(layoutParams.width, layoutParams.height);
                        mPicIV.setImageDrawable(resource);
                        // Posted so it runs after layout, when mCenterPointV.getTop() holds its
                        // real position and not 0.
                        mCenterPointV.post(() -> {
                            mCutImageView.setCenterPointY(mCenterPointV.getTop());
                            if (mIsShowScaleUI) {
                                mCutImageView.setScaleType("free");
                            } else if (!TextUtils.isEmpty(mScaleType)) {
                                mCutImageView.setScaleType(mScaleType);
                            } else {
                                mCutImageView.setScaleType("diary_bg");
                            }
                        });
                    }
                });
    }
}
