/*
 * Formats millisecond durations as elapsed-time text, and reads a media file's duration through
 * MediaMetadataRetriever, returning 0 on any failure.
 */
package app.media;

import android.media.MediaMetadataRetriever;
import android.text.format.DateUtils;

/**
 * 媒体时长工具
 */
public class DurationUtils {

    public static String formatDuration(long ms) {
        long seconds = ms / 1000;

        // Durations under one second, e.g. 450 ms giving 0 s, are bumped to 1 so they never
        // display as zero.
        if (seconds == 0) {
            seconds = seconds + 1;
        }

        return DateUtils.formatElapsedTime(seconds);
    }

    public static long extractDuration(String filePath) {

        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();

            retriever.setDataSource(filePath);

            // A missing duration key makes parseLong throw, which lands in the catch and yields 0.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            return duration;

        } catch (Exception e) {
            // 读取失败时返回 0
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0L;
    }
}
