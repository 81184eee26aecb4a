package app.callback;

import android.content.Context;
import android.text.style.URLSpan;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreVideoSpan;

/**
 * One handler per span type: openUserSpan takes an AreAtSpan, openVideoSpan an AreVideoSpan and
 * openImageSpan an AreImageSpan.
 */
public interface SpanClickHandler {
    boolean openUserSpan(Context context, AreAtSpan userSpan);

    boolean openVideoSpan(Context context, AreVideoSpan videoSpan);

    boolean openUrlSpan(Context context, URLSpan urlSpan);

    boolean openImageSpan(Context context, AreImageSpan imageSpan);
}
