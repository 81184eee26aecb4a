/*
 * Helpers that work on path or URL strings: one takes the text after the last slash, the other
 * guesses from the extension alone whether a path names a video.
 */
package app.util2;

import android.text.TextUtils;

public class PathUtils {

    /**
     * 根据url获取文件名
     */
    public static String getLastSegment(String url) {
        if (url == null || url.length() == 0) return "";
        // Trailing empty pieces are dropped by split, so "a/b/" gives "b", and "/" gives an empty
        // array, which falls through to "".
        String[] sp = url.split("/");
        if (sp.length > 0)
            return sp[sp.length - 1];
        return "";
    }

    /**
     * 简单根据扩展名判断是否视频
     */
    public static boolean isVideoFile(final String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Lowercasing first lets ".MP4" or ".Mov" match the lowercase suffixes.
        final String filePath = input.toLowerCase();
        return filePath.endsWith(".mp4") || filePath.endsWith(".avi") || filePath.endsWith(".wmv") || filePath.endsWith(".mpg") || filePath.endsWith(".mpeg") || filePath.endsWith(".mov") || filePath.endsWith(".rm") || filePath.endsWith(".ram") || filePath.endsWith(".swf") || filePath.endsWith(".flv");
    }
}
