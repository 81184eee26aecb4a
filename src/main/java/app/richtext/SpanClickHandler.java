/*
 * Handles taps on spans in the rich-text editor. A user mention opens the profile activity with
 * the user's key and name, and an image opens the image preview with the source that fits its
 * type. A video only shows a toast, and a URL is left unhandled. Both activity launches go through
 * startActivityLogged.
 */
package app.richtext;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;

import com.chinalwb.are.strategies.defaults.DefaultImagePreviewActivity;
import com.chinalwb.are.strategies.defaults.DefaultProfileActivity;
import com.safedk.android.utils.Logger;

import app.util.ToastUtils;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreVideoSpan;

public class SpanClickHandler implements app.callback.SpanClickHandler {

    @Override
    public boolean openUserSpan(Context context, AreAtSpan span) {
        Intent intent = new Intent();
        intent.setClass(context, DefaultProfileActivity.class);
        intent.putExtra("userKey", span.getUserKey());
        intent.putExtra("userName", span.getUserName());
        startActivityLogged(context, intent);
        return true;
    }

    @Override
    public boolean openVideoSpan(Context context, AreVideoSpan span) {
        ToastUtils.showToastText("Video span");
        return true;
    }

    @Override
    public boolean openUrlSpan(Context context, URLSpan span) {
        // Returns false, unlike the other three handlers, which all return true.
        return false;
    }

    @Override
    public boolean openImageSpan(Context context, AreImageSpan span) {
        Intent intent = new Intent();

        AreImageSpan.ImageType type = span.getImageType();
        // The type is always passed, and exactly one source extra follows it; any type other than
        // URI or URL falls to resId.
        intent.putExtra("imageType", type);
        if (type == AreImageSpan.ImageType.URI) {
            intent.putExtra("uri", span.getUri());
        } else if (type == AreImageSpan.ImageType.URL) {
            intent.putExtra("url", span.getUrl());
        } else {
            intent.putExtra("resId", span.getResId());
        }

        intent.setClass(context, DefaultImagePreviewActivity.class);
        startActivityLogged(context, intent);

        return true;
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written even when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
