/*
 * Fetches one URL into a file named after the URL's last path segment and reports progress through
 * FileDownloadTask.DownloadListener. The constructor normalises the address and fixes the target
 * file. If setSaveDirectory is used, it must run before execute so the download and the later
 * unzip use the same directory. Bytes flow from the connection through copyStream into
 * ProgressFileOutputStream, which publishes the running total, and onPostExecute hands the file to
 * UnzipTask together with the same listener.
 */
package app.util;

import util.TextUtil;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileDownloadTask.DownloadListener;

/**
 * Downloads one file into FileUtils.getDownloadDir() and passes it to UnzipTask when more than zero bytes
 * arrive. A listener must be set before execute, because its callbacks are called without null
 * checks.
 */
public class UrlDownloadTask extends AsyncTask<Void, Integer, Long> {
    public final String TAG = "DownLoaderTask";
    public Context context;
    public URL url;
    public File file;
    public String saveDirectory;
    public String fileName;
    public String urlStr;
    public DownloadListener listener;
    public ProgressFileOutputStream fos;
    /**
     * Cumulative bytes written, sent to onProgressUpdate after each write.
     */
    public int downloaded = 0;
    /**
     * Holds the same content length that is passed to onContentLength; it is -1 when the server
     * gives none.
     */
    public int len;

    public UrlDownloadTask(Context context, String urlString) {
        saveDirectory = FileUtils.getDownloadDir();
        this.context = context;
        try {
            // Any %3A and %2F produced by TextUtil.urlEncode are turned back into ':' and '/', so
            // the scheme and path stay usable by URL.
            urlString=TextUtil.urlEncode(urlString).replaceAll("%3A", ":").replaceAll("%2F", "/");
            url = new URL(urlString);
            // url.getFile includes any query, so /res/pack.zip gives pack.zip but
            // /res/pack.zip?v=2 gives pack.zip?v=2.
            fileName = new File(url.getFile()).getName();
            File dir = new File(saveDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(saveDirectory, fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both streams are closed in every case. An IOException partway through is logged, and
     * zero is returned.
     */
    public final int copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(in, 8192);
        BufferedOutputStream bos = new BufferedOutputStream(out, 8192);
        int read;
        int bytesCopied = 0;
        try {
            while ((read = bis.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, read);
                bytesCopied += read;
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            bytesCopied = 0;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytesCopied;
    }

    @Override
    public Long doInBackground(Void... voids) {
        if (isCancelled()) {
            return null;
        }

        return downloadFile();
    }

    public final long downloadFile() {
        long contentLen = 0;
        int bytesCopied = 0;
        try {
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Referer", MyApp.mReferer);
            contentLen = connection.getContentLength();
            len = connection.getContentLength();
            listener.onContentLength((int) contentLen);
            // An existing file with the announced length returns that length, so onPostExecute
            // still unzips it.
            if (file.exists() && (contentLen == file.length())) {
                Log.d(TAG, "file " + file.getName() + " already exits!!");
                return contentLen;
            }

            InputStream in = connection.getInputStream();
            fos = new ProgressFileOutputStream(file);
            publishProgress(0, (int) (contentLen));
            bytesCopied = copyStream(in, fos);
            // A short copy is only logged; its partial count is still returned, and any positive
            // count goes on to unzip.
            if (bytesCopied != contentLen && contentLen != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + contentLen);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (long) bytesCopied;
    }

    @Override
    public void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }

        // The archive path below is saveDirectory plus fileName with no separator between them, so
        // saveDirectory must end with one.
        if (result > 0) {
            // A new single-thread executor runs each unzip; calling shutdown right after
            // submitting lets that task finish and then ends the thread.
            ExecutorService unzipExecutor = Executors.newSingleThreadExecutor();
            (new UnzipTask(saveDirectory + fileName, saveDirectory, context, true, listener))
                    .executeOnExecutor(unzipExecutor);
            unzipExecutor.shutdown();
        } else {
            listener.onError();
            ToastUtils.showToastText(MyApp.getContext().getString(R.string.download_fail));
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        if (isCancelled()) {
            return;
        }
        // progress[0] is the running byte total; the content length sent with the first update is
        // ignored here.
        listener.onProgress(progress[0]);

        super.onProgressUpdate(progress);
    }

    public final class ProgressFileOutputStream extends FileOutputStream {
        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            downloaded += byteCount;
            publishProgress(downloaded);
        }
    }

    /**
     * Recreates file in the new directory with the name fixed by the constructor; call it after
     * construction and before execute.
     */
    public void setSaveDirectory(String saveDirectory) {
        this.saveDirectory = saveDirectory;
        File dir = new File(this.saveDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(this.saveDirectory, fileName);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (isCancelled()) {
            return;
        }

        listener.onStart();
    }
}
