// Stand-in for AREditText's AreImageSpan (chinalwb Android-Rich-text-Editor): an image in the text, from a uri, url or resource.
package com.chinalwb.are.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class AreImageSpan extends ImageSpan {
    public enum ImageType {
        URI, URL, RES
    }

    private final ImageType mImageType;
    private Uri mUri;
    private String mUrl;
    private int mResId;

    public AreImageSpan(Context context, Bitmap bitmap, Uri uri) {
        super(context, bitmap);
        mUri = uri;
        mImageType = ImageType.URI;
    }

    public AreImageSpan(Context context, Drawable drawable, String url) {
        super(drawable, url);
        mUrl = url;
        mImageType = ImageType.URL;
    }

    public AreImageSpan(Context context, int resId) {
        super(context, resId);
        mResId = resId;
        mImageType = ImageType.RES;
    }

    public ImageType getImageType() {
        return mImageType;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getResId() {
        return mResId;
    }
}
