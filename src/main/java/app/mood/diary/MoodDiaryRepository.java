/*
 * Reads and writes mood diaries across the local DAO tables, the remote mood-diary API and files
 * on disk, and returns each operation as an RxJava 1 Observable. Book and list loaders combine
 * local queries with remote list requests through zip, which keeps results in source order.
 * Publishing runs a fixed chain: get an id, upload local images, put the returned URLs into the
 * blocks, upload local stickers, put their URLs in, submit, then delete the local row if that
 * submit succeeds. Saving locally first creates any tags that have no id, writes the rows, then
 * removes the server copy. The download helpers fetch only files missing on disk and turn failures
 * into false or an empty list.
 */
package app.mood.diary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lm.journal.an.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryBookTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTagTable;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.ImageBlock;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBook;
import com.lm.journal.an.activity.mood_diary.model.Sticker;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.utils.gson.InterfaceAdapter;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.TagEditEntity;
import com.lm.journal.an.network.entity.diary.UUidEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiaryDelEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiaryDetailEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiaryListEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiarySaveResultEntity;

import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.MediaSaver;
import util.TextUtil;
import app.util.FileUploader;
import app.util.Md5Util;
import app.util.RandomUtils;
import app.util.RequestUtils;
import app.util.SyncManager;
import app.util.UserSession;

import rx.Subscriber;
import rx.Observable;
import rx.Emitter;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import download.DownloadUtils;

import app.moodDiary.dao.MoodDiaryBookDao;
import app.moodDiary.dao.MoodDiaryDao;
import app.moodDiary.dao.MoodDiaryTagDao;

import app.network.ApiServices;
import app.network.api.MoodDiaryApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Data layer for mood diaries: local database, remote APIs and file
 * upload / download / save.
 */
public class MoodDiaryRepository {

    /**
     * Set once in the constructor and used by fetchDiaryDetail and submitDiary; the other remote
     * calls fetch the API from ApiServices on each call instead.
     */
    public MoodDiaryApi apiService;

    public MoodDiaryRepository() {
        apiService = ApiServices.getMoodDiaryApi();
    }

    /** 加载书籍列表（合并多种书籍类型） */
    public Observable<List<MoodDiaryBook>> loadBookList() {
        // One Observable per book, in the same order as localBookEntities, so the zip below
        // returns books in table order.
        List<Observable<MoodDiaryBook>> bookList = new ArrayList<>();
        List<MoodDiaryBook> localBookEntities = new ArrayList<>();
        // The book list always comes from the local table; the network only changes each book's
        // diary count.
        List<MoodDiaryBookTable> allLocalBooks = MoodDiaryBookDao.queryAll();
        for (MoodDiaryBookTable localBook : allLocalBooks) {
            localBookEntities.add(localBook.toMoodDiaryBook());
        }

        // Offline, updateBookDiaryCounts sets the LOCAL and DRAFT counts from the DAO, and every
        // other book keeps the count that toMoodDiaryBook gave it.
        if (!TextUtil.isNetworkAvailable()) {
            return Observable.just(localBookEntities).map(MoodDiaryRepository::updateBookDiaryCounts);
        } else {
            for (MoodDiaryBook book : localBookEntities) {
                // LOCAL books count rows of type 1 and DRAFT books count rows of type 2, the same
                // type values that saveDiaryLocally and updateLocalDiary write.
                if (book.getBookType() == MoodDiaryBook.LOCAL) {
                    bookList.add(Observable
                            .create(emitter -> emitLocalBookCount(book, emitter), Emitter.BackpressureMode.BUFFER));
                } else if (book.getBookType() == MoodDiaryBook.DRAFT) {
                    bookList.add(Observable
                            .create(emitter -> emitSharedBookCount(book, emitter), Emitter.BackpressureMode.BUFFER));
                } else {
                    // Any other book type asks the server for page 1 with pageSize
                    // Integer.MAX_VALUE, so the size of the single returned list becomes the
                    // count. A failed request is replaced by an empty entity, so one failing book
                    // does not fail the whole zip; applyBookDiaryCount then uses the list size
                    // only when busCode is "0", and 0 otherwise.
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", UserSession.getUserId());
                    params.put("page", 1);
                    params.put("pageSize", Integer.MAX_VALUE);
                    RequestBody body = RequestUtils.buildUserBody(params);
                    bookList.add(ApiServices.getMoodDiaryApi()
                            .moodDiaryList(body)
                            .onErrorReturn(MoodDiaryRepository::emptyDiaryListEntityOnError)
                            .flatMap(entity -> applyBookDiaryCount(book, entity)));
                }
            }
            // zip over no sources emits no item, so an empty list is returned explicitly and the
            // subscriber still gets a result.
            if (bookList.isEmpty()) {
                return Observable.just(new ArrayList<>());
            }
            // Emits once, after every source has emitted; toBookList casts the combined array back
            // to books in source order.
            return Observable.zip(bookList, MoodDiaryRepository::toBookList);
        }
    }

    /** 加载日记列表 */
    public Observable<List<MoodDiary>> fetchDiaryList(int page, int size) {
        // Unlike fetchDiariesByTag, this path builds each diary by hand in convertToDiaries, which
        // also unpacks the gzip-compressed content.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("uid", UserSession.getUserId());
        map1.put("page", page);
        map1.put("pageSize", size);
        RequestBody body1 = RequestUtils.buildUserBody(map1);
        return ApiServices.getMoodDiaryApi().moodDiaryList(body1).flatMap(MoodDiaryRepository::convertToDiaries);
    }

    /** 按标签加载日记 */
    public Observable<List<MoodDiary>> fetchDiariesByTag(String tagId, int page, int size) {
        // The same list endpoint with an added tagId; the result goes through parseDiaryList,
        // which converts each bean with its own toMoodDiary.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("uid", UserSession.getUserId());
        map1.put("tagId", tagId);
        map1.put("page", page);
        map1.put("pageSize", size);
        RequestBody body1 = RequestUtils.buildUserBody(map1);
        return ApiServices.getMoodDiaryApi().moodDiaryList(body1).flatMap(MoodDiaryRepository::parseDiaryList);
    }

    /** 按标签从本地加载日记 */
    public static void loadDiariesByTagLocal(String tagId, int page, int size, Subscriber listEmitter) {
        // Reads one page of tag rows for the tag, then looks up each diary by its cyveNiaId. Emits
        // a single list through onNext, or onError on any exception, and never calls onCompleted.
        try {
            List<MoodDiary> moodDiaries = new ArrayList<>();
            List<MoodDiaryTagTable> moodTagList = MoodDiaryTagDao.queryPage(tagId, page, size);
            for (MoodDiaryTagTable moodTag : moodTagList) {
                // A tag row whose diary no longer exists is skipped, so the emitted list can hold
                // fewer than size diaries.
                MoodDiaryTable moodDiaryTable = MoodDiaryDao.queryById(moodTag.cyveNiaId);
                if (moodDiaryTable != null) {
                    moodDiaries.add(moodDiaryTable.toMoodDiary());
                }
            }
            listEmitter.onNext(moodDiaries);
        } catch (Exception e) {
            e.printStackTrace();
            listEmitter.onError(e);
        }
    }

    /** 按标签加载本地日记 */
    public Observable<List<MoodDiary>> loadLocalDiariesByTag(String tagId, int page, int size) {
        // This create overload runs loadDiariesByTagLocal on the subscribing thread, with the
        // subscriber itself passed in as the emitter.
        return Observable.create(emitter -> loadDiariesByTagLocal(tagId, page, size, emitter));
    }

    /** 合并按标签加载的远程和本地日记 */
    public Observable<List<MoodDiary>> loadDiariesByTagMerged(String tagId, int page, int size) {
        // Pairs one remote page with one local page for the same page and size, so a merged page
        // can hold up to twice size diaries, sorted newest first. There is no error fallback here:
        // a remote busCode other than "0", a network error or a local query failure makes the
        // whole zip fail.
        return Observable.zip(
                fetchDiariesByTag(tagId, page, size).observeOn(Schedulers.io()),
                loadLocalDiariesByTag(tagId, page, size).observeOn(Schedulers.io()),
                (remoteDiaries, localDiaries) -> mergeDiariesByTime(remoteDiaries, localDiaries)
        );
    }

    /** 获取日记总数（服务端 + 本地） */
    public Observable<Integer> fetchDiaryCount() {
        // The remote count is the size of the full list fetched with pageSize Integer.MAX_VALUE.
        // On a request error the empty entity is counted, which gives 0 unless its busCode is "0";
        // offline the remote count is 0.
        Observable<Integer> remoteCount;
        if (TextUtil.isNetworkAvailable()) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", UserSession.getUserId());
            map.put("page", 1);
            map.put("pageSize", Integer.MAX_VALUE);
            RequestBody body = RequestUtils.buildUserBody(map);
            remoteCount = ApiServices.getMoodDiaryApi()
                    .moodDiaryList(body)
                    .onErrorReturn(MoodDiaryRepository::countDiariesOnError)
                    .flatMap(MoodDiaryRepository::countDiaries);
        } else {
            remoteCount = Observable.just(0);
        }
        // Adds only local rows of type 1, so drafts (type 2) are not included. For example, 12
        // remote diaries and 3 local ones give 15.
        return remoteCount.flatMap(MoodDiaryRepository::addLocalDiaryCount);
    }

    /** 从服务端获取日记 ID */
    public Observable<String> requestDiaryIdFromServer() {
        // Asks the diary service for a new id of type "mood"; extractDiaryId turns any busCode
        // other than "0" into an error carrying busMsg.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("type", "mood");
        RequestBody body = RequestUtils.buildUserBody(map);
        return ApiServices.getDiaryApi().generateUuid(body).flatMap(MoodDiaryRepository::extractDiaryId);
    }

    /** 确保日记有 ID */
    public final Observable<String> ensureDiaryId(MoodDiary currentDiary) {
        // A null or empty moodId means the diary has never been given a server id, so one is
        // requested; otherwise the existing id is reused without a network call.
        if (TextUtils.isEmpty(currentDiary.getMoodId())) {
            return requestDiaryIdFromServer();
        }
        return Observable.just(currentDiary.getMoodId());
    }

    public final Observable<List<TagEditEntity.DataBean>> saveNewTags(List<Tag> tags) {
        // Creates only the tags with no id. zip keeps source order, so result i belongs to unsaved
        // tag i; saveDiaryLocally relies on that pairing by index.
        List<Observable<TagEditEntity.DataBean>> createTagPostRequests = new ArrayList<>();
        List<Tag> unSavedTags = filterUnsavedTags(tags);
        TagRepository repository = new TagRepository();
        for (Tag unSavedTag : unSavedTags) {
            createTagPostRequests.add(repository.createTag(unSavedTag));
        }
        // With nothing to create, an empty list lets saveDiaryLocally skip assigning ids.
        if (createTagPostRequests.isEmpty()) {
            return Observable.just(new ArrayList<>());
        }
        return Observable.zip(createTagPostRequests, MoodDiaryRepository::toTagDataBeans);
    }

    /** 保存日记到本地，并删除服务端上的同一日记 */
    public Observable<MoodDiaryDelEntity> saveDiary(MoodDiary diary) {
        // unSavedTags is taken before the tags are created, so these same Tag objects receive the
        // new ids later. Flow: create the missing tags, write the local rows, then delete the
        // server copy when the diary has a moodId. A local write error stops the chain before the
        // delete.
        List<Tag> tags = diary.getTags();
        List<Tag> unSavedTags = filterUnsavedTags(tags);
        return saveNewTags(tags).flatMap(saveTagsResultList ->
                saveDiaryLocally(unSavedTags, diary, saveTagsResultList)
        ).flatMap(isSaved -> deleteDiaryIfSaved(diary, isSaved));
    }

    /** 发布日记到服务端（含附件上传） */
    public Observable<MoodDiarySaveResultEntity> publishDiary(Context context, MoodDiary diary) {
        // Order matters: the id must exist before uploading, because each upload is tagged with
        // getMoodId(). Image URLs are written into the blocks before the stickers upload, and
        // sticker URLs before submitting, so the compressed content sent to the server holds
        // remote URLs instead of local paths. The work runs on the io scheduler and the result
        // arrives on the main thread.
        return ensureDiaryId(diary)
                .flatMap(diaryId -> setDiaryId(diary, diaryId))
                .flatMap(this::uploadAttachments)
                .flatMap(imagePaths -> applyImagePaths(diary, imagePaths))
                .flatMap(stickerSigns -> applyStickerSignsAndSave(diary, context, stickerSigns)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 获取要上传的图片块 */
    public List<ImageBlock> getImageBlocksToUpload(MoodDiary diary) {
        // Both the upload step and applyImagePaths call this on the unchanged content and get
        // blocks in the same order, so upload result i matches block i. A block counts as pending
        // when its path does not start with "http".
        List<ImageBlock> imageBlocksToUpload = new ArrayList<>();
        List<Block> blocks = diary.getContent();
        for (Block block : blocks) {
            if (!(block instanceof ImageBlock)) {
                continue;
            }
            ImageBlock imageBlock = (ImageBlock) block;
            if (isLocalPath(imageBlock.getPath())) {
                imageBlocksToUpload.add(imageBlock);
            }
        }
        return imageBlocksToUpload;
    }

    public final List<Sticker> getStickersToUpload(MoodDiary currentDiary) {
        // Same pending rule as the image blocks, using the sticker's imageSign as the path; the
        // order must match between uploadStickers and applyStickerSignsAndSave.
        List<Sticker> stickersToUpload = new ArrayList<>();
        List<Sticker> originStickers = currentDiary.getStickers();
        for (Sticker sticker : originStickers) {
            if (isLocalPath(sticker.getImageSign())) {
                stickersToUpload.add(sticker);
            }
        }
        return stickersToUpload;
    }

    /** 上传日记图片 */
    public Observable<List<String>> uploadDiaryImages(MoodDiary currentDiary) {
        // With no pending images the chain still continues with an empty list; otherwise zip
        // returns the URLs in the same order as the pending blocks.
        List<Observable<String>> uploadImagePostRequests = uploadImageBlocks(currentDiary);
        if (uploadImagePostRequests.isEmpty()) {
            return Observable.just(new ArrayList<>());
        }
        return Observable.zip(uploadImagePostRequests, MoodDiaryRepository::toImageUrls);
    }

    /** 上传图块 */
    public List<Observable<String>> uploadImageBlocks(MoodDiary currentDiary) {
        // Each upload is subscribed on the io scheduler, so under zip the files upload in
        // parallel, each tagged with the diary's moodId and the mood file type.
        List<Observable<String>> uploadImagePostRequests = new ArrayList<>();
        List<ImageBlock> imageBlocksToUpload = getImageBlocksToUpload(currentDiary);
        for (ImageBlock imageBlockToUpload : imageBlocksToUpload) {
            File imageFile = new File(imageBlockToUpload.getPath());
            uploadImagePostRequests.add(FileUploader.getInstance().uploadFileAt(imageFile, currentDiary.getMoodId(), FileUploader.TYPE_MOOD_FILE)
                    .subscribeOn(Schedulers.io()));
        }
        return uploadImagePostRequests;
    }

    /** 上传贴纸图片 */
    public Observable<List<String>> uploadStickerImages(MoodDiary currentDiary) {
        // Same pattern as uploadDiaryImages, for stickers whose imageSign is still a local path.
        List<Observable<String>> uploadStickerPostRequests = uploadStickers(currentDiary);
        if (uploadStickerPostRequests.isEmpty()) {
            return Observable.just(new ArrayList<>());
        }
        return Observable.zip(uploadStickerPostRequests, MoodDiaryRepository::toStickerUrls);
    }

    /**
     * One io-scheduled upload per pending sticker, in the order given by getStickersToUpload.
     */
    public List<Observable<String>> uploadStickers(MoodDiary currentDiary) {
        List<Observable<String>> uploadStickerPostRequests = new ArrayList<>();
        List<Sticker> stickersToUpload = getStickersToUpload(currentDiary);
        for (Sticker stickerToUpload : stickersToUpload) {
            File stickerFile = new File(stickerToUpload.getImageSign());
            uploadStickerPostRequests.add(FileUploader.getInstance().uploadFileAt(stickerFile, currentDiary.getMoodId(), FileUploader.TYPE_MOOD_FILE).subscribeOn(Schedulers.io()));
        }
        return uploadStickerPostRequests;
    }

    /** 下载背景 */
    public Observable<Boolean> downloadBackgroundIfNeeded(Activity activity, MoodDiary currentDiary) {
        // The background decides for itself whether it needs downloading. A failed download emits
        // false instead of an error, and an existing background emits true.
        MoodDiaryBackground moodDiaryBackground = currentDiary.getDiaryData().getBackground();
        if (moodDiaryBackground.isNeedReDownload()) {
            Log.i("wk", "需要重新下载背景");
            return DownloadUtils.download(activity, moodDiaryBackground.getBgZipDownloadUrl())
                    .onErrorReturn(MoodDiaryRepository::backgroundErrorToFalse);
        }
        Log.i("wk", "背景已存在，不需要重新下载");
        return Observable.just(true);
    }

    /** 下载字体 */
    public Observable<Boolean> downloadFontIfNeeded(Activity activity, MoodDiary currentDiary) {
        // The file path is the download directory string joined directly to fontName plus ".ttf",
        // with no separator added here.
        File fontFile = new File(FileUtils.getDownloadDir() + currentDiary.getEditorStyle().getFontName() + ".ttf");
        MoodDiary.EditorStyle editorStyle = currentDiary.getEditorStyle();
        String fontName = editorStyle.getFontName();
        // No download is needed for the literal default-font name, an empty name, a blank font
        // code, or a font file already on disk; each of these emits true.
        if (fontName.equals("默认字体") || TextUtils.isEmpty(fontName) || TextUtils.isEmpty(editorStyle.getFontCode().trim()) || fontFile.exists()) {
            return Observable.just(true);
        }
        // Asks the font API for a download entry by fontCode, then downloadFont fetches the
        // returned URL; an error anywhere in that chain emits false.
        Map<String, Object> map = new HashMap<>();
        map.put("fontCode", editorStyle.getFontCode());
        RequestBody body = RequestUtils.buildUserBody(map);
        return ApiServices.getFontApi()
                .downloadFont(body)
                .subscribeOn(Schedulers.io())
                .flatMap(fontDownloadEntity -> downloadFont(activity, fontDownloadEntity))
                .onErrorReturn(MoodDiaryRepository::fontErrorToFalse);
    }

    /** 下载图片文件 */
    public Observable<List<File>> downloadImagesIfNeeded(Activity activity, MoodDiary currentDiary) {
        // Only entries starting with "http" are downloaded, each saved in the download directory
        // under the MD5 hex of its URL; files already present are skipped.
        List<Observable<File>> downloadImageObservables = new ArrayList<>();
        for (String image : currentDiary.getImages()) {
            if (!image.startsWith("http")) continue;
            File downloadImageFile = new File(FileUtils.getDownloadDir(), Md5Util.md5Hex(image));
            if (!downloadImageFile.exists()) {
                downloadImageObservables.add(
                        DownloadUtils.downloadFile(activity, image, Md5Util.md5Hex(image)).subscribeOn(Schedulers.io())
                );
            }
        }
        // With nothing to fetch, an empty list is emitted. Otherwise a single failed download
        // turns the whole zip into an empty list, so files fetched before the failure are not
        // reported.
        if (downloadImageObservables.isEmpty()) {
            return Observable.just(new ArrayList<>());
        } else {
            return Observable.zip(downloadImageObservables, MoodDiaryRepository::toImageFiles)
                    .onErrorReturn(MoodDiaryRepository::emptyImageFilesOnError);
        }
    }

    /** 下载贴纸文件 */
    public Observable<List<File>> downloadStickersIfNeeded(Activity activity, MoodDiary currentDiary) {
        // Stickers whose imageSign is not an "http" URL are skipped.
        List<Observable<File>> downloadStickerObservables = new ArrayList<>();
        for (Sticker sticker : currentDiary.getStickers()) {
            String stickerUrl = sticker.getImageSign();
            if (!stickerUrl.startsWith("http")) continue;
            // The existence check joins the download directory string and the last URL segment
            // directly, while the download itself receives only that segment as the file name.
            File downloadStickerFile = new File(FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(stickerUrl));
            if (!downloadStickerFile.exists()) {
                downloadStickerObservables.add(
                        DownloadUtils.downloadFile(activity, stickerUrl, TextUtil.getLastPathSegment(stickerUrl)).subscribeOn(Schedulers.io())
                );
            }
        }
        if (downloadStickerObservables.isEmpty()) {
            return Observable.just(new ArrayList<>());
        } else {
            // As with images, any single failure makes the whole result an empty list.
            return Observable.zip(downloadStickerObservables, MoodDiaryRepository::toStickerFiles)
                    .onErrorReturn(MoodDiaryRepository::emptyStickerFilesOnError);
        }
    }

    /** 加载日记详情 */
    public Observable<MoodDiary> fetchDiaryDetail(Context context, String moodId) {
        // Uses the apiService field; parseDiaryDetail turns a busCode other than "0", or missing
        // data, into an error.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("moodId", moodId);
        RequestBody body = RequestUtils.buildUserBody(map);
        return apiService.moodDiaryDetail(body).flatMap(entity -> parseDiaryDetail(context, entity));
    }

    /** 从服务端删除日记 */
    public Observable<MoodDiaryDelEntity> deleteRemoteDiary(String moodId) {
        // Returns the server's entity as is; this method does not check its busCode.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("moodId", moodId);
        RequestBody body = RequestUtils.buildUserBody(map);
        return ApiServices.getMoodDiaryApi().removeMoodDiary(body);
    }

    public final Observable<MoodDiarySaveResultEntity> submitDiary(Context context, MoodDiary currentDiary) throws IOException {
        // Builds the save request from the diary's current state: content is the compressed diary
        // data (which is why IOException can be thrown), brief is getDesc(context, false), and
        // showTime is the creation time. Tags and emojis are put in as objects, and RequestUtils
        // serializes them.
        Map<String, Object> map = new HashMap<>();
        map.put("moodId", currentDiary.getMoodId());
        map.put("uid", UserSession.getUserId());
        map.put("showTime", currentDiary.getCreateDateTime());
        map.put("title", currentDiary.getTitle());
        map.put("brief", currentDiary.getDesc(context, false));
        map.put("isPublic", currentDiary.isPublic());
        map.put("content", currentDiary.getCompressData());
        map.put("tagList", currentDiary.getTags());
        map.put("emojiList", currentDiary.getEmojis());
        RequestBody body = RequestUtils.buildUserBody(map);
        return apiService.saveMoodDiary(body);
    }

    /** 保存图片到相册（网络图片或本地文件） */
    public Observable<String> saveImageFromUrl(Activity activity, String url) {
        // An "http" URL is loaded as a bitmap first. Any other value is treated as a local file
        // path and decoded from disk. Both paths save a PNG named by the current time in
        // milliseconds.
        if (url.startsWith("http")) {
            return BitmapUtils.observeBitmap(activity, url).flatMap(bitmap -> saveBitmapToGallery(activity, bitmap));
        } else {
            return Observable.create(emitter -> saveImageFileToGallery(url, activity, emitter)
                    , Emitter.BackpressureMode.BUFFER);
        }
    }

    /** 加载本地书籍列表 */
    public Observable<List<MoodDiaryBookTable>> loadLocalBooks() {
        // Emits the raw table rows, with no conversion and no diary counts.
        return Observable.create(MoodDiaryRepository::emitLocalBooks, Emitter.BackpressureMode.BUFFER);
    }

    /** 加载本地日记 */
    public Observable<MoodDiary> loadDiary(Long tableId) {
        // When no row has that id, nothing is emitted and no error is raised, so a subscriber gets
        // no item.
        return Observable.create(emitter -> loadLocalDiary(tableId, emitter), Emitter.BackpressureMode.BUFFER);
    }

    /** 加载本地日记列表 */
    public Observable<List<MoodDiary>> loadLocalDiaries(int page, int size, int bookType) {
        return Observable.create(emitter -> loadDiariesLocal(page, size, bookType, emitter), Emitter.BackpressureMode.BUFFER);
    }

    /** 保存日记到本地数据库 */
    public static Observable<Boolean> saveDiaryLocally(List unSavedTags, MoodDiary currentDiary, List createTagResultList) {
        // Precondition: createTagResultList has the same order as unSavedTags and is no longer
        // than it, because id i comes from result i. The raw List parameters are why each element
        // is cast.
        if (!createTagResultList.isEmpty()) {
            for (int i = 0; i < createTagResultList.size(); i++) {
                ((Tag) unSavedTags.get(i)).setId(((TagEditEntity.DataBean) createTagResultList.get(i)).getTagId());
            }
        }
        try {
            Gson gson = new Gson();
            String emojiJson = gson.toJson(currentDiary.getEmojis());
            String diaryDataStr = currentDiary.getCompressData();
            String diaryPlainText = currentDiary.getPureText();
            // A tableId of -1 marks a diary that was never saved locally: insert a new row with a
            // fresh 16-character random string and the session user id. Both branches write type
            // 1, the type that the LOCAL book counts.
            if (currentDiary.getTableId() == -1) {
                List<Tag> tags = currentDiary.getTags();
                // saveOrUpdate returns the new row's id, which links the tag rows written next to
                // this diary.
                long tableId = MoodDiaryDao.saveOrUpdate(new MoodDiaryTable(RandomUtils.randomString(16), UserSession.getUserId(), currentDiary.getTitle(),
                        currentDiary.isPublic(), emojiJson, diaryDataStr, diaryPlainText, 1, currentDiary.getCreateDateTime()));
                for (Tag tag : tags) {
                    MoodDiaryTagDao.save(new MoodDiaryTagTable(tableId, tag.getId(), tag.getName(), System.currentTimeMillis()));
                }
                // The sync event is reported only for a first-time local save, not for updates.
                SyncManager.reportEvent(SyncManager.ReportEvent.local_mood_complete);
            } else {
                MoodDiaryTable diaryTable = new MoodDiaryTable(currentDiary.getTableId(), currentDiary.getMoodId(),
                        currentDiary.getUserId(), currentDiary.getTitle(),
                        currentDiary.isPublic(), emojiJson, diaryDataStr, diaryPlainText, 1, currentDiary.getCreateDateTime());
                // All existing tag rows are deleted before the current tags are rewritten, so tags
                // removed in the editor disappear. The tag rows are written before the diary row
                // is updated.
                MoodDiaryTagDao.deleteByDiaryId(currentDiary.getTableId());
                for (Tag tag : currentDiary.getTags()) {
                    MoodDiaryTagDao.save(new MoodDiaryTagTable(currentDiary.getTableId(), tag.getId(), tag.getName(), System.currentTimeMillis()));
                }
                MoodDiaryDao.saveOrUpdate(diaryTable);
            }
        } catch (Exception e) {
            // Any failure becomes an error Observable, which stops saveDiary before the server
            // copy is deleted.
            return Observable.error(e);
        }
        return Observable.just(true);
    }

    /** 合并远程和本地日记，并按创建时间倒序排列 */
    public static List<MoodDiary> mergeDiariesByTime(List<MoodDiary> remoteDiaries, List<MoodDiary> localDiaries) {
        // Remote diaries are added before local ones. Collections.sort is stable, so when two
        // diaries share a creation time the remote one comes first.
        List<MoodDiary> allDiaries = new ArrayList<>();
        allDiaries.addAll(remoteDiaries);
        allDiaries.addAll(localDiaries);
        Collections.sort(allDiaries, MoodDiaryRepository::compareByCreateTime);
        return allDiaries;
    }

    /** 从本地加载日记 */
    public static void loadLocalDiary(Long tableId, Emitter emitter) {
        // A missing row emits nothing; an exception while converting the row is passed to onError.
        // onCompleted is never called.
        MoodDiaryTable moodDiary = MoodDiaryDao.queryById(tableId);
        if (moodDiary != null) {
            try {
                emitter.onNext(moodDiary.toMoodDiary());
            } catch (Exception e) {
                emitter.onError(e);
            }
        }
    }

    /** 保存位图到相册 */
    public static Observable<String> saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        // The returned path is built from the Pictures directory, the app name and the file name;
        // it is not read back from MediaSaver.
        String fileName = System.currentTimeMillis() + ".png";
        MediaSaver.savePngToPictures(activity, bitmap, activity.getString(R.string.app_name), fileName);
        return Observable.just(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name) + File.separator + fileName).getPath());
    }

    public static void saveImageFileToGallery(String imagePath, Activity activity, Emitter emitter) {
        String fileName = System.currentTimeMillis() + ".png";
        // The local file is decoded into a bitmap and saved as PNG; the same path as in
        // saveBitmapToGallery is emitted, without onCompleted.
        MediaSaver.savePngToPictures(activity, BitmapFactory.decodeFile(imagePath), activity.getString(R.string.app_name), fileName);
        emitter.onNext(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name) + File.separator + fileName).getPath());
    }

    /** 检查本地路径 */
    public final boolean isLocalPath(String path) {
        return !path.startsWith("http") && !path.startsWith("https");
    }

    /** 过滤未保存的标签 */
    public final List<Tag> filterUnsavedTags(List<Tag> tags) {
        // A null or empty id marks a tag not yet created on the server; the input order is kept,
        // which the index pairing in saveDiaryLocally depends on.
        List<Tag> unSavedTags = new ArrayList<>();
        for (Tag tag : tags) {
            if (TextUtils.isEmpty(tag.getId())) {
                unSavedTags.add(tag);
            }
        }
        return unSavedTags;
    }

    public static void emitLocalBooks(Emitter emitter) {
        // Emits the full table once, without onCompleted.
        emitter.onNext(MoodDiaryBookDao.queryAll());
    }

    public static void loadDiariesLocal(int page, int size, int bookType, Emitter emitter) {
        // Reads one page of rows for the given book type and converts each; a failure in any row
        // sends onError and drops the whole page.
        try {
            List<MoodDiary> moodDiaries = new ArrayList<>();
            List<MoodDiaryTable> range = MoodDiaryDao.queryPage(page, size, bookType);
            for (MoodDiaryTable moodDiaryTable : range) {
                moodDiaries.add(moodDiaryTable.toMoodDiary());
            }
            emitter.onNext(moodDiaries);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    public static List<MoodDiaryBook> updateBookDiaryCounts(List<MoodDiaryBook> localBookEntities) {
        // Changes the books in place and returns the same list; only LOCAL (type 1 count) and
        // DRAFT (type 2 count) books are updated.
        for (MoodDiaryBook book : localBookEntities) {
            if (book.getBookType() == MoodDiaryBook.LOCAL) {
                book.setDiaryCount(MoodDiaryDao.countByType(1));
            } else if (book.getBookType() == MoodDiaryBook.DRAFT) {
                book.setDiaryCount(MoodDiaryDao.countByType(2));
            }
        }
        return localBookEntities;
    }

    public static void emitLocalBookCount(MoodDiaryBook book, Emitter emitter) {
        // Sets the count on the shared book object, then emits it for the zip in loadBookList.
        book.setDiaryCount(MoodDiaryDao.countByType(1));
        emitter.onNext(book);
    }

    public static void emitSharedBookCount(MoodDiaryBook book, Emitter emitter) {
        // Same as emitLocalBookCount but counts rows of type 2, the type that updateLocalDiary
        // writes.
        book.setDiaryCount(MoodDiaryDao.countByType(2));
        emitter.onNext(book);
    }

    public void deleteLocalDiary(long tableId) throws Exception {
        MoodDiaryDao.deleteById(tableId);
    }

    public static MoodDiaryListEntity countDiariesOnError(Throwable throwable) {
        // Fallback for fetchDiaryCount, so a request error still reaches countDiaries instead of
        // failing the total.
        return new MoodDiaryListEntity();
    }

    public static List toBookList(Object[] list) {
        // zip combiner: the array holds one book per source, in source order.
        List<MoodDiaryBook> bookList = new ArrayList<>();
        for (Object o : list) {
            bookList.add((MoodDiaryBook) o);
        }
        return bookList;
    }

    /** 解析日记列表 */
    public static Observable<List<MoodDiary>> parseDiaryList(MoodDiaryListEntity moodDiaryListEntity) {
        // On busCode "0" each bean converts itself; any conversion exception fails the whole list.
        // Any other code becomes an error carrying busMsg.
        if ("0".equals(moodDiaryListEntity.busCode)) {
            try {
                List<MoodDiary> moodDiaries = new ArrayList<>();
                for (MoodDiaryListEntity.MoodDiaryBean moodDiaryBean : moodDiaryListEntity.getList()) {
                    moodDiaries.add(moodDiaryBean.toMoodDiary());
                }
                return Observable.just(moodDiaries);
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.error(e);
            }
        }
        return Observable.error(new Exception(moodDiaryListEntity.busMsg));
    }

    /** 将远程列表实体转换为日记对象 */
    public static Observable<List<MoodDiary>> convertToDiaries(MoodDiaryListEntity moodDiaryListEntity) {
        // Any exception, including a failed gzip decompression or JSON parse, is replaced by a new
        // exception that carries none of the original cause or message.
        try {
            if ("0".equals(moodDiaryListEntity.busCode)) {
                List<MoodDiaryListEntity.MoodDiaryBean> entities = moodDiaryListEntity.getList();
                List<MoodDiary> diaryList = new ArrayList<>();
                for (MoodDiaryListEntity.MoodDiaryBean entity : entities) {
                    MoodDiary moodDiary = new MoodDiary();
                    moodDiary.setMoodId(entity.getMoodId());
                    moodDiary.setTitle(entity.getTitle());
                    // The server's integer flag maps to true for any non-zero value.
                    moodDiary.setPublic(entity.getIsPublic() != 0);
                    moodDiary.setCreateDateTime(entity.getShowTime());
                    moodDiary.setUserId(entity.getUserId());
                    List<Tag> tags = new ArrayList<>();
                    for (MoodDiaryListEntity.MoodDiaryBean.TagListBean tagListBean : entity.getTagList()) {
                        tags.add(new Tag(tagListBean.getTagId(), tagListBean.getTagName()));
                    }
                    moodDiary.setTags(tags);
                    List<Emoji> emojis = new ArrayList<>();
                    for (MoodDiaryListEntity.MoodDiaryBean.EmojiListBean emojiListBean : entity.getEmojiList()) {
                        emojis.add(new Emoji(emojiListBean.getEmojiId(), emojiListBean.getEmojiName(), emojiListBean.getResImg()));
                    }
                    moodDiary.setEmojis(emojis);
                    // The InterfaceAdapter for Block lets Gson rebuild the concrete block types
                    // inside the content, and disabled HTML escaping keeps characters such as <
                    // and & as they are.
                    Gson gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .registerTypeAdapter(Block.class, new InterfaceAdapter<Block>())
                            .create();
                    // The content field holds gzip-compressed JSON of DiaryData, which is
                    // decompressed before parsing.
                    String json = GzipUtil.gzipDecompress(entity.getContent());
                    MoodDiary.DiaryData diaryData = gson.fromJson(json, MoodDiary.DiaryData.class);
                    moodDiary.setDiaryData(diaryData);
                    diaryList.add(moodDiary);
                }
                return Observable.just(diaryList);
            } else {
                return Observable.error(new Exception(moodDiaryListEntity.busMsg));
            }
        } catch (Exception e) {
            return Observable.error(new Exception(""));
        }
    }

    public static Observable<MoodDiaryBook> applyBookDiaryCount(MoodDiaryBook book, MoodDiaryListEntity moodDiaryListEntity) {
        // When busCode is "0", the number of listed diaries becomes the book's count; any other
        // code gives 0. A request error also lands here, through the empty entity from
        // emptyDiaryListEntityOnError.
        if (TextUtils.equals("0", moodDiaryListEntity.busCode)) {
            book.setDiaryCount(moodDiaryListEntity.getList().size());
        } else {
            book.setDiaryCount(0);
        }
        return Observable.just(book);
    }

    public static Observable<MoodDiary> setDiaryId(MoodDiary currentDiary, String diaryId) {
        // Changes the diary in place, so later steps in publishDiary see the new moodId.
        currentDiary.setMoodId(diaryId);
        return Observable.just(currentDiary);
    }

    private Observable<List<String>> uploadAttachments(MoodDiary currentDiary) {
        // Only images are uploaded here; stickers are uploaded later, from applyImagePaths, once
        // the image paths are set.
        return uploadDiaryImages(currentDiary);
    }

    public static int compareByCreateTime(MoodDiary o1, MoodDiary o2) {
        // Arguments are compared in reverse to sort newest first. For example, times 100 and 200
        // give Long.compare(200, 100) = 1, so the diary at 200 comes first.
        long t1 = o1.getCreateDateTime();
        long t2 = o2.getCreateDateTime();
        return Long.compare(t2, t1);
    }

    private Observable<List<String>> applyImagePaths(MoodDiary currentDiary, List<String> imagePaths) {
        // Collects the pending blocks again, before any path changes, so the same blocks line up
        // with the upload results by index; each path is then replaced by its remote URL.
        List<ImageBlock> imageBlocksToUpload = getImageBlocksToUpload(currentDiary);
        for (int i = 0; i < imageBlocksToUpload.size(); i++) {
            imageBlocksToUpload.get(i).setPath(imagePaths.get(i));
        }
        // The next step of publishing: the sticker uploads, whose URLs flow on to
        // applyStickerSignsAndSave.
        return uploadStickerImages(currentDiary);
    }

    private Observable<MoodDiarySaveResultEntity> applyStickerSignsAndSave(MoodDiary currentDiary, Context context, List<String> stickerSigns) {
        // Replaces each pending sticker's local imageSign with its uploaded URL by index, so the
        // compressed content sent next holds remote URLs.
        List<Sticker> stickersToUpload = getStickersToUpload(currentDiary);
        for (int i = 0; i < stickersToUpload.size(); i++) {
            stickersToUpload.get(i).setImageSign(stickerSigns.get(i));
        }
        try {
            // The local row is removed only after the remote save succeeded. If submitDiary
            // fails, the local row is kept.
            return submitDiary(context, currentDiary).doOnNext(result -> {
                // A delete failure is only logged, so the successful save result still reaches the
                // subscriber.
                if ("0".equals(result.busCode)) {
                    try {
                        MoodDiaryDao.deleteById(currentDiary.getTableId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // This catches the IOException that submitDiary can throw while compressing the
            // content, before any request is made.
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    private Observable<MoodDiaryDelEntity> deleteDiaryIfSaved(MoodDiary currentDiary, Boolean isSaved) {
        // isSaved is not read. Without a moodId the diary never reached the server, so an empty
        // entity is emitted and no delete request is sent.
        if (TextUtils.isEmpty(currentDiary.getMoodId())) {
            return Observable.just(new MoodDiaryDelEntity());
        }
        return deleteRemoteDiary(currentDiary.getMoodId());
    }

    public static Boolean backgroundErrorToFalse(Throwable throwable) {
        // Fallback for downloadBackgroundIfNeeded, so a failed download emits false instead of
        // ending the stream with an error.
        return false;
    }

    public void updateLocalDiary(MoodDiary moodDiary) throws IOException {
        // Writes a row of type 2, which the DRAFT book counts. It uses a new random 16-character
        // string, the session user and the current time instead of the diary's creation time.
        Gson gson = new Gson();
        String emojiJson = gson.toJson(moodDiary.getEmojis());
        String diaryDataStr = moodDiary.getCompressData();
        String diaryPlainText = moodDiary.getPureText();
        MoodDiaryDao.saveOrUpdate(new MoodDiaryTable(moodDiary.getTableId(), RandomUtils.randomString(16), UserSession.getUserId(), moodDiary.getTitle(),
                moodDiary.isPublic(), emojiJson, diaryDataStr, diaryPlainText, 2, System.currentTimeMillis()));
    }

    /** 统计服务端返回的日记数量 */
    public static Observable<Integer> countDiaries(MoodDiaryListEntity moodDiaryListEntity) {
        // A busCode other than "0" counts as 0 diaries instead of an error.
        return Observable.just(TextUtils.equals("0", moodDiaryListEntity.busCode) ? moodDiaryListEntity.getList().size() : 0);
    }

    public static Observable<Integer> addLocalDiaryCount(Integer remoteCount) {
        // Only type 1 rows are added to the remote count.
        int localCount = MoodDiaryDao.countByType(1);
        return Observable.just(remoteCount + localCount);
    }

    public static Observable<String> extractDiaryId(UUidEntity entity) {
        // On busCode "0" emits the generated uuid; otherwise an error with the server's message,
        // which stops ensureDiaryId and the rest of publishDiary.
        if ("0".equals(entity.busCode)) {
            return Observable.just(entity.data.uuid);
        }
        return Observable.error(new Exception("get diary id failed. cause: " + entity.busMsg));
    }

    public static List toTagDataBeans(Object[] arr) {
        // zip combiner for saveNewTags; the order matches the unsaved tags.
        List<TagEditEntity.DataBean> results = new ArrayList<>();
        for (Object o : arr) {
            results.add((TagEditEntity.DataBean) o);
        }
        return results;
    }

    public static List toImageUrls(Object[] arr) {
        // zip combiner for image uploads; URL i belongs to pending image block i.
        List<String> results = new ArrayList<>();
        for (Object o : arr) {
            results.add((String) o);
        }
        return results;
    }

    public static List toStickerUrls(Object[] arr) {
        // zip combiner for sticker uploads; URL i belongs to pending sticker i.
        List<String> results = new ArrayList<>();
        for (Object o : arr) {
            results.add((String) o);
        }
        return results;
    }

    public static Observable<Boolean> downloadFont(Activity activity, FontDownloadEntity entity) {
        // Downloads from the URL the font API returned; the log records which thread runs this
        // step.
        String downloadUrl = entity.data.downloadUrl;
        Log.i("wk", "ThreadName: " + Thread.currentThread().getName() + ", downloadUrl: " + downloadUrl);
        return DownloadUtils.download(activity, downloadUrl);
    }

    public static Boolean fontErrorToFalse(Throwable e) {
        // Logs the cause and emits false, so downloadFontIfNeeded never fails its subscriber.
        e.printStackTrace();
        return false;
    }

    public static List<File> toImageFiles(Object[] arr) {
        // zip combiner for image downloads, one file per missing image.
        List<File> results = new ArrayList<>();
        for (Object o : arr) {
            results.add((File) o);
        }
        return results;
    }

    public static List<File> emptyImageFilesOnError(Throwable throwable) {
        // Fallback that replaces every downloaded image result with an empty list when any one
        // download fails.
        return new ArrayList<>();
    }

    public static List<File> toStickerFiles(Object[] arr) {
        // zip combiner for sticker downloads, one file per missing sticker.
        List<File> results = new ArrayList<>();
        for (Object o : arr) {
            results.add((File) o);
        }
        return results;
    }

    public static List<File> emptyStickerFilesOnError(Throwable throwable) {
        // Fallback that replaces every downloaded sticker result with an empty list when any one
        // download fails.
        return new ArrayList<>();
    }

    public static MoodDiaryListEntity emptyDiaryListEntityOnError(Throwable throwable) {
        // Fallback for book counts, so one failed list request does not fail loadBookList.
        return new MoodDiaryListEntity();
    }

    public static Observable<MoodDiary> parseDiaryDetail(Context context, MoodDiaryDetailEntity entity) {
        // busCode "0" with null data gives a localized load-failure error; any other code gives
        // busMsg; an exception while converting becomes the error itself.
        try {
            if ("0".equals(entity.busCode)) {
                MoodDiaryDetailEntity.DataBean data = entity.getData();
                if (data == null) {
                    return Observable.error(new Exception(context.getString(com.lm.journal.an.R.string.load_content_failed)));
                }
                return Observable.just(data.toMoodDiary());
            } else {
                return Observable.error(new Exception(entity.busMsg));
            }
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

}
