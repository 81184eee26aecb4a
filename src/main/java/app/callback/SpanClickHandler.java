package app.callback;

import android.content.Context;
import android.text.style.URLSpan;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreVideoSpan;

/**
 * openJournalSpan takes an AreVideoSpan and openFrameSpan an AreImageSpan, so match handlers by parameter
 * type, not by method name.
 */
public interface SpanClickHandler {
    boolean openRecordSpan(Context context, AreAtSpan userSpan);

    boolean openJournalSpan(Context context, AreVideoSpan journalSpan);

    boolean openUrlSpan(Context context, URLSpan urlSpan);

    boolean openFrameSpan(Context context, AreImageSpan frameSpan);
}
