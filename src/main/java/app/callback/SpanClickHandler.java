package app.callback;

import android.content.Context;
import android.text.style.URLSpan;

import span.ImageSpan;
import span.UserSpan;
import span.VideoSpan;

/**
 * openJournalSpan takes a VideoSpan and openFrameSpan an ImageSpan, so match handlers by parameter
 * type, not by method name.
 */
public interface SpanClickHandler {
    boolean openRecordSpan(Context context, UserSpan userSpan);

    boolean openJournalSpan(Context context, VideoSpan journalSpan);

    boolean openUrlSpan(Context context, URLSpan urlSpan);

    boolean openFrameSpan(Context context, ImageSpan frameSpan);
}
