// Stand-in for EasyPhotos' AlbumBuilder (io.github.HuanTanSheng:EasyPhotos): settings of one album launch.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    /** The engine the album draws its thumbnails with; set by the last createAlbum. */
    public static ImageEngine imageEngine;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final boolean mShowCamera;
    private String mAuthority;
    private int mSelectMode;
    private int mCount = 1;
    private int mMinCount = 1;
    private int mGridColumns = 3;
    private int mTheme;

    public AlbumBuilder(Activity activity, Fragment fragment, boolean isShowCamera, ImageEngine engine) {
        mActivity = activity;
        mFragment = fragment;
        mShowCamera = isShowCamera;
        imageEngine = engine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        mAuthority = authority;
        return this;
    }

    public AlbumBuilder setSelectMode(int selectMode) {
        mSelectMode = selectMode;
        return this;
    }

    /** Most photos that can be picked. */
    public AlbumBuilder setCount(int count) {
        mCount = count;
        return this;
    }

    /** Fewest photos that must be picked before the album can be confirmed. */
    public AlbumBuilder setMinCount(int minCount) {
        mMinCount = minCount;
        return this;
    }

    public AlbumBuilder setGridColumns(int columns) {
        mGridColumns = columns;
        return this;
    }

    public AlbumBuilder setTheme(int theme) {
        mTheme = theme;
        return this;
    }

    /** Opens the album; the picks come back to onActivityResult under EasyPhotos.RESULT_PATHS / RESULT_PHOTOS. */
    public void start(int requestCode) {
        Context context = mActivity != null ? mActivity : mFragment.requireContext();
        Intent intent = new Intent(context, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, mAuthority)
                .putExtra(EasyPhotosActivity.EXTRA_SELECT_MODE, mSelectMode)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, mCount)
                .putExtra(EasyPhotosActivity.EXTRA_MIN_COUNT, mMinCount)
                .putExtra(EasyPhotosActivity.EXTRA_GRID_COLUMNS, mGridColumns)
                .putExtra(EasyPhotosActivity.EXTRA_THEME, mTheme);
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }
}
