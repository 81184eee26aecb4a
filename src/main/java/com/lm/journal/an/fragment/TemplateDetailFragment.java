/*
 * Shows one diary template fetched from the template API and lets the user obtain it, download its
 * assets and open it in the diary editor. init reads the fragment arguments and calls
 * requestDetail, which stores the server detail and calls fillData; initDownloadState then turns
 * the buyStatus value into the label and background of the bottom button. A click on that button
 * branches on the same buyStatus: 0 runs buy, 2 runs requestDownloadData, which feeds
 * addDownloadFile and then a downFile/download chain that fetches one file at a time, and 3 opens
 * DiaryEditActivity. The detail object is null until requestDetail succeeds; every handler reads
 * it and several overwrite its buyStatus in place.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.TemplateDetailFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.network.entity.TempDataEntity;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.popup.CommonPopup;

import app.util.AgreementLauncher;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.ActivityStateEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dao.DiaryTemplateDao;

import callback.BrandCallback;

import app.network.ApiServices;
import rx.schedulers.Schedulers;

/**
 * 模板详情
 */
public class TemplateDetailFragment extends BaseFragment {

    /**
     * Argument key for the template id that newInstance stores and init reads back.
     */
    private static final String KEY_TEMPLATE_ID = "key_template_id";
    /**
     * Argument key for whether the screen was opened from the diary editor; it changes how "use"
     * behaves and is passed on to the font screen.
     */
    private static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    private String mTemplateId;
    private boolean mIsFromEdit;
    /**
     * Server detail for this template, null until requestDetail succeeds. Its buyStatus works as
     * the screen's state: 0 not obtained, 1 obtained, 2 obtained but no local record, 3 ready to
     * use.
     */
    private TemplateDetailEntity.DataDTO mTemplateDetailEntity;
    @BindView(R.id.tv_name)
    TextView mNameTV;
    @BindView(R.id.tv_buy_count)
    TextView mBuyCountTV;
    @BindView(R.id.tv_desc)
    TextView mDescTV;
    @BindView(R.id.iv_img)
    ImageView mImgIV;
    @BindView(R.id.ll_font)
    LinearLayout mFontLL;
    @BindView(R.id.fontRecyclerView)
    RecyclerView mFontRecyclerView;
    @BindView(R.id.tv_template_tips)
    TextView mTemplateTipsTV;
    @BindView(R.id.tv_download)
    TextView mDownloadTV;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Blocks a second download request while one is pending; it is cleared in both the success and
     * the error callback, so a failed request can be retried.
     */
    private boolean mIsRequestDownloadData = false;

    /**
     * Builds the fragment with its arguments set; init reads them with getArguments(), so an
     * instance created another way has no arguments bundle.
     */
    public static Fragment newInstance(String id, boolean isFromEdit) {
        Fragment fragment = new TemplateDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TEMPLATE_ID, id);
        args.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_detail;
    }

    /**
     * Runs the first request; nothing on screen is filled until requestDetail's callback arrives.
     */
    @Override
    public void init() {
        mTemplateId = getArguments().getString(KEY_TEMPLATE_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        requestDetail();
    }

    /**
     * Asks the template API for the detail of mTemplateId with type "template". The subscription
     * goes into mSubList, and the result is handled on the main thread because it touches views.
     */
    private void requestDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", mTemplateId);
        map.put("type", "template");
        mSubList.add(ApiServices.getTemplateApi()
                .templateDetail(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // Succeeds only when busCode is exactly "0"; any other value, including null,
                    // shows the server's busMsg instead.
                    if ("0".equals(TextUtils.equals(baseEntity.busCode, "0") ? "0" : "-1")) {
                        mTemplateDetailEntity = baseEntity.data;
                        fillData();
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> LogUtils.error("requestDetail err=" + throwable.toString())));
    }

    /**
     * Copies name, intro and cover image into the views, then sets the bottom button from
     * buyStatus. The font row is only made visible when the template lists fonts.
     */
    private void fillData() {
        mNameTV.setText(mTemplateDetailEntity.name);
        mDescTV.setText(mTemplateDetailEntity.intro);
        ImageLoader.loadUrlImage(getContext(), mTemplateDetailEntity.imageSign, mImgIV);
        if (listNotEmpty(mTemplateDetailEntity.fontList)) {
            mFontLL.setVisibility(View.VISIBLE);
            setFontListUI();
        }
        // The tip text is the temp_comp_desc format with the app name put in its placeholder.
        mTemplateTipsTV.setText(String.format(getString(R.string.temp_comp_desc), getString(R.string.app_name)));
        mDownloadTV.setVisibility(View.VISIBLE);
        initDownloadState();
    }

    /**
     * Lists the template's fonts in a horizontal row; tapping one opens FontDetailActivity for
     * result with request code 1.
     */
    private void setFontListUI() {
        TemplateDetailFontAdapter templateDetailFontAdapter = new TemplateDetailFontAdapter(getContext(), mTemplateDetailEntity.fontList);
        mFontRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFontRecyclerView.setAdapter(templateDetailFontAdapter);
        templateDetailFontAdapter.setOnItemClickListener(pos -> {
            // Time-based throttle so that quick repeated taps start only one activity.
            if (TextUtil.isIntervalElapsed()) {
                Intent intent = new Intent(getContext(), FontDetailActivity.class);
                // Rebuilds the shared static DiaryHelper.fontList on each tap with only fontCode
                // filled, in the same order as the row, so the passed position points at the
                // tapped font in that list.
                DiaryHelper.fontList = new ArrayList<>();
                for (TemplateDetailEntity.FontListBean item : mTemplateDetailEntity.fontList) {
                    FontEntity.ListDTO listDTO = new FontEntity.ListDTO();
                    listDTO.fontCode = item.fontCode;
                    DiaryHelper.fontList.add(listDTO);
                }
                intent.putExtra("is_from_edit_diary", mIsFromEdit);
                intent.putExtra("intent_item_pos", pos);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Single handler for the four clickable views, dispatched by view id.
     */
    @OnClick({R.id.tv_download, R.id.tv_service_statement, R.id.iv_img, R.id.tv_tort_complaint})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.tv_download) {
            onClickDownload();

        } else if (id == R.id.tv_service_statement) {
            onClickServiceStatement();

        } else if (id == R.id.iv_img) {
            onClickImg();
        } else if (id == R.id.tv_tort_complaint) {
            onClickTortComplaint();
        }
    }

    private void onClickServiceStatement() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.service_statement);
    }

    private void onClickTortComplaint() {
        AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.tort_complaint);
    }

    /**
     * buyStatus 1 has no branch here because initDownloadState always rewrites it to 2 or 3 before
     * the button is shown. After a successful buy, status 1 is set and initDownloadState resolves
     * it at once.
     */
    private void onClickDownload() {
        if (mTemplateDetailEntity.buyStatus == 0) {
            //点击购买按钮
            buy(() -> {
                mTemplateDetailEntity.buyStatus = 1;
                initDownloadState();
            });
        } else if (mTemplateDetailEntity.buyStatus == 2) {
            //点击下载按钮
            requestDownloadData();
        } else if (mTemplateDetailEntity.buyStatus == 3) {
            // When the screen came from the editor, the user must confirm the use_template_tips
            // popup before the editor is opened.
            if (mIsFromEdit) {
                CommonPopup commonPopup = new CommonPopup(getActivity());
                commonPopup.show();
                commonPopup.setContent(R.string.use_template_tips);
                commonPopup.setConfirmListener(() -> {
                    intentDiaryEditActivity();
                });
            } else {
                //点击立即使用按钮
                intentDiaryEditActivity();
            }

        }
    }

    /**
     * Opens the editor with edit type 1 and this template id, then posts ActivityStateEvent(false)
     * on the RxBus for whatever listens to it.
     */
    private void intentDiaryEditActivity() {
        Intent intent = new Intent(getContext(), DiaryEditActivity.class);
        intent.putExtra("diary_edit_type_key", 1);
        intent.putExtra("intent_template_id", mTemplateId);
        startActivity(intent);
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    /**
     * Fetches the template content for the download. A tap during a pending request returns at
     * once because of mIsRequestDownloadData.
     */
    private void requestDownloadData() {
        if (mIsRequestDownloadData) return;
        mIsRequestDownloadData = true;
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", mTemplateId);
        mSubList.add(ApiServices.getTemplateApi().downloadTemplate(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    mIsRequestDownloadData = false;
                    if ("0".equals(TextUtils.equals(baseEntity.busCode, "0") ? "0" : "-1")) {
                        TempDataEntity.DataBean data = baseEntity.data;
                        String json;
                        // compressFlag 1 means contentJson is gzip data to unpack. An unpacking
                        // IOException leaves json empty, which shows the res_get_fail toast below.
                        if (data.compressFlag == 1) {
                            try {
                                json = GzipUtil.gzipDecompress(data.contentJson);
                            } catch (IOException e) {
                                e.printStackTrace();
                                json = "";
                            }
                        } else {
                            json = data.contentJson;
                        }
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.showStringRes(R.string.res_get_fail);
                        } else {
                            addDownloadFile(json);
                        }
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    mIsRequestDownloadData = false;
                    throwable.printStackTrace();
                }));

    }

    /**
     * Turns the downloaded JSON into a DiaryTemplateItem, then builds two parallel lists of URLs
     * and local file names. Only images that are not yet in the image directory are added. If the
     * list is empty the template is saved at once; otherwise the file chain is started.
     */
    private void addDownloadFile(String json) {
        ArrayList<Integer> indexList = new ArrayList<>();
        TemplateDetailEntity.DataDTO dataDTO = mTemplateDetailEntity;
        String imageName = TextUtil.getLastPathSegment(dataDTO.imageSign);
        // Only id, name, cover URL, buyStatus as text, the content JSON and the template id again
        // are filled; every other field is blank, false or 0.
        DiaryTemplateItem item = new DiaryTemplateItem(
                dataDTO.templateId,
                "",
                "",
                dataDTO.name,
                dataDTO.imageSign,
                "",
                "",
                dataDTO.buyStatus + "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                json,
                null,
                "",
                false,
                false, 0, 0, 0,
                false
                , dataDTO.templateId
        );

        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            // The cover is stored under the last path segment of its URL and is queued only when
            // that file is not already on disk.
            if (!TextUtils.isEmpty(imageName) && !FileUtils.isFileExists(FileUtils.getImageDir() + imageName)) {
                addDownload(urls, fileNames, dataDTO.imageSign, imageName);
            }
            // item.contentJson is the json passed in, so this parses the downloaded template
            // content.
            JSONObject jsonObject = new JSONObject(item.contentJson);
            //背景
            JSONObject diaryBg = RequestUtils.getJsonObject(jsonObject, "diaryBg", null);
            String bodyImageSign = RequestUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = RequestUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = RequestUtils.getString(diaryBg, "headImageSign", "");

            if (!TextUtils.isEmpty(bodyImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + bodyImageSign)) {
                // The file check above uses the original name, but a ".jpeg" name is converted
                // before it is used as both the download URL and the local name.
                if (bodyImageSign.contains(".jpeg")) {
                    bodyImageSign = FileUtils.convertJpegName(bodyImageSign);
                }
                addDownload(urls, fileNames, TextUtil.toAbsoluteUrl(bodyImageSign), bodyImageSign);
            }
            if (!TextUtils.isEmpty(footImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + footImageSign)) {
                if (footImageSign.contains(".jpeg")) {
                    footImageSign = FileUtils.convertJpegName(footImageSign);
                }
                addDownload(urls, fileNames, TextUtil.toAbsoluteUrl(footImageSign), footImageSign);
            }
            if (!TextUtils.isEmpty(headImageSign) && !FileUtils.isFileExists(FileUtils.getImageDir() + headImageSign)) {
                if (headImageSign.contains(".jpeg")) {
                    headImageSign = FileUtils.convertJpegName(headImageSign);
                }
                addDownload(urls, fileNames, TextUtil.toAbsoluteUrl(headImageSign), headImageSign);
            }

            //中间几块
            JSONArray data = RequestUtils.getJsonArray(jsonObject, "data", null);
            // Each element of "data" is one block; only "photo" and "sticker" types carry an image
            // to fetch, and other types are ignored.
            if (data != null) {//从contentJson 里拿出来，
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataItem = data.getJSONObject(i);
                    String type = RequestUtils.getString(dataItem, "type", "");
                    String image = RequestUtils.getString(dataItem, "image", "");
                    if ("photo".equals(type)) {
                        // Photo URLs are used as they are and saved by their last path segment.
                        if (!FileUtils.isFileExists(FileUtils.getImageDir() + TextUtil.getLastPathSegment(image))) {
                            addDownload(urls, fileNames, image, TextUtil.getLastPathSegment(image));
                        }

                    } else if ("sticker".equals(type)) {
                        //贴纸去下载
                        if (!FileUtils.isFileExists(FileUtils.getImageDir() + image)) {
                            // A sticker given as a full http URL is saved by its last segment; a
                            // bare name is kept as the file name and made into an absolute URL for
                            // the download.
                            String stickerName = image.contains("http") ? TextUtil.getLastPathSegment(image) : image;
                            addDownload(urls, fileNames, TextUtil.toAbsoluteUrl(image), stickerName);
                        }
                    }
                }
            }
            //花边图片
            JSONArray laces = RequestUtils.getJsonArray(jsonObject, "laces", null);
            if (laces != null) {
                for (int i = 0; i < laces.length(); i++) {
                    JSONObject lace = laces.getJSONObject(i);
                    JSONArray signs = RequestUtils.getJsonArray(lace, "signs", null);
                    if (signs != null) {
                        for (int j = 0; j < signs.length(); j++) {
                            if (!FileUtils.isFileExists(FileUtils.getImageDir() + signs.getString(j))) {
                                addDownload(urls, fileNames, TextUtil.toAbsoluteUrl(signs.getString(j)), signs.getString(j));
                            }

                        }
                    }
                }
            }

            //开始下载
            if (urls.size() > 0) {
                DownloadTask downloadTask = new DownloadTask(item.id, indexList, urls, fileNames, 0, urls.size());
                downFile(downloadTask, item);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(urls.size());
            } else {
                //直接存在本地
                mDownloadTV.setText(getString(R.string.use_immediate));
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                mTemplateDetailEntity.buyStatus = 3;
                mProgressBar.setVisibility(View.GONE);
                //存到数据库
                item.isDownload = true;
                DiaryTemplateDao.saveOrUpdate(new DiaryTemplateTable(item, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds URL and name as a pair, or not at all, so that index i in both lists always refers to
     * the same file.
     */
    private static void addDownload(ArrayList<String> urls, ArrayList<String> fileNames, String url, String fileName) {
        if (isInsideBaseDir(fileName)) {
            urls.add(url);
            fileNames.add(fileName);
        }
    }

    /**
     * Compares canonical paths so that ".." segments are resolved first. For example, "../x.png"
     * resolves to outside the image directory, and the check returns false. The separator appended
     * to the base keeps a sibling folder whose name starts with the same text from matching. An
     * IOException also counts as outside.
     */
    private static boolean isInsideBaseDir(String fileName) {
        try {
            String basePath = new File(FileUtils.getImageDir()).getCanonicalPath();
            String path = new File(FileUtils.getImageDir() + fileName).getCanonicalPath();
            return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Cursor over the parallel url and name lists for one template's download chain; currentIndex
     * moves forward as each file completes.
     */
    public class DownloadTask {
        public String taskId;
        public ArrayList<String> fileNames;
        public ArrayList<Integer> indexList;
        public ArrayList<String> urls;
        public int currentIndex;
        public int totalCount;

        public DownloadTask(String taskId, ArrayList<Integer> indexList, ArrayList<String> urls, ArrayList<String> fileNames, int currentIndex, int totalCount) {
            this.taskId = taskId;
            this.indexList = indexList;
            this.urls = urls;
            this.fileNames = fileNames;
            this.currentIndex = currentIndex;
            this.totalCount = totalCount;
        }
    }

    /**
     * Downloads the file at currentIndex on its own single-thread executor. Only onComplete moves
     * the chain forward through download; onError stops the chain and hides the bar, leaving the
     * template unsaved.
     */
    private void downFile(DownloadTask task, DiaryTemplateItem item) {
        int index = task.currentIndex;
        if (!TextUtils.isEmpty(task.urls.get(index))) {
            FileDownloadTask fileDownloadTask = new FileDownloadTask(task.urls.get(index), getContext(), task.fileNames.get(index));
            fileDownloadTask.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onContentLength(int contentLength) {
                }

                @Override
                public void onProgress(int progress) {
                    // 更新进度条
                    if (isAdded()) {
                        // Sets the bar to the file index, not to byte progress, so it moves once
                        // per file.
                        mProgressBar.setProgress(index);
                    }
                }

                @Override
                public void onComplete() {
                    // 下载完成
                    if (!isAdded()) return;
                    mDownloadTV.setClickable(true);
                    download(task, item);
                }

                @Override
                public void onError() {
                    // 下载失败
                    mDownloadTV.setClickable(true);
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    //下载文件初始化
                    mDownloadTV.setClickable(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
            // Each file gets its own new single-thread executor, shut down once its task finishes.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            fileDownloadTask.executeOnExecutor(executor);
            executor.shutdown();
        } else {
            // An empty URL is skipped by moving straight to the next index.
            if (++task.currentIndex < task.urls.size())
                downFile(task, item);
        }

    }


    /**
     * Advances the cursor after a finished file and skips any later entry whose file now exists,
     * for example an image queued twice. When the index reaches the list size, the template is
     * saved as downloaded and the button switches to "use".
     */
    private void download(DownloadTask task, DiaryTemplateItem item) {
        if (++task.currentIndex < task.urls.size()) {//还没下载完
            if (new File(FileUtils.getImageDir() + task.fileNames.get(task.currentIndex)).exists()) {
                download(task, item);
            } else {
                downFile(task, item);
            }
        } else if (task.currentIndex == task.urls.size()) {//下载完成
            // View changes are queued through MyApp.post, while the event report and the database
            // save below run right away in the calling callback.
            MyApp.post(() -> {
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setText(R.string.use_immediate);
                mTemplateDetailEntity.buyStatus = 3;
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            });


            item.isDownload = true;
            //模板下载埋点
            SyncManager.reportEvent(SyncManager.ReportEvent.temp_down);
            //存到数据库
            DiaryTemplateDao.saveOrUpdate(new DiaryTemplateTable(item, 1));
        }
    }

    /**
     * Maps buyStatus to the bottom button. Status 1 becomes 2 ("download now") when the local DAO
     * has no record for this id, otherwise 3 ("use now"). Status 2 and 3 leave the button as it
     * is.
     */
    private void initDownloadState() {
        if (mTemplateDetailEntity.buyStatus == 0) {
            mDownloadTV.setBackgroundResource(R.mipmap.button_green);
            mDownloadTV.setText(R.string.get);
        } else if (mTemplateDetailEntity.buyStatus == 1) {
            if (DiaryTemplateDao.getById(mTemplateId) == null) {
                //下载
                mTemplateDetailEntity.buyStatus = 2;
                mDownloadTV.setText(R.string.download_now);
                mDownloadTV.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
            } else {
                //立即使用
                mTemplateDetailEntity.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            }
        }
    }

    //买
    private void buy(BrandCallback brandCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", mTemplateId);
        mSubList.add(ApiServices.getTemplateApi()
                .buyFreeTemplate(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if ("0".equals(TextUtils.equals(baseEntity.busCode, "0") ? "0" : "-1")) {
                        brandCallback.onSuccess();
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> LogUtils.error("requestDetail err=" + throwable.toString())));
    }

    /**
     * Opens the cover image full screen with no transition animation; this is throttled, and
     * skipped when the detail or its image URL is missing.
     */
    private void onClickImg() {
        if (TextUtil.isIntervalElapsed() && mTemplateDetailEntity != null &&
                !TextUtils.isEmpty(mTemplateDetailEntity.imageSign)) {
            Intent intent = new Intent(getActivity(), BigPicActivity.class);
            intent.putExtra("intent_image_path", mTemplateDetailEntity.imageSign);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }
}
