/*
 * Lets the user preview the picture whose path arrives in the pic extra under one of a fixed set
 * of filters, then save the filtered view. Choosing a filter decodes the original once into
 * mOriginBitmap and renders the filter on a background executor while holding the activity's lock.
 * The WebP bytes are then posted back to the main thread for Glide to show. Done captures what
 * mPicIV currently draws, writes it as a WebP file and returns that path under pic in the result.
 * onDestroy recycles the original under the same lock, so rendering and recycling never overlap.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PicFilterAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.PicFilterBean;
import com.lm.journal.app.dialog.LoadingDialogs;

import com.bumptech.glide.request.target.CustomTarget;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.ImageLoader;

import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * 滤镜
 */

public class FilterActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView mPicBgIV;
    @BindView(R.id.iv_pic)
    ImageView mPicIV;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PicFilterAdapter mAdapter;
    private String mPic;
    /**
     * Display order of the filter list; the ids are not in sequence, and the original-image entry
     * carries -1.
     */
    List<PicFilterBean> mListFilter = new ArrayList<>();
    private PicFilterBean mCurrentFilterBean;
    /**
     * Decoded on the first non-null filter and reused for every later one; recycled only under the
     * activity's lock.
     */
    private Bitmap mOriginBitmap;
    private long mLastClickDoneTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public void init() {
        mPic = getIntent().getStringExtra("pic");
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }
        initFilterData();
        initRecyclerView();
        showImage();
    }

    private void initFilterData() {
        PicFilterBean picFilterBeanNull = new PicFilterBean();
        picFilterBeanNull.setName(getString(R.string.origin_image));
        picFilterBeanNull.setImg(R.mipmap.ic_filter_origin);
        picFilterBeanNull.setFilter(-1);
        mListFilter.add(picFilterBeanNull);

        PicFilterBean picFilterBean1 = new PicFilterBean();
        picFilterBean1.setName(getString(R.string.solar_system));
        picFilterBean1.setImg(R.mipmap.ic_filter_one);
        picFilterBean1.setFilter(1);
        mListFilter.add(picFilterBean1);

        PicFilterBean picFilterBean2 = new PicFilterBean();
        picFilterBean2.setName(getString(R.string.delicious_food));
        picFilterBean2.setImg(R.mipmap.ic_filter_two);
        picFilterBean2.setFilter(2);
        mListFilter.add(picFilterBean2);

        PicFilterBean picFilterBean7 = new PicFilterBean();
        picFilterBean7.setName(getString(R.string.black_and_white));
        picFilterBean7.setImg(R.mipmap.ic_filter_seven);
        picFilterBean7.setFilter(7);
        mListFilter.add(picFilterBean7);

        PicFilterBean picFilterBean8 = new PicFilterBean();
        picFilterBean8.setName(getString(R.string.retro));
        picFilterBean8.setImg(R.mipmap.ic_filter_eight);
        picFilterBean8.setFilter(8);
        mListFilter.add(picFilterBean8);

        PicFilterBean picFilterBean4 = new PicFilterBean();
        picFilterBean4.setName(getString(R.string.indoor));
        picFilterBean4.setImg(R.mipmap.ic_filter_four);
        picFilterBean4.setFilter(4);
        mListFilter.add(picFilterBean4);

        PicFilterBean picFilterBean3 = new PicFilterBean();
        picFilterBean3.setName(getString(R.string.fresh));
        picFilterBean3.setImg(R.mipmap.ic_filter_three);
        picFilterBean3.setFilter(3);
        mListFilter.add(picFilterBean3);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PicFilterAdapter(this, mListFilter);
        mAdapter.setOnItemClickListener(position -> {
            mCurrentFilterBean = mListFilter.get(position);
            // Each tap builds a new filter from the entry's id; a null filter shows the plain
            // picture again.
            setGpuImageFilter(filter.FilterFactory.createFilter(mCurrentFilterBean.getFilter()));
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.ll_close, R.id.ll_done})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_close) {
            finish();
        } else if (id == R.id.ll_done) {
            saveImg();
        }
    }

    private void saveImg() {
        // 防止重复点击。
        if (System.currentTimeMillis() - mLastClickDoneTime < 2000) {
            return;
        }
        mLastClickDoneTime = System.currentTimeMillis();
        // With no selection, or a filter that is null, there is nothing new to save, so the
        // activity closes without setting a result.
        if (mCurrentFilterBean == null || filter.FilterFactory.createFilter(mCurrentFilterBean.getFilter()) == null) {
            finish();
            return;
        }

        try {
            //通过绘图缓存截取图片
            mPicIV.setDrawingCacheEnabled(true);
            mPicIV.buildDrawingCache();
            //拿到bitmap以后做处理
            Bitmap copyBitmap = Bitmap.createBitmap(mPicIV.getDrawingCache());
            mPicIV.setDrawingCacheEnabled(false);
            // Names are timestamps to the second; the 2-second click guard puts successive saves
            // from this button in different seconds.
            String path = FileUtils.getImageDir() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".webp";

            File file = new File(path);
            FileOutputStream outStream;
            outStream = new FileOutputStream(file);
            try {
                copyBitmap.compress(Bitmap.CompressFormat.WEBP, 90, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }

            // Reuses the launching intent, so its other extras go back with pic now pointing at
            // the new file.
            Intent intent = getIntent();
            intent.putExtra("pic", path);
            setResult(RESULT_OK, intent);
            finish();

            if (!copyBitmap.isRecycled()) {
                copyBitmap.recycle();
            }
        } catch (Exception e) {
            // Any failure while capturing or writing is only logged; the activity stays open with
            // no result set.
            e.printStackTrace();
        }
    }

    private void setGpuImageFilter(GPUImageFilter gpuFilter) {
        // A null filter means the original: the path is reloaded through ImageLoader with no GPU
        // work.
        if (gpuFilter == null) {
            ImageLoader.loadImage(this, mPic, mPicIV);
            return;
        }
        if (mOriginBitmap == null) {
            mOriginBitmap = BitmapFactory.decodeFile(mPic);
            if (mOriginBitmap == null) {
                ImageLoader.loadImage(this, mPic, mPicIV);
                return;
            }
        }
        // The non-cancelable dialog blocks input until the worker dismisses it on the main thread,
        // on both the success and the recycled path.
        AlertDialog dialog = LoadingDialogs.showNonCancelable(this);
        Bitmap source = mOriginBitmap;
        ExecutorHolder.execute(() -> {
            byte[] array;
            // Shares the activity lock with onDestroy, so recycling cannot happen mid-render. A
            // bitmap recycled before the worker gets the lock is caught by the check below.
            synchronized (FilterActivity.this) {
                if (source.isRecycled()) {
                    MyApp.post(dialog::dismiss);
                    return;
                }
                GPUImage gpuImage = new GPUImage(FilterActivity.this);
                gpuImage.setImage(source);
                gpuImage.setFilter(gpuFilter);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                gpuImage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.WEBP, 100, stream);
                array = stream.toByteArray();
                gpuImage.deleteImage();
            }
            MyApp.post(() -> {
                dialog.dismiss();
                // The activity may have closed during rendering; loading into it is then skipped.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(this).load(array).centerCrop().into(mPicIV);
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same lock as the render in setGpuImageFilter, so the bitmap is not recycled while a
        // worker filters it.
        synchronized (this) {
            if (mOriginBitmap != null && !mOriginBitmap.isRecycled()) {
                mOriginBitmap.recycle();
                mOriginBitmap = null;
            }
        }
    }

    private void showImage() {
        Glide.with(this).load(mPic).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                ViewGroup.LayoutParams lp = mPicIV.getLayoutParams();
                lp.width = w;
                lp.height = h;
                int width = DeviceInfo.getScreenWidth();
                int height = DeviceInfo.getScreenHeight() - DensityUtils.dpToPx(175);
                // Fits the picture inside the screen minus 175 dp of height and 20 dp of width,
                // keeping its ratio. On a 1080x1920 screen at 3 px per dp the box is 1020x1395. A
                // 1000x2000 image becomes 697x1395, and a 2000x1000 image becomes 1020x510.
                if (h > height) {
                    lp.height = height;
                    lp.width = (int) (height / (h * 1.0f / w));
                }
                int defaultWidth = width - DensityUtils.dpToPx(20);
                int borderWidth = lp.width;
                if (borderWidth > defaultWidth) {
                    lp.width = defaultWidth;
                    lp.height = (int) (lp.height / (borderWidth * 1.0f / defaultWidth));
                }
                mPicIV.setLayoutParams(lp);
                mPicIV.setImageDrawable(resource);
                mPicBgIV.setLayoutParams(lp);
                mPicBgIV.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
