package download;

import android.app.Activity;

import app.util.FileUtils;
import app.util.Md5Util;
import app.util.UnzipTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * Downloads of mood diary materials into FileUtils.getDownloadDir(). The work runs when the
 * returned Observable is subscribed, on the subscriber's scheduler.
 */
public class DownloadUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /** Saves url as download dir + fileName and emits that file; fails on any HTTP or IO error. */
    public static Observable<File> downloadFile(Activity activity, String url, String fileName) {
        return Observable.fromCallable(() -> save(url, new File(FileUtils.getDownloadDir(), fileName)));
    }

    /** Downloads the zip at url and unpacks it into the download dir; emits true when done. */
    public static Observable<Boolean> download(Activity activity, String url) {
        return downloadFile(activity, url, Md5Util.md5Hex(url) + ".zip").map(zip -> {
            boolean ok = new UnzipTask(zip.getPath(), FileUtils.getDownloadDir(), activity, true, null).doInBackground();
            if (!ok) {
                throw new IllegalStateException("unzip failed: " + url);
            }
            return true;
        });
    }

    private static File save(String url, File target) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed " + response.code() + ": " + url);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            // Written to a temporary file first, so a broken download never leaves a partial target.
            File temp = new File(target.getPath() + ".tmp");
            try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) os.write(buffer, 0, len);
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return target;
        }
    }
}
