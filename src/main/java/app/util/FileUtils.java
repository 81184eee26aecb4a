package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders under its external files directory, and file helpers.
 *
 * Every folder getter creates its folder. Folders meant to have a file name appended directly end
 * in "/"; the root and the diary folder are joined with "/" by their callers.
 */
public class FileUtils {

    /** The app's files root, without a trailing "/". */
    public static String getRootDir() {
        Context context = MyApp.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        root.mkdirs();
        return root.getPath();
    }

    public static String getAppDir() {
        return getRootDir() + "/";
    }

    /** Holds one folder per diary (its id), without a trailing "/". */
    public static String getDiaryDir() {
        return dir("diary").getPath();
    }

    /**
     * Downloaded diary materials: backgrounds, template and diary images. FileDownloadTask puts what it
     * fetches in the download folder, so this is that folder.
     */
    public static String getImageDir() {
        return getDownloadDir();
    }

    /** Downloaded stickers and mood diary resources, and downloads of the download tasks. */
    public static String getDownloadDir() {
        return dir("download").getPath() + "/";
    }

    /** Fonts unzip where UrlDownloadTask puts every download. */
    public static String getFontDir() {
        return getDownloadDir();
    }

    /** The user's own cut-out stickers. */
    public static String getCutoutDir() {
        return dir("cutout").getPath() + "/";
    }

    public static String getPaintResDir() {
        return dir("paint").getPath() + "/";
    }

    /** Resources copied out of the assets: beside the downloaded ones, where the editor reads both. */
    public static String getLocalDir() {
        return getDownloadDir();
    }

    /** Note covers. */
    public static String getCoverDir() {
        return dir("cover").getPath() + "/";
    }

    /** Results of the photo editors (crop, frame, edge blur). */
    public static String getSaveDir() {
        return dir("photo").getPath() + "/";
    }

    public static File dir(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** A name from the current time, for a new file. */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    /** The same name with ".jpeg" as ".jpg". */
    public static String convertJpegName(String name) {
        if (name == null) return null;
        return name.replace(".jpeg", ".jpg");
    }

    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with all it holds. A bare name or relative path (a material's
     * sign) is taken inside the image folder, where the materials are downloaded.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.isAbsolute()) file = new File(getImageDir(), path);
        return deleteRecursively(file);
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete();
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile()) return false;
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the folder's files and sub-folders into target, which is created. */
    public static boolean copyFolder(File source, File target) {
        if (source == null || !source.isDirectory()) return false;
        if (!target.exists()) target.mkdirs();
        File[] children = source.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                File dest = new File(target, child.getName());
                ok &= child.isDirectory() ? copyFolder(child, dest) : copyFile(child, dest);
            }
        }
        return ok;
    }

    /** Renames source to target, or copies and deletes it where a rename is not possible. */
    public static boolean moveFile(File source, File target) {
        if (source == null || !source.exists()) return false;
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (source.renameTo(target)) return true;
        return copyFile(source, target) && source.delete();
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static boolean writeText(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's text as UTF-8, or "" when it can't be read. */
    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) off += len;
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** {width, height} of the image file, read from its bounds only; {0, 0} if not an image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The file path behind a content or file Uri, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Byte counts as text: B, KB, MB or GB. */
    public static class FileSizeFormatter {
        public static String formatSize(long size) {
            return formatWithPattern(size, "#.##");
        }

        public static String formatWithPattern(long size, String pattern) {
            DecimalFormat format = new DecimalFormat(pattern);
            if (size < 1024) return size + "B";
            if (size < 1024L * 1024) return format.format(size / 1024.0) + "KB";
            if (size < 1024L * 1024 * 1024) return format.format(size / (1024.0 * 1024)) + "MB";
            return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
