/*
 * Shows a bottom popup with the details of one shared diary or one template, and lets the user
 * collect it or start using it. The constructor picks the path by `type`: "diary" requests the
 * diary detail, and any other value both looks up the bundled template list and requests the
 * server detail. Both of those fill mTemplateDetailEntity and call showInfo. The use button checks
 * VIP status or the count of watched reward ads, then startUse opens a loading dialog. A diary is
 * then copied into the editor. A template instead moves through buyStatus values 0, 1, 2 and 3 in
 * use(). A template download fetches its content JSON, queues every referenced image missing from
 * the image directory, and fetches them one at a time through downFile and download. It then saves
 * the template locally and calls the ready callback.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.UserEntity;

import app.util.AnimationPresets;
import util.TextUtil;
import app.util.DiaryStatusHelper;
import app.util.DiaryHelper;
import app.util.DiaryResourceDownloader;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.ImageLoader;
import app.util.LocalResourceLoader;
import app.util.LocalTemplateRepository;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ResourceApi;
import app.util.ExecutorHolder;
import app.util.ToastUtils;
import app.util.UserSession;

import app.dao.AdRecordDao;
import app.dao.DiaryTemplateDao;

import app.network.ApiServices;

import event.RxBus;
import event.TemplateCollectEvent;
import event.VipRequiredEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import callback.BrandCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * State is shared across asynchronous callbacks. Detail requests, the local lookup, ad callbacks
 * and file downloads all write the same entity fields, so most methods re-check those fields for
 * null before using them.
 */
public class DiaryTemplateDetailPopup extends BasePopupWindow {
    private ImageView header, collect, diaryImage, type_image;
    private View ll_collect, ll_use;
    private TextView userName, diaryName, tv_use;
    private AlertDialog alertDialog;
    private Subscription mDetailSubscription;
    /**
     * templateId is the id passed in and is used for detail requests and local resource lookups.
     * mTemplateId is set only once a template detail is loaded, from the server or the bundled
     * list. It is then used for the buy report, the download request and template collect.
     */
    private String templateId, type, mTemplateId;
    private Activity activity;
    private DiaryTemplateDetailPopup.StartListener startListener;
    private TemplateDetailEntity.DataDTO mTemplateDetailEntity;
    private DiaryDetailEntity.DataDTO mDiaryDetailEntity;
    /**
     * If mIsFromEdit is true, a confirmation popup appears before editing. mIsRequestDownloadData
     * blocks a second download request while one is running. mIsAssets is true while the shown
     * detail comes from the bundled list.
     */
    private boolean mIsFromEdit, mIsRequestDownloadData, mIsAssets;

    public DiaryTemplateDetailPopup(Activity activity, String templateId, String type, boolean isFromEdit, DiaryTemplateDetailPopup.StartListener startListener) {
        super(activity);
        // With a null activity the popup returns before inflating. Its views and fields stay null
        // and no request is made.
        if (activity == null) {
            return;
        }
        this.templateId = templateId;
        this.activity = activity;
        this.type = type;
        this.mIsFromEdit = isFromEdit;
        this.startListener = startListener;
        View popupView = activity.getLayoutInflater().inflate(R.layout.popup_diary_template_detail, null);
        setContentView(popupView);
        setPopupGravity(Gravity.BOTTOM);
        setOverlayMask(true);
        initView(popupView);
        initListener(activity);
        // On the template path the local lookup and the server request both run asynchronously.
        // Each replaces mTemplateDetailEntity and calls showInfo, so whichever result arrives last
        // is the one shown and used.
        if (TextUtils.equals(type, "diary")) {
            requestDiaryDetail();
        } else {
            loadLocalDetail();
            requestTemplateDetail();
        }
    }

    /**
     * Builds the template item around the downloaded JSON. It then lists every image the template
     * needs that is not yet in the image directory: the header image, the three background images,
     * photo and sticker items, and lace signs. If anything is missing, those files are queued for
     * download. Otherwise the template is marked ready at once.
     */
    private void addDownloadFile(String json, DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        TemplateDetailEntity.DataDTO dataDTO = mTemplateDetailEntity;
        // 添加头图
        String headLink = TextUtil.getLastPathSegment(dataDTO.imageSign);
        // Only the id, name, image, buy status and content JSON are filled in. The last argument
        // repeats the template id.
        DiaryTemplateItem diary = new DiaryTemplateItem(dataDTO.templateId, "", "", dataDTO.name, dataDTO.imageSign, "", "",
                dataDTO.buyStatus + "", "", "", 0, "", "", "", "", "", "", "", json, null, "", false, false, 0, 0, 0, false, dataDTO.templateId);
        // url and fileNames are parallel lists: fileNames.get(i) is the file name under the resource path
        // that url.get(i) is saved to. Every add must push to both lists.
        ArrayList<Integer> pending = new ArrayList<>();
        ArrayList<String> url = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            // The header is fetched from the full imageSign URL but stored under its short file
            // name.
            if (!TextUtils.isEmpty(headLink)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + headLink)) {
                    url.add(dataDTO.imageSign);
                    fileNames.add(headLink);
                }
            }
            // 添加json文件对应的图片
            JSONObject jsonObject = new JSONObject(diary.contentJson);
            // The background block holds up to three image names. Names containing ".jpeg" are
            // rewritten by convertJpegName before use. Relative names become full URLs through
            // toAbsoluteUrl, and the possibly rewritten name is kept as the file name.
            JSONObject bg = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String bodyImageSign = RequestUtils.getString(bg, "bodyImageSign", "");
            String footImageSign = RequestUtils.getString(bg, "footImageSign", "");
            String headImageSign = RequestUtils.getString(bg, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + bodyImageSign)) {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = FileUtils.convertJpegName(bodyImageSign);
                    }
                    String coveLink = TextUtil.toAbsoluteUrl(bodyImageSign);
                    url.add(coveLink);
                    fileNames.add(bodyImageSign);
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + footImageSign)) {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = FileUtils.convertJpegName(footImageSign);
                    }
                    String coveLink = TextUtil.toAbsoluteUrl(footImageSign);
                    url.add(coveLink);
                    fileNames.add(footImageSign);
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (!FileUtils.isFileExists(FileUtils.getImageDir() + headImageSign)) {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = FileUtils.convertJpegName(headImageSign);
                    }
                    String coveLink = TextUtil.toAbsoluteUrl(headImageSign);
                    url.add(coveLink);
                    fileNames.add(headImageSign);
                }
            }

            // "photo" items hold full URLs and are saved under their last path segment. A
            // "sticker" item containing "http" is saved the same way. Any other sticker keeps its
            // relative name as the file name. Items of other types are not downloaded.
            JSONArray array = RequestUtils.getJsonArray(jsonObject, "data", null);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String type = RequestUtils.getString(data, "type", "");
                    String image = RequestUtils.getString(data, "image", "");
                    if ("photo".equals(type)) {
                        if (!FileUtils.isFileExists(FileUtils.getImageDir() + TextUtil.getLastPathSegment(image))) {
                            url.add(image);
                            fileNames.add(TextUtil.getLastPathSegment(image));
                        }
                    } else if ("sticker".equals(type)) {
                        if (!FileUtils.isFileExists(FileUtils.getImageDir() + image)) {
                            String coveLink = TextUtil.toAbsoluteUrl(image);
                            url.add(coveLink);
                            if (image.contains("http")) {
                                fileNames.add(TextUtil.getLastPathSegment(image));
                            } else {
                                fileNames.add(image);
                            }
                        }
                    }
                }
            }
            // Each lace carries a "signs" array of relative image names. Every missing name is
            // queued under its own name.
            JSONArray laces = RequestUtils.getJsonArray(jsonObject, "laces", null);
            if (laces != null) {
                for (int i = 0; i < laces.length(); i++) {
                    JSONObject lace = laces.getJSONObject(i);
                    JSONArray signs = RequestUtils.getJsonArray(lace, "signs", null);
                    if (signs != null) {
                        for (int j = 0; j < signs.length(); j++) {
                            if (!FileUtils.isFileExists(FileUtils.getImageDir() + signs.getString(j))) {
                                String coveLink = TextUtil.toAbsoluteUrl(signs.getString(j));
                                url.add(coveLink);
                                fileNames.add(signs.getString(j));
                            }
                        }
                    }
                }
            }
            // Walk backwards so that removing an entry does not shift the entries still to be
            // checked. Remove from both lists together to keep url and fileNames aligned by index.
            for (int i = url.size() - 1; i >= 0; i--) {
                // Any name with a ".." segment is dropped, so no name taken from the JSON points
                // above the image directory. For example, "stickers/a.png" is kept and
                // "a/../../b.png" is dropped.
                if (!isWithinResourceFolder(fileNames.get(i))) {
                    url.remove(i);
                    fileNames.remove(i);
                }
            }
            // The queue starts at index 0, and total records the list size after filtering.
            if (url.size() > 0) {
                int total = url.size();
                DownloadQueue downloadQueue = new DownloadQueue(diary.id, pending, url, fileNames, 0, total);
                downFile(downloadQueue, diary, downloadCallback);
            } else {
                // buyStatus 3 is the state use() treats as ready. onReady re-enters use(), which
                // opens the editor, and the template row is saved right after.
                mTemplateDetailEntity.buyStatus = 3;
                diary.isDownload = true;
                downloadCallback.onReady();
                DiaryTemplateDao.saveOrUpdate(new DiaryTemplateTable(diary, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the name on both "/" and "\" and rejects it only if some segment is exactly "..". For
     * example, "..\\x.png" fails while "a..b.png" passes. A null name passes.
     */
    private static boolean isWithinResourceFolder(String name) {
        if (name != null) {
            for (String segment : name.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks the server for the template's content JSON by mTemplateId. The request runs on the IO
     * scheduler and delivers its result on the main thread. busCode "0" means success. Any other
     * code shows the server message and closes the loading dialog.
     */
    private void doDownloadData(DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", mTemplateId);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getTemplateApi().downloadTemplate(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
                    // The flag is cleared on both the result path and the error path, so a later
                    // tap can request again.
                    mIsRequestDownloadData = false;
                    if (TextUtils.equals("0", info.busCode)) {
                        String res = null;
                        // compressFlag 1 means contentJson is gzip-compressed. If decompression
                        // fails, res stays null and falls into the failure toast below.
                        if (info.data.compressFlag == 1) {
                            try {
                                res = GzipUtil.gzipDecompress(info.data.contentJson);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            res = info.data.contentJson;
                        }
                        if (TextUtils.isEmpty(res)) {
                            ToastUtils.showStringRes(R.string.res_get_fail);
                            dismissLoading();
                        } else {
                            addDownloadFile(res, downloadCallback);
                        }
                    } else {
                        ToastUtils.showToastText(info.busMsg);
                        dismissLoading();
                    }
                }, throwable -> {
                    mIsRequestDownloadData = false;
                    throwable.printStackTrace();
                    dismissLoading();
                }
        );
    }

    /**
     * Posted to the main thread so it can be called from download-task callbacks as well as Rx
     * callbacks.
     */
    private void dismissLoading() {
        MyApp.post(() -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Downloads the file at the queue's current index to the matching entry in paths. On success,
     * download() advances the queue. On error, a failure toast is shown, the loading dialog is
     * closed, and the queue goes no further.
     */
    private void downFile(DownloadQueue downloadQueue, DiaryTemplateItem diary, DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        if (!TextUtils.isEmpty(downloadQueue.urls.get(downloadQueue.index))) {
            FileDownloadTask fileDownloadTask = new FileDownloadTask(downloadQueue.urls.get(downloadQueue.index), activity, downloadQueue.paths.get(downloadQueue.index));
            fileDownloadTask.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onContentLength(int length) {

                }

                @Override
                public void onComplete() {
                    download(downloadQueue, diary, downloadCallback);
                }

                @Override
                public void onError() {
                    MyApp.post(() -> ToastUtils.showStringRes(R.string.res_get_fail));
                    dismissLoading();
                }
            });
            // Each file gets its own single-thread executor. Calling shutdown right after
            // submitting lets the submitted task run to the end while the executor accepts no more
            // work.
            ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
            fileDownloadTask.executeOnExecutor(singleExecutor);
            singleExecutor.shutdown();
        } else {
            // An empty URL is skipped by moving straight to the next index.
            downloadQueue.index++;
            if (downloadQueue.index < downloadQueue.urls.size()) {
                downFile(downloadQueue, diary, downloadCallback);
            }
        }
    }

    /**
     * Moves the cursor one step per finished file. A file that already exists, for example one
     * whose name appeared earlier in the queue, is passed over without downloading. Once the index
     * equals the list size, the template is finished. With three URLs, the third completion moves
     * the index from 2 to 3, which equals the size, so the completion block runs.
     */
    private void download(DownloadQueue downloadQueue, DiaryTemplateItem diary, DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        downloadQueue.index++;
        if (downloadQueue.index < downloadQueue.urls.size()) {
            if (new File(FileUtils.getImageDir() + downloadQueue.paths.get(downloadQueue.index)).exists()) {
                download(downloadQueue, diary, downloadCallback);
            } else {
                downFile(downloadQueue, diary, downloadCallback);
            }
        } else {
            // The index rises by one per call, so it equals the size exactly once.
            if (downloadQueue.index == downloadQueue.urls.size()) {
                // Posted to the main thread because this can run from the download task's
                // callback, while the ready callback goes on to touch views and dialogs.
                MyApp.post(() -> {
                    mTemplateDetailEntity.buyStatus = 3;
                    diary.isDownload = true;
                    downloadCallback.onReady();
                    DiaryTemplateDao.saveOrUpdate(new DiaryTemplateTable(diary, 1));
                });
            }
        }
    }

    /**
     * Decides whether the template still has to be fetched. A saved DiaryTemplateTable row for
     * mTemplateId means ready (3). No row means it needs a download (2).
     */
    private void initDownloadState() {
        DiaryTemplateTable table = DiaryTemplateDao.getById(mTemplateId);
        if (table == null) {
            mTemplateDetailEntity.buyStatus = 2;
        } else {
            mTemplateDetailEntity.buyStatus = 3;
        }
    }

    private void initListener(Activity activity) {
        // The full-screen viewer is skipped while the detail comes from the bundled list.
        // Otherwise it opens the diary's render image or the template image, depending on the
        // type.
        diaryImage.setOnClickListener(v -> {
            if (mIsAssets) {
                return;
            }
            if (TextUtils.equals(type, "diary")) {
                if (mDiaryDetailEntity != null) {
                    com.draggable.library.extension.ImageViewerHelper.INSTANCE.showSimpleImage(activity, mDiaryDetailEntity.renderImg, "", diaryImage, false);
                }
            } else {
                if (mTemplateDetailEntity != null) {
                    com.draggable.library.extension.ImageViewerHelper.INSTANCE.showSimpleImage(activity, mTemplateDetailEntity.imageSign, "", diaryImage, false);
                }
            }
        });
        // Sends the current collect state to the server. The success callback flips 1 and 0, swaps
        // the icon, and posts a TemplateCollectEvent with the id and new state. On the diary path,
        // the diary id goes into the event's templateId field.
        ll_collect.setOnClickListener(v -> {
            if (TextUtils.equals(type, "diary")) {
                if (mDiaryDetailEntity == null) {
                    return;
                }
                DiaryStatusHelper.updateDiaryStatus(activity, mDiaryDetailEntity.diaryId, type, mDiaryDetailEntity.isCollect, () -> {
                    mDiaryDetailEntity.isCollect = mDiaryDetailEntity.isCollect == 1 ? 0 : 1;
                    collect.setImageResource(mDiaryDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
                    TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO();
                    listDTO.isCollect = mDiaryDetailEntity.isCollect;
                    listDTO.templateId = mDiaryDetailEntity.diaryId;
                    RxBus.getInstance().post(new TemplateCollectEvent(listDTO));
                });
            } else {
                if (mTemplateDetailEntity == null) {
                    return;
                }
                DiaryStatusHelper.updateDiaryStatus(activity, mTemplateId, type, mTemplateDetailEntity.isCollect, () -> {
                    mTemplateDetailEntity.isCollect = mTemplateDetailEntity.isCollect == 1 ? 0 : 1;
                    collect.setImageResource(mTemplateDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
                    TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO();
                    listDTO.isCollect = mTemplateDetailEntity.isCollect;
                    listDTO.templateId = mTemplateDetailEntity.templateId;
                    RxBus.getInstance().post(new TemplateCollectEvent(listDTO));

                });
            }
        });
        // Does nothing until a template detail has loaded. A VIP template opens for material VIP
        // users. Other users are sent to the VIP screen, or, if already in VipActivity, a
        // VipRequiredEvent is posted instead of opening it again. A video template opens for VIP
        // users, or once the recorded ad count reaches adNum. For example, with adNum 3 and a
        // record of 2, another ad is shown. Any other template opens directly.
        ll_use.setOnClickListener(v -> {
            if (mTemplateDetailEntity == null) {
                return;
            }
            if (mTemplateDetailEntity.isVip()) {
                if (UserSession.isMaterialVip()) {
                    startUse();
                } else {
                    if (activity instanceof VipActivity) {
                        dismiss();
                        RxBus.getInstance().post(new VipRequiredEvent());
                    } else {
                        dismiss();
                        VipActivity.start(activity);
                    }
                }
            } else {
                if (mTemplateDetailEntity.isVideo()) {
                    if (UserSession.isMaterialVip()) {
                        startUse();
                    } else {
                        AdRecordTable record = AdRecordDao.getByResCode(mTemplateDetailEntity.templateId);
                        if (record != null) {
                            if (record.adNum >= mTemplateDetailEntity.adNum) {
                                startUse();
                            } else {
                                showVideo();
                            }
                        } else {
                            showVideo();
                        }
                    }
                } else {
                    startUse();
                }
            }
        });

    }

    /**
     * Binds the popup's views. It must run before initListener and before any showInfo call, since
     * both use these fields.
     */
    private void initView(View contentView) {
        header = contentView.findViewById(R.id.header);
        userName = contentView.findViewById(R.id.name);
        diaryName = contentView.findViewById(R.id.diary_name);
        collect = contentView.findViewById(R.id.collect);
        diaryImage = contentView.findViewById(R.id.diary_image);
        ll_collect = contentView.findViewById(R.id.ll_collect);
        ll_use = contentView.findViewById(R.id.ll_use);
        type_image = contentView.findViewById(R.id.type_image);
        tv_use = contentView.findViewById(R.id.tv_use);
    }

    /**
     * Passes a corner radius of 10 and tells the loader whether templateId has a local resource.
     * With that flag and the id, the loader can take the image locally instead of from the URL.
     */
    private void loadImage(Activity activity, String url, ImageView imageView) {
        boolean isLocal = LocalResourceLoader.isLocalResource(templateId, 3);
        ImageLoader.loadRoundedImageOptional(activity, url, imageView, 10.0F, isLocal, templateId, 3);
    }

    /**
     * Used when the template's resources are already available locally. It builds the item from
     * the locally read template text, marks it ready, calls onReady, and saves the template row.
     */
    private void onDownloadSuccess(DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        mTemplateDetailEntity.buyStatus = 3;
        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(mTemplateDetailEntity.templateId, "", "", mTemplateDetailEntity.name, mTemplateDetailEntity.imageSign, "", "",
                mTemplateDetailEntity.buyStatus + "", "", "", 0, "", "", "", "", "", "", "", getLocalTemplateContent(), null, "", false, false, 0, 0, 0, false, mTemplateDetailEntity.templateId);
        downloadCallback.onReady();
        DiaryTemplateDao.saveOrUpdate(new DiaryTemplateTable(diaryTemplateItem, 1));
    }

    /**
     * Requests the shared diary's detail by its id and shows it. A non-zero busCode shows the
     * server message. A network error is only printed.
     */
    private void requestDiaryDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("diaryId", templateId);
        RequestBody body = RequestUtils.buildUserBody(map);
        // The subscription is kept so onDismiss can cancel a detail request still in flight.
        mDetailSubscription = ApiServices.getDiaryApi().diaryDetail(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    if (TextUtils.equals(detail.busCode, "0")) {
                        mDiaryDetailEntity = detail.data;
                        showInfo();
                    } else {
                        ToastUtils.showToastText(detail.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Checks local resources first and falls back to the server download only when the local load
     * fails. The flag stops repeated taps from starting parallel downloads.
     */
    private void requestDownloadData(DiaryTemplateDetailPopup.DownloadCallback downloadCallback) {
        if (mIsRequestDownloadData) {
            return;
        }
        mIsRequestDownloadData = true;
        LocalResourceLoader.loadTemplate(templateId, new LocalResourceLoader.LoadCallback() {
            @Override
            public void onFailure() {
                doDownloadData(downloadCallback);
            }

            @Override
            public void success() {
                onDownloadSuccess(downloadCallback);
            }
        });
    }

    /**
     * The request sends both the id and the type. A successful result replaces any entity built
     * from the bundled list.
     */
    private void requestTemplateDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        map.put("type", type);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        mDetailSubscription = ApiServices.getTemplateApi().templateDetail(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    if (TextUtils.equals("0", detail.busCode)) {
                        // The server detail re-enables the image viewer and supplies the fields
                        // the bundled entry lacks, such as userInfo and adNum.
                        mIsAssets = false;
                        mTemplateDetailEntity = detail.data;
                        // Buy, download and template collect use mTemplateId: the server's id, or
                        // the bundled template's own (loadLocalDetail).
                        mTemplateId = mTemplateDetailEntity.templateId;
                        showInfo();
                    } else {
                        ToastUtils.showToastText(detail.busMsg);
                    }
                }, throwable -> {
                    LogUtils.log("requestDetail err=" + throwable.toString());
                });
    }

    /**
     * Fills the popup from whichever detail is set. For a template it also styles the use button.
     * A VIP template gets the VIP look unless the user is a material VIP. A video template shows
     * ad progress until enough ads have been watched. Anything else gets the default look.
     */
    private void showInfo() {
        UserEntity.UserBean userBean;
        if (mTemplateDetailEntity != null) {
            if (mTemplateDetailEntity.userInfo != null) {
                userBean = mTemplateDetailEntity.userInfo;
                ImageLoader.loadImageWithCache(activity, userBean.userImg, header);
                userName.setText(mTemplateDetailEntity.userInfo.userName);
            }
            diaryName.setText(mTemplateDetailEntity.name);
            loadImage(activity, mTemplateDetailEntity.imageSign, diaryImage);
            collect.setImageResource(mTemplateDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
            if (mTemplateDetailEntity.isVip()) {
                if (UserSession.isMaterialVip()) {
                    showNotVip();
                } else {
                    ll_use.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                    type_image.setImageResource(R.mipmap.vip_material_stroke);
                    tv_use.setText(activity.getString(R.string.shop_vip_open));
                }
            } else {
                if (mTemplateDetailEntity.isVideo()) {
                    if (UserSession.isMaterialVip()) {
                        showNotVip();
                    } else {
                        // With no ad record the watched count is 0. For example, with adNum 3, the
                        // label is formatted with 0 and 3.
                        int adNum = 0;
                        AdRecordTable record = AdRecordDao.getByResCode(mTemplateDetailEntity.templateId);
                        if (record != null) {
                            adNum = record.adNum;
                        }
                        if (adNum >= mTemplateDetailEntity.adNum) {
                            tv_use.setText(activity.getString(R.string.use_template));
                            type_image.setImageResource(R.mipmap.write);
                        } else {
                            // When only one ad is required, the label stays plain and only the ad
                            // icon hints at it. For a larger count, the label is formatted with
                            // the watched count and the required count.
                            if (mTemplateDetailEntity.adNum == 1) {
                                tv_use.setText(activity.getString(R.string.use_template));
                                type_image.setImageResource(R.mipmap.ic_ad_white);
                            } else {
                                String text = String.format(activity.getString(R.string.ad_num),
                                        activity.getString(R.string.use_template),
                                        adNum,
                                        mTemplateDetailEntity.adNum);
                                tv_use.setText(text);
                                type_image.setImageResource(R.mipmap.ic_ad_white);
                            }
                        }
                    }
                } else {
                    showNotVip();
                }
            }
        }
        // Runs independently of the template block. When both details are set, the diary's values
        // are written last and are the ones shown.
        if (mDiaryDetailEntity != null) {
            if (mDiaryDetailEntity.userInfo != null) {
                DiaryDetailEntity.DataDTO.UserInfoDTO diaryUser = mDiaryDetailEntity.userInfo;
                ImageLoader.loadImageWithCache(activity, diaryUser.userImg, header);
                userName.setText(mDiaryDetailEntity.userInfo.userName);
            }
            diaryName.setText(mDiaryDetailEntity.title);
            loadImage(activity, mDiaryDetailEntity.renderImg, diaryImage);
            collect.setImageResource(mDiaryDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
        }
    }

    /**
     * The default use-button look, applied when no VIP or ad gate applies or the gate has been
     * passed.
     */
    private void showNotVip() {
        ll_use.setBackgroundResource(R.mipmap.button_big);
        type_image.setImageResource(R.mipmap.write);
        tv_use.setText(activity.getString(R.string.use_template));
    }

    private void startUse() {
        // The loading dialog is dismissed in downloadDiary, in intentDiaryEditActivity or by
        // dismissLoading when the template download fails.
        alertDialog = LoadingDialogs.showLoadingWithCancel(activity, activity.getString(R.string.loading), false);
        // A diary is copied straight into the editor. A template goes through the buyStatus steps
        // in use().
        if (TextUtils.equals(type, "diary")) {
            downloadDiary();
        } else {
            use();
        }
    }

    /**
     * Each branch calls use() again after its step, until buyStatus reaches 3 and the editor
     * opens. For example, status 0 triggers buy. Its callback sets 1, and initDownloadState then
     * gives 2 if no row exists. use() then requests the download, and onReady finds 3 and opens
     * the editor.
     */
    private void use() {
        if (mTemplateDetailEntity == null) {
            return;
        }
        if (mTemplateDetailEntity.buyStatus == 0) {
            buy(() -> {
                mTemplateDetailEntity.buyStatus = 1;
                initDownloadState();
                use();
            });
        } else if (mTemplateDetailEntity.buyStatus == 2) {
            requestDownloadData(() -> {
                use();
            });
        } else if (mTemplateDetailEntity.buyStatus == 3) {
            intentDiaryEditActivity();
        } else if (mTemplateDetailEntity.buyStatus == 1) {
            initDownloadState();
            use();
        }
    }

    /**
     * Reports the template download to the server. use() continues only when the callback is
     * invoked.
     */
    private void buy(BrandCallback brandCallback) {
        ResourceApi.reportTemplateDownload(mTemplateId, brandCallback);
    }

    /**
     * Fetches the diary content, builds a DiaryTable from the detail, and downloads the resources
     * it references. It then opens the editor on a new copy of the diary.
     */
    private void downloadDiary() {
        DiaryHelper.fetchDiaryDownload(templateId, content -> {
            DiaryTable diaryTable = new DiaryTable(mDiaryDetailEntity);
            diaryTable.content = content;
            DiaryResourceDownloader.getInstance().start(activity, content, diaryTable, () -> {
                if (activity == null) {
                    return;
                }
                alertDialog.dismiss();
                // The cloud ids, the diary id and the creation time are cleared or reset, so the
                // editor works on a new diary. tempId keeps the source diary's id, and singleId
                // gets a fresh random value.
                diaryTable.cloudDiaryId = "";
                diaryTable.cloudBookId = "";
                diaryTable.createTime = System.currentTimeMillis();
                diaryTable.diaryId = ""; // diary id要为空
                diaryTable.tempId = mDiaryDetailEntity.diaryId;
                Intent intent = new Intent(activity, DiaryEditActivity.class);
                diaryTable.singleId = TextUtil.getRandomString();
                // The table reaches DiaryEditActivity through this static field. The intent only
                // carries edit type 5.
                DiaryHelper.diaryTable = diaryTable;
                intent.putExtra("diary_edit_type_key", 5);
                activity.startActivity(intent);
                activity.runOnUiThread(() -> dismiss());
            });
        });
    }

    /**
     * Reads the template text stored locally for templateId.
     */
    private String getLocalTemplateContent() {
        return LocalResourceLoader.readTemplateText(templateId);
    }

    /**
     * Runs on the main thread. A failure while closing the loading dialog is caught and printed,
     * so the flow still reaches startEdit. When opened from the editor, editing starts only after
     * the user confirms the popup.
     */
    private void intentDiaryEditActivity() {
        MyApp.post(() -> {
                    try {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mIsFromEdit) {
                        CommonPopup popup = new CommonPopup(activity);
                        popup.show();
                        popup.setContent(R.string.use_template_tips);
                        popup.setConfirmListener(() -> {
                            startEdit();
                        });
                    } else {
                        startEdit();
                    }
                }
        );
    }

    /**
     * Reads the bundled template list on a background executor, then searches it on the main
     * thread. A matching entry gives a partial detail with only id, buy status, image, collect
     * state, name and type set. Other fields keep their defaults until the server detail arrives.
     */
    private void loadLocalDetail() {
        ExecutorHolder.execute(() -> {
            final List<TemplateListEntity.ListDTO> list = LocalTemplateRepository.getLocalTemplates();
            MyApp.post(() -> {
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (TemplateListEntity.ListDTO item : list) {
                    if (TextUtils.equals(item.templateId, templateId)) {
                        mIsAssets = true;
                        mTemplateDetailEntity = new TemplateDetailEntity.DataDTO();
                        mTemplateDetailEntity.templateId = templateId;
                        mTemplateId = templateId;
                        mTemplateDetailEntity.buyStatus = item.buyStatus;
                        mTemplateDetailEntity.imageSign = item.imageSign;
                        mTemplateDetailEntity.isCollect = item.isCollect;
                        mTemplateDetailEntity.name = item.name;
                        mTemplateDetailEntity.type = item.type;
                        showInfo();
                        return;
                    }
                }

            });
        });
    }

    /**
     * Slides the popup up from the bottom when it is shown.
     */
    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createSlideInFromBottom();
    }

    /**
     * Slides it back down when it is dismissed.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createSlideOutToBottom();
    }

    /**
     * Cancels the detail request, so a late response does not update the views of a dismissed
     * popup.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        mDetailSubscription.unsubscribe();
    }

    /**
     * Public entry point that displays the popup.
     */
    public void show() {
        showPopupWindow();
    }

    /**
     * Plays a rewarded ad for this template. In the callback, the ad record is read again. If the
     * watched count now reaches adNum, the button is reset and use starts. Otherwise the label
     * shows the new count. With no record, nothing changes.
     */
    private void showVideo() {
        // 显示视频
        RewardedAdManager.getInstance().showAd(mTemplateDetailEntity.templateId, RewardedAdManager.ResourceType.template, () -> {
            AdRecordTable record = AdRecordDao.getByResCode(mTemplateDetailEntity.templateId);
            if (record != null) {
                if (record.adNum >= mTemplateDetailEntity.adNum) {
                    showNotVip();
                    startUse();
                } else {
                    String text = String.format(activity.getString(R.string.ad_num),
                            activity.getString(R.string.use_template),
                            record.adNum,
                            mTemplateDetailEntity.adNum);
                    tv_use.setText(text);
                }
            }
        });
    }

    /**
     * Posted to the main thread. The listener is cleared after its first call, so a repeated
     * confirm or a second path cannot start editing twice.
     */
    private void startEdit() {
        MyApp.post(() -> {
            dismiss();
            if (startListener != null) {
                startListener.start();
                startListener = null;
            }
        });
    }

    /**
     * Called once, after the popup is dismissed, when the user proceeds to edit.
     */
    public interface StartListener {
        void start();
    }

    /**
     * Called once the template's content and images are ready locally. use() passes a callback
     * that re-enters itself.
     */
    public interface DownloadCallback {
        void onReady();
    }

    /**
     * Mutable cursor over the files to fetch. urls and paths are parallel lists read at the same
     * index. downFile and download advance index until it reaches the list size. itemId holds the
     * template id.
     */
    public class DownloadQueue {
        public String itemId;
        public ArrayList<Integer> pending;
        public ArrayList<String> urls;
        public ArrayList<String> paths;
        public int index;
        public int total;

        public DownloadQueue(String itemId, ArrayList<Integer> pending, ArrayList<String> urls, ArrayList<String> paths, int index, int total) {
            this.itemId = itemId;
            this.pending = pending;
            this.urls = urls;
            this.paths = paths;
            this.index = index;
            this.total = total;
        }
    }
}
