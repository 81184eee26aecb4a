/*
 * Asks the system media scanner to index files by absolute path; the list and File overloads
 * funnel into scanPaths, one scan call per entry.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

/**
 * 媒体刷新工具
 */
public class MediaScanHelper {

    public static void scanPathList(Context ctx, List<String> pathList) {
        for (String path : pathList) {
            scanPaths(ctx, path);
        }
    }

    public static void scanFiles(Context ctx, File... files) {
        for (File file : files) {
            scanPaths(ctx, file.getAbsolutePath());
        }
    }

    public static void scanPaths(Context ctx, String... filePaths) {
        // Uses the application context and passes no MIME types and no completion callback.
        MediaScannerConnection.scanFile(ctx.getApplicationContext(), filePaths, null, null);
    }
}
