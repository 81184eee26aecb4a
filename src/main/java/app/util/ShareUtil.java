/*
 * Shares a plain-text line of the app's name and its store page for this package, through a titled
 * system chooser started by TextUtil.startActivitySafely.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.lm.journal.an.R;

import util.TextUtil;

/** "Recommend to friends": shares the app's store page through the system share sheet. */
public class ShareUtil {

    public static void share(Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + link);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.recommend_to_friends));
        // The platform requires this flag when the context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TextUtil.startActivitySafely(context, chooser);
    }
}
