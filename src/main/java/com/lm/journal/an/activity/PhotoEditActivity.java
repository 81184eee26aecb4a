/*
 * Lets the user review a set of image paths passed in by intent, pick one from a horizontal strip,
 * send it to the crop, frame, filter or cutout screens, add or delete images, and finally compress
 * every image and return the paths to the caller. mSelectImgList and mCurrentPosition are the
 * shared state: the strip, the large preview and every editor read the entry at mCurrentPosition,
 * and each edit result replaces that entry in place. Oversized pictures are shrunk by the
 * checkBigPic chain before they are shown or appended. On completion the compress chain walks the
 * list one image at a time, fills mCompress index by index and finishes with result code 1.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PhotoEditAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.weiget.JournalTextView;
import com.safedk.android.utils.Logger;

import app.util.FileUtils;
import app.util.GlideImageLoader;
import util.ImageCompressor;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.ToastUtils;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Any list change (add, delete) must be followed by reallocating mCompress, because compress
 * writes into it by list index.
 */
public class PhotoEditActivity extends BaseActivity {
    /**
     * Orange is the default; initTheme treats any value other than THEME_ORANGE as green, and
     * addImage switches the album theme only for THEME_GREEN.
     */
    public static int THEME_ORANGE = 0;
    public static int THEME_GREEN = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.image)
    SubsamplingScaleImageView mImage;
    @BindView(R.id.ivCrop)
    ImageView ivCrop;
    @BindView(R.id.tvCropTitle)
    JournalTextView tvCropTitle;
    @BindView(R.id.ivFrame)
    ImageView ivFrame;
    @BindView(R.id.tvFrameTitle)
    JournalTextView tvFrameTitle;
    @BindView(R.id.ivFilter)
    ImageView ivFilter;
    @BindView(R.id.tvFilterTitle)
    JournalTextView tvFilterTitle;
    @BindView(R.id.ivCutout)
    ImageView ivCutout;
    @BindView(R.id.tvCutoutTitle)
    JournalTextView tvCutoutTitle;
    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;
    @BindView(R.id.tv_title_right)
    TextView mTitleRightTV;
    @BindView(R.id.ll_top)
    LinearLayout mTopLL;
    /**
     * Replaced in initView by the intent's "image_list"; from then on entries are swapped in place
     * by edits, compression and bmp conversion.
     */
    private List<String> mSelectImgList = new ArrayList<>();
    /**
     * Collects compressed paths while the chain runs, then is cleared and refilled from mCompress
     * in list order just before it is returned.
     */
    private ArrayList<String> mCompressImgList = new ArrayList<>();
    private PhotoEditAdapter mAdapter;
    /**
     * Index of the image in the preview and the one handed to each editor; it starts at 0.
     */
    private int              mCurrentPosition;
    /**
     * deleteImage refuses to go below MIN_NUM images. MAX_NUM can be overridden by
     * "max_image_count"; the add tile is shown while the list size differs from it, and the album
     * may pick MAX_NUM minus the current size.
     */
    private int              MIN_NUM         = 1;
    private int              MAX_NUM         = 6;
    private AlertDialog           mDialog         = null;
    /**
     * Index of the image being compressed; reset to 0 in onClickComplete and pre-incremented for
     * each next step.
     */
    private int mCompressPos;
    private Context               mContext;
    /**
     * One slot per image so each result lands at its own image's index, whatever order the
     * callbacks arrive in.
     */
    private String[]              mCompress;
    /**
     * Type 1 shows the plain edit title, hides the top bar and refreshes the adapter once
     * oversized images are replaced.
     */
    private int                   mType;
    private int                   mTheme          = THEME_ORANGE;
    /**
     * Created lazily by the first oversized image and dismissed and nulled when the chain ends, so
     * a later chain builds a new one.
     */
    private AlertDialog            mBigPicCompressDialog;
    /**
     * Crop, cutout, frame and filter all return the edited path under "pic" and share one result
     * handler.
     */
    private static final int REQUEST_CODE_ADD_IMAGE = 100;
    private static final int REQUEST_CODE_CROP      = 101;
    private static final int REQUEST_CODE_CUTOUT = 104;
    private static final int REQUEST_CODE_FILTER    = 102;
    private static final int REQUEST_CODE_FRAME     = 103;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_edit;
    }
    @Override
    public void init() {
        mContext = this;
        initView();
    }

    private void initView() {
        //================================== params ==================================
        Intent intent = getIntent();
        // Extras are read before any view work because the adapter, mCompress and the title all
        // depend on them.
        MAX_NUM = intent.getIntExtra("max_image_count", MAX_NUM);
        mSelectImgList = intent.getStringArrayListExtra("image_list");
        mTheme = intent.getIntExtra("theme", THEME_ORANGE);
        mType = intent.getIntExtra("type", 0);
        // Sized to the incoming list; this assumes "image_list" was supplied.
        mCompress = new String[mSelectImgList.size()];
        if (mType == 1) {
            mTitleBarNameTV.setVisibility(View.VISIBLE);
            mTitleBarNameTV.setText(R.string.edit_image);
            mTopLL.setVisibility(View.GONE);
        } else {
            mTitleBarNameTV.setVisibility(View.VISIBLE);
            // The tips text is long, so it is shrunk to 12sp to fit the title bar.
            mTitleBarNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTitleBarNameTV.setText(R.string.photo_edit_delete_tips);
        }

        // The adapter is created before checkBigPic starts, because the type 1 callback below
        // refreshes it.
        initRecyclerView();

        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(R.string.complete);

        //=================================== SubsamplingScaleImageView =================================
        mImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // The chain runs on the field itself, so oversized entries are replaced in place; the
        // first image is only shown after every entry has been checked.
        checkBigPic(0, mSelectImgList, () -> {
            if (mType == 1) {
                if (mAdapter != null) {
                    // The add tile shows unless the list is full, e.g. MAX_NUM 6 with 4 images
                    // passes true.
                    mAdapter.setListData(mSelectImgList, MAX_NUM != mSelectImgList.size());
                }
            }
            // init imageView
            convertImage();
        });

        initTheme();
    }

    /**
     * Only icons and colours change; layout and behaviour are the same for both themes.
     */
    private void initTheme() {
        if (mTheme == THEME_ORANGE) {
            ivCrop.setImageResource(R.mipmap.ic_crop);
            tvCropTitle.setTextColor(Color.parseColor("#EEA888"));
            ivFrame.setImageResource(R.mipmap.ic_frame);
            tvFrameTitle.setTextColor(Color.parseColor("#EEA888"));
            ivFilter.setImageResource(R.mipmap.ic_filter);
            tvFilterTitle.setTextColor(Color.parseColor("#EEA888"));
            ivCutout.setImageResource(R.mipmap.ic_cutout);
            tvCutoutTitle.setTextColor(Color.parseColor("#EEA888"));
            llBottom.setBackgroundColor(Color.parseColor("#FFFAE4"));
            llRoot.setBackgroundColor(Color.parseColor("#FCE0B0"));
            ivBack.setImageResource(R.mipmap.ic_back);
            mTitleBarNameTV.setTextColor(mContext.getColor(R.color.app_theme_color));
            mTitleRightTV.setTextColor(mContext.getColor(R.color.app_theme_color));
        } else {
            ivCrop.setImageResource(R.mipmap.ic_crop_green);
            tvCropTitle.setTextColor(Color.parseColor("#FFB3C879"));
            ivFrame.setImageResource(R.mipmap.ic_frame_green);
            tvFrameTitle.setTextColor(Color.parseColor("#FFB3C879"));
            ivFilter.setImageResource(R.mipmap.ic_filter_green);
            tvFilterTitle.setTextColor(Color.parseColor("#FFB3C879"));
            ivCutout.setImageResource(R.mipmap.ic_cutout_green);
            tvCutoutTitle.setTextColor(Color.parseColor("#FFB3C879"));
            llBottom.setBackgroundColor(Color.parseColor("#FFEEF9DC"));
            llRoot.setBackgroundColor(Color.parseColor("#FFFCFFEF"));
            ivBack.setImageResource(R.mipmap.ic_mood_diary_back);
            mTitleBarNameTV.setTextColor(Color.parseColor("#B3C879"));
            mTitleRightTV.setTextColor(Color.parseColor("#B3C879"));
        }
    }

    // Compresses every image wider than 2000px one after another, then calls the callback
    private void checkBigPic(final int i, List<String> mSelectImgList, final FinishCallback callback) {
        // Stops the chain when the activity is going away; the callback then never runs, and
        // onDestroy dismisses the dialog.
        if (isFinishing() || isDestroyed()) return;
        // End of the list; with an empty list the callback runs at once and no dialog is shown.
        if (i == mSelectImgList.size()) {
            if (mBigPicCompressDialog != null && mBigPicCompressDialog.isShowing()) {
                mBigPicCompressDialog.dismiss();
                mBigPicCompressDialog = null;
            }
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the dimensions without allocating pixels; an unreadable file
        // reports an outWidth of -1 and so counts as small.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSelectImgList.get(i), options);
        LogUtils.log("width=" + options.outWidth);
        LogUtils.log("height=" + options.outHeight);
        // Only width is checked: a 4032 wide photo is compressed, while 1080 wide passes, as does
        // a 1500x5000 image.
        if (options.outWidth > 2000) {
            // One loading dialog covers all oversized images in the chain.
            if (mBigPicCompressDialog == null) {
                mBigPicCompressDialog = LoadingDialogs.showLoadingRes(this, R.string.loading);
            }
            ImageCompressor.with(this)
                    .load(mSelectImgList.get(i))
                    .compress(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getPath(), options1);
                            // Remove then add at i keeps the list order and length, so later
                            // indices are unaffected.
                            mSelectImgList.remove(i);
                            mSelectImgList.add(i, file.getAbsolutePath());
                            int next = i + 1;
                            checkBigPic(next, mSelectImgList, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the original path stays at i and the chain simply moves
                            // on.
                            int next = i + 1;
                            checkBigPic(next, mSelectImgList, callback);
                        }
                    })
            ;
        } else {
            int next = i + 1;
            checkBigPic(next, mSelectImgList, callback);
        }

    }

    private void initRecyclerView() {
        // Horizontal strip of thumbnails; the listener below routes select, add and delete back
        // into this activity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PhotoEditAdapter(mSelectImgList, MAX_NUM != mSelectImgList.size(), mTheme);
        mAdapter.setOnItemClickListener(new PhotoEditAdapter.PhotoEditClickListener() {
            @Override
            public void onItemSelected(int position) {
                mCurrentPosition = position;
                convertImage();
            }

            @Override
            public void onAddClick() {
                addImage();
            }

            @Override
            public void onDeleteClick(int position) {
                deleteImage(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void addImage() {
        // The authority is the app's package name plus ".fileProvider".
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        AlbumBuilder builder = EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setSelectMode(0)
                .setCount(MAX_NUM - mSelectImgList.size());
        if (mTheme == THEME_GREEN) {
            builder.setTheme(1);
        }
        builder.start(REQUEST_CODE_ADD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; each handler returns on null data instead, so a
        // cancelled screen changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_ADD_IMAGE:
                onResultAddImage(data);
                break;
            case REQUEST_CODE_CROP:
                onResultCrop(data);
                break;
            case REQUEST_CODE_CUTOUT:
                onResultCrop(data);
                break;
            case REQUEST_CODE_FRAME:
                onResultCrop(data);
                break;
            case REQUEST_CODE_FILTER:
                onResultCrop(data);
                break;
        }
    }

    private void onResultAddImage(Intent data) {
        if (data == null) {
            return;
        }
        // "keyOfEasyPhotosResultPaths" is the key under which the album returns the chosen paths.
        ArrayList<String> list = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        if (list == null || list.size() <= 0) {
            return;
        }
        // The chain runs on the new list only, so images already in the strip are not checked
        // again before being appended.
        checkBigPic(0, list, () -> {
            // The old size is the index of the first new image, e.g. 3 existing plus 2 new selects
            // index 3.
            mCurrentPosition = mSelectImgList.size();
            mSelectImgList.addAll(list);
            mAdapter.setSelectPos(mCurrentPosition);
            mAdapter.setIsShowAdd(mSelectImgList.size() != MAX_NUM);
            //重置压缩数组长度为现有list长度
            mCompress = new String[mSelectImgList.size()];
            ImageLoader.loadIntoSubsampling(mContext, mSelectImgList.get(mCurrentPosition), mImage);
        });
    }

    private void onResultCrop(Intent data) {
        if (data == null) {
            return;
        }
        // An empty or missing path means the editor produced nothing, so the current image is
        // kept.
        String path = data.getStringExtra("pic");
        if (!TextUtils.isEmpty(path)) {
            // Replacing at mCurrentPosition keeps the selection on the edited image and leaves the
            // list length unchanged.
            mSelectImgList.remove(mCurrentPosition);
            mSelectImgList.add(mCurrentPosition, path);
            mAdapter.notifyDataSetChanged();
            ImageLoader.loadIntoSubsampling(this,path, mImage);
        }
    }

    /**
     * Shows the current image, first re-encoding a .bmp (case-insensitive) as a quality-100 WebP
     * in the save directory. The list entry is swapped to the WebP only after the stream closes
     * without error, so each bmp is converted once; if writing fails the bmp path stays and is
     * loaded as is. The decoded bitmap is recycled in every case.
     */
    private void convertImage() {
        if (mSelectImgList.get(mCurrentPosition).toLowerCase().endsWith(".bmp")) {// 如果是bmp则需要先转成webp
            Bitmap covertBitmap = BitmapFactory.decodeFile(mSelectImgList.get(mCurrentPosition));
            //创建新图片的保存名称
            if (covertBitmap != null) {
                // The file name is a 17-digit timestamp down to milliseconds plus ".webp".
                String path = FileUtils.getSaveDir() + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())) + ".webp";
                File file = new File(path);
                try {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        covertBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                        fos.flush();
                    }
                    mSelectImgList.set(mCurrentPosition, path);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (covertBitmap != null && !covertBitmap.isRecycled()) {
                        covertBitmap.recycle();
                    }
                }
            }
        }
        // Checked after the possibly slow decode and write, so no image is loaded into a finishing
        // activity.
        if (isFinishing() || isDestroyed()) return;
        ImageLoader.loadIntoSubsampling(mContext, mSelectImgList.get(mCurrentPosition), mImage);
    }

    private void deleteImage(int pos) {
        // With MIN_NUM 1 the last remaining image can't be deleted; a toast explains instead.
        if (mSelectImgList.size() > MIN_NUM) {
            mSelectImgList.remove(pos);
            // Clamps the selection after removal: deleting index 2 of 3 while it is shown leaves
            // size 2 and moves to index 1. Deleting an earlier index leaves the number alone, so
            // showing 2 of 4 and deleting 0 shows what was index 3.
            if (mCurrentPosition >= mSelectImgList.size()) {
                mCurrentPosition = mSelectImgList.size() - 1;
            }
            // The add tile is shown again because a slot has just been freed.
            mAdapter.setListData(mSelectImgList, true);
            mAdapter.setSelectPos(mCurrentPosition);
            convertImage();
            mCompress = new String[mSelectImgList.size()];
        } else {
            ToastUtils.showToastText(mContext.getString(R.string.at_least_one_pic, MIN_NUM));
        }
    }

    @OnClick({R.id.tv_title_right, R.id.ll_crop, R.id.ll_cutout, R.id.ll_frame, R.id.rl_back, R.id.ll_filter})
    public void onClickView(View view) {
        // The back row finishes with no result set; only the complete button returns images.
        switch (view.getId()) {
            case R.id.tv_title_right:
                onClickComplete();
                break;
            case R.id.ll_crop:
                onClickCrop();
                break;
            case R.id.ll_cutout:
                onClickCutout();
                break;
            case R.id.ll_frame:
                onClickFrame();
                break;
            case R.id.ll_filter:
                onClickFilter();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void onClickComplete() {
        // While the strip is in edit state the first tap only leaves it; compression starts on the
        // next tap.
        if (mAdapter.isEditState()) {
            mAdapter.setEditState(false);
        } else {
            mCompressPos = 0;
            // The dialog is kept in mDialog so the chain's last step, an error or onDestroy can
            // dismiss it.
            mDialog = LoadingDialogs.showLoadingRes(this, R.string.compressing);
            compress(mCompressPos);
        }
    }

    /**
     * Compresses the image at position and, from its callback, the next one, so only one
     * compression runs at a time. A compressed file that exists and is non-empty is used;
     * otherwise the original is used when it is at most 2,097,152 bytes. When position is the last
     * index the dialog closes, mCompressImgList is rebuilt from mCompress in list order and
     * returned under "image_list" with result code 1.
     */
    private void compress(int position) {
        // A position past the end ends the chain quietly.
        if (mSelectImgList == null || position >= mSelectImgList.size()) {
            return;
        }
        ImageCompressor.with(mContext)
                .load(mSelectImgList.get(position))
                .compress(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (file.exists() && file.length() > 0) {
                            mCompressImgList.add(file.getAbsolutePath());
                            mCompress[position] = file.getAbsolutePath();
                        } else {
                            // Example: a 3,000,000 byte original whose compressed file is empty
                            // gets the too-large toast.
                            if (new File(mSelectImgList.get(position)).length() > 2 * 1024 * 1024) {// 超过 2M 不让发送
                                ToastUtils.postToastRes(R.string.pic_too_large);
                            } else {
                                mCompressImgList.add(mSelectImgList.get(position));
                                mCompress[position] = (mSelectImgList.get(position));
                            }
                        }
                        // The last image is recognised by its index in the list.
                        if (position == mSelectImgList.size() - 1) {
                            mDialog.dismiss();
                            mCompressImgList.clear();
                            mCompressImgList.addAll(Arrays.asList(mCompress));
                            Intent intent = new Intent();
                            intent.putExtra("image_list", mCompressImgList);
                            setResult(1, intent);
                            finish();
                        } else {
                            // mCompressPos equals position here, since it starts at 0 and rises by
                            // one per step, so this asks for position + 1.
                            compress(++mCompressPos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the original can be used it takes this slot and compression moves
                        // on; otherwise no further image is compressed.
                        e.printStackTrace();
                        // A missing or empty original closes the dialog, shows a toast and ends
                        // the chain; the activity stays open.
                        if (!new File(mSelectImgList.get(position)).exists() || new File(mSelectImgList.get(position)).length() == 0) {
                            mDialog.dismiss();
                            ToastUtils.postToastRes(R.string.pic_not_exist);
                        } else if (new File(mSelectImgList.get(position)).length() > 2 * 1024 * 1024) {// 超过 2M 不让发送
                            mDialog.dismiss();
                            ToastUtils.postToastRes(R.string.pic_too_large);
                        } else {
                            mCompressImgList.add(mSelectImgList.get(position));
                            mCompress[position] = (mSelectImgList.get(position));
                            if (position == mSelectImgList.size() - 1) {
                                mDialog.dismiss();
                                mCompressImgList.clear();
                                mCompressImgList.addAll(Arrays.asList(mCompress));
                                Intent intent = new Intent();
                                intent.putExtra("image_list", mCompressImgList);
                                setResult(1, intent);
                                finish();
                            } else {
                                compress(++mCompressPos);
                            }
                        }
                    }
                });
    }

    private void onClickCrop() {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        // The current path goes out under "pic", the same key onResultCrop reads the edited path
        // from.
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResultChecked(this, intent, REQUEST_CODE_CROP);
    }

    private void onClickCutout() {
        // Cutout is started through its own helper with the current path and REQUEST_CODE_CUTOUT.
        CutoutImageActivity.startForResult(this,mSelectImgList.get(mCurrentPosition), REQUEST_CODE_CUTOUT, true);
    }

    private void onClickFrame() {
        Intent intent = new Intent(this, PhotoFrameActivity.class);
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResultChecked(this, intent, REQUEST_CODE_FRAME);
    }

    private void onClickFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResultChecked(this, intent, REQUEST_CODE_FILTER);
    }

    // Logs the call and skips it when there is no intent
    public static void startActivityForResultChecked(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Run once checkBigPic has passed the end of its list, i.e. after every oversized image has
     * been handled.
     */
    public interface FinishCallback {
        void onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mBigPicCompressDialog != null) {
            mBigPicCompressDialog.dismiss();
            mBigPicCompressDialog = null;
        }
    }
}
