/*
 * Callback contract for a dismissal notice and a per-Action boolean interception decision.
 */
package app.callback;

import com.lm.journal.an.activity.CutoutImageActivity.Action;

public interface ActionCallback {

    void onDismiss();

    boolean shouldIntercept(Action action);
}
