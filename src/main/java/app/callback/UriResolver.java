/*
 * Converts a Uri into a file path and derives a name from a path string.
 */
package app.callback;

import android.net.Uri;

public interface UriResolver {
    String toFilePath(Uri uri);

    String resolveName(String path);
}
