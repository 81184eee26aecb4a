package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.media.MediaScanHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Puts pictures where the phone's gallery shows them. */
public class MediaSaver {

    /**
     * Saves the bitmap as PNG into the public Pictures folder, in the album albumName (its
     * sub-folder) as fileName. Returns the picture's Uri, or null when it could not be saved.
     */
    public static Uri savePngToPictures(Context context, Bitmap bitmap, String albumName, String fileName) {
        if (bitmap == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + albumName);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return null;
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
                return uri;
            } catch (IOException e) {
                e.printStackTrace();
                resolver.delete(uri, null, null);
                return null;
            }
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        File file = saveImageWithMime(context, bitmap, dir.getPath(), fileName, "image/png");
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Writes the bitmap into the folder dirPath as fileName, PNG for "image/png", WebP for
     * "image/webp" and JPEG otherwise, and has the media scanner add it to the gallery. Returns
     * the file, or null when it could not be written.
     */
    public static File saveImageWithMime(Context context, Bitmap bitmap, String dirPath, String fileName, String mimeType) {
        if (bitmap == null) return null;
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = "image/png".equals(mimeType) ? Bitmap.CompressFormat.PNG
                : "image/webp".equals(mimeType) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScanHelper.scanFiles(context, file);
        return file;
    }
}
