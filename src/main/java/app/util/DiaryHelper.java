/*
 * Saves diary images to the device picture album, turns database rows and network entities into UI
 * items, and syncs a diary book to the server. Book sync is a callback chain. syncDiaryBook opens
 * the static loadingDialog, then built-in covers go straight to createCloudBook, while other
 * covers pass through compressCover, uploadCover and DiaryCoverUploadCallback before reaching
 * createCloudBook. Each end of that chain (handleCreateResult, onCreateError, a compression error
 * or an upload failure) dismisses the dialog. Download and edit fetches send uid and diaryId,
 * gunzip the returned content and hand the text to a ContentCallback.
 */
package app.util;

import util.ImageCompressor;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;
import com.lm.journal.an.network.entity.DiaryEditEntity;
import com.lm.journal.an.network.entity.DiaryInfoEntity;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.app.dialog.LoadingDialogs;

import app.dao.DiaryBookDao;
import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper for diary operations.
 */
public class DiaryHelper {

    // ---------- Fields ----------
    public static final int FIRST_INDEX = 1;
    public static final String LAST_FONT_CODE_KEY = "last_use_font_code";
    public static final String LAST_FONT_NAME_KEY = "last_use_font_name";
    public static final int MODE_ADD = 1;
    public static final int MODE_COPY = 3;
    public static final int MODE_IMPORT = 4;
    public static final int MODE_UPDATE = 2;
    public static final double SCALE_FACTOR = 2.5;
    public static final double ALPHA_LOW = 0.3;
    public static final int TYPE_TEMPLATE = 12;
    public static final String IS_FROM_EDIT_KEY = "is_from_edit_diary";
    public static final String DIARY_BOOK_ID_KEY = "key_diary_book_id";
    public static final int MODE_RESTORE = 7;
    public static final int PAGE_SIZE = 30;
    public static final int LEVEL_HIGH = 3;
    public static final int ZERO_INDEX = 0;
    public static final int LACE_TYPE_CUSTOM = 2;
    public static final int LACE_TYPE_DEFAULT = 1;
    public static final int SORT_DEFAULT = 1;
    public static final int STATE_ON = 1;
    public static final int TYPE_CREATE = 1;
    public static final String CLOUD_DIARY_BOOK_ID_KEY = "key_cloud_diary_book_id";

    public static final int TYPE_EDIT = 2;
    public static final int TYPE_EXPORT = 6;
    public static final int TYPE_SHARE = 4;
    public static final int SORT_RECENT = 2;
    public static final float FULL_PERCENT = 100;
    public static final double ALPHA_MIN = 0.1;
    public static final float MAX_STROKE_WIDTH = 10.0f;
    public static final int MAX_IMAGE_SIZE = 1000;
    public static final float MIN_STROKE_WIDTH = 20.0f;
    public static final int DEFAULT_PAGE = 1;
    public static final float DESIGN_WIDTH = 750f;
    public static final String FONT_CUSTOM = "custom";
    public static final String INFO_FILE_NAME = "info.txt";
    public static final int MAX_PAGE_COUNT = 15;
    public static final int ONE_SECOND_MS = 1000;
    public static final int DEFAULT_FONT_TYPE = 1;

    public static final int LACE_TYPE_PREMIUM = 1;
    public static final int FLAG_NONE = 0;

    public static final int FLAG_FIRST = 1;
    public static final int TYPE_COPY = 3;
    public static final int TYPE_PREVIEW = 7;
    public static final int STATE_OFF = 2;
    public static final int FLAG_SECOND = 2;
    public static final String STYLE_DASHED_SHUNK = "dashedshunk";

    public static final String RES_TAB_VALUE = "res_tab_value";
    public static final String STYLE_NORMAL = "normal";
    public static final String EDIT_TYPE_KEY = "diary_edit_type_key";
    public static final int MODE_SYNC = 6;
    public static final String RES_TAB_KEY = "res_tab_key";
    public static final int MODE_DRAFT = 5;
    public static final String STYLE_COLORLACE = "colorlace";
    public static final String STYLE_DASHED_SPOT = "dashedspot";
    public static final String STYLE_FLUORESCENCE = "fluorescence";

    public static final String STYLE_RAINBOW = "rainbow";
    public static final String STYLE_RIPPLE = "ripple";
    public static final int TYPE_DELETE = 5;
    public static boolean isInLaceMode;
    public static int defaultWidth;
    public static int defaultHeight;
    public static int screenWidth;
    public static boolean isSaving;
    public static String cachedPath;
    public static com.lm.journal.an.db.table.DiaryTable diaryTable;
    /** Scroll offset added up by DiaryEditActivity each time it sets the text base line. */
    public static int baseLineScrollY;
    public static List<TemplateListEntity.ListDTO> templateList;
    public static List<BgListEntity.ListDTO> bgList;
    public static List<MyFontListEntity.DataBean> myFontList;
    public static List<FontEntity.ListDTO> fontList;
    public static List<StickerEntity.ListDTO> stickerList;

    /**
     * The one loading dialog shared by the sync chain. Whichever step ends the chain dismisses it,
     * so a new sync first closes any dialog still showing before replacing it.
     */
    public static Dialog loadingDialog;

    static {
        // Static fields initialize in textual order, so screenWidth is still 0 here and
        // getScreenWidth computes and caches the scaled width when the class is first used.
        defaultWidth = getScreenWidth();
        defaultHeight = DeviceInfo.getScreenHeight();
        isSaving = false;
    }

    /**
     * The shown save paths call this right after requesting the album write, without checking
     * whether the write succeeded.
     */
    public interface SuccessCallback {
        void success();
    }

    /**
     * Receives the server album id, or an empty string when compressCover reports a finished
     * compression.
     */
    public interface CloudIdCallback {
        void onCloudId(String cloudId);
    }

    /**
     * Receives the gunzipped diary text for busCode "0". It is not called on a server error code
     * or a decompression failure.
     */
    public interface ContentCallback {
        void onContent(String content);
    }

    /**
     * The file name is the current time in milliseconds plus ".png", and the album is named after
     * the app_name string resource.
     */
    public static void saveBitmapToAlbum(Activity activity, Bitmap bitmap, SuccessCallback callback) {
        MediaSaver.savePngToPictures(activity, bitmap, MyApp.getContext().getString(com.lm.journal.an.R.string.app_name), System.currentTimeMillis() + ".png");
        ToastUtils.showStringRes(com.lm.journal.an.R.string.image_save_to_album);
        callback.success();
    }

    /**
     * The callback runs before cloudBookId is assigned and persisted, so code inside it still sees
     * the table's previous cloudBookId.
     */
    public static void saveCloudBookId(CloudIdCallback cloudIdCallback, DiaryBookTable table, String cloudId) {
        cloudIdCallback.onCloudId(cloudId);
        table.cloudBookId = cloudId;
        DiaryBookDao.saveOrUpdate(table);
    }

    /**
     * Sends the whole book row, with albumId set to whatever cloudBookId the table already holds.
     * The response is handled on the main thread by handleCreateResult and errors by
     * onCreateError, and both close loadingDialog.
     */
    public static void createCloudBook(DiaryBookTable table, CloudIdCallback cloudIdCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("albumName", table.bookName);
        params.put("albumIndex", table.bookSort);
        params.put("coverType", table.coverType);
        params.put("coverUrl", table.bookCoverUri);
        params.put("isPublic", table.isPublic);
        params.put("albumId", table.cloudBookId);
        params.put("coverId", table.coverId);
        params.put("coverLabelUrl", table.coverLabelUrl);

        ApiServices.getAlbumApi().saveAlbum(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(entity -> handleCreateResult(cloudIdCallback, entity), DiaryHelper::onCreateError);
    }

    public static void saveDiaryImage(final Activity activity, DiaryTable table, SuccessCallback callback) {
        // A null table returns without calling the callback, so the caller gets no success signal.
        if (table == null) {
            return;
        }
        // Any value not starting with "http", including an empty name, is read from local disk,
        // and only http(s) values are downloaded.
        if (TextUtils.isEmpty(table.diaryImg) || !table.diaryImg.startsWith("http")) {
            // Single diaries are stored under their single id, others under the diary id
            String path = table.diaryType == 2
                    ? FileUtils.getDiaryDir() + "/" + table.singleId + "/" + table.diaryImg
                    : FileUtils.getDiaryDir() + "/" + table.diaryId + "/" + table.diaryImg;
            // For example, diaryType 2 with singleId "s1" and diaryImg "p.png" reads getDiaryDir()
            // + "/s1/p.png". BitmapFactory.decodeFile returns null when the file is missing or
            // cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            MediaSaver.savePngToPictures(activity, bitmap, MyApp.getContext().getString(com.lm.journal.an.R.string.app_name), System.currentTimeMillis() + ".png");
            ToastUtils.showStringRes(com.lm.journal.an.R.string.image_save_to_album);
            callback.success();
        } else {
            // The bitmap arrives asynchronously and is routed through postSaveBitmap, which runs
            // the album save through MyApp.post.
            BitmapUtils.loadBitmapAsync(activity, table.diaryImg, bitmap -> postSaveBitmap(activity, callback, bitmap));
        }
    }

    public static void syncDiaryBook(Activity activity, DiaryBookTable table, CloudIdCallback callback) {

        // A dialog left over from an earlier sync is closed here, because once the static
        // reference is overwritten it can no longer be reached to dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogs.showNonCancelable(activity);

        // With coverType 0 the cover is mapped through the built-in tables instead of being
        // uploaded. The label URL must be computed first from the original value: getBookThumbUrl
        // overwrites bookCoverUri, and its results no longer contain "diary_book1" to
        // "diary_book8", so the label lookup would return them unchanged.
        if (table.coverType == 0) {
            table.coverLabelUrl = getBookCoverUrl(table.bookCoverUri);
            table.bookCoverUri = getBookThumbUrl(table.bookCoverUri);
            createCloudBook(table, cloudId -> saveCloudBookId(callback, table, cloudId));
        } else {
            // Other cover types are treated as a local file. compressCover rewrites bookCoverUri
            // to the compressed file, and uploadCover then sends that file.
            compressCover(activity, table, path -> uploadCover(table, callback, path));
        }
    }

    /**
     * The arguments are positional, so their order must match DiaryBgItem's constructor. Swapping
     * two fields of the same type would still compile but would mix up their values.
     */
    public static DiaryBgItem toDiaryBgItem(DiaryBgTable table) {
        return new DiaryBgItem(table.author, table.backgroundColor, table.bodyImageSign, table.category,
                table.download, table.footImageSign, table.footRate, table.headImageSign, table.headRate,
                table.id, table.imageSign, table.imageSign2, table.intro, table.isNew, table.name, table.onlyId,
                table.price, table.size, table.sort, table.type, table.unlockType, table.isDownload, table.isChecked);
    }

    /**
     * Network errors are only printed. No toast is shown and the callback is not called, so the
     * caller gets no signal.
     */
    public static void fetchDiaryDownload(String diaryId, ContentCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diaryId);
        ApiServices.getDiaryApi().downloadDiary(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> handleDownloadResult(callback, entity), Throwable::printStackTrace);
    }

    /**
     * The width is computed once and cached, with 0 meaning not yet computed. For a 1080 px device
     * width: (int)(1080 × 1.5769231) = (int)1703.08 = 1703. Later calls return 1703 even if
     * DeviceInfo reports a different width afterwards.
     */
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = (int) (DeviceInfo.getScreenWidth() * getAspectRatio());
        }
        return screenWidth;
    }

    /**
     * Same flow as fetchDiaryDownload but against the edit endpoint. Errors go to logError, which
     * only prints.
     */
    public static void fetchDiaryEdit(String diaryId, ContentCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("diaryId", diaryId);

        ApiServices.getDiaryApi().diaryToEdit(RequestUtils.buildUserBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(entity -> handleEditResult(callback, entity), DiaryHelper::logError);
    }

    /** Maps a built-in cover name to its label image; other values are returned unchanged. */
    public static String getBookCoverUrl(String url) {
        // The first match wins, so a value containing "diary_book10" hits the "diary_book1" check.
        // The draft cover maps to a relative path rather than a URL. A null url throws
        // NullPointerException at the first contains call.
        if (url.contains("diary_book1")) {
            return "https://cdn.example/album/14eb3942a56feb8f.png";
        }
        if (url.contains("diary_book2")) {
            return "https://cdn.example/album/afb688125cdb13c5.png";
        }
        if (url.contains("diary_book3")) {
            return "https://cdn.example/album/99127bef1ca11072.png";
        }
        if (url.contains("diary_book4")) {
            return "https://cdn.example/album/d8c1c55a0e1fbbb0.png";
        }
        if (url.contains("diary_book5")) {
            return "https://cdn.example/album/3ff58f32016e0558.png";
        }
        if (url.contains("diary_book6")) {
            return "https://cdn.example/album/e3c206c070f925c0.png";
        }
        if (url.contains("diary_book7")) {
            return "https://cdn.example/album/c555a0b841d052e1.png";
        }
        if (url.contains("diary_book8")) {
            return "https://cdn.example/album/de9c9210f52ac444.png";
        }
        if (url.contains("diary_book_draft")) {
            return "img/diary_book_draft.png";
        }
        return url;
    }

    /** Maps a built-in cover name to its cover image; other values are returned unchanged. */
    public static String getBookThumbUrl(String url) {
        // The checks mirror getBookCoverUrl in the same order and give the cover image for each
        // built-in name, and both draft lookups return the same relative path.
        if (url.contains("diary_book1")) {
            return "https://cdn.example/album/9fe0e518868fe57e.png";
        }
        if (url.contains("diary_book2")) {
            return "https://cdn.example/album/215db8c72475e78c.png";
        }
        if (url.contains("diary_book3")) {
            return "https://cdn.example/album/8bef81146aa78981.png";
        }
        if (url.contains("diary_book4")) {
            return "https://cdn.example/album/42ac77e574783d89.png";
        }
        if (url.contains("diary_book5")) {
            return "https://cdn.example/album/25f1a95981b3e0bf.png";
        }
        if (url.contains("diary_book6")) {
            return "https://cdn.example/album/9176ed1e97377872.png";
        }
        if (url.contains("diary_book7")) {
            return "https://cdn.example/album/116b28d1fe081783.png";
        }
        if (url.contains("diary_book8")) {
            return "https://cdn.example/album/f97029f34c4557bc.png";
        }
        if (url.contains("diary_book_draft")) {
            return "img/diary_book_draft.png";
        }
        return url;
    }

    /**
     * On busCode "0" it gunzips entity.data.content. An IOException from decompression is printed
     * and the callback is skipped. Any other code shows busMsg as a toast.
     */
    public static void handleDownloadResult(ContentCallback callback, DiaryDownloadEntity entity) {
        String code = entity.busCode;
        if (TextUtils.equals(code, "0")) {
            try {
                String decompressed = GzipUtil.gzipDecompress(entity.data.content);
                callback.onContent(decompressed);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Handled the same way as handleDownloadResult, for the edit response type.
     */
    public static void handleEditResult(ContentCallback callback, DiaryEditEntity entity) {
        String code = entity.busCode;
        if (TextUtils.equals(code, "0")) {
            try {
                String decompressed = GzipUtil.gzipDecompress(entity.data.content);
                callback.onContent(decompressed);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * The dialog is dismissed first so it closes on both outcomes. A null callback is tolerated on
     * success, and an error code shows busMsg without calling back.
     */
    public static void handleCreateResult(CloudIdCallback callback, DiaryInfoEntity entity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        String code = entity.busCode;
        if (TextUtils.equals(code, "0")) {
            if (callback == null) {
                return;
            }
            callback.onCloudId(entity.data.albumId);
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    /**
     * Ends a failed create request by closing the dialog, printing the error and showing the
     * network tip. The CloudIdCallback is not invoked.
     */
    public static void onCreateError(Throwable error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        error.printStackTrace();
        ToastUtils.showNetworkUnavailableTip();
    }

    /**
     * The loader's result is wrapped in MyApp.post, so the album save and toast run wherever
     * MyApp.post schedules them rather than inside the loader callback.
     */
    public static void postSaveBitmap(Activity activity, SuccessCallback callback, Bitmap bitmap) {
        MyApp.post(() -> saveBitmapToAlbum(activity, bitmap, callback));
    }

    /**
     * Uploads the file at table.bookCoverUri, which compressCover has already replaced with the
     * compressed file. The result continues in DiaryCoverUploadCallback.
     */
    public static void uploadCover(DiaryBookTable table, CloudIdCallback callback, String path) {
        FileUploader.getInstance().startUpload(new File(table.bookCoverUri),
                FileUploader.TYPE_ALBUM, new DiaryCoverUploadCallback(table, callback));
    }

    /**
     * Delegates to createCloudBook. DiaryCoverUploadCallback calls it after the uploaded cover URL
     * has been stored in the table.
     */
    public static void pushBook(DiaryBookTable table, CloudIdCallback callback) {
        createCloudBook(table, callback);
    }

    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * On success the cover path is replaced by the compressed file before the callback fires.
     * onError closes the loading dialog, and the callback is not invoked after a failure.
     */
    public static void compressCover(Context context, DiaryBookTable bookInfo, final CloudIdCallback callback) {
        // The empty string passed to the callback on success is not an album id. syncDiaryBook's
        // lambda forwards it to uploadCover as its path argument.
        ImageCompressor.with(context).load(new File(bookInfo.bookCoverUri)).compress(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                bookInfo.bookCoverUri = file.getPath();
                callback.onCloudId("");
            }

            @Override
            public void onError(Throwable th) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                logError(th);
            }
        });
    }

    /**
     * Integer division drops the remainder, so for example 1703 / 3 = 567.
     */
    public static int getThirdWidth() {
        return getScreenWidth() / 3;
    }

    public static float getAspectRatio() {
        return 1.5769231F;
    }

    /**
     * Positional arguments again, so their order must follow DiaryLaceItem's constructor.
     */
    public static DiaryLaceItem toDiaryLaceItem(LaceDetailEntity entity) {
        return new DiaryLaceItem(entity.brushCode, entity.brushName, entity.imageSign, entity.imageSign2,
                entity.unlockType, entity.iconSign, entity.downloadUrl, entity.size, entity.isNew);
    }

    /**
     * Only prints the stack trace and shows no message to the user.
     */
    public static void logError(Throwable error) {

        error.printStackTrace();
    }

    /**
     * Carries the book row and the caller's callback across the asynchronous upload, so the chain
     * can continue to createCloudBook when the upload finishes.
     */
    public static class DiaryCoverUploadCallback implements FileUploader.UploadCallback {
        private final DiaryBookTable table;
        private final CloudIdCallback callback;

        public DiaryCoverUploadCallback(DiaryBookTable table, CloudIdCallback callback) {
            this.table = table;
            this.callback = callback;
        }

        /**
         * Same order as the outer saveCloudBookId: the caller's callback sees the id before
         * cloudBookId is stored and saved through DiaryBookDao.
         */
        public static void saveCloudBookId(CloudIdCallback callback, DiaryBookTable table, String cloudId) {
            callback.onCloudId(cloudId);
            table.cloudBookId = cloudId;
            DiaryBookDao.saveOrUpdate(table);
        }

        @Override
        public void onSuccess(String imageUrl) {
            // The local path is replaced by the uploaded URL before pushBook runs, so the request
            // sends that URL as coverUrl and the saved row keeps the remote address.
            table.bookCoverUri = imageUrl;
            pushBook(table, cloudId -> saveCloudBookId(callback, table, cloudId));
        }

        @Override
        public void onFailure() {
            // Closes the shared dialog and shows the network tip, and the caller's callback is not
            // invoked.
            DiaryHelper.getLoadingDialog().dismiss();
            ToastUtils.showNetworkUnavailableTip();
        }
    }
}
