package app.callback;

import action.Action;

public interface ActionCallback {

    void onDismiss();

    /**
     * Asked once per Action; the caller decides what a true result changes.
     */
    boolean shouldIntercept(Action action);
}
