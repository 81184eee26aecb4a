/*
 * Shows a dialog that lists the diary books a single diary may be moved into, then moves it when
 * the user confirms. A cloud diary going to a cloud book is moved by one server request. A local
 * diary is relinked in the local database. A cloud diary going to a local book takes a chain of
 * steps: download and decompress its content, then download its cover, background, photo, sticker
 * and lace images one at a time. After that it deletes the cloud copy and rewrites the diary as a
 * local record with images copied into its own folder. The diary object passed in is mutated along
 * every path.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryMoveAdapter;
import com.lm.journal.an.bean.DownloadItem;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;

import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.ToastUtils;
import util.TextUtil;
import app.util.RequestUtils;
import app.util.UserSession;

import event.RxBus;
import event.DiaryMovedEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

import app.dao.DiaryDao;

import app.network.ApiServices;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Moves one diary to another diary book. There are three paths: a server-side move between cloud
 * books, a local relink of a local diary into any book, or downloading a cloud diary with all its
 * images into a local book.
 */
public class DiaryMoveDialog2 extends Dialog {
    public Activity activity;
    /**
     * Book list passed in by the caller; onCreate removes entries from this same list, so the
     * adapter positions and the indexes used by moveDiary refer to the filtered list.
     */
    public ArrayList<DiaryBookTable> bookList;
    public DiaryTable diary;
    /**
     * Image URLs gathered by collectDownloadList; it is rebuilt on each call and paired index by
     * index with the name list given to DownloadItem.
     */
    public ArrayList<String> downloadUrls;
    /**
     * Index into the filtered bookList set by the adapter click; it starts at 0, so confirming
     * without a tap moves the diary to the first listed book.
     */
    public int selectedIndex;
    /**
     * Loading dialog shown only on the download path; each failure and completion handler
     * dismisses it when it is non-null.
     */
    public AlertDialog progressDialog;
    public RecyclerView recyclerView;
    public DiaryMoveAdapter adapter;


    /**
     * Only stores references; the list filtering and view setup happen in onCreate.
     */
    public DiaryMoveDialog2(@NonNull Activity activity, DiaryTable diary, ArrayList<DiaryBookTable> bookList) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.bookList = bookList;
        this.diary = diary;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_move);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        recyclerView = findViewById(R.id.recyclerView);

        // Filters the list in place before it reaches the adapter, so an entry removed here can
        // never be selected.
        if (bookList != null) {
            for (Iterator<DiaryBookTable> iterator = bookList.iterator(); iterator.hasNext(); ) {
                DiaryBookTable book = iterator.next();
                // 过滤掉不可转移的册子
                if (!TextUtils.isEmpty(book.cloudBookId)) {
                    if (TextUtils.equals(book.cloudBookId, diary.cloudBookId)) {
                        iterator.remove();
                        continue;
                    } else if (!UserSession.isVip()) {
                        iterator.remove();
                        continue;
                    }
                } else {
                    if (TextUtils.equals(book.bookId, diary.diaryBookId)) {
                        iterator.remove();
                        continue;
                    }
                }
                // Any surviving book whose bookType is 2 is also removed.
                if (book.bookType == 2) {
                    iterator.remove();
                }
            }
        }

        // The adapter receives the already filtered list, so its click index matches
        // bookList.get(index) in moveDiary.
        adapter = new DiaryMoveAdapter(activity, bookList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter.setOnItemClickListener(this::onBookSelected);

    }

    private void onBookSelected(int index) {
        selectedIndex = index;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The dialog is dismissed right after moveDiary starts; the asynchronous paths keep running
     * and call dismiss again from their callbacks.
     */
    private void onConfirmClick(View view) {

        moveDiary();

        dismiss();

    }

    /**
     * Picks one of three paths from two facts: whether the chosen book has a cloudBookId and
     * whether the diary is a cloud diary. A cloud book with a cloud diary goes to the server, a
     * local diary in either kind of book is relinked locally, and a cloud diary into a local book
     * takes the download path.
     */
    public final void moveDiary() {
        // Returns without action on a null list or an index past the end, for example
        // selectedIndex 0 on a list emptied by the filter.
        if (bookList == null || selectedIndex >= bookList.size()) {
            return;
        }
        DiaryBookTable book = bookList.get(selectedIndex);
        if (!TextUtils.isEmpty(book.cloudBookId)) {
            // 云端的册子
            if (diary.isCloudDiary) {
                // 当前日记是云端日记
                moveToCloudBook(book);
            } else {
                // 当前日记是本地日记，修改册子id
                diary.diaryBookId = book.cloudBookId;
                // A local diary moved into a cloud book stores that book's cloudBookId as its
                // diaryBookId, then saves, closes the host activity and posts DiaryMovedEvent so
                // listeners refresh.
                DiaryDao.saveOrUpdate(diary);
                dismiss();
                activity.finish();
                RxBus.getInstance().post(new DiaryMovedEvent());
            }
        } else if (!diary.isCloudDiary) {
            diary.diaryBookId = book.bookId;
            DiaryDao.saveOrUpdate(diary);
            dismiss();
            activity.finish();
            RxBus.getInstance().post(new DiaryMovedEvent());
        } else {
            // 本地的册子：下载云端日记内容后再转移
            progressDialog = LoadingDialogs.showLoading(activity, activity.getString(R.string.move_ing));
            // The loading dialog is shown before the request so the download error handlers have
            // something to dismiss.
            requestMove(book);
        }
    }

    public static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Sends the user id, the diary's cloud id and the target book's cloud id; the response is
     * observed on the main thread, and errors are only printed.
     */
    public final void moveToCloudBook(DiaryBookTable book) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diary.cloudDiaryId);
        params.put("albumId", book.cloudBookId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getDiaryApi().transferDiary(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMoveResponse, DiaryMoveDialog2::printError);
    }

    /**
     * Closes the dialog and activity and posts the event before checking busCode, so both success
     * and a server rejection end the screen; only the toast differs ("0" shows the success string,
     * anything else the server message).
     */
    private void onMoveResponse(Base2Entity base2Entity) {
        dismiss();
        activity.finish();
        RxBus.getInstance().post(new DiaryMovedEvent());
        if (TextUtils.equals(base2Entity.busCode, "0")) {
            ToastUtils.showToastText(activity.getString(R.string.move_success));
        } else {
            ToastUtils.showToastText(base2Entity.busMsg);
        }
    }


    /**
     * First step of the cloud to local path: fetches the diary content for the cloud id, then
     * hands the target book to the response handler.
     */
    public final void requestMove(DiaryBookTable bookTable) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diary.cloudDiaryId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getDiaryApi().downloadDiary(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onDownloadDiaryResponse(bookTable, entity), this::onDownloadError);
    }

    private void onDownloadError(Throwable throwable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        throwable.printStackTrace();
    }

    /**
     * On busCode "0" the content is gzip-decompressed and the diary is retargeted at the local
     * book with its cloud book id cleared; a decompression IOException or any other busCode
     * dismisses the loading dialog and stops the chain.
     */
    private void onDownloadDiaryResponse(DiaryBookTable book, DiaryDownloadEntity entity) {
        if (TextUtils.equals(entity.busCode, "0")) {
            try {
                String content = GzipUtil.gzipDecompress(entity.data.content);
                // This is the same object as the field, not a copy, so the new content and book id
                // are what deleteCloudDiary and localizeImages later read.
                DiaryTable table = diary;
                table.content = content;
                table.diaryBookId = book.bookId;
                table.diaryType = 1;
                table.cloudBookId = "";
                collectDownloadList(content, table);
            } catch (IOException e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Builds the download queue from the decompressed content. The cover comes first, then the
     * body, foot and head background signs, then each photo or sticker image in "data", then every
     * sign inside each "laces" entry. A JSONException dismisses the loading dialog and ends the
     * chain.
     */
    public final void collectDownloadList(String content, DiaryTable table) {
        try {
            String diaryImgName = TextUtil.getLastPathSegment(table.diaryImg);
            downloadUrls = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            // 先添加封面图
            addDownload(table.diaryImg, diaryImgName, names);
            JSONObject jsonObject = new JSONObject(content);
            JSONObject diaryBgKeys = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String bodySign = RequestUtils.getString(diaryBgKeys, "bodyImageSign", "");
            String footSign = RequestUtils.getString(diaryBgKeys, "footImageSign", "");
            String headSign = RequestUtils.getString(diaryBgKeys, "headImageSign", "");
            // A background sign is queued only when non-empty and no file of that exact name is
            // already in the image directory; the existence check uses the name before any jpeg
            // conversion.
            if (!TextUtils.isEmpty(bodySign) && !FileUtils.isFileExists(FileUtils.getImageDir() + bodySign)) {
                // Names containing ".jpeg" are passed through FileUtils.convertJpegName, and the
                // converted name is used both for the URL and the saved file.
                if (bodySign.contains(".jpeg")) {
                    bodySign = FileUtils.convertJpegName(bodySign);
                }
                addDownload(TextUtil.toAbsoluteUrl(bodySign), bodySign, names);
            }
            if (!TextUtils.isEmpty(footSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + footSign)) {
                if (footSign.contains(".jpeg")) {
                    footSign = FileUtils.convertJpegName(footSign);
                }
                addDownload(TextUtil.toAbsoluteUrl(footSign), footSign, names);
            }
            if (!TextUtils.isEmpty(headSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + headSign)) {
                if (headSign.contains(".jpeg")) {
                    headSign = FileUtils.convertJpegName(headSign);
                }
                addDownload(TextUtil.toAbsoluteUrl(headSign), headSign, names);
            }
            JSONArray data = RequestUtils.getJsonArray(jsonObject, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject dataJson = data.getJSONObject(i);
                String type = RequestUtils.getString(dataJson, "type", "");
                String image = RequestUtils.getString(dataJson, "image", "");
                // Photo images are used as the URL as is, saved under the last path segment.
                if ("photo".equals(type)) {
                    addDownload(image, TextUtil.getLastPathSegment(image), names);
                } else if ("sticker".equals(type)) {
                    // Stickers keep their raw value as the file name unless it contains "http", in
                    // which case only the last path segment is used; the URL is always made
                    // absolute.
                    String stickerName;
                    if (image.contains("http")) {
                        stickerName = TextUtil.getLastPathSegment(image);
                    } else {
                        stickerName = image;
                    }
                    addDownload(TextUtil.toAbsoluteUrl(image), stickerName, names);
                }
            }
            // Lace signs serve both as the file name and, made absolute, as the URL.
            JSONArray laces = RequestUtils.getJsonArray(jsonObject, "laces", null);
            for (int i = 0; laces != null && i < laces.length(); i++) {
                JSONObject laceObj = laces.getJSONObject(i);
                JSONArray signs = RequestUtils.getJsonArray(laceObj, "signs", null);
                for (int j = 0; j < signs.length(); j++) {
                    addDownload(TextUtil.toAbsoluteUrl(signs.getString(j)), signs.getString(j), names);
                }
            }
            // The chain starts at index 0 with the parallel URL and name lists; with nothing
            // queued no download or cloud deletion happens.
            if (downloadUrls.size() > 0) {
                downloadItem(new DownloadItem("", downloadUrls, names, 0, downloadUrls.size()));
            }
        } catch (JSONException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Adds a URL and its name together, so the two lists always stay the same length.
     */
    private void addDownload(String url, String name, ArrayList<String> names) {
        if (isInDownloadDir(name)) {
            downloadUrls.add(url);
            names.add(name);
        }
    }

    /**
     * Resolves both the image directory and directory plus name to canonical paths and accepts the
     * name only when it lands strictly inside that directory. For example, "a.png" is accepted,
     * while "../a.png" resolves outside it and is rejected; an IOException also rejects.
     */
    private static boolean isInDownloadDir(String name) {
        try {
            File base = new File(FileUtils.getImageDir()).getCanonicalFile();
            File target = new File(FileUtils.getImageDir() + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the entry at currentDownloadIndex, then relies on onComplete to advance. Entries
     * are fetched strictly one after another, never in parallel.
     */
    public final void downloadItem(DownloadItem item) {
        int currentDownloadIndex = item.currentDownloadIndex;
        // The first entry is downloaded even if its file already exists; later entries are checked
        // for existence in advanceDownload.
        if (!TextUtils.isEmpty(item.needDownloadList.get(currentDownloadIndex))) {
            FileDownloadTask task = new FileDownloadTask(item.needDownloadList.get(currentDownloadIndex), activity, item.nameList.get(currentDownloadIndex));
            task.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onContentLength(int i) {
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onComplete() {
                    // Each finished file triggers the next step through the static helper, which
                    // forwards to advanceDownload.
                    continueDownload(DiaryMoveDialog2.this, item);
                }

                @Override
                public void onError() {
                    // A failed file only dismisses the loading dialog; the index is not advanced,
                    // so the chain stops and the cloud diary is not deleted.
                    MyApp.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            // Each task gets its own single-thread executor; shutdown only stops new submissions,
            // so the task already handed over still runs.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            task.executeOnExecutor(executor);
            executor.shutdown();
        } else {
            // An empty URL is skipped by moving to the next index, and the cloud deletion is
            // posted once the index passes the end.
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downloadItem(item);
            } else {
                MyApp.post(this::onAllDownloaded);
            }
        }
    }

    public static void continueDownload(DiaryMoveDialog2 dialog, DownloadItem item) {
        dialog.advanceDownload(item);
    }

    /**
     * Moves to the next index and downloads it only when the target file is missing or has zero
     * length; existing files are skipped by recursing. For a list of 3 where index 2 already
     * exists, finishing index 1 skips 2, reaches 3 and posts onAllDownloaded.
     */
    public final void advanceDownload(DownloadItem item) {
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            File destFile = new File(FileUtils.getImageDir() + item.nameList.get(item.currentDownloadIndex));
            if (!destFile.exists() || destFile.length() <= 0) {
                downloadItem(item);
            } else {
                advanceDownload(item);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            MyApp.post(this::onAllDownloaded);
        }
    }

    /**
     * Runs only after every queued image is on disk, so the cloud copy is removed only once the
     * local files exist.
     */
    private void onAllDownloaded() {
        //下载完成删除云端日记
        deleteCloudDiary(diary);
    }

    /**
     * Asks the server to remove the cloud copy by its cloud id; a network error dismisses both
     * dialogs and prints the stack trace.
     */
    public final void deleteCloudDiary(DiaryTable diary) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diary.cloudDiaryId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getDiaryApi().removeDiary(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteCloudResponse, this::onRequestError);
    }

    private void onRequestError(Throwable throwable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dismiss();
        throwable.printStackTrace();
    }

    /**
     * On busCode "0" the cloud ids are cleared, images are copied into the diary's own folder, the
     * record is saved and the event posted; any other code only shows the server message.
     */
    private void onDeleteCloudResponse(Base2Entity base2Entity) {
        dismiss();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (TextUtils.equals(base2Entity.busCode, "0")) {
            diary.cloudDiaryId = "";
            diary.cloudBookId = "";
            // singleId takes the current diaryId here, before localizeImages replaces diaryId with
            // a new random one.
            diary.singleId = diary.diaryId;
            //把日记图片改成本地路径
            localizeImages();
            DiaryDao.saveOrUpdate(diary);
            RxBus.getInstance().post(new DiaryMovedEvent());
            activity.finish();
        } else {
            ToastUtils.showToastText(base2Entity.busMsg);
        }
    }

    /**
     * Gives the diary a new random id and a folder named after it, copies each data image into
     * that folder, moves the cover image there and writes the rewritten JSON back to content. A
     * JSONException is printed, and the content and cover are then left unchanged.
     */
    public final void localizeImages() {
        try {
            diary.diaryId = TextUtil.getRandomString();
            String path = FileUtils.getDiaryDir() + "/" + diary.diaryId;
            File dir = new File(path);
            dir.mkdirs();
            JSONObject json = new JSONObject(diary.content);
            JSONArray data = RequestUtils.getJsonArray(json, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject dataJson = data.getJSONObject(i);
                String image = RequestUtils.getString(dataJson, "image", "");
                if (!TextUtils.isEmpty(image)) {
                    // The source is the image value as a local path, falling back to imagePath
                    // when that file does not exist.
                    File file = new File(image);
                    if (!file.exists()) {
                        file = new File(RequestUtils.getString(dataJson, "imagePath", ""));
                    }
                    String name = TextUtil.getLastPathSegment(image);
                    // An http image always comes from the shared image directory under its last
                    // path segment, where the download step saved it.
                    if (image.startsWith("http")) {
                        file = new File(FileUtils.getImageDir() + name);
                    }
                    FileUtils.copyFile(file, new File(path + "/" + name));
                    dataJson.remove("image");
                    // Nothing in this class clears isCloudDiary, so on the download path the
                    // original image value is kept; a diary with the flag false gets the bare file
                    // name.
                    if (diary.isCloudDiary) {
                        dataJson.put("image", image);
                    } else {
                        dataJson.put("image", name);
                    }
                }
            }
            // The cover is moved, not copied, out of the image directory, and diaryImg is reduced
            // to the bare file name.
            String coverPhoto = TextUtil.getLastPathSegment(diary.diaryImg);
            FileUtils.moveFile(new File(FileUtils.getImageDir() + coverPhoto), new File(path + "/" + coverPhoto));
            diary.diaryImg = coverPhoto;
            diary.content = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
