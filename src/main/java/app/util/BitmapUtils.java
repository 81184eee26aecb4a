/*
 * Helpers that turn files, assets, byte arrays, views and remote URLs into Bitmaps, and that
 * transform or save them. The two sampled decoders first read only the image bounds, derive an
 * inSampleSize from the requested box, then decode again; the cached loaders put a DataCache in
 * front of them. Remote loads go either through a raw HttpURLConnection or through Glide, whose
 * blocking calls report to a BitmapCallback, an RxJava Emitter or an Observable. Most failures are
 * printed and surface as a null result rather than an exception, while emitBitmap reports them
 * through onError.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;
import rx.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class BitmapUtils {


    /**
     * Returns null for null or empty input without calling the decoder; otherwise the whole array
     * is decoded, and BitmapFactory itself yields null for bytes it cannot parse.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if (data == null || data.length == 0) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Two-pass decode bounded by width x height, both of which must be positive, since a zero
     * bound makes the float ratios below infinite. The first pass only fills outWidth and
     * outHeight and allocates no pixels.
     */
    public static Bitmap decodeSampledFile(String path,
                                            int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        int inSampleSize = 1;
        // Power-of-two estimate: keeps doubling while both halved sides still exceed the box. For
        // a 4000x3000 file into 1080x1080 it stops at 2, since 3000/2/2 = 750 is not above 1080.
        if (options.outHeight > height || options.outWidth > width) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) > height
                    && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // This ceiling-ratio pass replaces the estimate above whenever either side exceeds its
        // bound, taking the larger ratio: for 4000x3000 into 1080x1080, scaleY = ceil(2.78) = 3
        // and scaleX = ceil(3.70) = 4, so inSampleSize becomes 4. BitmapFactory rounds values that
        // are not powers of two down, so 3 would decode as 2.
        int scaleY = (int) Math.ceil(options.outHeight / (float) height);
        int scaleX = (int) Math.ceil(options.outWidth / (float) width);
        if (scaleY > 1 || scaleX > 1) {
            if (scaleY > scaleX) {
                inSampleSize = scaleY;
            } else {
                inSampleSize = scaleX;
            }
            options.inSampleSize = inSampleSize;
        }
        options.inJustDecodeBounds = false;
        // Full decode with the chosen sample size; yields null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 处理比较大的图像
     */
    public static Bitmap decodeSampledAsset(String fileName,
                                            int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The bounds pass consumes this stream, so a second stream is opened for the real
            // decode below.
            InputStream is = MyApp.getContext().getAssets().open(fileName);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Calculate inSampleSize
        int inSampleSize = 1;
        if (options.outHeight > height
                || options.outWidth > width) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) > height
                    && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        int scaleY = (int) Math.ceil(options.outHeight / (float) height);
        int scaleX = (int) Math.ceil(options.outWidth / (float) width);
        if (scaleY > 1 || scaleX > 1) {
            if (scaleY > scaleX) {
                inSampleSize = scaleY;
            } else {
                inSampleSize = scaleX;
            }
            options.inSampleSize = inSampleSize;
        }
        options.inJustDecodeBounds = false;
        // Stays null if the asset cannot be opened or decoded.
        Bitmap bitmap = null;
        try {
            InputStream is = MyApp.getContext().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取View的bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // A null cache is reported to the user by a toast and still returned as null.
        if (null == bitmap) {
            ToastUtils.showStringRes(R.string.create_bitmap_fail);
        }
        return bitmap;
    }

    /**
     * 水平镜像翻转图像
     */
    public static Bitmap flipHorizontal(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix();
        Matrix mi = new Matrix();
        // 设置镜像翻转矩阵（水平翻转）
        mi.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
        // matrix starts as identity, so after postConcat it equals mi: x maps to -x and y is
        // unchanged.
        matrix.postConcat(mi);
        // createBitmap shifts the mirrored bounds back to start at 0, so a pixel at x = 0 of a
        // 100-wide image lands at x = 99; filtering is on.
        Bitmap dstbmp = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
        return dstbmp;
    }

    /**
     * 获得assets中的图片
     */
    public static Bitmap loadAssetBitmap(String thumb) {
        Bitmap bitmap = null;

        try (InputStream is = MyApp.getContext().getAssets().open(thumb)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 获取日记方块的图片
     */
    public static int diaryCoverResId(String thumbUrl) {
        if (thumbUrl.contains("1")) {
            return R.mipmap.ic_diary_book_name_bg1;
        } else if (thumbUrl.contains("2")) {
            return R.mipmap.ic_diary_book_name_bg2;
        } else if (thumbUrl.contains("3")) {
            return R.mipmap.ic_diary_book_name_bg3;
        } else if (thumbUrl.contains("4")) {
            return R.mipmap.ic_diary_book_name_bg4;
        } else if (thumbUrl.contains("5")) {
            return R.mipmap.ic_diary_book_name_bg5;
        } else if (thumbUrl.contains("6")) {
            return R.mipmap.ic_diary_book_name_bg6;
        } else if (thumbUrl.contains("7")) {
            return R.mipmap.ic_diary_book_name_bg7;
        } else if (thumbUrl.contains("8")) {
            return R.mipmap.ic_diary_book_name_bg8;
        } else if (TextUtils.equals(thumbUrl, "img/diary_book_draft.png")) {
            return R.mipmap.ic_diary_book_name_draft;
        } else if (TextUtils.equals(thumbUrl, "note/note_bg_local.png")) {
            return R.mipmap.note_cover_local;
        } else if (TextUtils.equals(thumbUrl, "note/note_bg_cloud.png")) {
            return R.mipmap.note_cover_cloud;
        } else if (TextUtils.equals(thumbUrl, "note/note_bg_draft.png")) {
            return R.mipmap.ic_note_draft_bg;
        }
        return R.mipmap.ic_diary_book_name_bg1;
    }


    /**
     * Receives the loaded bitmap, or null when a load in this file fails.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * 网络下载图片到内存 返回 byte[]
     *
     */
    public static byte[] downloadBytes(String url) {
        InputStream is = null;
        byte[] data = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Connecting and reading each time out after 5 seconds, which surfaces as the caught
            // exception.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            String referer = MyApp.mReferer;
            // A Referer header value is set only when MyApp.mReferer is non-null and non-empty and
            // the url contains "http"; every other case passes null as the value.
            if (referer != null && url.contains("http")) {
                if (referer.length() > 0) {
                    connection.setRequestProperty("Referer", referer);
                } else {
                    connection.setRequestProperty("Referer", null);
                }
            } else {
                connection.setRequestProperty("Referer", null);
            }

            is = connection.getInputStream();
            // Returns null if connecting fails or the server answers with an error status. A read
            // that fails midway also yields null.
            data = readAllBytes(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取图片尺寸
     */
    public static int[] getImageSize(String path) {
        int[] result = new int[2];
        if (TextUtils.isEmpty(path))
            return result;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    /**
     * Cache lookup keyed by the file path; on a miss the file is decoded bounded by a square whose
     * side is the screen width, then stored under the same key.
     */
    public static Bitmap loadFileCached(DataCache cache, String path) {
        Bitmap bitmap = cache.getBitmap(path);
        if (null == bitmap) {
            bitmap = BitmapUtils.decodeSampledFile(path,
                    DeviceInfo.getScreenWidth(),
                    DeviceInfo.getScreenWidth());
            cache.putBitmap(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Blocks the calling thread on Glide's future, so call it off the main thread. The callback
     * runs on the calling thread with the bitmap, or with null after an execution failure or an
     * interrupt.
     */
    public static void loadBitmapSync(Context context, String key, BitmapCallback callback) {
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the source is not
            // downsampled; memory and disk caches are used normally.
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(key)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        callback.onBitmapLoaded(bitmap);
    }

    /**
     * Same blocking Glide fetch as loadBitmapSync, but reports through an RxJava Emitter, and any
     * exception, not only execution or interrupt failures, goes to onError.
     */
    public static void emitBitmap(Context context, String key, Emitter emitter) {
        try {
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(key)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            // Emits one value followed by completion, or one error.
            emitter.onNext(bitmap);
            emitter.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Reads until end of stream in 1 KB chunks. The stream is not closed here, and an IOException
     * ends the read and returns null.
     */
    public static byte[] readAllBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int len = 0;
            byte[] buffer = new byte[1024];
            // read returns how many bytes it actually filled, so only len bytes are copied; the
            // last chunk is usually shorter than 1024.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Asset counterpart of loadFileCached: keyed by asset name and decoded through
     * decodeSampledAsset with a screen-width square bound on a miss.
     */
    public static Bitmap loadAssetCached(DataCache dataCache, String iconName) {

        Bitmap result = dataCache.getBitmap(iconName);

        if (null == result) {

            result = BitmapUtils.decodeSampledAsset(
                    iconName,
                    DeviceInfo.getScreenWidth(),
                    DeviceInfo.getScreenWidth());

            dataCache.putBitmap(iconName, result);

        }

        return result;
    }

    /**
     * 保存图片为WEBP格式.
     */
    public static void saveAsWebp(Bitmap srcBm, File targetFile) {
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            srcBm.compress(Bitmap.CompressFormat.WEBP, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 为位图着色
     */
    public static Bitmap tintBitmap(Bitmap inputBitmap, int tintColor) {
        if (inputBitmap == null) {
            return null;
        }
        Bitmap outputBitmap =
                Bitmap.createBitmap(
                        inputBitmap.getWidth(), inputBitmap.getHeight(), inputBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inputBitmap, 0f, 0f, paint);
        return outputBitmap;
    }


    /**
     * tintDrawable
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }


    /**
     * Hands loadBitmapSync to ExecutorHolder; the callback is called from inside that task, on
     * whatever thread runs it.
     */
    public static void loadBitmapAsync(Context context, String key, BitmapCallback callback) {
        ExecutorHolder.execute(() -> {
            BitmapUtils.loadBitmapSync(context, key, callback);
        });
    }

    /**
     * Same as loadBitmapAsync, but with the cache-bypassing loadBitmapSyncCopy.
     */
    public static void loadBitmapAsyncCopy(Context context, String key, BitmapCallback callback) {
        ExecutorHolder.execute(() -> {
            loadBitmapSyncCopy(context, key, callback);
        });
    }

    /**
     * Differs from loadBitmapSync only by the skipMemoryCache(true) and diskCacheStrategy(DiskCacheStrategy.NONE) calls.
     */
    public static void loadBitmapSyncCopy(Context context, String key, BitmapCallback callback) {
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
     * Each subscription runs emitBitmap, and so blocks, on the subscribing thread unless
     * subscribeOn moves it; BUFFER mode holds the single value until downstream requests it.
     */
    public static Observable<Bitmap> observeBitmap(Context context, String key) {
        return Observable.create(emitter -> emitBitmap(context, key, emitter), Emitter.BackpressureMode.BUFFER);
    }
}
