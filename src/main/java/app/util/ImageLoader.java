/*
 * Static wrappers around Glide that load images into ImageViews, a SubsamplingScaleImageView or a
 * BitmapCallback. Remote URLs are wrapped by buildGlideUrl so each request carries MyApp.mReferer
 * as its Referer header; some methods do this only for strings starting with "http", and others
 * always or never do. Methods taking shouldReplace, resName and resType load a local path built by
 * LocalResourceLoader instead of the remote key. The fetch methods block on Glide's future and
 * report to a callback, either on the caller's thread or inside a task given to ExecutorHolder.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * Colour resource ids, not ARGB values; they must be resolved through Resources before being
     * drawn.
     */
    public static int[] placeholderColors =
            new int[]{
                    R.color.place_holder1,
                    R.color.place_holder2,
                    R.color.place_holder3,
                    R.color.place_holder4
            };


    public static String assetPathPrefix = "file:///android_asset/";

    /**
     * Returns null for a null or empty url; otherwise attaches MyApp.mReferer as the Referer
     * header, read at the moment this method runs.
     */
    public static GlideUrl buildGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        GlideUrl output =
                new GlideUrl(
                        url,
                        new LazyHeaders.Builder()
                                .addHeader("Referer", MyApp.mReferer)
                                .build());

        return output;
    }

    /**
     * 计算图片缩放的比例
     *
     */
    public static float computeScale(File imageFile, int maxWidth, int maxHeight) {
        float result = 1.0f;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        if (bitmap == null) return 1.0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 2000x1000 into 1000x1000 gives 0.5 here.
        if (width > maxWidth && height <= maxHeight) {
            result = 1.0f * maxWidth / width;
        }
        if (width <= maxWidth && height > maxHeight) {
            result = 1.0f * maxHeight / height;
        }
        // Example: 3000x2000 into 1000x1000 gives widthScale 0.333 and heightScale 0.5, so 0.333
        // is kept.
        if (width > maxWidth && height > maxHeight) {
            float widthScale = 1.0f * maxWidth / width;
            float heightScale = 1.0f * maxHeight / height;
            result = widthScale < heightScale ? widthScale : heightScale; //取区域大小
        }
        return result;
    }

    /**
     * Blocking, so call it off the main thread. Its body matches fetchBitmapSyncCopy and
     * BitmapUtils.loadBitmapSyncCopy, except that it restores the thread's interrupt status.
     */
    public static void fetchBitmapSync(Context context, String key, BitmapUtils.BitmapCallback callback) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(key)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Restoring the flag lets code further up the thread see the interrupt that get()
            // cleared when it threw.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
        }
        callback.onBitmapLoaded(bitmap);
    }


    /**
     * Tells the listener only that a load failed; no cause is passed.
     */
    public interface LoadFailedListener {
        void onFailed();
    }

    public static void fetchBitmapSyncCopy(Context context, String key, BitmapUtils.BitmapCallback callback) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(key)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        callback.onBitmapLoaded(bitmap);
    }

    /**
     * Loads through a CustomTarget rather than into(view), so the bitmap is set by hand,
     * onLoadCleared leaves the view as it is, and a failure reaches the optional listener. The key
     * goes to Glide unchanged, with no Referer header.
     */
    public static void loadBitmapIntoView(Context context, Object key, ImageView view, LoadFailedListener listener) {
        Glide.with(context)
                .asBitmap()
                .load(key)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
    }

    public static void loadImageWithCache(Context context, Object key, ImageView view) {
        // Strings starting with "http", which includes "https", go through buildGlideUrl to carry
        // the Referer; any other key is passed to Glide unchanged. Both branches circle-crop the
        // result.
        if (key instanceof String && ((String) key).startsWith("http")) {
            GlideUrl glideUrl = buildGlideUrl((String) key);
            Glide.with(context)
                    .load(glideUrl)
                    .transform(new CircleCrop())
                    .into(view);
        } else {
            Glide.with(context)
                    .load(key)
                    .transform(new CircleCrop())
                    .into(view);
        }
    }

    public static void loadImage(Context context, Object key, ImageView view) {
        if (key instanceof String && ((String) key).startsWith("http")) {
            GlideUrl glideUrl = buildGlideUrl((String) key);
            Glide.with(context)
                    .load(glideUrl)
                    .into(view);
        } else {
            Glide.with(context)
                    .load(key)
                    .into(view);
        }
    }

    /**
     * Loads key as given, without the Referer wrapping and without any transformation.
     */
    public static void loadImageNoAnim(Context context, Object key, ImageView view) {
        Glide.with(context)
                .asDrawable()
                .load(key)
                .into(view);
    }

    /**
     * Ties the request to the application context rather than a screen, so it is not paused or
     * cleared with an Activity's lifecycle.
     */
    public static void loadImageAppContext(Object key, ImageView view) {
        if (key instanceof String && ((String) key).startsWith("http")) {
            GlideUrl glideUrl = buildGlideUrl((String) key);
            Glide.with(MyApp.getContext())
                    .load(glideUrl)
                    .into(view);
        } else {
            Glide.with(MyApp.getContext())
                    .load(key)
                    .into(view);
        }
    }

    /**
     * thumb is always treated as a remote URL; resId shows while loading.
     */
    public static void loadImageSmall(Context context, String thumb, ImageView view, int resId) {
        GlideUrl glideUrl = buildGlideUrl(thumb);
        Glide.with(context)
                .load(glideUrl)
                .placeholder(resId)
                .into(view);

    }

    /**
     * The same resource is shown while loading and on failure; the image is center-cropped, and
     * key goes to Glide without a Referer.
     */
    public static void loadImageResized(Object key, ImageView view, int placeholderResId) {
        Glide.with(MyApp.getContext())
                .load(key)
                .placeholder(placeholderResId)
                .centerCrop()
                .error(placeholderResId)
                .into(view);
    }

    /**
     * blurRadius is passed straight to BlurTransformation; http strings get the Referer as in
     * loadImageWithCache.
     */
    public static void loadImageBlurred(Context context, Object key, int blurRadius, ImageView view) {
        if (key instanceof String && ((String) key).startsWith("http")) {
            GlideUrl glideUrl = buildGlideUrl((String) key);
            Glide.with(context)
                    .load(glideUrl)
                    .transform(new BlurTransformation(blurRadius))
                    .into(view);
        } else {
            Glide.with(context)
                    .load(key)
                    .transform(new BlurTransformation(blurRadius))
                    .into(view);
        }
    }


    /**
     * An empty key loads nothing and leaves the view unchanged; exceptions thrown while building
     * the path or starting the load are printed.
     */
    public static void loadImageFromKey(Context context, String key, ImageView view, String resName, int resType) {
        try {
            if (!TextUtils.isEmpty(key)) {
                Glide.with(context)
                        .load(LocalResourceLoader.buildLocalPath(resName, resType, key))
                        .into(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shouldReplace loads from the local path built from resName and resType. Otherwise the
     * remote url is loaded with the Referer header.
     */
    public static void loadImageOptionally(Context context, String key, ImageView view, boolean shouldReplace, String resName, int resType) {
        if (shouldReplace) {
            loadImageFromKey(context,key,view,resName,resType);
        } else {
            GlideUrl glideUrl = ImageLoader.buildGlideUrl(key);
            Glide.with(context)
                    .load(glideUrl)
                    .into(view);
        }
    }

    /**
     * cornerDp is converted to pixels by DensityUtils; key is always treated as a remote URL.
     */
    public static void loadRoundedImage(Context context, String key, ImageView view, float cornerDp) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(cornerDp)));
        GlideUrl glideUrl = buildGlideUrl(key);
        Glide.with(context)
                .load(glideUrl)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * With shouldReplace, the same rounded corners are applied to the local path; otherwise this
     * falls back to loadRoundedImage.
     */
    public static void loadRoundedImageOptional(Context context, String key, ImageView view, float cornerDp, boolean shouldReplace, String resName, int resType) {
        if (shouldReplace) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(cornerDp)));
            Glide.with(context)
                    .load(LocalResourceLoader.buildLocalPath(resName, resType, key))
                    .apply(requestOptions)
                    .into(view);
        } else {
            loadRoundedImage(context, key, view, cornerDp);
        }

    }

    /**
     * Placeholder version of loadImageOptionally: shouldReplace picks the local path, otherwise
     * the remote url is loaded with the Referer.
     */
    public static void loadImageWithPlaceholder(Context context, String key, ImageView view, int placeholderResId, boolean shouldReplace, String resName, int resType) {
        if (shouldReplace) {
            loadImageWithPlaceholderKey(context,key,view,placeholderResId,resName,resType);
        } else {
            GlideUrl glideUrl = ImageLoader.buildGlideUrl(key);
            Glide.with(context)
                    .load(glideUrl)
                    .placeholder(placeholderResId)
                    .into(view);
        }
    }

    public static void loadImageWithPlaceholderKey(Context context, String key, ImageView view, int placeholderResId, String resName, int resType) {
        String path = LocalResourceLoader.buildLocalPath(resName, resType, key);
        Glide.with(context)
                .load(path)
                .placeholder(placeholderResId)
                .into(view);
    }

    /**
     * Glide downloads key to a file, then computeScale, bounded by the view's width and height at
     * that moment, gives the starting scale, shown from the top-left corner with no rotation.
     */
    public static void loadIntoSubsampling(Context context, Object key, SubsamplingScaleImageView imageView) {
        Glide.with(context)
                .load(key)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        float scale = computeScale(resource, imageView.getWidth(), imageView.getHeight());
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                    }
                });
    }

    /**
     * Runs fetchBitmapSync inside an ExecutorHolder task, so the callback is called from that
     * task.
     */
    public static void fetchBitmapAsync(Context context, String key, BitmapUtils.BitmapCallback callback) {
        ExecutorHolder.execute(() -> {
            fetchBitmapSync(context, key, callback);
        });
    }

    public static void fetchBitmapAsyncCopy(Context context, String key, BitmapUtils.BitmapCallback callback) {
        ExecutorHolder.execute(() -> {
            fetchBitmapSyncCopy(context, key, callback);
        });
    }

    /**
     * Crops from the top-left corner to height = width x DiaryHelper.getAspectRatio(). If that
     * height exceeds the bitmap, the full height is kept and the width is shrunk instead: a
     * 1000x800 bitmap with ratio 1.0 becomes 800x800, and with ratio 0.5 it becomes 1000x500.
     */
    public static void loadSquareBitmap(Context context, String key, ImageView view) {
        Glide.with(context)
                .asBitmap()
                .load(buildGlideUrl(key))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            int width = resource.getWidth();
                            int cropHeight = (int) (resource.getWidth() * DiaryHelper.getAspectRatio());
                            if (cropHeight > resource.getHeight()) {
                                cropHeight = resource.getHeight();
                                width = (int) (cropHeight / DiaryHelper.getAspectRatio());
                            }
                            Bitmap cropped = Bitmap.createBitmap(resource, 0, 0, width, cropHeight);
                            view.setImageBitmap(cropped);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Plain remote load with the Referer header and no placeholder or transformation.
     */
    public static void loadUrlImage(Context context, String url, ImageView view) {
        GlideUrl glideUrl = buildGlideUrl(url);
        Glide.with(context)
                .load(glideUrl)
                .into(view);
    }
}
