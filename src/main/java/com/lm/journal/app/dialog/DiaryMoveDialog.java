/*
 * Lets the user pick a target diary book from a two-column grid and moves the given diaries into
 * it, treating local and cloud diaries differently. onCreate splits the diaries into local and
 * cloud lists and strips ineligible books. Confirm then runs startRestore, which rewrites the
 * local diaries in the database. For a cloud target it asks the server to restore the cloud
 * diaries into the chosen cloud book; for a local target it downloads each cloud diary to turn it
 * into a local one. For each diary, that download path chains onDiaryDownloaded,
 * collectImageDownloads, downloadItem/advanceDownload, afterLocalRestore, deleteCloudDiary and
 * onCloudRestoreResult, sharing progressDialog across the steps.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import util.TextUtil;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.dao.DiaryDao;
import app.network.ApiServices;

import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryMoveDialog extends Dialog {
    public Activity activity;
    public RecyclerView recyclerView;
    public List<DiaryTable> diaries;
    public ArrayList<DiaryBookTable> books;
    /**
     * Index into books after the filtering in onCreate, set by grid item clicks; it stays 0 if the
     * user confirms without tapping, so the first remaining book is used.
     */
    public int position;
    /**
     * Loading dialog opened by startRestore and dismissed by whichever step ends or aborts the
     * move; more than one step may dismiss it.
     */
    public AlertDialog progressDialog;
    /**
     * These three lists are filled only in onCreate, so startRestore depends on onCreate having
     * run first.
     */
    public List<String> cloudDiaryIds = new ArrayList<>();
    public List<DiaryTable> cloudDiaries = new ArrayList<>();
    public List<DiaryTable> localDiaries = new ArrayList<>();
    public DiaryMoveAdapter adapter;

    public DiaryMoveDialog(@NonNull Activity context, List<DiaryTable> diaries, ArrayList<DiaryBookTable> books) {
        super(context, R.style.commonDialogStyle);
        this.activity = context;
        this.books = books;
        this.diaries = diaries;
    }

    /**
     * The move starts before this picker closes because startRestore reads books and position; the
     * loading dialog it opens stays visible after this dialog is gone.
     */
    private void onConfirmClick(View view) {
        startRestore();
        dismiss();
    }

    /**
     * Last step of the cloud-to-local path, reached once the server has answered the delete of the
     * cloud copy. Only on busCode "0" is cloudDiaryId cleared (deleteCloudDiary has already sent
     * it), the images copied under a new diaryId and the diary saved; on any other code nothing is
     * saved and the server message is shown.
     */
    private void onCloudRestoreResult(DiaryTable bean, Base2Entity entity) {
        dismiss();
        if (TextUtils.equals(entity.busCode, "0")) {
            bean.cloudDiaryId = "";
            downloadDiaryImages(bean);
            // Saved after downloadDiaryImages so the stored row carries the new diaryId and the
            // rewritten image paths.
            DiaryDao.saveOrUpdate(bean);
            ToastUtils.showToastText(activity.getString(R.string.restore_success));
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Logs the error and closes this dialog; the downloaded diary is not saved locally.
     */
    private void onRequestError(Throwable e) {
        dismiss();
        e.printStackTrace();
    }

    /**
     * Runs once every image of a diary has been fetched, or at once when none were needed; the
     * loading dialog closes before the delete request is sent.
     */
    private void afterLocalRestore(DiaryTable bean) {
        progressDialog.dismiss();
        deleteCloudDiary(bean);
    }

    /**
     * Turns the cloud copy into a local diary in memory: the gzip content is expanded, the old
     * cloud id is kept as singleId, and the cloud book link is cleared. Nothing is saved yet;
     * saving happens in onCloudRestoreResult once the images are fetched and the cloud copy is
     * deleted. A decompression failure stops this diary and closes the loading dialog.
     */
    private void onDiaryDownloaded(DiaryTable bean, DiaryBookTable targetBook, DiaryDownloadEntity entity) {
        if (TextUtils.equals(entity.busCode, "0")) {
            try {
                String content = entity.data.content;
                String decompressedContent = GzipUtil.gzipDecompress(content);
                bean.content = decompressedContent;
                bean.diaryBookId = targetBook.bookId;
                bean.singleId = bean.cloudDiaryId;
                bean.cloudBookId = "";
                bean.diaryType = 1;
                bean.isDelete = 0;

                collectImageDownloads(decompressedContent, bean);
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Answer to the batch restore of cloud diaries into a cloud book. The success toast and
     * dismissal need code "0", while the listener is called for both outcomes.
     */
    private void onBookRestored(Base2Entity baseEntity) {
        if (TextUtils.equals(baseEntity.busCode, "0")) {
            ToastUtils.showToastText(activity.getString(R.string.restore_success));
            progressDialog.dismiss();
        } else {
            ToastUtils.showToastText(baseEntity.busMsg);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Asks the recycle API, in one request, to recover every selected cloud diary into the cloud
     * album of bookTable. With no cloud diaries it reports success at once. A network error is
     * logged, closes the loading dialog and still calls onSuccess, so each path ends in a listener
     * call.
     */
    public final void moveCloudDiaries(DiaryBookTable bookTable) {
        if (cloudDiaryIds.isEmpty()) {
            ToastUtils.showToastText(activity.getString(R.string.restore_success));
            if (listener != null) {
                listener.onSuccess();
            }
            progressDialog.dismiss();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryIds", cloudDiaryIds);
        params.put("albumId", bookTable.cloudBookId);
        RequestBody body = RequestUtils.buildUserBody(params);
        ApiServices.getRecyclerApi().recoverRecycle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> onBookRestored(baseEntity), e -> {
                    onMoveError(e);
                    progressDialog.dismiss();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                });
    }

    /**
     * Returns without showing progress when books is null or empty. The path is chosen here: a
     * signed-out user, or a target with no cloudBookId, goes to moveLocalToLocalBook, and a
     * signed-in user with a cloud target goes to moveLocalToCloudBook. For example, a signed-out
     * user who picks a cloud book still takes the local path.
     */
    public final void startRestore() {
        if (books == null || books.isEmpty()) {
            return;
        }
        progressDialog = LoadingDialogs.showLoading(activity, activity.getString(R.string.restore_ing));
        DiaryBookTable targetBook = books.get(position);
        if (!UserSession.isLogin()) {//未登录
            moveLocalToLocalBook(targetBook);
            return;
        }

        //已登录
        //云册选择
        if (!TextUtils.isEmpty(targetBook.cloudBookId)) {
            moveLocalToCloudBook(targetBook);
        } else {//本地册选择
            moveLocalToLocalBook(targetBook);
        }
    }

    /**
     * Each local diary gets the cloud book id as both diaryBookId and cloudBookId, has its cloud
     * diary id cleared and is written with DiaryDao.updateIfExists; the cloud diaries are then
     * handled by moveCloudDiaries.
     */
    public final void moveLocalToCloudBook(DiaryBookTable targetBook) {
        for (DiaryTable diary : localDiaries) {
            diary.diaryBookId = targetBook.cloudBookId;
            diary.cloudBookId = targetBook.cloudBookId;
            diary.cloudDiaryId = "";
            diary.isDelete = 0;
            DiaryDao.updateIfExists(diary);
        }
        moveCloudDiaries(targetBook);
    }

    /**
     * Points each local diary at the local bookId and clears both cloud ids, then passes the cloud
     * diaries to moveDiaries, which downloads them into this book.
     */
    public final void moveLocalToLocalBook(DiaryBookTable targetBook) {
        for (DiaryTable diary : localDiaries) {
            diary.diaryBookId = targetBook.bookId;
            diary.cloudBookId = "";
            diary.cloudDiaryId = "";
            diary.isDelete = 0;
            DiaryDao.updateIfExists(diary);
        }
        moveDiaries(targetBook);
    }

    /**
     * Gives the diary a fresh random diaryId and a folder named after it, then copies each widget
     * image and the cover into that folder. The source file is the image value itself, else the
     * widget's imagePath. For an http value it is the file of that name in the shared image
     * directory, where collectImageDownloads stored it. A JSON error leaves content and diaryImg
     * unchanged, although diaryId has already been replaced.
     */
    public final void downloadDiaryImages(DiaryTable bean) {
        try {
            bean.diaryId = TextUtil.getRandomString();

            final String diaryCacheDir = FileUtils.getDiaryDir() + "/" + bean.diaryId;
            File diaryImgDir = new File(diaryCacheDir);
            diaryImgDir.mkdirs();

            String bodyStr = bean.content;
            JSONObject bodyObj = new JSONObject(bodyStr);

            JSONArray data = RequestUtils.getJsonArray(bodyObj, "data", null);

            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject widgetObj = data.getJSONObject(i);
                String imageUrl = RequestUtils.getString(widgetObj, "image", "");
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                File sourceFile = new File(imageUrl);

                if (!sourceFile.exists()) {//不存在时改用 imagePath
                    sourceFile = new File(RequestUtils.getString(widgetObj, "imagePath", ""));
                }
                String lastPath = TextUtil.getLastPathSegment(imageUrl);
                // An http value overrides both local candidates chosen above.
                if (imageUrl.startsWith("http")) {
                    sourceFile = new File(FileUtils.getImageDir() + lastPath);
                }

                String targetPath = diaryCacheDir + "/" + lastPath;
                File targetFile = new File(targetPath);
                FileUtils.copyFile(sourceFile, targetFile);

                widgetObj.remove("image");
                // Diaries reaching here from the cloud list still have isCloudDiary set, since
                // nothing in this path changes it, so their widget image values keep the URL.
                if (bean.isCloudDiary) {
                    widgetObj.put("image", imageUrl);
                } else {
                    widgetObj.put("image", lastPath);
                }
            }

            String diaryImgUrl = bean.diaryImg;
            String diaryImgName = TextUtil.getLastPathSegment(diaryImgUrl);
            File diaryImgFile = new File(FileUtils.getImageDir() + diaryImgName);
            String diaryImgTargetPath = diaryCacheDir + "/" + diaryImgName;
            File diaryImgTargetFile = new File(diaryImgTargetPath);
            FileUtils.copyFile(diaryImgFile, diaryImgTargetFile);

            // The cover is stored by the name TextUtil.getLastPathSegment returns, matching the
            // copy made into the diary folder.
            bean.diaryImg = diaryImgName;
            bean.content = bodyObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every image the diary body needs: the cover; the three diaryBg pieces when they are
     * not already in the image directory; photo and sticker widgets; and lace signatures. URLs and
     * file names go into two parallel lists. With nothing to fetch it goes straight to
     * afterLocalRestore; a JSON error is logged and stops this diary.
     */
    public final void collectImageDownloads(String bodyStr, DiaryTable bean) {
        try {
            String diaryImg = bean.diaryImg;
            diaryImg = TextUtil.getLastPathSegment(diaryImg);
            ArrayList<String> needDownloadList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            //封面图
            addDownload(needDownloadList, nameList, bean.diaryImg, diaryImg);

            JSONObject bodyObj = new JSONObject(bodyStr);

            JSONObject diaryBg = RequestUtils.getJsonObject(bodyObj, "diaryBg", null);
            String bodyImg = RequestUtils.getString(diaryBg, "bodyImageSign", "");
            String footImg = RequestUtils.getString(diaryBg, "footImageSign", "");
            String headImg = RequestUtils.getString(diaryBg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImg)) {
                // Existence is checked with the stored name; a name containing .jpeg is then
                // converted by FileUtils.convertJpegName before both the URL and the target name
                // are built.
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + bodyImg)) {
                    //本地不存在
                    if (bodyImg.contains(".jpeg")) {
                        bodyImg = FileUtils.convertJpegName(bodyImg);
                    }
                    addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(bodyImg), bodyImg);
                }
            }
            if (!TextUtils.isEmpty(footImg)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + footImg)) {
                    //本地不存在
                    if (footImg.contains(".jpeg")) {
                        footImg = FileUtils.convertJpegName(footImg);
                    }
                    addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(footImg), footImg);
                }
            }
            if (!TextUtils.isEmpty(headImg)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + headImg)) {
                    //本地不存在
                    if (headImg.contains(".jpeg")) {
                        headImg = FileUtils.convertJpegName(headImg);
                    }
                    addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(headImg), headImg);
                }
            }
            //碎片
            JSONArray data = RequestUtils.getJsonArray(bodyObj, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject widgetObj = data.getJSONObject(i);
                String type = RequestUtils.getString(widgetObj, "type", "");
                String image = RequestUtils.getString(widgetObj, "image", "");

                if ("photo".equals(type)) {
                    // Photos are fetched from their stored value as is and saved under the name
                    // TextUtil.getLastPathSegment gives; a sticker without http keeps its relative
                    // value as the file name.
                    addDownload(needDownloadList, nameList, image, TextUtil.getLastPathSegment(image));
                } else if ("sticker".equals(type)) {
                    if (image.contains("http")) {
                        addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(image), TextUtil.getLastPathSegment(image));
                    } else {
                        addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(image), image);
                    }
                }
            }
            JSONArray laces = RequestUtils.getJsonArray(bodyObj, "laces", null);
            for (int i = 0; laces != null && i < laces.length(); i++) {
                //签名
                JSONObject laceObj = laces.getJSONObject(i);
                JSONArray signs = RequestUtils.getJsonArray(laceObj, "signs", null);
                for (int j = 0; j < signs.length(); j++) {
                    String signImg = signs.getString(j);
                    addDownload(needDownloadList, nameList, TextUtil.toAbsoluteUrl(signImg), signImg);
                }
            }

            // DownloadItem starts at index 0 with the list size as its total, and downloadItem
            // walks the list from there.
            if (needDownloadList.size() > 0) {
                downloadItem(new DownloadItem("", needDownloadList, nameList, 0, needDownloadList.size()), bean);
            } else {
                afterLocalRestore(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps urls and names aligned, appending to both or to neither.
     */
    private static void addDownload(List<String> urls, List<String> names, String url, String name) {
        if (isInImageDir(name)) {
            urls.add(url);
            names.add(name);
        }
    }

    /**
     * True only when name, joined to the image directory and canonicalized, lies strictly inside
     * it. The base is the parent of a placeholder file under the same prefix, so it is the real
     * folder that getImageDir() + name resolves in. For example, "a/b.png" passes, while
     * "../b.png" resolves above the folder and fails. A null name or a canonicalization error also
     * gives false.
     */
    private static boolean isInImageDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(FileUtils.getImageDir() + "x").getCanonicalFile().getParentFile();
            File target = new File(FileUtils.getImageDir() + name).getCanonicalFile();
            return base != null && target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends a one-item removeRecycle request with the diary's cloud id, which must still be set
     * here; onCloudRestoreResult clears it only after the answer arrives.
     */
    public final void deleteCloudDiary(DiaryTable bean) {
        List<String> diaryIds = new ArrayList<>();
        diaryIds.add(bean.cloudDiaryId);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryIds", diaryIds);
        RequestBody body = RequestUtils.buildUserBody(params);
        ApiServices.getRecyclerApi().removeRecycle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> onCloudRestoreResult(bean, baseEntity),
                        e -> onRequestError(e));
    }

    /**
     * Fetches the entry at currentDownloadIndex into the image directory under its paired name. On
     * completion the task's callback continues through advanceDownload. On error the loading
     * dialog is closed on the main thread and this diary's chain ends. Each file gets its own
     * single-thread executor, shut down right after the task is submitted so its thread ends once
     * the task finishes. An empty URL is skipped without a request.
     */
    public final void downloadItem(DownloadItem item, DiaryTable bean) {
        final int loopCurrent = item.currentDownloadIndex;
        final String downloadUrl = item.needDownloadList.get(loopCurrent);
        if (!TextUtils.isEmpty(downloadUrl)) {
            FileDownloadTask asyncTask = new FileDownloadTask(downloadUrl, activity, item.nameList.get(loopCurrent));
            asyncTask.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onComplete() {
                    continueDownload(DiaryMoveDialog.this, item, bean);
                }

                @Override
                public void onError() {
                    MyApp.post(() -> progressDialog.dismiss());
                }

                @Override
                public void onContentLength(int i) {
                }
            });
            ExecutorService executor = Executors.newSingleThreadExecutor();
            asyncTask.executeOnExecutor(executor);
            executor.shutdown();
        } else {
            //跳过下载
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downloadItem(item, bean);
            }
        }
    }

    /**
     * Static bridge used by the anonymous listener; it only forwards to advanceDownload.
     */
    public static void continueDownload(DiaryMoveDialog dialog, DownloadItem item, DiaryTable bean) {
        dialog.advanceDownload(item, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_move);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        findViewById(R.id.close).setOnClickListener(view -> onCloseClick(view));
        findViewById(R.id.cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.confirm).setOnClickListener(view -> onConfirmClick(view));

        recyclerView = findViewById(R.id.recyclerView);
        // Splits the diaries by isCloudDiary; cloud diaries keep their cloudDiaryId for the server
        // calls.
        if (diaries != null && diaries.size() > 0) {
            for (DiaryTable diary : diaries) {
                if (diary.isCloudDiary) {
                    cloudDiaryIds.add(diary.cloudDiaryId);
                    cloudDiaries.add(diary);
                    continue;
                }
                localDiaries.add(diary);
            }
        }

        // Removes books with bookType 2 and, for non-VIP users, every cloud book from the caller's
        // own list, so position indexes this filtered list.
        if (books != null) {
            Iterator<DiaryBookTable> iterator = books.iterator();
            while (iterator.hasNext()) {
                DiaryBookTable book = iterator.next();
                if (book.bookType == 2) {
                    iterator.remove();
                    continue;
                }
                if (!TextUtils.isEmpty(book.cloudBookId) && !UserSession.isVip()) {
                    iterator.remove();
                }
            }
        }
        adapter = new DiaryMoveAdapter(activity, books);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter.setOnItemClickListener(position -> setPosition(position));
    }

    private void setPosition(int position) {
        this.position = position;
    }

    public static void onMoveError(Throwable e) {
        e.printStackTrace();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Moves to the next entry, skipping any file already present with non-zero size, and posts
     * afterLocalRestore to the main thread once the index reaches the list size. For example, with
     * three names, finishing index 0 moves to 1; if file 1 exists it recurses to 2 and downloads
     * it; finishing 2 makes the index 3, equal to the size, so the restore continues.
     */
    public final void advanceDownload(DownloadItem item, DiaryTable bean) {
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            File downloaded = new File(FileUtils.getImageDir() + item.nameList.get(item.currentDownloadIndex));
            if (downloaded.exists() && downloaded.length() > 0) {
                //如果已经存在，则跳过该项
                advanceDownload(item, bean);
            } else {
                downloadItem(item, bean);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            MyApp.post(() -> afterLocalRestore(bean));
        }
    }

    /**
     * Only forwards to downloadCloudDiaries.
     */
    public final void moveDiaries(DiaryBookTable targetBook) {
        downloadCloudDiaries(targetBook);
    }

    /**
     * Sends one download request per cloud diary. Each answer runs its own chain through
     * onDiaryDownloaded, so toasts and listener calls come once for each diary that finishes, in
     * whatever order they finish. With no cloud diaries the move is already complete, and success
     * is reported at once.
     */
    public final void downloadCloudDiaries(DiaryBookTable targetBook) {
        if (cloudDiaries.isEmpty()) {
            progressDialog.dismiss();
            ToastUtils.showToastText(activity.getString(R.string.restore_success));
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        for (DiaryTable cloudDiary : cloudDiaries) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserSession.getUserId());
            params.put("diaryId", cloudDiary.cloudDiaryId);
            RequestBody body = RequestUtils.buildUserBody(params);
            ApiServices.getDiaryApi().downloadDiary(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(downloadEntity -> onDiaryDownloaded(cloudDiary, targetBook, downloadEntity),
                            e -> onRestoreError(e));
        }
    }

    public static void onRestoreError(Throwable e) {
        e.printStackTrace();
    }

    public interface OnRestoreListener {
        void onSuccess();
    }

    /**
     * Optional; each call site checks it for null before use.
     */
    public OnRestoreListener listener;

    public void setOnRestoreListener(OnRestoreListener listener) {
        this.listener = listener;
    }
}
