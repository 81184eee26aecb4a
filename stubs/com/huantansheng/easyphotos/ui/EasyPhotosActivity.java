// Stand-in for EasyPhotos' album screen (io.github.HuanTanSheng:EasyPhotos): a grid of the device's images to pick from.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows every image in one flat grid and selects on tap, unlike the library's album screen, which
 * groups images into folders and opens a preview screen for a photo.
 */
public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "keyOfEasyPhotosShowCamera";
    public static final String EXTRA_AUTHORITY = "keyOfEasyPhotosAuthority";
    public static final String EXTRA_SELECT_MODE = "keyOfEasyPhotosSelectMode";
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    public static final String EXTRA_MIN_COUNT = "keyOfEasyPhotosMinCount";
    public static final String EXTRA_GRID_COLUMNS = "keyOfEasyPhotosGridColumns";
    public static final String EXTRA_THEME = "keyOfEasyPhotosTheme";

    private static final int REQUEST_CAMERA = 11;
    private static final int THEME_GREEN = 1;

    private final ArrayList<Photo> mAlbum = new ArrayList<>();
    private final ArrayList<Photo> mSelected = new ArrayList<>();
    private boolean mShowCamera;
    private int mCount;
    private int mMinCount;
    private int mAccent;
    private TextView mDone;
    private BaseAdapter mAdapter;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false) && intent.getStringExtra(EXTRA_AUTHORITY) != null;
        mCount = intent.getIntExtra(EXTRA_COUNT, 1);
        mMinCount = intent.getIntExtra(EXTRA_MIN_COUNT, 1);
        mAccent = intent.getIntExtra(EXTRA_THEME, 0) == THEME_GREEN ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xFF, 0x6B, 0x6B);
        loadAlbum();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText(android.R.string.cancel);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mDone = new TextView(this);
        mDone.setTextColor(mAccent);
        mDone.setOnClickListener(v -> finishWithResult(mSelected));
        bar.addView(mDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, intent.getIntExtra(EXTRA_GRID_COLUMNS, 3)));
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        mAdapter = new AlbumAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    /** Every image in the device's media store, newest first. */
    private void loadAlbum() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                mAlbum.add(new Photo(cursor.getString(2), uri, cursor.getString(1), cursor.getLong(3),
                        cursor.getLong(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
    }

    private void onCellClick(int position) {
        if (mShowCamera && position == 0) {
            openCamera();
            return;
        }
        Photo photo = mAlbum.get(mShowCamera ? position - 1 : position);
        if (mSelected.contains(photo)) {
            mSelected.remove(photo);
        } else if (mSelected.size() < mCount) {
            mSelected.add(photo);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText(getString(android.R.string.ok) + " (" + mSelected.size() + "/" + mCount + ")");
        mDone.setEnabled(mSelected.size() >= mMinCount);
        mDone.setAlpha(mDone.isEnabled() ? 1f : 0.4f);
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), mCameraFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            ArrayList<Photo> taken = new ArrayList<>();
            taken.add(new Photo(mCameraFile.getName(), Uri.fromFile(mCameraFile), mCameraFile.getAbsolutePath(),
                    mCameraFile.lastModified(), mCameraFile.length(), "image/jpeg"));
            finishWithResult(taken);
        }
    }

    private void finishWithResult(ArrayList<Photo> photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.path);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, new ArrayList<>(photos));
        result.putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAlbum.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return mShowCamera ? (position == 0 ? null : mAlbum.get(position - 1)) : mAlbum.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(EasyPhotosActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / ((GridView) parent).getNumColumns() : dp(110);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Photo photo = (Photo) getItem(position);
            if (photo == null) {
                ImageView camera = new ImageView(EasyPhotosActivity.this);
                camera.setImageResource(android.R.drawable.ic_menu_camera);
                camera.setScaleType(ImageView.ScaleType.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            ImageView image = new ImageView(EasyPhotosActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (AlbumBuilder.imageEngine != null) {
                AlbumBuilder.imageEngine.loadPhoto(EasyPhotosActivity.this, photo.uri, image);
            } else {
                image.setImageURI(photo.uri);
            }
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int index = mSelected.indexOf(photo);
            if (index >= 0) {
                TextView mark = new TextView(EasyPhotosActivity.this);
                mark.setText(String.valueOf(index + 1));
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(mAccent);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(mark, lp);
            }
            return cell;
        }
    }
}
