/*
 * Downloads one URL to a file on a background thread and reports start, content length, progress,
 * completion and errors to an optional DownloadListener; each call to it is null-checked. The
 * constructors resolve the target file and create its directory. doInBackground runs downloadFile,
 * which streams through copyStream into a CallbackFileOutputStream that publishes the running byte
 * count. onPostExecute turns a positive byte count into onComplete and anything else into onError.
 * setListener must be called before execute for onStart and onContentLength to be seen.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lm.journal.an.MyApp;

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

/**
 * 文件下载的异步任务
 */

public class FileDownloadTask extends AsyncTask<Void, Integer, Long> {
    public final String TAG = "DownLoaderFileTask";
    public URL url;
    public File file;
    public String saveDir;
    public String fileName;
    public String urlStr;
    public DownloadListener listener;
    public CallbackFileOutputStream fos;
    /**
     * Running total of bytes written so far; CallbackFileOutputStream updates it and sends it as
     * progress.
     */
    public int done = 0;

    public FileDownloadTask(String url, Context context, String destName) {
        if (context != null) {
            this.urlStr = url;
            this.saveDir = FileUtils.getDownloadDir();
        }
        try {
            this.url = new URL(url);
            this.fileName = destName;
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(saveDir, this.fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url          下载地址
     * @param context      上下文
     * @param fileName     文件名字
     * @param saveFullPath 保存目录
     */
    public FileDownloadTask(String url, Context context, String fileName, String saveFullPath) {
        if (context != null) {
            this.urlStr = url;
            // Unlike the other constructor, this one uses the caller's path as the directory, as
            // given.
            this.saveDir = saveFullPath;
        }
        try {
            this.url = new URL(url);
            this.fileName = fileName;
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(saveDir, this.fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    //接口回调
    public interface DownloadListener {
        void onStart();

        void onComplete();

        void onProgress(int progress);

        void onContentLength(int contentLength);

        void onError();

    }

    //最先被调用
    @Override
    public void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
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
            // URLConnection reports -1 when the length is unknown, so the skip check below cannot
            // match and the short-copy check is turned off.
            contentLen = connection.getContentLength();
            DownloadListener l = listener;
            if (null != l) {
                l.onContentLength((int) contentLen);
            }
            if (file.exists() && (contentLen == file.length())) {
                Log.d(TAG, "file " + file.getName() + " already exits!!");
                // skip
                l = listener;
                if (null != l) {
                    l.onComplete();
                }
                // Cancelling makes onPostExecute return early, so onComplete is not sent a second
                // time.
                cancel(true);
                return contentLen;
            }

            fos = new CallbackFileOutputStream(file);
            // Only the first value reaches the listener, so this resets progress to 0 before
            // copying.
            publishProgress(0, (int) (contentLen));
            bytesCopied = copyStream(connection.getInputStream(), fos);
            // A short copy is logged and reported as an error.
            if (bytesCopied != contentLen && contentLen != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + contentLen);
                bytesCopied = 0;
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Closing here keeps the file handle from staying open when the connection or the copy
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return (long) bytesCopied;
    }

    /**
     * Returns the bytes read before end of stream or before an IOException, so a broken read
     * yields a partial count that downloadFile then compares with the content length.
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
    public void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }

        // Example: a new file with content length 0 copies 0 bytes and is reported through
        // onError.
        if (result > 0) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            if (null != listener) {
                listener.onError();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        if (isCancelled()) {
            return;
        }
        if (null != listener) {
            listener.onProgress(progress[0]);
        }
        super.onProgressUpdate(progress);
    }

    public final class CallbackFileOutputStream extends FileOutputStream {
        public CallbackFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            // BufferedOutputStream passes chunks of up to 8192 bytes, so progress is published
            // about once per chunk.
            done += byteCount;
            publishProgress(done);
        }
    }

    public void setListener(DownloadListener l) {
        this.listener = l;
    }

    /**
     * Detaches the listener; every callback checks for null, so later events are dropped.
     */
    public void clearListener() {
        this.listener = null;
    }
}
