package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import image.ImageScaleType;
import imageloader.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    public static GlideImageLoader instance;

    /**
     * Created on the first call; the class lock is taken only while instance is still null.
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
    public void displayImage(Context context, String url, ImageView imageView) {
        // The request follows the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void displayGif(Context context, String url, ImageView imageView) {
        Glide.with(context).w().load(url).into(imageView);
    }

    @Override
    public void displayBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).t().load(url).into(imageView);
    }

    @Override
    public void clearImage(ImageView imageView) {}

    // 200x200 缩略图，跳过内存缓存
    @Override
    public void displayThumbnail(Context context, String url, ImageView img) {
        Glide.with(context).load(url).v0(200, 200).H0(true).q(ImageScaleType.DEFAULT).into(img);
    }

    @Override
    public Bitmap loadBitmap(Context context, String url, int width, int height) throws Exception {
        return Glide.with(context).t().load(url).l1(width, height).get();
    }

}
