package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picture before it is used or uploaded: ImageCompressor.with(context).load(file)
 * .compress(listener). The picture is scaled down by powers of two until its longer side is at
 * most MAX_SIDE and written to the cache folder, on a background thread; the listener is called on
 * the main thread.
 */
public class ImageCompressor {
    public static final int MAX_SIDE = 1920;
    public static final int QUALITY = 80;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    public final Context context;
    public File source;
    /** Null keeps PNG for PNG sources (transparency) and JPEG for the rest. */
    public Bitmap.CompressFormat format;

    public ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor load(String path) {
        return load(new File(path));
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public void compress(CompressListener listener) {
        new Thread(() -> {
            try {
                File result = compressToCache();
                mainHandler.post(() -> listener.onSuccess(result));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    public File compressToCache() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        boolean png = "image/png".equals(options.outMimeType);
        Bitmap.CompressFormat outFormat = format != null ? format
                : png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + source);
        String ext = outFormat == Bitmap.CompressFormat.PNG ? ".png"
                : outFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = File.createTempFile(System.currentTimeMillis() + "_", ext, new File(getCacheDir(context)));
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(outFormat, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    public static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) sample *= 2;
        return sample;
    }

    /** The folder the compressed pictures go to, created when missing. */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Re-encodes the picture at source as JPEG of the given quality (0-100) into target, which may
     * be the same file. False when it can't be read or written.
     */
    public static boolean compress(String source, String target, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) return false;
        try (OutputStream stream = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
