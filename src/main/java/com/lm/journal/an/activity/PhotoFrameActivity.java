/*
 * Lets the user place a picture, passed in as the "pic" extra, inside a decorative frame and saves
 * the result. init reads the picture's pixel size, sizes the preview container, loads the picture,
 * sets up two horizontal lists and requests frame groups from the server; each group has a ratio
 * string such as "3:4" and its frames. Picking a group swaps the frame list, and picking a frame
 * resizes the container and positions the picture inside the frame's slot once the frame image has
 * loaded. Done renders the container, frame included, to a WebP file and returns its path in the
 * "pic" extra.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FrameAdapter;
import com.lm.journal.an.adapter.FrameTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.PhotoFrameEntity;
import com.lm.journal.an.weiget.FrameImageView;

import com.bumptech.glide.request.target.CustomTarget;

import app.util.BitmapUtils;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.DensityUtils;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

import app.network.ApiServices;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 相框编辑
 */
public class PhotoFrameActivity extends BaseActivity {

    /**
     * Preview container; its drawn content is what saveImg writes, and its size is recomputed on
     * each frame change.
     */
    @BindView(R.id.rl_img_parent)
    RelativeLayout mPicParentRL;
    /**
     * Shown instead of mPicIV when no frame is selected and the picture size is known.
     */
    @BindView(R.id.iv_origin)
    ImageView mOriginIV;
    /**
     * Picture placed inside the frame slot; its size, margins and scale are set in
     * setPicWidthHeight.
     */
    @BindView(R.id.iv_pic)
    FrameImageView mPicIV;
    /**
     * Frame image drawn over the picture; cleared with resource 0 when a frame without an image is
     * picked.
     */
    @BindView(R.id.iv_pic_frame)
    ImageView mPicFrameIV;
    @BindView(R.id.tagRecyclerView)
    RecyclerView mTagRecyclerView;
    @BindView(R.id.frameRecyclerView)
    RecyclerView mFrameRecyclerView;

    private FrameTagAdapter mTagAdapter;
    private FrameAdapter mFrameAdapter;

    /**
     * Frame last tapped in the frame list; null until the first tap, and null or an empty resImg
     * both mean no frame.
     */
    private PhotoFrameEntity.DataBean.ItemsBean mCurrentFrameBean;
    /**
     * Groups from the server in order; a tag position indexes straight into this list.
     */
    private List<PhotoFrameEntity.DataBean> mAllFrameList = new ArrayList<>();
    /**
     * Ratio as "width:height"; replaced by the first group's rate when data arrives.
     */
    private String mCurrentRate = "3:4";//当前比例
    /**
     * Time of the last accepted Done tap, for the 2000 ms guard in saveImg.
     */
    private long mLastClickDoneTime;
    private String mPic;//原始图片路径
    /**
     * Pixel size read once in init; a 0 in either value makes setFrameWidthHeight keep the
     * rate-based height.
     */
    private int mOriginPicWidth;//图片宽度
    private int mOriginPicHeight;//图片高度
    /**
     * True until the first frame image loads, when the scale is posted a second time.
     */
    private boolean mIsFirstScale = true;
    /**
     * Zoom for mPicIV, computed as the larger ratio over the smaller, so normally 1 or more.
     */
    private float mScale;//图片缩放比例
    /**
     * Posted through MyApp.postDelay, so it may run after mPicIV has been set to null by unbind;
     * the check skips it then.
     */
    private Runnable mScaleRunnable = () -> {
        if (mPicIV != null) {
            mPicIV.setScale(mScale);
        }
    };

    @Override
    public void init() {
        //1.检查是否传入图片
        mPic = getIntent().getStringExtra("pic");
        // Without a picture there is nothing to frame, so the activity closes and none of the
        // later setup runs.
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }
        //2.获取原始图片宽高
        getOriginPicWidthHeight();
        //3.设置画框比例值
        setFrameWidthHeight();
        //4.显示原始图片
        ImageLoader.loadImageAppContext(mPic, mPicIV);
        // Both views get the same picture; setFrameWidthHeight decides which one is visible.
        ImageLoader.loadImageAppContext(mPic, mOriginIV);
        //5.初始化比例集合
        initTagRecyclerView();
        //6.初始化相框集合
        initFrameRecyclerView();
        //7.获取相框列表
        getFrameData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_frame;
    }

    /**
     * 获取相框列表
     */
    private void getFrameData() {
        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the adapter and layout updates below must happen; the subscription goes into mSubList
        // from BaseActivity.
        mSubList.add(ApiServices.getPhotoFrameApi()
                .frameList(RequestUtils.buildUserBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only busCode "0" with a non-empty list is used; anything else, or an error,
                    // which is just printed, leaves the lists empty and the default "3:4" rate in
                    // place.
                    if ("0".equals(result.busCode)) {
                        if (result.list != null && result.list.size() > 0) {
                            mAllFrameList.addAll(result.list);
                            // The first group is preselected: its rate sizes the container and its
                            // frames fill the frame list.
                            mCurrentRate = mAllFrameList.get(0).rate;
                            setFrameWidthHeight();
                            mTagAdapter.setListData(mAllFrameList);
                            mFrameAdapter.setListData(mAllFrameList.get(0).frameList, mCurrentRate, -1);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * 获取原始图片宽高
     */
    private void getOriginPicWidthHeight() {
        // Index 0 is the picture's width and index 1 its height.
        int[] wh = BitmapUtils.getImageSize(mPic);
        mOriginPicWidth = wh[0];
        mOriginPicHeight = wh[1];
    }

    /**
     * 初始化相框集合
     */
    private void initFrameRecyclerView() {
        mFrameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFrameAdapter = new FrameAdapter(this);
        mFrameRecyclerView.setAdapter(mFrameAdapter);
        // A frame tap resizes the container first, because setPicWidthHeight reads the container's
        // width to place the picture.
        mFrameAdapter.setOnItemClickListener(
                position -> {
                    mFrameAdapter.setSelectPosition(position);
                    // Reads the adapter's current list, which belongs to the group last picked in
                    // the tag list.
                    mCurrentFrameBean = mFrameAdapter.getListData().get(position);
                    setFrameWidthHeight();
                    setPicWidthHeight();
                });
    }

    /**
     * 初始化比例集合
     */
    private void initTagRecyclerView() {
        mTagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTagAdapter = new FrameTagAdapter(this);
        mTagRecyclerView.setAdapter(mTagAdapter);
        mTagAdapter.setOnItemClickListener(
                position -> {
                    // A group tap changes only the rate and the frame list; the container keeps
                    // its size and mCurrentFrameBean keeps the earlier frame until another frame
                    // is tapped.
                    mCurrentRate = mAllFrameList.get(position).rate;
                    mFrameAdapter.setListData(mAllFrameList.get(position).frameList, mCurrentRate, -1);
                });
    }

    @OnClick({R.id.ll_close, R.id.ll_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_done:
                saveImg();
                break;
            case R.id.ll_close:
                // Close finishes without setting a result.
                finish();
                break;
        }
    }

    /**
     * 保存图片
     */
    private void saveImg() {
        // No frame means the picture is unchanged, so the activity closes without writing a file
        // or setting a result.
        if (mCurrentFrameBean == null || TextUtils.isEmpty(mCurrentFrameBean.resImg)) {//没有相框无需处理，直接返回
            finish();
            return;
        }
        //2S内防止重复点击
        if (System.currentTimeMillis() - mLastClickDoneTime < 2000) {
            return;
        }
        // Stamped before saving, so even a failed save blocks another try for 2000 ms.
        mLastClickDoneTime = System.currentTimeMillis();

        //转换成图片
        mPicParentRL.setDrawingCacheEnabled(true);
        // The container is drawn into its drawing cache, capturing picture and frame overlay
        // together at the container's on-screen pixel size.
        mPicParentRL.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(mPicParentRL.getDrawingCache());
        mPicParentRL.setDrawingCacheEnabled(false);

        //保存目标路径
        String finalPath = FileUtils.getSaveDir() +
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) +
                ".webp";
        // The name is the local time to the second in yyyyMMddHHmmss form, so two saves in the
        // same second would share one path.
        File finalFile = new File(finalPath);

        //开始保存
        try {
            try (FileOutputStream fos = new FileOutputStream(finalFile)) {
                // Always WebP at quality 90, whatever the picture's original format.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos);
                fos.flush();
                fos.close();
            }
            // The launching intent is reused, so extras the caller sent come back along with the
            // new "pic" path.
            Intent intent = getIntent();
            intent.putExtra("pic", finalPath);
            // The result code is RESULT_CANCELED, so callers must look for the "pic" extra rather
            // than RESULT_OK.
            setResult(RESULT_CANCELED, intent);
            finish();
        } catch (Exception e) {
            // On failure the activity stays open and nothing is returned.
            e.printStackTrace();
        }

    }

    /**
     * 设置画框比例值
     */
    private void setFrameWidthHeight() {
        // An empty or malformed rate leaves the container size unchanged.
        if (TextUtils.isEmpty(mCurrentRate)) {
            return;
        }
        String[] rates = mCurrentRate.split(":");
        if (rates == null || rates.length != 2) {
            return;
        }
        try {
            //设置画框比例
            ViewGroup.LayoutParams lp = mPicParentRL.getLayoutParams();
            // Container width is the screen width minus 100 dp.
            lp.width = DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(100.0f);
            // Division comes before multiplication, so the remainder is dropped: width 781 with
            // "3:4" gives 781 / 3 = 260, then 260 * 4 = 1040. A non-numeric part or a 0 first part
            // throws, and the catch skips setLayoutParams.
            lp.height = lp.width / Integer.parseInt(rates[0]) * Integer.parseInt(rates[1]);
            //设置是否显示原图
            if (mCurrentFrameBean == null || TextUtils.isEmpty(mCurrentFrameBean.resImg)) {
                // With no frame the rate gives way to the picture's own ratio: width 780 and a
                // 1000 x 2000 picture give 780 * 2.0 = 1560.
                if (mOriginPicWidth != 0 && mOriginPicHeight != 0) {//如果无相框则需要按照原始图片比例显示高度
                    mOriginIV.setVisibility(View.VISIBLE);
                    mPicIV.setVisibility(View.GONE);
                    lp.height = (int) ((float) lp.width * ((float) mOriginPicHeight / (float) mOriginPicWidth));
                }
            } else {
                // With a frame the framed picture view is shown; this height is replaced once the
                // frame image loads.
                mOriginIV.setVisibility(View.GONE);
                mPicIV.setVisibility(View.VISIBLE);
            }
            mPicParentRL.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片宽高
     */
    private void setPicWidthHeight() {
        // mCurrentFrameBean is non-null here because the frame click handler sets it just before
        // calling this.
        if (TextUtils.isEmpty(mCurrentFrameBean.resImg)) {
            ViewGroup.LayoutParams lp = mPicIV.getLayoutParams();
            // Resource 0 clears the frame overlay.
            mPicFrameIV.setImageResource(0);
            // Runs again so the container has its no-frame size before the picture is matched to
            // it.
            setFrameWidthHeight();
            lp.width = mPicParentRL.getLayoutParams().width;
            lp.height = mPicParentRL.getLayoutParams().height;
            mPicIV.setLayoutParams(lp);
            // Scale 1 resets any zoom left by an earlier frame.
            mPicIV.setScale(1.0f);
        } else {
            // Layout for a framed picture waits for the frame image, whose intrinsic size sets the
            // container height.
            Glide.with(this).load(ImageLoader.buildGlideUrl(mCurrentFrameBean.resImg))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                final @Nullable Transition<? super Drawable> glideAnimation) {
                            try {
                                //相框图片的原始宽高
                                int frameWidth = resource.getIntrinsicWidth();
                                int frameHeight = resource.getIntrinsicHeight();
                                //按相框比例计算父布局宽高
                                int parentWidth = mPicParentRL.getLayoutParams().width;
                                // Height follows the frame image's ratio at the fixed container
                                // width: a 1200 x 1600 frame at width 780 gives 780 / 0.75 = 1040.
                                int parentHeight = (int) ((1.0f * parentWidth) / (1.0f * frameWidth / frameHeight));
                                //相框原图到显示尺寸的缩放比例
                                final float widthScale = 1.0f * frameWidth / parentWidth;
                                final float heightScale = 1.0f * frameHeight / parentHeight;
                                //设置父布局高度
                                ViewGroup.LayoutParams mainLP = mPicParentRL.getLayoutParams();
                                mainLP.height = parentHeight;
                                mPicParentRL.setLayoutParams(mainLP);
                                //设置相框图标宽高
                                ViewGroup.LayoutParams frameLP = mPicFrameIV.getLayoutParams();
                                frameLP.width = parentWidth;
                                frameLP.height = parentHeight;
                                mPicFrameIV.setLayoutParams(frameLP);
                                mPicFrameIV.setImageDrawable(resource);
                                //计算图片显示的位置
                                double x = RequestUtils.getDouble(mCurrentFrameBean.imgPos, "x", 0.0);
                                double y = RequestUtils.getDouble(mCurrentFrameBean.imgPos, "y", 0.0);
                                double w = RequestUtils.getDouble(mCurrentFrameBean.imgPos, "w", 0.0);
                                double h = RequestUtils.getDouble(mCurrentFrameBean.imgPos, "h", 0.0);
                                //打印图片信息
                                LogUtils.log("frameWidth=" + frameWidth + ", frameHeight=" + frameHeight);
                                LogUtils.log("parentWidth=" + parentWidth + ", parentHeight=" + parentHeight);
                                LogUtils.log("widthScale=" + widthScale + ", heightScale=" + heightScale);
                                LogUtils.log("imgPos=" + mCurrentFrameBean.imgPos);
                                //设置控件位置
                                ViewGroup.MarginLayoutParams picIVLP = (ViewGroup.MarginLayoutParams) mPicIV.getLayoutParams();
                                // A slot at 100, 200 sized 1000 x 1000 in that frame becomes 650 x
                                // 650 px with margins 65 and 130.
                                picIVLP.width = (int) (w / widthScale);
                                picIVLP.height = (int) (h / heightScale);
                                //处理控件宽高为0的情况
                                if (picIVLP.width == 0) {
                                    picIVLP.width = parentWidth;
                                }
                                if (picIVLP.height == 0) {
                                    picIVLP.height = parentHeight;
                                }
                                LogUtils.log("picWidth=" + picIVLP.width + ", picHeight=" + picIVLP.height);
                                picIVLP.leftMargin = (int) (x / widthScale);
                                picIVLP.topMargin = (int) (y / heightScale);
                                LogUtils.log("leftMargin=" + picIVLP.leftMargin + ", topMargin=" + picIVLP.topMargin);
                                mPicIV.setLayoutParams(picIVLP);
                                //计算图片缩放信息
                                float slotRatio = (float) (w / h);
                                float picRatio = (1.0f * mOriginPicWidth) / (1.0f * mOriginPicHeight);
                                float max = Math.max(slotRatio, picRatio);
                                float min = Math.min(slotRatio, picRatio);
                                mScale = max / min;
                                // The scale is posted instead of set directly; on the first frame
                                // it is also posted again after 10 ms.
                                MyApp.postDelay(mScaleRunnable, 1L);
                                if (mIsFirstScale) {
                                    mIsFirstScale = false;
                                    MyApp.postDelay(mScaleRunnable, 10L);
                                }
                                LogUtils.log("f=" + slotRatio + ", f2=" + picRatio + ", max=" + max + ", min=" + min + ", scale=" + mScale);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the MyApp.postDelay calls, which hold mScaleRunnable and, through its lambda,
        // this activity.
        MyApp.remove(mScaleRunnable);
    }
}
