/*
 * Collects every image a diary entry needs from its JSON: the preview image, the head, body and
 * foot background pieces, photos, stickers and lace signs. It then fetches them one at a time into
 * the image directory. start stores the activity weakly and the callback, and parseDiaryJson
 * builds parallel URL and file-name lists into a DownloadItem for downloadNext. downloadNext and
 * advanceDownload step the item's shared index, skipping empty URLs, names outside the directory
 * or files already present, and run a FileDownloadTask for the rest. When the index reaches the
 * end, success is posted through MyApp.post.
 */
package app.util;

import util.TextUtil;
import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.bean.DownloadItem;
import com.lm.journal.an.db.table.DiaryTable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载日记所需的图片资源
 */
public class DiaryResourceDownloader {

    /**
     * Single shared instance created lazily by getInstance, so activityRef, callback and
     * pendingUrls hold the state of whichever start call ran last.
     */
    public static DiaryResourceDownloader instance;
    /**
     * Held weakly so the activity can be collected; downloadNext passes activityRef.get() to each
     * task, which is null once the activity is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Nulled after success() runs, so one run reports success at most once.
     */
    public DownloadCallback callback;

    public static DiaryResourceDownloader getInstance() {
        if (instance == null) {
            instance = new DiaryResourceDownloader();
        }
        return instance;
    }

    /**
     * 待下载的资源地址
     */

    public ArrayList<String> pendingUrls;

    /**
     * 解析日记json
     * 下载需要用到的图片资源
     * data: 照片和贴纸
     * diaryBg： 背景的头部、主体和底部
     */
    public final void parseDiaryJson(String json, DiaryTable item) {
        try {
            // The preview image is always entry 0: its full URL is queued while only
            // TextUtil.getLastPathSegment of it becomes the file name.
            String diaryImg = TextUtil.getLastPathSegment(item.diaryImg);
            // pendingUrls and downloadFileNameList are kept in step, since entry i of one is saved
            // under entry i of the other, and every add below appends to both.
            pendingUrls = new ArrayList<>();
            ArrayList<String> downloadFileNameList = new ArrayList<>();
            pendingUrls.add(item.diaryImg);
            downloadFileNameList.add(diaryImg);

            JSONObject jsonObject = new JSONObject(json);
            JSONObject diaryBg = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String bodyImageSign = RequestUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = RequestUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = RequestUtils.getString(diaryBg, "headImageSign", "");
            // A background piece is queued only when it is named and not already in the image
            // directory. Names containing .jpeg are rewritten by convertJpegName first, so the URL
            // and the stored name are built from the same value.
            if (!TextUtils.isEmpty(bodyImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + bodyImageSign)) {
                if (bodyImageSign.contains(".jpeg")) {
                    bodyImageSign = FileUtils.convertJpegName(bodyImageSign);
                }
                pendingUrls.add(TextUtil.toAbsoluteUrl(bodyImageSign));
                downloadFileNameList.add(bodyImageSign);
            }
            if (!TextUtils.isEmpty(footImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + footImageSign)) {
                if (footImageSign.contains(".jpeg")) {
                    footImageSign = FileUtils.convertJpegName(footImageSign);
                }
                pendingUrls.add(TextUtil.toAbsoluteUrl(footImageSign));
                downloadFileNameList.add(footImageSign);
            }
            if (!TextUtils.isEmpty(headImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + headImageSign)) {
                if (headImageSign.contains(".jpeg")) {
                    headImageSign = FileUtils.convertJpegName(headImageSign);
                }
                pendingUrls.add(TextUtil.toAbsoluteUrl(headImageSign));
                downloadFileNameList.add(headImageSign);
            }


            // A photo is checked and saved under TextUtil.getLastPathSegment of its image value,
            // while the value itself is queued unchanged as the URL.
            JSONArray data = RequestUtils.getJsonArray(jsonObject, "data", null);
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                String type = RequestUtils.getString(entry, "type", "");
                String image = RequestUtils.getString(entry, "image", "");
                if ("photo".equals(type) && !FileUtils.isFileExists(FileUtils.getImageDir() + TextUtil.getLastPathSegment(image))) {

                    pendingUrls.add(image);
                    downloadFileNameList.add(TextUtil.getLastPathSegment(image));

                } else if ("sticker".equals(type) && !FileUtils.isFileExists(FileUtils.getImageDir() + image)) {

                    // For a sticker, the queued URL is made absolute. If that absolute form starts
                    // with http and contains the local image-directory path, it is rebuilt from
                    // its last segment alone. The saved name is the last segment when the raw
                    // value contains http, and the raw value otherwise.
                    String checkImgUrl = image;
                    checkImgUrl = TextUtil.toAbsoluteUrl(checkImgUrl);
                    if (checkImgUrl.startsWith("http") && checkImgUrl.contains(FileUtils.getImageDir())) {
                        checkImgUrl = TextUtil.toAbsoluteUrl(TextUtil.getLastPathSegment(checkImgUrl));
                    }

                    pendingUrls.add(checkImgUrl);
                    if (image.contains("http")) {
                        downloadFileNameList.add(TextUtil.getLastPathSegment(image));
                    } else {
                        downloadFileNameList.add(image);
                    }
                }
            }

            /** 缓存花边贴纸*/
            JSONArray laces = RequestUtils.getJsonArray(jsonObject, "laces", null);
            // laces is optional and a missing array skips the loop. Each sign is queued as an
            // absolute URL and saved under its raw string, with no existence check here.
            for (int j = 0; laces != null && j < laces.length(); j++) {
                JSONObject lace = laces.getJSONObject(j);
                JSONArray signs = RequestUtils.getJsonArray(lace, "signs", null);
                if (signs != null) {
                    for (int k = 0; k < signs.length(); k++) {
                        String url = signs.getString(k);
                        pendingUrls.add(TextUtil.toAbsoluteUrl(url));
                        downloadFileNameList.add(signs.getString(k));
                    }
                }
            }


            // Always true, because the preview image was added first; the DownloadItem starts at
            // index 0 with the list size as its total.
            if (pendingUrls.size() > 0) {
                DownloadItem downloadItem = new DownloadItem("", pendingUrls, downloadFileNameList, 0, pendingUrls.size());
                downloadNext(downloadItem);
            }

        } catch (JSONException e) {
            // Malformed JSON ends the run here: nothing is downloaded and the callback is never
            // called.
            e.printStackTrace();
        }
    }


    /**
     * Fetches the entry at item.currentDownloadIndex, which callers keep below the list size. Both
     * onComplete and onError continue through advanceDownload.
     */
    public final void downloadNext(final DownloadItem item) {
        int currentDownloadIndex = item.currentDownloadIndex;
        final String resPath = item.needDownloadList.get(currentDownloadIndex);
        // Empty URLs and names resolving outside the save directory are skipped. If that was the
        // last entry, success is posted.
        if (TextUtils.isEmpty(resPath) || !isInsideSaveDirectory(item.nameList.get(currentDownloadIndex))) {
            // Pre-increment moves the shared index before the bounds check, so the recursive call
            // works on the following entry.
            int nextIndex = ++item.currentDownloadIndex;
            if (nextIndex < item.needDownloadList.size()) {
                downloadNext(item);
            } else {
                MyApp.post(() -> notifyCallbackSuccess());
            }
            return;
        }
        FileDownloadTask downloadTask = new FileDownloadTask(item.needDownloadList.get(currentDownloadIndex), activityRef.get(), item.nameList.get(currentDownloadIndex));
        downloadTask.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onContentLength(int contentLength) {
            }

            @Override
            public void onComplete() {
                advanceDownload(item);
            }

            // A failed file is skipped like an empty one, so the chain goes on and the caller's
            // success still comes.
            @Override
            public void onError() {
                advanceDownload(item);
            }
        });
        // Each file gets its own single-thread executor; shutdown right after submitting lets the
        // queued task still run and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        downloadTask.executeOnExecutor(executor);
        executor.shutdown();
    }

    /**
     * Steps to the next index and recurses past any file already on disk with nonzero length. With
     * entries a, b, c where b exists, finishing a goes straight to a download of c. Success is
     * posted only when the index equals the list size exactly.
     */
    public final void advanceDownload(DownloadItem item) {
        int nextIndex = ++item.currentDownloadIndex;
        if (nextIndex < item.needDownloadList.size()) {
            File tempFile = new File(FileUtils.getImageDir() + item.nameList.get(item.currentDownloadIndex));
            if (tempFile.exists() && tempFile.length() > 0) {
                advanceDownload(item);
            } else {
                downloadNext(item);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            MyApp.post(() -> notifyCallbackSuccess());
        }
    }

    /**
     * Entry point that sets the activity and callback before parsing starts downloads; calling it
     * again on the singleton replaces both.
     */
    public void start(Activity activity, String json, DiaryTable item, DownloadCallback downloadCallback) {
        activityRef = new WeakReference<>(activity);
        callback = downloadCallback;
        parseDiaryJson(json, item);
    }


    public interface DownloadCallback {
        void success();
    }

    /**
     * Compares canonical paths, so a name containing ../ that leaves the image directory is
     * rejected. The appended separator keeps a sibling such as images2 from matching base images.
     * An empty name counts as inside, and an IOException counts as outside.
     */
    private static boolean isInsideSaveDirectory(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        try {
            String base = new File(FileUtils.getImageDir()).getCanonicalPath();
            String target = new File(FileUtils.getImageDir() + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on whatever thread MyApp.post delivers to and clears the callback after calling it.
     */
    private void notifyCallbackSuccess() {
        if (callback != null) {
            callback.success();
            callback = null;
        }
    }


}
