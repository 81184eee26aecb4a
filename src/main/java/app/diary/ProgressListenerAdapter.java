/*
 * Gives FileDownloadTask.DownloadListener empty methods, so callers override only the download
 * events they handle.
 */
package app.diary;

import app.util.FileDownloadTask;

public class ProgressListenerAdapter implements FileDownloadTask.DownloadListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onContentLength(int contentLength) {

    }

    @Override
    public void onProgress(int currentLength) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {

    }
}
