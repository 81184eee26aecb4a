/*
 * Runs as an AsyncTask. doInBackground streams every entry of the archive into destDir and returns
 * a Boolean, which onPostExecute turns into one listener call on the main thread. All fields are
 * set once in the constructor.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.FileDownloadTask.DownloadListener;

/**
 * Unpacks a downloaded zip archive into a folder in the background, then reports onComplete, or
 * onError when the archive can't be read. With deleteZip the archive is deleted after a
 * successful unpack.
 */
public class UnzipTask extends AsyncTask<Void, Integer, Boolean> {
    public final String zipPath;
    public final String destDir;
    public final Context context;
    public final boolean deleteZip;
    public final DownloadListener listener;

    public UnzipTask(String zipPath, String destDir, Context context, boolean deleteZip, DownloadListener listener) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.context = context;
        this.deleteZip = deleteZip;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        File dir = new File(destDir);
        if (!dir.exists()) dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Canonical paths resolve names such as "../x" to their real place. An entry
                // landing outside destDir ends the whole unpack with false, and entries written
                // before it stay on disk.
                String base = dir.getCanonicalPath();
                String target = out.getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                // A directory entry only creates its folder and has no bytes to copy.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before, or
                // without, its directory entry.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, so each loop copies exactly
                    // one entry through the shared 8 KB buffer.
                    int len;
                    while ((len = zip.read(buffer)) != -1) os.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when every entry was written; the delete result is not checked.
        if (deleteZip) new File(zipPath).delete();
        return true;
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (listener == null) return;
        // A null result counts as a failure.
        if (Boolean.TRUE.equals(success)) {
            listener.onComplete();
        } else {
            listener.onError();
        }
    }
}
