/*
 * Screen for creating a new diary book or editing an existing one; edit mode is chosen when a
 * serialized DiaryBookTable arrives under the "book_table" extra. init fills a ViewPager2 of cover
 * candidates: a leading placeholder, an optional custom image, then covers fetched from the album
 * API. The page callback keeps mCurrentIndex on the selected cover. A picked gallery image goes
 * through a 3:4 crop screen and comes back as a custom cover at page 1. Saving either writes the
 * book locally through DiaryBookDao or, for cloud books, posts the album (uploading a custom cover
 * first), and each completed save or delete posts a BookChangeEvent (0 create, 1 modify, 2 delete)
 * before closing.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.BookEditAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.DiaryCoverEntity;
import com.lm.journal.an.popup.CommonChoosePopUp;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.lm.journal.an.utils.AddDiaryBookViewPagerTransformer;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import app.dao.DiaryBookDao;
import app.dao.DiaryDao;
import event.BookChangeEvent;
import event.RxBus;
import util.TextUtil;
import app.util.DensityUtils;
import app.util.GlideImageLoader;
import app.util.FileUploader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import listener.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryBookEditActivity extends BaseActivity {
    /**
     * Request code for the photo picker; its result is passed on to the crop screen.
     */
    private static final int REQUEST_CODE_IMAGE = 1;
    /**
     * onActivityResult ignores this request code.
     */
    private static final int REQUEST_CODE_EDIT_IMAGE = 2;
    /**
     * Request code for the crop screen, whose result becomes the custom cover.
     */
    private static final int REQUEST_CROP = 3;

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.tv_delete)
    TextView mDeleteTV;
    @BindView(R.id.tv_save)
    TextView mSave;
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;
    @BindView(R.id.et_diary_book_name)
    EditText mBookNameET;
    @BindView(R.id.tv_save_type)
    TextView mTvSaveType;
    @BindView(R.id.tv_scope)
    TextView mTvScope;
    @BindView(R.id.tv_scope2)
    TextView mTvScope2;
    @BindView(R.id.ll_choose)
    View mChooseView;
    @BindView(R.id.rl_pub_pri2)
    View mPublicView;

    /**
     * Cover candidates backing the pager: index 0 holds the blank placeholder, a custom image may
     * sit at index 1, and server covers are appended after them.
     */
    private List<DiaryCoverEntity.ListDTO> mDiaryBookUriList = new ArrayList<>();
    private BookEditAdapter mViewPagerAdapter;
    /**
     * Book being edited, or null when creating; this null check chooses between the create and
     * modify paths throughout.
     */
    private DiaryBookTable mBookTable;

    /**
     * Index into mDiaryBookUriList of the selected cover; set by the page callback, and by
     * initViewPager and showViewPager to preselect the stored cover.
     */
    private int mCurrentIndex;

    private Activity mActivity;

    private String mCoverUrl;
    private String mBookName;
    private AlertDialog mAlertDialog;
    private String mToken;
    private String mRefer;
    /**
     * Sort position sent as albumIndex: for a new book, local books plus cloud books plus one; for
     * an edited book, its stored bookSort.
     */
    private int mAlbumIndex;
    /**
     * Cover type 1 is handled as a user-cropped image; mPublic is 1 for public and 0 for private.
     */
    private int mCoverType, mPublic;
    private String mCoverLabelUrl;
    private String mCoverId;
    /**
     * Count of cloud books passed in by the caller, added to local counts for the sort index and
     * the last-book delete check.
     */
    private int mCloudBookNum;
    /**
     * Sent as albumId when saving; it stays null for a new book and holds the stored cloud id when
     * editing.
     */
    private String mCloudBookId;
    /**
     * 1 means local and 2 means cloud, matching the labels set in showChooseDialog; new books
     * default to cloud.
     */
    private int mSaveType;
    /**
     * Tells the shared choose dialog whether its two items mean cloud/local or public/private.
     */
    private boolean mIsShowCloudDialog;


    /**
     * When creating, hides delete and shows the new-book title; when editing, shows the stored
     * name centred, matching the gravity rule in initBookName.
     */
    private void initUI() {
        if (mBookTable == null) {
            mDeleteTV.setVisibility(View.GONE);
            mTitleNameTV.setText(R.string.new_diary_book);
        } else {
            mTitleNameTV.setText(R.string.modify_diary_book);
            mBookNameET.setText(mBookTable.bookName);
            mBookNameET.setGravity(Gravity.CENTER);
        }

    }

    private AlertDialog mDialog;
    /**
     * Path of the image returned by the crop screen in this session; empty until a crop finishes,
     * and it is the file uploaded for custom cloud covers.
     */
    private String mCoverLocalUrl;


    /**
     * The placeholder is added before the adapter is built, so the adapter always has a first
     * page; a book with a custom cover also gets its stored cover at index 1, which is
     * preselected.
     */
    private void initViewPager() {
        mDiaryBookUriList.add(new DiaryCoverEntity.ListDTO("", "", "", 0));
        if (mBookTable != null) {
            if (mBookTable.coverType == 1) {
                mCurrentIndex = 1;
                mDiaryBookUriList.add(new DiaryCoverEntity.ListDTO("", "",
                        mBookTable.bookCoverUri, 1));
            }
        }
        mViewPagerAdapter = new BookEditAdapter(mDiaryBookUriList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setPageTransformer(new AddDiaryBookViewPagerTransformer());
        // The cast takes ViewPager2's first child as its internal RecyclerView; 78dp side padding
        // with clipToPadding off lets neighbouring covers show at both edges.
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        recyclerView.setPadding(DensityUtils.dpToPx(this, 78), 0,
                DensityUtils.dpToPx(this, 78), 0);
        recyclerView.setClipToPadding(false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentIndex = position;
            }
        });
        // Tapping any page starts the photo picker, whichever cover was tapped.
        mViewPagerAdapter.setOnItemClickListener(position -> {
            openAlbum();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_diary_book;
    }

    @Override
    public void init() {
        mActivity = this;
        // A missing extra means create mode: cloud save and public by default, with the scope row
        // inside the choose panel. Edit mode copies the save type, visibility and cloud id from
        // the stored book.
        mBookTable = (DiaryBookTable) getIntent().getSerializableExtra("book_table");
        mCloudBookNum = getIntent().getIntExtra("cloudBookNum", 0);
        if (mBookTable == null) {
            mPublicView.setVisibility(View.GONE);
            mChooseView.setVisibility(View.VISIBLE);
            mSaveType = 2;
            mPublic = 1;
        } else {
            mPublicView.setVisibility(View.VISIBLE);
            mChooseView.setVisibility(View.GONE);
            mCloudBookId = mBookTable.cloudBookId;
            mSaveType = mBookTable.saveType;
            mPublic = mBookTable.isPublic;
            mTvScope2.setText(mPublic == 1 ? getString(R.string.diary_public) : getString(R.string.diary_private));
        }
        // initViewPager must run before getCoverList, because the response appends to the list and
        // uses the adapter that initViewPager creates.
        initUI();
        initViewPager();
        initBookName();
        getCoverList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code alone, without checking resultCode; both handlers
        // return early on a null intent or missing extras.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                onResultImage(data);
                break;
            case REQUEST_CODE_EDIT_IMAGE:
                break;
            case REQUEST_CROP:
                onResultEditImage(data);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_save, R.id.tv_delete,
            R.id.et_diary_book_name,
            R.id.rl_cloud_local,
            R.id.rl_pub_pri,
            R.id.rl_pub_pri2})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.et_diary_book_name:
                mBookNameET.requestFocus();
                break;
            case R.id.rl_back:
                finish();
                break;
            // Opens the shared dialog in cloud/local mode.
            case R.id.rl_cloud_local: {
                mIsShowCloudDialog = true;
                showChooseDialog(Arrays.asList(getString(R.string.diary_cloud), getString(R.string.diary_local)));
            }
            break;
            case R.id.rl_pub_pri:
            case R.id.rl_pub_pri2:
                mIsShowCloudDialog = false;
                // When local save and private are both set, the visibility dialog is not shown;
                // choosing local in showChooseDialog already forces private.
                if (mSaveType == 1) {
                    if (mPublic == 0) {
                        return;
                    }
                }
                showChooseDialog(Arrays.asList(getString(R.string.diary_public), getString(R.string.diary_private)));
                break;
            case R.id.tv_delete:
                onClickDelete();
                break;
            case R.id.tv_save:
                onClickSave();
                break;
        }
    }

    /**
     * If the adapter marks the selected page as custom, save opens the photo picker instead, so a
     * cover must be picked before anything is stored. The trimmed name must not be empty; the
     * selected entry then goes to modifyBook or createBook.
     */
    private void onClickSave() {
        if (mViewPagerAdapter == null) {
            return;
        }
        if (mViewPagerAdapter.isCustom(mCurrentIndex)) {
            openAlbum();
            return;
        }
        mBookName = mBookNameET.getText().toString().trim();
        if (TextUtils.isEmpty(mBookName)) {
            ToastUtils.showToastRes(R.string.please_input_diary_book_name);
            return;
        }

        DiaryCoverEntity.ListDTO bean = mDiaryBookUriList.get(mCurrentIndex);

        if (mBookTable != null) {
            modifyBook(bean);
        } else {
            createBook(bean);
        }
    }

    /**
     * Creates the book in one of four ways, by cover type (1 for a cropped image) and save type (2
     * for cloud). Cloud saves need a logged-in VIP user, otherwise a VIP prompt or the login
     * screen is shown and nothing is saved; local saves write a DiaryBookTable with save type 1
     * straight to DiaryBookDao.
     */
    private void createBook(DiaryCoverEntity.ListDTO bean) {
        mCoverType = bean.coverType;
        // Example: with 3 local books and mCloudBookNum 2, the new book gets index 6.
        mAlbumIndex = DiaryBookDao.getAll().size() + 1 + mCloudBookNum;
        mCoverLabelUrl = bean.coverLabelUrl;
        mCoverUrl = bean.coverUrl;
        mCoverId = bean.coverId;
        if (bean.coverType == 1) {
            mCoverLabelUrl = "https://cdn.example/album/d8c1c55a0e1fbbb0.png";
            if (mSaveType == 2) {
                boolean userIsLogin = UserSession.isLogin();
                if (userIsLogin) {
                    boolean vipIsOk = UserSession.isVip();
                    if (vipIsOk) {
                        // The loading dialog is kept in mAlertDialog so that the upload and save
                        // callbacks can dismiss it.
                        mAlertDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
                        DiaryBookTable db = new DiaryBookTable(TextUtil.getRandomString(), 1, mBookName, mCoverUrl, mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 2, "", 0, bean.coverId, bean.coverLabelUrl, "");
                        // The cropped file is uploaded first; uploadCoverImage then posts the
                        // album with the returned URL.
                        uploadCoverImage(mCoverLocalUrl, db, s -> {
                            RxBus.getInstance().post(new BookChangeEvent(0));
                            finish();
                        });
                    } else {
                        new VipConfirmPopup(this).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else {
                    LoginActivity.start(this);
                }
            } else {
                mCoverLabelUrl = "cover_custom";
                DiaryBookTable pictureBook = new DiaryBookTable(TextUtil.getRandomString(), 1, mBookName, mCoverUrl, mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 1, "", 0, bean.coverId, bean.coverLabelUrl, "");
                DiaryBookDao.saveOrUpdate(pictureBook);
                RxBus.getInstance().post(new BookChangeEvent(0));
                finish();
            }
        } else {
            if (mSaveType == 2) {
                mCoverUrl = bean.coverUrl;
                boolean userIsLogin = UserSession.isLogin();
                if (userIsLogin) {
                    boolean vipIsOk = UserSession.isVip();
                    if (vipIsOk) {
                        mAlertDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
                        // No upload on this path: the preset cover URL from the selected entry is
                        // sent as is.
                        saveDiaryBook(s -> {
                            RxBus.getInstance().post(new BookChangeEvent(0));
                            finish();
                        });
                    } else {
                        new VipConfirmPopup(this).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else {
                    LoginActivity.start(this);
                }
            } else {
                DiaryBookTable pictureBook = new DiaryBookTable(TextUtil.getRandomString(), 1, mBookName, bean.coverUrl,
                        mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 1,
                        "", 0, bean.coverId, bean.coverLabelUrl, "");
                DiaryBookDao.saveOrUpdate(pictureBook);
                RxBus.getInstance().post(new BookChangeEvent(0));
                finish();
            }
        }
    }

    /**
     * Copies the selected cover, name and visibility into mBookTable and into the fields
     * saveDiaryBook reads, then saves locally or to the cloud. mAlbumIndex keeps the book's stored
     * sort position, and this path has no login or VIP check.
     */
    private void modifyBook(DiaryCoverEntity.ListDTO bean) {
        mBookTable.bookCoverUri = bean.coverUrl;
        mBookTable.bookName = mBookName;
        mAlbumIndex = mBookTable.bookSort;
        mBookTable.coverType = bean.coverType;
        mCoverType = bean.coverType;
        mCoverUrl = bean.coverUrl;
        mBookTable.isPublic = mPublic;
        mCoverId = bean.coverId;
        mCoverLabelUrl = bean.coverLabelUrl;
        if (bean.coverType == 1) {
            if (mSaveType == 2) {
                mAlertDialog = LoadingDialogs.showLoadingRes(this, R.string.saving);
                mCoverLabelUrl = "https://cdn.example/album/d8c1c55a0e1fbbb0.png";
                if (TextUtils.isEmpty(mCoverLocalUrl)) {
                    // No new crop in this session: keep the stored cover and save the other changes.
                    saveDiaryBook(cloudBookId -> {
                        mBookTable.cloudBookId = cloudBookId;
                        RxBus.getInstance().post(new BookChangeEvent(1));
                        finish();
                    });
                    return;
                }
                // A new crop exists, so it is uploaded first; uploadCoverImage writes the new URL
                // and cloud id to mBookTable before this callback runs.
                uploadCoverImage(mCoverLocalUrl, mBookTable, new SaveCallback() {
                    @Override
                    public void onSaved(String cloudBookId) {
                        RxBus.getInstance().post(new BookChangeEvent(1));
                        finish();
                    }
                });
            } else {
                // For a local custom cover, the fixed label URL is written on the table itself
                // before saving.
                mBookTable.coverLabelUrl = "https://cdn.example/album/d8c1c55a0e1fbbb0.png";
                DiaryBookDao.saveOrUpdate(mBookTable);
                RxBus.getInstance().post(new BookChangeEvent(1));
                finish();
            }
        } else {
            if (mSaveType == 2) {
                // No loading dialog is opened on this path; saveDiaryBook skips the dismiss when
                // mAlertDialog is null.
                saveDiaryBook(cloudBookId -> {
                    mBookTable.cloudBookId = cloudBookId;
                    RxBus.getInstance().post(new BookChangeEvent(1));
                    finish();
                });
            } else {
                mBookTable.coverLabelUrl = bean.coverLabelUrl;
                DiaryBookDao.saveOrUpdate(mBookTable);
                RxBus.getInstance().post(new BookChangeEvent(1));
                finish();
            }
        }

    }

    /**
     * Delete is refused when this is the last book, counting local books with save type 1 plus
     * mCloudBookNum. Example: 0 local and 1 cloud gives 1, so the toast shows and nothing is
     * deleted. Cloud books are removed on the server first and only then locally; local books that
     * still hold text diaries cannot be deleted.
     */
    private void onClickDelete() {
        if (mDiaryBookUriList == null) {
            return;
        }
        if (mCurrentIndex >= mDiaryBookUriList.size()) {
            return;
        }
        if (mBookTable == null) {
            return;
        }
        int bookNum = DiaryBookDao.getBySaveType(1).size();
        if (mBookTable.saveType == 2) {
            if (bookNum + mCloudBookNum == 1) {
                ToastUtils.showToastRes(R.string.delete_diary_book_tips2);
                return;
            }
            deleteCloudAlbum(() -> {
                deleteLocal();
            });
        } else {
            List<DiaryTable> list = DiaryDao.getTextDiariesByBook(mBookTable.bookId);
            if (list != null && list.size() > 0) {
                ToastUtils.showToastRes(R.string.delete_diary_book_tips);
                return;
            }
            if (bookNum + mCloudBookNum == 1) {
                ToastUtils.showToastRes(R.string.delete_diary_book_tips2);
                return;
            }
            deleteLocal();
        }
    }

    /**
     * Removes the row by its table id, notifies listeners with event 2 and closes; for cloud books
     * it runs only after the server delete succeeded.
     */
    private void deleteLocal() {
        DiaryBookDao.deleteById(mBookTable.table_id);
        RxBus.getInstance().post(new BookChangeEvent(2));
        ToastUtils.showToastRes(R.string.delete_success);
        finish();
    }

    /**
     * Fetches the cover catalogue with an otherwise empty user body. A non-empty list is appended
     * to the pager; an empty one leaves only the placeholder and any custom cover, and errors only
     * show a toast.
     */
    private void getCoverList() {
        Map<String, Object> params = new HashMap<>();
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getAlbumApi().listAlbumCovers(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (responseOK(baseEntity.busCode)) {
                        if (listNotEmpty(baseEntity.list)) {
                            showViewPager(baseEntity.list);
                        }
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * Appends the server covers after the existing entries. In edit mode it selects the entry
     * whose coverUrl equals the stored bookCoverUri; if several match, the last one wins, and if
     * none match, the index set by initViewPager stays.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showViewPager(List<DiaryCoverEntity.ListDTO> list) {
        mDiaryBookUriList.addAll(list);
        if (mBookTable != null) {
            mViewPagerAdapter.setBookName(mBookTable.bookName);

            for (int i = 0; i < mDiaryBookUriList.size(); i++) {
                if (mDiaryBookUriList.get(i).coverUrl.equals(mBookTable.bookCoverUri)) {
                    mCurrentIndex = i;
                }
            }
        }
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the request from fields rather than parameters, so callers must set mBookName,
     * mAlbumIndex, mCoverType, mCoverUrl, mCoverId, mCoverLabelUrl and mPublic first. The loading
     * dialog is dismissed on every outcome. The callback gets the server's albumId only when
     * busCode is OK; a business error or network failure only shows a toast.
     */
    private void saveDiaryBook(SaveCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("albumName", mBookName);
        params.put("albumIndex", mAlbumIndex);
        params.put("coverType", mCoverType);
        params.put("coverUrl", mCoverUrl);
        params.put("isPublic", mPublic);
        params.put("albumId", mCloudBookId);
        params.put("coverId", mCoverId);
        params.put("coverLabelUrl", mCoverLabelUrl);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getAlbumApi().saveAlbum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    if (responseOK(baseEntity.busCode)) {
                        if (callback != null) {
                            callback.onSaved(baseEntity.data.albumId);
                        }
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * Receives the cloud album id returned by the save request.
     */
    public interface SaveCallback {
        void onSaved(String cloudBookId);
    }

    /**
     * Removes the album by its stored cloud id; the callback runs only on an OK busCode, so a
     * failed server delete leaves the local row in place.
     */
    private void deleteCloudAlbum(DeleteCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        params.put("albumId", mBookTable.cloudBookId);
        RequestBody requestBody = RequestUtils.buildUserBody(params);
        ApiServices.getAlbumApi().removeAlbum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (responseOK(baseEntity.busCode)) {
                        callback.success();
                    } else {
                        ToastUtils.showToastText(baseEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    public interface DeleteCallback {
        void success();
    }

    /**
     * An empty path closes any showing loading dialog and stops with a toast. On success, the
     * uploaded URL goes into mCoverUrl and the table before saveDiaryBook runs, because that
     * method reads mCoverUrl; the table also gets the returned cloud id before callback runs.
     */
    private void uploadCoverImage(String path, DiaryBookTable table, SaveCallback callback) {
        if (TextUtils.isEmpty(path)) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            ToastUtils.showToastRes(R.string.pic_not_exist);
            return;
        }
        FileUploader.getInstance().startUpload(new File(path), 3, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                mAlertDialog.dismiss();
                mCoverUrl = url;
                table.bookCoverUri = mCoverUrl;
                // Once the cover is uploaded, save the album and remember its cloud id
                saveDiaryBook(cloudBookId -> {
                    table.cloudBookId = cloudBookId;
                    callback.onSaved(cloudBookId);
                });
            }

            @Override
            public void onFailure() {
                mAlertDialog.dismiss();
                ToastUtils.showNetworkUnavailableTip();
            }
        });
    }

    /**
     * Sends the first path returned by the picker on to the crop screen; an empty result does
     * nothing.
     */
    private void onResultImage(Intent intent) {
        if (intent != null) {
            ArrayList<String> resultPaths = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths != null && resultPaths.size() > 0) {
                onClickCrop(resultPaths.get(0));
            }
        }
    }

    /**
     * Each crop inserts a new custom entry at index 1, after the placeholder, and selects it.
     * Earlier crops shift right instead of being replaced, while mCoverLocalUrl always points at
     * the newest crop.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onResultEditImage(Intent intent) {
        if (intent != null) {
            String pic = intent.getStringExtra("pic");
            if (!TextUtils.isEmpty(pic)) {
                mCoverLocalUrl = pic;
                DiaryCoverEntity.ListDTO bean = new DiaryCoverEntity.ListDTO();
                bean.coverUrl = pic;
                bean.coverType = 1;
                mDiaryBookUriList.add(1, bean);
                mViewPager.setCurrentItem(1);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the photo picker for a single image, using the app's package name plus
     * ".fileProvider" as the provider authority; the result returns under REQUEST_CODE_IMAGE.
     */
    private void openAlbum() {
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setSelectMode(0)
                .setCount(1)
                .start(REQUEST_CODE_IMAGE);
    }

    /**
     * Sends the picked path to PhotoCropActivity at a 3:4 ratio; the result returns under
     * REQUEST_CROP, and onResultEditImage reads it from the "pic" extra.
     */
    private void onClickCrop(String path) {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic", path);
        intent.putExtra("is_show_scale", false);
        intent.putExtra("scale_type", "3:4");
        startActivityForResultSafely(this, intent,
                REQUEST_CROP);
    }

    // Logs the call and skips it when there is no intent
    public static void startActivityForResultSafely(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        componentActivity.startActivityForResult(intent,
                requestCode);
    }

    /**
     * One two-item dialog serves both choices, and mIsShowCloudDialog is read when an item is
     * clicked. Choosing local also sets private and updates mTvScope; choosing cloud leaves
     * visibility as it was.
     */
    private void showChooseDialog(List<String> items) {
        CommonChoosePopUp chooseDialog = new CommonChoosePopUp(this, items);
        chooseDialog.setClickListener(new CommonChoosePopUp.ItemClickListener() {
            @Override
            public void onItem1Click() {
                if (mIsShowCloudDialog) {
                    mSaveType = 2;
                    mTvSaveType.setText(getString(R.string.diary_cloud));
                } else {
                    mPublic = 1;
                    mTvScope.setText(getString(R.string.diary_public));
                    mTvScope2.setText(getString(R.string.diary_public));
                }
            }

            @Override
            public void onItem2Click() {
                if (mIsShowCloudDialog) {
                    mSaveType = 1;
                    mTvSaveType.setText(getString(R.string.diary_local));
                    mPublic = 0;
                    mTvScope.setText(getString(R.string.diary_private));
                } else {
                    mPublic = 0;
                    mTvScope.setText(getString(R.string.diary_private));
                    mTvScope2.setText(getString(R.string.diary_private));
                }
            }

            @Override
            public void onItem3Click() {

            }
        });
        chooseDialog.show();
    }

    /**
     * Centres the text once the field has content and caps the name at 10 characters. Example:
     * pasting 12 characters keeps the first 10, moves the cursor to the end and shows a toast. The
     * setText call runs this listener again, but the text is then 10 long, so it stops there.
     */
    private void initBookName() {
        mBookNameET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String bookName = mBookNameET.getText().toString();
                if (TextUtils.isEmpty(bookName)) {
                    mBookNameET.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mBookNameET.setGravity(Gravity.CENTER);
                }
                if (bookName.length() > 10) {
                    mBookNameET.setText(bookName.substring(0, 10));
                    mBookNameET.setSelection(10);
                    ToastUtils.showToastRes(R.string.diary_book_name_length_tip);
                }
            }
        });
    }

}
