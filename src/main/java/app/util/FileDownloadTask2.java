/*
 * Downloads one URL into the image directory inside an AsyncTask, then hands the saved file to
 * UnzipTask to extract into that same directory. The constructor encodes the URL and fixes the
 * target file. doInBackground streams the response through ProgressFileOutputStream, which
 * publishes a running byte count. onPostExecute then starts the unzip or reports onError. The
 * DownloadListener set with setListener gets onStart, the content length, progress, and onComplete
 * when the file was already present. The same listener is passed on to UnzipTask.
 */
package app.util;

import util.TextUtil;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.util.FileDownloadTask.DownloadListener;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloadTask2 extends AsyncTask<Void, Integer, Long> {

    public final String TAG = "DownLoaderFileTask";
    public URL url;

    public String sourceUrl;
    public String fileName;
    public Context context;
    public String saveDirectory;
    public File targetFile;
    /**
     * Running total across all writes, added to by ProgressFileOutputStream and published as
     * progress.
     */
    public int bytesDownloaded = 0;
    public ProgressFileOutputStream outputStream;
    public DownloadListener listener;

    @Override
    public Long doInBackground(Void... voids) {
        // A task cancelled before it runs returns null; AsyncTask then calls onCancelled rather
        // than onPostExecute.
        if (isCancelled()) {
            return null;
        }
        return download();
    }

    /**
     * An empty destination name makes the constructor take the file name from the URL path.
     */
    public FileDownloadTask2(String urlString, Context context) {
        this(urlString, context, "");
    }


    /**
     * 构造下载链接对象
     *
     * @param context 上下文
     */
    public FileDownloadTask2(String urlString, Context context, String destName) {
        this.context = context;
        this.sourceUrl = urlString;
        this.saveDirectory = FileUtils.getImageDir();

        try {
            // urlString  url encode
            String encodeUrl = TextUtil.urlEncode(urlString).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll(" ", "");

            this.url = new URL(encodeUrl);
            this.fileName = destName;
            if (TextUtils.isEmpty(destName)) {
                // With no destName the name is the last element of the URL's file part, e.g.
                // /img/a.zip gives a.zip.
                this.fileName = new File(url.getFile()).getName();
            }
            File dir = new File(saveDirectory);
            if (!dir.exists())
                dir.mkdirs();
            File candidate = new File(saveDirectory, fileName);
            // targetFile is assigned only when the name resolves inside saveDirectory; otherwise
            // it stays null.
            if (isInsideDirectory(dir, candidate)) {
                targetFile = candidate;
            }
        } catch (MalformedURLException e) {
            // A malformed URL leaves url, fileName and targetFile unset.
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     *
     * @return 下载的字节数
     */
    public final long download() {
        URLConnection connection;
        int count = 0;
        try {
            // The Referer header from MyApp.mReferer is sent with every request.
            connection = url.openConnection();
            /** 设置请求头 Referer */
            connection.setRequestProperty("Referer", MyApp.mReferer);
            int fileLength = connection.getContentLength();
            /** 设置文件长度 */
            if (listener != null) {
                listener.onContentLength(fileLength);
            }
            // A file already on disk whose length equals the reported Content-Length counts as
            // done. The listener gets onComplete and the task cancels itself, so onPostExecute and
            // the unzip step are skipped.
            if (targetFile.exists() && fileLength == targetFile.length()) {
                /** 文件存在且大小相同 */
                Log.d(TAG, "file " + targetFile.getName() + " already exits!!");
                if (listener != null) {
                    listener.onComplete();
                }
                cancel(true);
                return fileLength;
            }
            outputStream = new ProgressFileOutputStream(targetFile);
            // Publishes 0 first; onProgressUpdate forwards only values[0], so the length in the
            // second slot does not reach the listener.
            publishProgress(0, fileLength);
            count = copyStream(connection.getInputStream(), outputStream);
            // A short copy is only logged and its count is still returned; a length of -1, meaning
            // unknown, skips the check.
            if (count != fileLength && fileLength != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + count + ", length" + fileLength);
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Stays 0 when opening the connection or copying fails, and onPostExecute reports that as
        // onError.
        return count;

    }


    /**
     * Closes both streams in every case, including the caller's output stream. Returns the bytes
     * written, or 0 after any read or write failure.
     */
    public final int copyStream(InputStream in, OutputStream out) {
        // One 8 KB size serves the read array and both buffered wrappers.
        final int BUFFER_SIZE = 1024 * 8;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream bos = new BufferedOutputStream(out, BUFFER_SIZE);
        int count = 0, n;

        try {
            while ((n = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bos.write(buffer, 0, n);
                count += n;
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = 0;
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

        return count;
    }

    @Override
    public void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }
        // The unzip reads the same saveDirectory plus fileName the download wrote and extracts
        // into saveDirectory.
        if (result > 0) {
            // Only a positive count moves on to UnzipTask, which gets its own new
            // single-thread executor.
            UnzipTask unzipTask = new UnzipTask(saveDirectory + fileName, saveDirectory, context, true, listener);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            unzipTask.executeOnExecutor(executor);
            executor.shutdown();
        } else {
            /** 文件长度下载值为0 */
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            // Forwards only the first value: 0 at start, then the running byte total after each
            // write.
            listener.onProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    public void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Canonical paths resolve .. segments, and appending a separator keeps a sibling like img2
     * from matching base img; an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            return target.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }


    /**
     * 显示下载进度的文件输出流
     */
    public final class ProgressFileOutputStream extends FileOutputStream {

        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        /**
         * Each write that reaches the file adds its byte count to the task's total and publishes
         * the new total, so progress grows with every buffered flush.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            bytesDownloaded += count;
            publishProgress(bytesDownloaded);
        }

    }

}
