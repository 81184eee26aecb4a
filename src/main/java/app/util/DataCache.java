package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk cache of decoded pictures in the app's cache folder, one PNG file per key. When a put
 * makes the folder pass maxSize bytes or maxCount files, the least recently used files go.
 */
public class DataCache {
    public static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 50;
    public static final Map<String, DataCache> instances = new HashMap<>();

    public final File dir;
    public final long maxSize;
    public final int maxCount;

    public DataCache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        if (!dir.exists()) dir.mkdirs();
    }

    /** The one cache of the app; the limits are those of the first caller. */
    public static synchronized DataCache get(Context context, long maxSize, int maxCount) {
        File dir = new File(context.getCacheDir(), "DataCache");
        DataCache cache = instances.get(dir.getPath());
        if (cache == null) {
            cache = new DataCache(dir, maxSize, maxCount);
            instances.put(dir.getPath(), cache);
        }
        return cache;
    }

    public static DataCache getInstance(Context context) {
        return get(context, DEFAULT_MAX_SIZE, Integer.MAX_VALUE);
    }

    /** The cached picture, or null when there is none. */
    public synchronized Bitmap getBitmap(String key) {
        File file = fileFor(key);
        if (!file.exists()) return null;
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Stores the picture under key; a null picture is not stored. */
    public synchronized void putBitmap(String key, Bitmap bitmap) {
        if (bitmap == null) return;
        File file = fileFor(key);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return;
        }
        trim();
    }

    public File fileFor(String key) {
        return new File(dir, Md5Util.md5Hex(key));
    }

    public void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) total += f.length();
        int count = files.length;
        for (int i = 0; i < files.length && (total > maxSize || count > maxCount); i++) {
            total -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
