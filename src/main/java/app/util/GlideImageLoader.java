/*
 * Adapts Glide to the photo picker library's ImageEngine interface and exposes it as a lazily
 * created singleton. Each load is tied to the lifecycle of the given Context. Photos, animated
 * GIFs and GIFs shown as a static bitmap of their first frame each use a different Glide request
 * type.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader instance;

    /**
     * Creation is double-checked under the class lock, so later calls return the same instance.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    public void clearImage(ImageView imageView) {}

    // 200x200 缩略图，跳过内存缓存
    public void displayThumbnail(Context context, String url, ImageView img) {
        Glide.with(context).load(url).override(200, 200).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(img);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri url, int width, int height) throws Exception {
        // Blocks the calling thread until Glide delivers a bitmap sized to width by height; load
        // failures reach the caller as the thrown exception.
        return Glide.with(context).asBitmap().load(url).into(width, height).get();
    }

}
