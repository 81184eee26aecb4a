/*
 * Uploads the stored diaries of one book to the cloud one at a time, and deletes each local copy
 * once the server accepts it. A singleton keeps all run state in public fields, so only one book
 * run is tracked at once. Each diary gets a cloud id if it lacks one, then uploads its render
 * image, then each photo in turn, then posts its gzip-compressed content. Every asynchronous step
 * reports to uploadCallback, which starts the next diary or ends the run and calls finishListener.
 * Automatic upload chains books by passing uploadNextBook as that listener.
 */
package app.util;

import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.bean.UploadPhotoBean;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.diary.UUidEntity;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;
import app.network.ApiServices;
import event.AlbumUploadedEvent;
import event.DiaryUploadStartedEvent;
import event.DiaryUploadedEvent;
import event.RxBus;
import event.UploadFailEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiarySync {


    /**
     * Diary count of the book. It is set only on the first uploadPicture of a run, and
     * isFirstUpload goes back to true when a run ends, so the next run counts again.
     */
    public int totalCount;
    /**
     * Set when the first diary starts and cleared when uploadCallback ends the run. isUploading
     * reads it together with bookId.
     */
    public boolean uploading;

    /**
     * Created lazily in getInstance without locking. uploadBook also goes through getInstance, so
     * chained books share this object's fields.
     */
    public static CloudDiarySync instance;
    /**
     * Gets one entry per finished diary attempt: true on success, false on any failure.
     */
    public List<Boolean> results = new ArrayList<>();
    /**
     * Walks the list loaded in uploadPicture. Only uploadCallback advances it, so diaries upload
     * strictly one after another.
     */
    public Iterator<DiaryTable> iterator;
    public OnFinishListener finishListener;
    public String bookId;
    /**
     * Index into pictureList of the next photo to send. processContent resets it to 0 and each
     * photo success increments it.
     */
    public int pictureNumber;
    public List<UploadPhotoBean> pictureList;
    /**
     * Position in the book id list during automatic upload. startAutoUpload sets it to 0 and
     * uploadNextBook increments it.
     */
    public int bookIndex;
    public boolean isFirstUpload = true;

    public static CloudDiarySync getInstance() {
        if (instance == null) {
            instance = new CloudDiarySync();
        }
        return instance;
    }

    /**
     * 开始上传
     */
    public void startUpload(String bookId, OnFinishListener finishListener) {
        this.finishListener = finishListener;
        this.bookId = bookId;
        // Loading and the first upload are deferred through MyApp.post, so startUpload returns
        // before any diary is read.
        MyApp.post(() -> {
            uploadPicture(bookId);
        });
    }


    public static void onDiaryIdFetched(
            CloudDiarySync.DiaryIdCallback callback,
            CloudDiarySync.UploadCallback uploadCallback,
            UUidEntity uUidEntity) {
        // Only busCode "0" yields an id. Any other code shows busMsg and counts as a skippable
        // failure, so the run moves on to the next diary.
        if (TextUtils.equals(uUidEntity.busCode, "0")) {
            callback.get(uUidEntity.data.diaryId);
        } else {
            uploadCallback.onFailure(true);
            ToastUtils.showToastText(uUidEntity.busMsg);
        }
    }


    private void uploadPicture(String id) {
        List<DiaryTable> list = DiaryDao.getTextDiariesByBook(id);
        // With no diaries nothing is posted and no callback fires. finishListener is then not
        // called, and an automatic book chain stops at this book.
        if (list != null && list.size() > 0) {
            if (isFirstUpload) {
                totalCount = list.size();
                isFirstUpload = false;
            }

            iterator = list.iterator();
            LogUtils.log("开始上传");
            if (iterator.hasNext()) {
                RxBus.getInstance().post(new DiaryUploadStartedEvent());
                uploading = true;
                LogUtils.log("开始上传第一篇手帐");
                DiaryTable diary = iterator.next();
                uploadDiary(diary, uploadCallback);
            }
        }
    }

    public void startUploadById(String bookId) {
        startUpload(bookId, null);
    }

    public DiaryBookTable getDiaryBook() {
        return DiaryBookDao.getByBookId(bookId);
    }

    public int getTotal() {
        return totalCount;
    }

    public void uploadDiary(DiaryTable diary, UploadCallback uploadCallback) {
        if (TextUtils.isEmpty(diary.cloudDiaryId)) {
            // The callback stores the fetched cloud id on the diary before the render upload,
            // which uses that id to name the uploaded files.
            DiaryIdCallback callback = cloudDiaryId -> {
                diary.cloudDiaryId = cloudDiaryId;
                uploadDiaryWithRender(diary,uploadCallback);
            };
            fetchDiaryId(callback,uploadCallback);
        } else {
            uploadDiaryWithRender(diary, uploadCallback);
        }
    }

    public final void fetchDiaryId(DiaryIdCallback callback, UploadCallback uploadCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        // The request runs on the IO scheduler and results are observed on the main thread, so
        // both lambdas and the callbacks they reach run there.
        ApiServices.getDiaryApi()
                .diaryUuid(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity    -> onDiaryIdFetched(callback,uploadCallback,entity)
                        ,throwable -> {
                            // A failed id request counts as a network error, so this diary is
                            // skipped and the run continues.
                            uploadCallback.onFailure(true);
                            throwable.printStackTrace();
                            ToastUtils.showNetworkUnavailableTip();
                        });
    }

    private void uploadNextBook(List<String> cloudBookIdList) {
        bookIndex = bookIndex + 1;
        // Once bookIndex passes the last index the chain ends. For example, with 3 books, indices
        // 0, 1 and 2 upload, and the increment to 3 stops.
        if (bookIndex < cloudBookIdList.size()) {
            String bookId = cloudBookIdList.get(bookIndex);
            uploadBook(bookId, cloudBookIdList);
        }
    }


    /**
     * 上传本地已备份的手帐
     */
    public void startAutoUploadAsync() {
        ExecutorHolder.execute(this::startAutoUpload);
    }

    /**
     * 开始自动上传
     */
    private void startAutoUpload() {

        // Both switches default to true, so an unset preference allows auto upload. VIP status and
        // login are required as well.
        boolean isOpenCloud = Prefs.getBoolean("SP_SWITCH_OPEN_CLOUD", true);
        boolean isAutoUpload = Prefs.getBoolean("SP_SWITCH_OPEN_COPY", true);
        LogUtils.log("isOpenCloud=" + isOpenCloud + ", isAutoUpload=" + isAutoUpload);
        if (isOpenCloud && isAutoUpload && UserSession.isVip() && UserSession.isLogin()) {
            //筛选已开启云备份的手帐本
            try {
                List<DiaryTable> allDiaryList = DiaryDao.getAll();

                List<String> openedBackupCloudBooks = new ArrayList<>();
                // One id is added per book that has a diary with a cloudBookId, so each book id
                // appears once in the list.
                for (DiaryTable diary : allDiaryList) {
                    if (!TextUtils.isEmpty(diary.cloudBookId) && !openedBackupCloudBooks.contains(diary.diaryBookId)) {
                        openedBackupCloudBooks.add(diary.diaryBookId);
                    }
                }

                //逐个上传已开启云备份的手帐本
                int size = openedBackupCloudBooks.size();
                if (size > 0) {
                    bookIndex = 0;
                    String bookId = openedBackupCloudBooks.get(bookIndex);
                    uploadBook(bookId, openedBackupCloudBooks);
                }
            } catch (Exception e) {
                // An exception while collecting book ids is only printed, and no upload starts.
                e.printStackTrace();
            }
        }
    }

    public final void uploadBook(String bookId, List<String> bookList) {
        // The finish listener advances to the next book, so books upload in list order and each
        // starts only after the previous run ends.
        getInstance().startUpload(bookId, () -> uploadNextBook(bookList));
    }

    public boolean isUploading(String bookId) {
        if (TextUtils.equals(bookId, this.bookId) && uploading) {
            return true;
        }
        return false;
    }


    /**
     * Decides what follows each diary. Success and skippable failures move the shared iterator on,
     * while a non-network failure ends the whole run and leaves the remaining diaries untouched.
     */
    public UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void success() {
            LogUtils.log("上传成功");
            RxBus.getInstance().post(new DiaryUploadedEvent());
            results.add(true);
            if (iterator != null) {
                if (iterator.hasNext()) {
                    LogUtils.log("有下一个，开始上传下一个");
                    DiaryTable diary = iterator.next();
                    uploadDiary(diary, uploadCallback);
                } else {
                    LogUtils.log("所有手帐上传成功");
                    RxBus.getInstance().post(new AlbumUploadedEvent());
                    // Clearing these flags ends the run: isUploading turns false and the next run
                    // counts again.
                    uploading = false;
                    isFirstUpload = true;
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }
        }

        @Override
        public void onFailure(boolean isNetworkError) {
            LogUtils.log("上传失败");
            results.add(false);

            // True means only this diary failed. False means stop, as after a failed save request
            // or busCode "2002".
            if (isNetworkError) {
                if (iterator != null) {
                    if (iterator.hasNext()) {
                        LogUtils.log("上传失败，接着上传下一个");
                        DiaryTable diary = iterator.next();
                        uploadDiary(diary, uploadCallback);
                    } else {
                        LogUtils.log("所有手帐上传完毕，有失败手帐");
                        RxBus.getInstance().post(new UploadFailEvent());
                        uploading = false;
                        isFirstUpload = true;
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                }
            } else {
                RxBus.getInstance().post(new UploadFailEvent());
                uploading = false;
                isFirstUpload = true;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    };

    public final void uploadDiaryWithRender(DiaryTable diary,UploadCallback uploadCallback) {
        String content = diary.content;
        LogUtils.log("cloudDiaryId = " + diary.cloudDiaryId);
        // A diaryImg that already starts with "http" is used as the render URL, so the render
        // upload is skipped.
        if(!TextUtils.isEmpty(diary.diaryImg)&&diary.diaryImg.startsWith("http")){
          processContent(diary,uploadCallback,content,diary.diaryImg);
        }else {
            //1.收集渲染的url
            String renderUrl = FileUtils.getDiaryDir() + "/" + diary.diaryId + "/" + diary.diaryImg;
            LogUtils.log("renderUrl" + renderUrl);
            DiaryIdCallback drawFinish = picName -> processRender(diary, uploadCallback, content, picName);
            // TYPE_DIARY_FILE marks the render image. Photos in the content are sent with the
            // TYPE_DIARY_IMAGE passed from processContent.
            renderAndUpload(diary, FileUploader.TYPE_DIARY_FILE, renderUrl, drawFinish,uploadCallback);
        }
    }

    private void processRender(DiaryTable diary, UploadCallback uploadCallback, String content, String picName) {
        processContent(diary, uploadCallback, content, picName);
    }

    /**
     * 上传渲染图
     */
    public final void renderAndUpload(DiaryTable diary, int type, String renderUrl, DiaryIdCallback callback,UploadCallback uploadCallback) {

        File file = new File(renderUrl);
        // On success the uploader's URL is passed on through a DiaryIdCallback, which here carries
        // a URL rather than an id. A failure skips the diary.
        FileUploader.getInstance().startUploadNamed(file, type, diary.cloudDiaryId, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                callback.get(url);
            }

            @Override
            public void onFailure() {
                LogUtils.log("失败手帐url = " + renderUrl);
                uploadCallback.onFailure(true);
            }
        });

    }


    /**
     * Each element of "data" must hold "type", "imagePath" and "image", or the JSONException ends
     * parsing. That exception is printed and reported as a network-type failure, so this diary is skipped.
     */
    public final void processContent(DiaryTable diary,UploadCallback uploadCallback, String content, String picName) {
        try {
            final AtomicInteger atomicInteger = new AtomicInteger();
            // diaryImg now holds the render URL, which postDiary sends as renderImg.
            diary.diaryImg = picName;
            LogUtils.log("url = " + picName);
            JSONObject diaryJSONObject = new JSONObject(content);
            JSONArray dataJSONArray = RequestUtils.getJsonArray(diaryJSONObject, "data", null);
            pictureList = new ArrayList<>();
            pictureNumber = 0;

            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject object = dataJSONArray.getJSONObject(i);
                String type = (String) object.get("type");
                String imagePath = (String) object.get("imagePath");
                String image = (String) object.get("image");

                // Sticker elements are rewritten inside the parsed JSON. Photos whose image is not
                // yet a URL are queued with their JSON element, so that element can receive the
                // uploaded URL.
                if (TextUtils.equals(type, "sticker")) {
                    //1.1 sticker类型的无需上传图片，直接拼接url
                    object.put("image", "http://img.stickers.example/" + (String) object.get("image"));
                } else if (TextUtils.equals(type, "photo")) {
                    if (!image.startsWith("http")) {
                        UploadPhotoBean uploadPhotoBean = new UploadPhotoBean(imagePath, object);
                        //1.2 photo类型的，收集图片路径，准备上传
                        pictureList.add(uploadPhotoBean);
                    }
                }

            }

            //1.3 无图片，直接上传手帐信息
            if (pictureList.size() == 0) {
                postDiary(diary,uploadCallback);
                return;
            } else {
                uploadPhoto(diary, diaryJSONObject, FileUploader.TYPE_DIARY_IMAGE,uploadCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            uploadCallback.onFailure(true);
        }
    }

    public final void uploadPhoto(DiaryTable diary, JSONObject diaryJSONObject, int type,UploadCallback uploadCallback) {
        // All photos are done once pictureNumber passes the last index. With 2 photos, indices 0
        // and 1 upload, and at 2 the content is posted.
        if (pictureNumber > pictureList.size() - 1) {
            //5.最后，上传手帐信息
            diary.content = diaryJSONObject.toString();
            postDiary(diary,uploadCallback);
            pictureNumber = 0;
        } else {
            //2.上传图片
            UploadPhotoBean bean = pictureList.get(pictureNumber);
            String imagePath = bean.url;
            File file = new File(imagePath);
            FileUploader.getInstance().startUploadNamed(file, type, diary.cloudDiaryId, new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(String imageUrl) {
                    //3.图片上传完毕，计数器加1
                    pictureNumber++;
                    JSONObject object = bean.obj;
                    if (object != null) {
                        try {
                            //4.修改对应的对象的图片地址
                            object.put("image", imageUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //6.递归上传下一张图片
                    uploadPhoto(diary, diaryJSONObject, type,uploadCallback);
                }

                @Override
                public void onFailure() {
                    LogUtils.log("失败手帐url = " + imagePath);
                    // A failed photo skips the whole diary. pictureNumber is left as is, but
                    // processContent sets it to 0 for the next diary.
                    uploadCallback.onFailure(true);
                }
            });
        }
    }

    public final void postDiary(DiaryTable diary, UploadCallback uploadCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diary.cloudDiaryId);
        params.put("showTime", diary.createTime);
        params.put("title", diary.diaryName);
        params.put("brief", diary.diaryDesc);
        params.put("renderImg", diary.diaryImg);
        params.put("totalHeight", diary.totalHeight);
        params.put("pageHeight", diary.diaryHeight);
        params.put("pageWidth", diary.diaryWidth);
        params.put("albumId", diary.cloudBookId);
        params.put("templateId", diary.tempId);
        params.put("isVip", diary.isVip ? 1 : 0);
        params.put("isRecom", diary.isRecommendPool ? 1 : 0);

        LogUtils.log(diary.content);
        try {
            // If compression throws, the request still goes out with compressFlag 1 but without a
            // content entry.
            params.put("content", GzipUtil.gzipCompress(diary.content));
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("compressFlag", 1);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getDiaryApi()
                .saveDiary(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity ->  onDiaryUploaded(diary,uploadCallback,entity)
                        , throwable -> {
                            // A failed save request ends the whole run rather than skipping,
                            // because isNetworkError is false here.
                            uploadCallback.onFailure(false);
                            throwable.printStackTrace();
                            ToastUtils.showNetworkUnavailableTip();
                        });
    }

    public static void onDiaryUploaded(DiaryTable diary, UploadCallback uploadCallback, Base2Entity base2Entity) {
        if (TextUtils.equals(base2Entity.busCode, "0")) {
            // Local files sit under diaryId when diaryType is 1 and under singleId otherwise. Both
            // the folder and the database row are removed before success() moves on.
            String path = diary.diaryType == 1 ?
                    FileUtils.getDiaryDir() + "/" + diary.diaryId :
                    FileUtils.getDiaryDir() + "/" + diary.singleId;
            FileUtils.deleteFile(path);
            DiaryDao.delete(diary);
            uploadCallback.success();
        } else {
            ToastUtils.showToastText(base2Entity.busMsg);
            // busCode "2002" stops the run, while every other non-zero code only skips this diary.
            if (TextUtils.equals(base2Entity.busCode, "2002")) {
                uploadCallback.onFailure(false);
            } else {
                uploadCallback.onFailure(true);
            }
        }
    }

    public interface UploadCallback {
        void success();

        void onFailure(boolean isNetworkError);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface DiaryIdCallback {
        void get(String cloudDiaryId);
    }
}
