/*
 * Lets the user choose and crop a journal cover. Candidate image paths come from ValueHolder.
 * Tapping one in the horizontal strip loads it into ZoomCutImageView, and a photo picked from the
 * EasyPhotos album goes to the front of the list. Completing saves the crop as a JPEG named by
 * timestamp in the image directory, compresses it, and returns its path as "cover_url".
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.JournalCoverCutAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.utils.HorizontalImgDecoration;
import com.lm.journal.an.weiget.ZoomCutImageView;

import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.GlideImageLoader;
import util.ImageCompressor;
import app.util.ToastUtils;
import app.util.ValueHolder;

import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JournalCoverActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_add_cover)
    TextView mAddCoverTV;
    @BindView(R.id.zoomCutImageView)
    ZoomCutImageView mZoomCutImageView;
    /**
     * Read from the intent, default 1. Type 1 shows the add text; any other value shows the
     * replace text, sets the album mode and makes a picked photo replace the first entry.
     */
    private int mCoverType;
    private static final int REQUEST_CODE_IMAGE = 1;
    private JournalCoverCutAdapter mAdapter;
    private long mLastClickCompleteTime;
    /**
     * Replaced in getExtra by ValueHolder's list, which the adapter and the crop view both index
     * into.
     */
    private List<String> mUrlList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_journal_cover;
    }

    @Override
    public void init() {
        getExtra();
        initRecyclerView();
    }

    private void getExtra() {
        mCoverType = getIntent().getIntExtra("cover_type", 1);
        if (mCoverType == 1) {
            mAddCoverTV.setText(R.string.add_cover);
        } else {
            mAddCoverTV.setText(R.string.replace_cover);
        }
        mUrlList = ValueHolder.getInstance().getList();
        // With no candidates the crop view stays empty until a photo is picked.
        if (mUrlList.size() > 0) {
            mZoomCutImageView.setImagePath(mUrlList.get(0));
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtils.dpToPx(12f), DensityUtils.dpToPx(18f)));

        mAdapter = new JournalCoverCutAdapter();
        mAdapter.setListData(mUrlList);
        mAdapter.setOnItemClickListener(position -> {
            mZoomCutImageView.setImagePath(mUrlList.get(position));
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.tv_complete, R.id.ll_add_cover})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_add_cover) {
            selectPic();
        } else if (id == R.id.tv_complete) {
            complete();
        }
    }

    private void selectPic() {
        int selectMode = mCoverType == 1 ? 0 : 4;
        // Only one photo is requested, and only the first returned path is used.
        EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApp.getContext().getPackageName() + ".fileProvider")
                .setSelectMode(selectMode)
                .setCount(1)
                .start(REQUEST_CODE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 from the album is passed on unchanged and this screen closes.
        if (resultCode == 33) {
            setResult(33);
            finish();
        } else {
            if (requestCode == REQUEST_CODE_IMAGE) {
                if (data == null) {
                    return;
                }
                ArrayList<String> paths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (paths != null && paths.size() > 0) {
                    // In replace mode the new photo takes the first slot; in add mode the others
                    // shift right. For example, [a, b] becomes [p, b] with type 2 and [p, a, b]
                    // with type 1.
                    if (mCoverType == 2) {
                        mUrlList.remove(0);
                    }
                    mUrlList.add(0, paths.get(0));
                    // The selection moves to index 0 to match the photo now shown.
                    mAdapter.setSelectItem(0);
                    mAdapter.setListData(mUrlList);
                    mZoomCutImageView.setImagePath(paths.get(0));
                }
            }
        }
    }

    private void complete() {
        // Taps within 1500 ms of the last accepted one are ignored, so one double tap cannot start
        // two saves. The timestamp is taken before the empty check, so a tap with no covers also
        // starts the window.
        if (System.currentTimeMillis() - mLastClickCompleteTime < 1500) {
            return;
        }
        mLastClickCompleteTime = System.currentTimeMillis();
        if (mUrlList.isEmpty()) {
            ToastUtils.showStringRes(R.string.please_choose_cover);
            return;
        }

        String path = FileUtils.getImageDir() + "/" + System.currentTimeMillis() + ".jpg";
        mZoomCutImageView.saveToFileAsync(path, new ZoomCutImageView.ResultCallback() {
            @Override
            public void onSuccess() {
                ImageCompressor.with(mActivity)
                        .load(new File(path))
                        .compress(new ImageCompressor.CompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // The result is set with RESULT_CANCELED plus the path, so the
                                // caller must read "cover_url" rather than check for RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra("cover_url", file.getAbsolutePath());
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Intent intent = new Intent();
                                // If compression fails, the uncompressed crop file is returned
                                // instead.
                                intent.putExtra("cover_url", path);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        });

            }

            @Override
            public void onFailure() {
                // A failed crop leaves the screen open, so the user can try again.
                ToastUtils.showStringRes(R.string.cropping_failed);
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
