/*
 * Single-method callback that delivers a loaded Uri together with its LoadResult.
 */
package app.callback;

import android.net.Uri;

import loader.LoadResult;

public interface UriCallback {
    void onUriLoaded(Uri uri, LoadResult result);
}
