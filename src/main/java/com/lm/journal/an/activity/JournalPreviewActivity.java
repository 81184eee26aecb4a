/*
 * Shows a read-only preview of an edited journal, with a styled title header above the item list,
 * and then saves it either as a local database row or to the cloud. The bean arrives through the
 * ValueHolder singleton in init, and every later step reads and mutates that same mPreviewBean.
 * The cloud path first checks login and VIP status, then uploads each pending image one at a time,
 * getting a server note id first when needed, and finally posts the gzipped note JSON. If no cover
 * was picked, a square crop of the first item image is built in the background.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.JournalPreviewAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.EditJournalBean;
import com.lm.journal.an.bean.JournalPreviewBean;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.popup.JournalPublishPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import app.dao.JournalDao;
import app.util.AppFontUtil;
import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.FileUploader;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.RandomUtils;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.ValueHolder;

import event.CloseEvent;
import event.RxBus;
import event.TitleChangeEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the preview list and the publish popup, and keeps the upload progress state shared by
 * checkUploadPic, startUpload and uploadImage.
 */
public class JournalPreviewActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView                    mRecyclerView;
    @BindView(R.id.rl_root_layout)
    RelativeLayout                  mRootLayoutRL;
    private JournalPublishPopup     mPopupWindow;

    private JournalPreviewAdapter   mAdapter;
    private TextView                mTitleTV;
    private Typeface                mDefaultFace;           //默认字体
    private String                  mDefaultFontName;
    private JournalPreviewBean      mPreviewBean;
    /**
     * Rebuilt by each checkUploadPic call with the cover (if pending) and each item image whose
     * imgState is still 0.
     */
    private List<ImageItem>         mUploadImageUrl  = new ArrayList<>();   //原始需要上传的图片
    /**
     * Position in mUploadImageUrl of the next image to upload; it advances only after a successful
     * upload.
     */
    private int                     mCurUploadIndex;        //当前上传图片的坐标
    private LoadingDialogs.LoadingAlertDialog mUploadPicDialog;
    private static final int        REQUEST_CODE_COVER      = 3;    //封面
    /**
     * Set when a new note id is generated locally or requested from the server; saveLocalNote
     * reads it to report a completion event only for new notes.
     */
    private boolean                 mIsCreateNote;          //是否创建了新的笔记
    /**
     * Path of a cover file held on the device; it is deleted when replaced by another chosen cover
     * or after a successful cloud save.
     */
    private String                  mLocCoverUrl;           //如果选择了本地图片，原图片地址

    @Override
    public int getLayoutId() {
        return R.layout.activity_journal_preview;
    }


    @Override
    public void init() {
        // getExtras returns true when no bean was handed over, so the activity closes before any
        // view setup touches the null mPreviewBean.
        if (getExtras()) {
            finish();
            return;
        }
        initDefaultAttr();
        initRecyclerView();
        initRxBus();
    }

    private void initDefaultAttr() {
        mDefaultFontName = "默认字体";
        mDefaultFace = AppFontUtil.getAppTypeface();
    }

    private void initRecyclerView() {
        // The adapter gets the bean's own itemList, so this list must be non-null here;
        // setDefaultCover and getContentImgUrl iterate it without a null check as well.
        mAdapter = new JournalPreviewAdapter(this, R.layout.item_journal_preview, mPreviewBean.itemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        addHeaderView();
    }

    private void addHeaderView() {
        // The header holds the title TextView; it must be inflated before setTitleContent runs,
        // because that method writes into mTitleTV.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.journal_preview_header, null);
        mTitleTV = headerView.findViewById(R.id.tv_title);
        setTitleContent();
        mAdapter.addHeaderView(headerView);
    }

    /**
     * 接受消息
     */
    private void initRxBus() {
        // Keeps the subscription in mSubList; title edits made elsewhere arrive here and are
        // applied on the main thread.
        mSubList.add(RxBus.getInstance().toObservable(TitleChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTitleChange));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 clears the cover whatever the request code was; any other result is
        // handled only for the cover request.
        if (resultCode == 33) {
            deleteImage();
        } else {
            if (requestCode == REQUEST_CODE_COVER) {
                onResultCover(data);
            }
        }
    }


    @OnClick({R.id.rl_back, R.id.tv_next})
    public void OnClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.tv_next) {
            showCompletePopupWindow();
        }
    }

    /**
     * 设置标题
     */
    private void setTitleContent() {
        // An empty title is replaced in the bean itself, so the saved data also carries the
        // default title and not an empty one.
        if (TextUtils.isEmpty(mPreviewBean.titleBean.content)) {
            mPreviewBean.titleBean.content = getJournalDefaultTitle();
        }
        mTitleTV.setText(mPreviewBean.titleBean.content);
        mTitleTV.setTextSize(mPreviewBean.titleBean.fontSize);
        mTitleTV.setTextColor(mPreviewBean.titleBean.fontColor);
        setTitleFontTypeface(mTitleTV);
        setTitleFontGravity(mTitleTV);
        // The stored line spacing is used as a multiplier with no added extra.
        mTitleTV.setLineSpacing(0, mPreviewBean.titleBean.lineSpacing);                            //行间距
        // The stored letter spacing is offset by one, so a stored 1.0 becomes 0 (no extra spacing)
        // and 1.2 becomes 0.2 em.
        mTitleTV.setLetterSpacing(mPreviewBean.titleBean.letterSpacing - 1);                       //字间距
        mTitleTV.setShadowLayer(2f, 1f, 1f, mPreviewBean.titleBean.shadowColor);                 //阴影
        mTitleTV.getPaint().setFakeBoldText(mPreviewBean.titleBean.isBold);                        // 设置是否加粗
        mTitleTV.setAlpha(mPreviewBean.titleBean.alpha);                                           //透明度
    }

    /**
     * 设置标题的对齐方式（默认左对齐）
     */
    private void setTitleFontGravity(TextView textView) {
        // Any value other than "center" or "right", including null, falls back to start alignment.
        if (TextUtils.equals("center", mPreviewBean.titleBean.alignment)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (TextUtils.equals("right", mPreviewBean.titleBean.alignment)) {
            textView.setGravity(Gravity.END);
        } else {
            textView.setGravity(Gravity.START);
        }
    }

    /**
     * 设置本文的字体类型（从内部存储中获取）
     */
    private void setTitleFontTypeface(TextView textView) {
        Typeface typeface = mDefaultFace;
        // The default face is kept when the font name is empty, equals the default font name, or
        // has no non-empty .ttf file in the font directory; a load failure also leaves the
        // default.
        if (!TextUtils.isEmpty(mPreviewBean.titleBean.fontType)) {
            if (!TextUtils.equals(mDefaultFontName, mPreviewBean.titleBean.fontType)) {
                try {
                    File file = new File(FileUtils.getFontDir() + mPreviewBean.titleBean.fontType + ".ttf");
                    if (file.exists() && file.length() > 0) {
                        typeface = Typeface.createFromFile(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        textView.setTypeface(typeface);
    }


    /**
     * 显示笔记发布框
     */
    private void showCompletePopupWindow() {
        // The popup is built once and reused, so its selected book and cover survive repeated taps
        // on Next.
        if (mPopupWindow == null) {
            mPopupWindow = new JournalPublishPopup(this, mPreviewBean.saveType);
            mPopupWindow.setCoverClickListener(this::intentPhoto);
            mPopupWindow.setCompleteClickListener(this::onComplete);
            mPopupWindow.setTitleHint(getJournalDefaultTitle());
        }
        mPopupWindow.show();
    }

    /**
     * 保存完成
     */
    private void onComplete(int type) {
        // Type 2 goes through the login and VIP checks to a cloud save; every other type saves a
        // local note straight away.
        if (type == 2) {
            if (!UserSession.isLogin()) {
                LoginActivity.start(this);
                return;
            }
            //会员
            if (UserSession.isVip()) {
                checkUploadPic();
            } else {
                VipConfirmPopup vipConfirmPopup = new VipConfirmPopup(this, false).show();
                //取消开通会员选择本地上传
                vipConfirmPopup.setOnCancelListener(() -> {
                    if (mPopupWindow != null) {
                        mPopupWindow.choseLocalBook();
                    }
                });
                vipConfirmPopup.setContentText(getString(R.string.open_vip_can_use));
            }
        } else {
            saveLocalNote();
        }
    }

    /**
     * 保存为本地笔记
     */
    private void saveLocalNote() {
        // The day string is derived from the note's creation time and not from the current time,
        // e.g. a createTime on 5 March gives "yyyyMMdd" with that day.
        String showTimeDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(mPreviewBean.createTime));
        //创建了新的笔记
        if (TextUtils.isEmpty(mPreviewBean.journalId)) {
            mIsCreateNote = true;
            mPreviewBean.journalId = RandomUtils.randomString(16);
        }
        long result = JournalDao.saveJournal(new JournalTable(
                mPreviewBean.table_id,                  //数据库主键
                mPreviewBean.journalId,                 //笔记id
                UserSession.getUserId(),                //用户id
                mPreviewBean.coverImg,                  //封面图
                mPreviewBean.coverImgState,             //封面图状态
                getJournalJson(),                       //笔记数据
                mPreviewBean.isPublic,                  //是否公开
                mPreviewBean.createTime,                //创建时间
                showTimeDay,                            //日期
                getJournalTitle(),                      //标题
                mPreviewBean.desc,                      //简介
                mPreviewBean.imgCount,                  //图片数量
                1                                       // 本地笔记
        ));
        // Only a return value of 0 from saveJournal is treated as success; any other value leaves
        // the activity open with a failure toast.
        if (result == 0) {
            ToastUtils.showStringRes(R.string.save_success);
            RxBus.getInstance().post(new CloseEvent());
            if (mIsCreateNote) {
                SyncManager.reportEvent(SyncManager.ReportEvent.local_note_complete);
            }
            recordJournalBookId();
            finish();
        } else {
            ToastUtils.showStringRes(R.string.save_fail);
        }
    }

    /**
     * 保存为云端笔记
     */
    private void saveNote() {
        showUploadDialog();
        Map<String, Object> body = getJournalBody();
        RequestBody requestBody = RequestUtils.buildUserBody(body);
        ApiServices.getNoteApi()
                .saveNote(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // A busCode of "0" means success; the local cover file and the local database
                    // row (when table_id is not -1) are removed only then, so a failed upload
                    // keeps the local copy.
                    if (TextUtils.equals(baseEntity.busCode, "0")) {
                        LogUtils.log("笔记上传成功");
                        FileUtils.deleteFile(mLocCoverUrl);
                        //如果是本地笔记删掉数据库的这条笔记
                        if (mPreviewBean.table_id != -1) {
                            JournalDao.deleteJournal(mPreviewBean.table_id);
                        }
                        RxBus.getInstance().post(new CloseEvent());
                        mPopupWindow.dismiss();
                        mUploadPicDialog.dismiss();
                        recordJournalBookId();
                        finish();
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mUploadPicDialog.dismiss();
                    ToastUtils.showStringRes(R.string.save_fail);
                });
    }

    /**
     * 记录上次保存的本地笔记本id
     */
    private void recordJournalBookId() {
        // Nothing is recorded when the popup was never built or no book was selected.
        if (mPopupWindow == null || mPopupWindow.getSelectJournalBook() == null) {
            return;
        }
        Prefs.put("last_save_journal_book_id", mPopupWindow.getSelectJournalBook().bookId);
    }

    /**
     * 笔记上传的数据集合
     */
    private Map<String, Object> getJournalBody() {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", mPreviewBean.journalId);
        params.put("title", getJournalTitle());
        params.put("content", getJournalJson());
        params.put("coverImg", mPreviewBean.coverImg);
        // The "lock" key carries the bean's isPublic value, while "isPublic" is always sent as 0.
        params.put("lock", mPreviewBean.isPublic);
        params.put("uid", UserSession.getUserId());
        params.put("showTime", mPreviewBean.createTime);
        params.put("brief", mPreviewBean.desc);
        params.put("imgNum", mPreviewBean.imgCount);
        params.put("isPublic", 0);
        return params;
    }

    /**
     * 笔记Title
     */
    private String getJournalTitle() {
        // The text shown in the header wins over the bean, since title events update both the same
        // way.
        String title = mTitleTV.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return getJournalDefaultTitle();
    }

    /**
     * 默认笔记title
     */
    private String getJournalDefaultTitle() {
        String userName = UserSession.getNickname();
        String title;
        if (TextUtils.isEmpty(userName)) {
            // Without a nickname the title counts this user's stored notes and appends the next
            // number, e.g. 4 stored notes give the journal string followed by 5.
            int size = JournalDao.queryByUserId(UserSession.getUserId()).size();
            title = getString(R.string.journal) + (size + 1);
        } else {
            title = String.format(getString(R.string.de_journal), userName);
        }
        return title;
    }

    /**
     * 包括 titleJson 和 itemJson
     */
    private String getJournalJson() {
        // Both local and cloud saves store this gzipped string; any JSON or compression error
        // yields an empty string instead of throwing.
        try {
            JSONObject contentObject = new JSONObject();
            contentObject.put("titleJson", getTitleJson());           //标题属性
            contentObject.put("itemJson", getItemJSONArray());       //各条目属性
            return GzipUtil.gzipCompress(contentObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private JSONObject getTitleJson() {
        if (mPreviewBean.titleBean != null) {
            return mPreviewBean.titleBean.toJSONObject();
        }
        return new JSONObject();
    }

    /**
     * 将条目数据转换为JSONArray，封面图除外
     */
    private JSONArray getItemJSONArray() {
        List<EditJournalBean> itemList = mPreviewBean.itemList;
        JSONArray itemJsonArray = new JSONArray();
        // A null or empty list yields an empty array, so the content JSON always has an itemJson
        // key.
        if (itemList != null && itemList.size() > 0) {
            for (EditJournalBean bean : itemList) {
                itemJsonArray.put(bean.toJSONObject());
            }
        }
        return itemJsonArray;
    }

    /**
     * 检查图片是否都上传了（除去已经上传好的）
     */
    private void checkUploadPic() {
        // Clearing and zeroing here lets a retry after a failed upload start from a fresh scan,
        // skipping images already marked uploaded by earlier runs.
        mUploadImageUrl.clear();
        mCurUploadIndex = 0;
        //封面图
        if (!TextUtils.isEmpty(mPreviewBean.coverImg) && !mPreviewBean.coverImg.startsWith("http")) {
            mUploadImageUrl.add(new ImageItem(ImageItem.ImageType.COVER, mPreviewBean.coverImg, 0));
        }
        List<EditJournalBean> itemList = mPreviewBean.itemList;
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                EditJournalBean bean = itemList.get(i);
                // The item's list position is stored so the upload result can be written back to
                // the same bean.
                if (bean.imgState == 0 && !TextUtils.isEmpty(bean.img)) {
                    mUploadImageUrl.add(new ImageItem(ImageItem.ImageType.IMAGE, bean.img, i));
                }
            }
        }
        LogUtils.log("未上传图片 size=" + mUploadImageUrl.size());
        //如果有图片未上传，开始上传
        if (mUploadImageUrl.size() > 0) {
            startUpload(() -> {
                LogUtils.log("所有图片上传完成");
                saveNote();
            });
        } else {
            //已有云端笔记id时直接保存，否则先从云端获取笔记id
            if (!TextUtils.isEmpty(mPreviewBean.journalId) && mPreviewBean.journalId.length() != 16) {
                saveNote();
                return;
            }
            getNoteId(journalId -> {
                mPreviewBean.journalId = journalId;
                saveNote();
            });
        }
    }

    /**
     * 请求图片上传id并回调
     */
    private void getNoteId(NoteIdCallback callback) {
        // Sends an otherwise empty user body; on success the returned noteId is handed to the
        // callback, while a non-"0" busCode only shows the server message.
        RequestBody body = RequestUtils.buildUserBody(new HashMap<>());
        ApiServices.getNoteApi().noteUuid(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uuidEntityBaseEntity -> {
                    if (TextUtils.equals(uuidEntityBaseEntity.busCode, "0")) {
                        callback.get(uuidEntityBaseEntity.data.noteId);
                    } else {
                        ToastUtils.showToastText(uuidEntityBaseEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mUploadPicDialog != null) {
                        mUploadPicDialog.dismiss();
                    }
                    ToastUtils.showStringRes(R.string.save_fail);
                });
    }

    /**
     * 开始上传
     */
    private void startUpload(UploadCallback callback) {
        showUploadDialog();
        // Same id rule as in checkUploadPic: uploads are tied to a server note id, so one is
        // fetched before the first image when the id is empty or locally generated.
        if (TextUtils.isEmpty(mPreviewBean.journalId) || mPreviewBean.journalId.length() == 16) {
            mIsCreateNote = true;
            getNoteId(journalId -> {
                mPreviewBean.journalId = journalId;
                uploadImage(callback);
            });
        } else {
            uploadImage(callback);
        }
    }

    /**
     * 展示对话框
     */
    private void showUploadDialog() {
        // The dialog is created once and shown again when hidden, so saveNote can call this after
        // the uploads without stacking a second dialog.
        if (mUploadPicDialog == null) {
            mUploadPicDialog = (LoadingDialogs.LoadingAlertDialog) LoadingDialogs.showLoadingWithCancel(this, getString(R.string.uploading), true);
        } else if (!mUploadPicDialog.isShowing()) {
            mUploadPicDialog.show();
        }
    }

    /**
     * Called once after the last image in mUploadImageUrl uploads.
     */
    public interface UploadCallback {
        void onDone();
    }

    /**
     * 上传图片
     */
    private void uploadImage(UploadCallback callback) {
        // Uploads run strictly one after another through recursion from onSuccess; with three
        // items the indices 0, 1 and 2 upload, then index 3 exceeds 2 and onDone fires.
        if (mCurUploadIndex > mUploadImageUrl.size() - 1) {
            callback.onDone();
        } else {
            ImageItem item = mUploadImageUrl.get(mCurUploadIndex);
            // The cover is sent with a value of 5 and other images with 4, along with the note id.
            int convert = item.type == ImageItem.ImageType.COVER ? 5 : 4;
            FileUploader.getInstance().startUploadNamed(new File(item.path), convert, mPreviewBean.journalId, new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    // The uploaded URL replaces the cover path, or is stored as uploadUrl on the
                    // matching item, and the state is set to 1 so a later checkUploadPic skips it.
                    if (item.type == ImageItem.ImageType.COVER) {
                        mPreviewBean.coverImgState = 1;
                        mPreviewBean.coverImg = url;
                    } else {
                        mPreviewBean.itemList.get(item.index).imgState = 1;
                        mPreviewBean.itemList.get(item.index).uploadUrl = url;
                    }
                    LogUtils.log("第" + mCurUploadIndex + "张图片上传成功");
                    mCurUploadIndex++;
                    uploadImage(callback);
                }

                @Override
                public void onFailure() {
                    // A failure stops the chain without advancing the index or calling the
                    // callback; the user must tap save again.
                    if (mUploadPicDialog != null) {
                        mUploadPicDialog.dismiss();
                    }
                    ToastUtils.showStringRes(R.string.save_fail);
                }
            });
        }
    }

    /**
     * 处理原始数据
     */
    private boolean getExtras() {
        // Returns true when there is nothing to preview; otherwise it remembers an unuploaded
        // cover path as the local cover file and starts the default cover generation.
        mPreviewBean = (JournalPreviewBean) ValueHolder.getInstance().getValue();
        if (mPreviewBean == null) {
            return true;
        }
        if (!TextUtils.isEmpty(mPreviewBean.coverImg) && mPreviewBean.coverImgState == 0) {
            mLocCoverUrl = mPreviewBean.coverImg;
        }
        setDefaultCover();
        return false;
    }

    /**
     * 当封面自动设置的时候，如果是网络图片需要从网络上下载，本地图片直接读取
     */
    private void setDefaultCover() {
        // Only an auto cover or a missing cover is regenerated; an explicitly chosen cover is left
        // alone.
        if (!mPreviewBean.isAutoCover && !TextUtils.isEmpty(mPreviewBean.coverImg)) {
            return;
        }
        // Only the first item with an image is used: a remote URL is downloaded first, a local
        // path is cropped directly.
        for (EditJournalBean bean : mPreviewBean.itemList) {
            if (!TextUtils.isEmpty(bean.img)) {
                if (bean.img.startsWith("http")) {
                    downloadDefaultCover(bean.img);
                } else {
                    cutDefaultCover(bean.img);
                }
                break;
            }
        }
    }

    /**
     * 下载第一张图片
     */
    private void downloadDefaultCover(String url) {
        // Runs on a background executor because Glide's get() blocks; the Integer.MIN_VALUE size
        // asks Glide for the original size.
        ExecutorHolder.execute(() -> {
            File file = null;
            try {
                file = Glide.with(mActivity)
                        .asFile()
                        .load(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            // A failed or interrupted download leaves file null, so no cover is produced and only
            // a log line is written.
            if (file != null) {
                cutDefaultCover(file.getPath());
            } else {
                LogUtils.log("图片下载失败");
            }
        });
    }

    /**
     * 生成作为封面的图
     */
    private void cutDefaultCover(String path) {
        // Work runs on the executor; only the final state change is posted back through
        // MyApp.post.
        ExecutorHolder.execute(() -> {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            //获取图片的宽和高
            int x;
            int y;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the size without allocating pixels, so the crop window
            // can be computed cheaply.
            options.inJustDecodeBounds = true;
            // 不加载图片到内存，仅仅解析图片的宽高
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth, h = options.outHeight;
            // The crop is a centered square whose side is the shorter edge, e.g. 400x300 gives
            // x=50, y=0, side 300, and 300x400 gives x=0, y=50, side 300; a square image gives
            // x=y=0.
            if (w > h) {
                x = (w - h) / 2;
                y = 0;
            } else {
                y = (h - w) / 2;
                h = w;
                x = 0;
            }
            Bitmap originBitmap = BitmapFactory.decodeFile(path);
            if (originBitmap == null) {
                return;
            }
            Bitmap outBitmap = Bitmap.createBitmap(originBitmap, x, y, h, h);
            // The millisecond timestamp names the file, so each generated cover gets its own file
            // in the cover directory.
            String coverPath = FileUtils.getCoverDir() + "/" + System.currentTimeMillis() + ".webp";
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(coverPath);
                // Both bitmaps are recycled once the WEBP data is written, and the stream is
                // closed in finally even if compression throws.
                outBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
                if (!outBitmap.isRecycled()) {
                    outBitmap.recycle();
                }
                if (!originBitmap.isRecycled()) {
                    originBitmap.recycle();
                }
                MyApp.post(() -> {
                    // If the user picked a cover while this ran in the background, the generated
                    // file is deleted instead of overwriting that choice.
                    if (!mPreviewBean.isAutoCover && !TextUtils.isEmpty(mPreviewBean.coverImg)) {
                        FileUtils.deleteFile(coverPath);
                        return;
                    }
                    mLocCoverUrl = coverPath;
                    mPreviewBean.coverImg = coverPath;
                    mPreviewBean.coverImgState = 0;
                    // Marking it automatic keeps it replaceable by a later regeneration and lets a
                    // user-chosen cover override it.
                    mPreviewBean.isAutoCover = true;
                    if (mPopupWindow != null) {
                        mPopupWindow.setCover(mPreviewBean.coverImg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 跳转到封面页面
     */
    private void intentPhoto() {
        //获取本地笔记中照片
        List<String> contentUrl = getContentImgUrl();
        int type;
        // Type 1 means no current cover; type 2 puts the current cover at the front of the image
        // list handed to the cover screen.
        if (TextUtils.isEmpty(mPreviewBean.coverImg)) {
            type = 1;
        } else {
            type = 2;
            contentUrl.add(0, mPreviewBean.coverImg);
        }
        Intent intent = new Intent(this, JournalCoverActivity.class);
        // The image list travels through the ValueHolder singleton rather than the intent; only
        // the cover type is sent as an extra.
        ValueHolder.getInstance().setList(contentUrl);
        intent.putExtra("cover_type", type);
        startActivityForResultLogged(this, intent, REQUEST_CODE_COVER);
    }

    private List<String> getContentImgUrl() {
        List<String> result = new ArrayList<>();
        for (EditJournalBean bean : mPreviewBean.itemList) {
            if (!TextUtils.isEmpty(bean.img)) {
                result.add(bean.img);
            }
        }
        return result;
    }

    /**
     * 选择封面
     */
    private void onResultCover(Intent intent) {
        // A cancelled cover screen returns no data and changes nothing; an empty cover_url is
        // ignored as well.
        if (intent == null) {
            return;
        }
        String coverUrl = intent.getStringExtra("cover_url");
        if (!TextUtils.isEmpty(coverUrl)) {
            // The previous local cover file is removed before its path is overwritten, so only the
            // latest chosen file stays.
            FileUtils.deleteFile(mLocCoverUrl);
            mLocCoverUrl = coverUrl;
            mPreviewBean.coverImg = coverUrl;
            mPreviewBean.coverImgState = 0;
            mPopupWindow.setCover(coverUrl);
            // Clearing the auto flag makes any pending background cover discard its result.
            mPreviewBean.isAutoCover = false;
        }
    }

    /**
     * 删除封面
     */
    private void deleteImage() {
        // The popup must already exist here, since the cover screen is only opened from its cover
        // listener.
        mPreviewBean.coverImgState = 0;
        mPreviewBean.coverImg = "";
        mPopupWindow.setCover("");
    }

    /**
     * Title被修改
     */
    private void onTitleChange(TitleChangeEvent event) {
        // An empty incoming title is replaced by the generated default so the header is never
        // blank.
        mPreviewBean.titleBean.content = event.title;
        if (TextUtils.isEmpty(mPreviewBean.titleBean.content)) {
            mPreviewBean.titleBean.content = getJournalDefaultTitle();
        }
        mTitleTV.setText(mPreviewBean.titleBean.content);
    }

    /**
     * 记录调用后启动页面，intent 为空时不启动
     */
    public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
        // Logs the call through Logger before starting; a null intent is logged but never started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取笔记id的回调
     */
    public interface NoteIdCallback {

        void get(String noteId);
    }


    /**
     * One pending upload; for the COVER type the index is 0 and not read, for the IMAGE type it is
     * the item's position in itemList.
     */
    public static class ImageItem {

        public enum ImageType{COVER, IMAGE}

        public ImageType type;
        public String path;     //路径
        public int index;       //坐标
        public ImageItem(ImageType type, String path, int index) {
            this.type = type;
            this.path = path;
            this.index = index;
        }
    }

}
