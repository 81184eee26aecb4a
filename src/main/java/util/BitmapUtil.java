package util;

import android.view.View;

/** Decides whether a scrolling view is at its start or at its end. */
public interface BitmapUtil {
    boolean isAtStart(View view);

    boolean isAtEnd(View view);
}
