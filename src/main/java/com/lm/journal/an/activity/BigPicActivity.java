/*
 * Shows one image full screen in a zoomable PhotoView and closes when the image is tapped. init
 * reads the path from the "intent_image_path" extra and picks a loader. Paths starting with "http"
 * go to the URL loader, and anything else, including a missing extra, goes to the local loader.
 */
package com.lm.journal.an.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.ImageLoader;

/** 超大图预览  */
public class BigPicActivity extends BaseActivity {
    @BindView(R.id.photoView)
    PhotoView mPhotoView;

    @OnClick(R.id.photoView)
    public void onClick(View v) {
        if (v.getId() == R.id.photoView) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Passing zero for both animations makes the screen leave without a transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void init() {
        String imagePath = getIntent().getStringExtra("intent_image_path");
        if (imagePath != null && imagePath.startsWith("http")) {
            ImageLoader.loadUrlImage(this, imagePath, mPhotoView);
        } else {
            ImageLoader.loadImage(this, imagePath, mPhotoView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }
}
