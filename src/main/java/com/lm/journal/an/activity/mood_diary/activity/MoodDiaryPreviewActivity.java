/*
 * Shows one saved mood diary read-only and handles the edit, delete and export actions chosen from
 * its bottom sheet. The launcher picks a local diary by table id or a cloud diary by remote id.
 * Init reads those extras, then loads the diary, downloads its background, font, images and
 * stickers off the main thread, and renders it into the diary view under a dated title. The loaded
 * diary is kept in a field that edit and delete need, so both do nothing until loading succeeds. A
 * successful delete posts a NameHolder event and closes the screen; a DiaryRefreshEvent from
 * elsewhere also closes it.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.MoodDiaryEditActivity;
import com.lm.journal.an.activity.mood_diary.dialog.MoodDiaryHintDialog;
import com.lm.journal.an.activity.mood_diary.fragment.MoodDiaryPreviewSheetFragment;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryView;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.weiget.JournalTextView;

import app.mood.diary.MoodDiaryRepository;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FileUtils;
import app.util.MediaSaver;
import app.util.ToastUtils;

import rx.Observable;

import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.DiaryRefreshEvent;
import model.NameHolder;

import rx.schedulers.Schedulers;

public class MoodDiaryPreviewActivity extends BaseActivity implements MoodDiaryPreviewSheetFragment.PreviewCallback {

    // 带入 保存 的类型
    public static final String ARG_SAVE_TYPE = "arg_save_type";

    // 带入 对应保存 的日记id
    public static final String ARG_MOOD_DIARY_ID = "arg_mood_diary_id";

    /**
     * 2 selects the cloud path in initArgs and initMoodDiary; every other value is treated as
     * local.
     */
    private int saveType;

    // 日记本地的id
    private Long tableId;

    // 日记的远程id
    private String moodId;

    @BindView(R.id.flBack)
    FrameLayout flBack;
    @BindView(R.id.tvTitleBar)
    JournalTextView tvTitleBar;
    @BindView(R.id.flMore)
    FrameLayout flMore;

    @BindView(R.id.moodDiaryView)
    MoodDiaryView moodDiaryView;

    @BindView(R.id.rlFloatingToolbar)
    RelativeLayout rlFloatingToolbar;

    private MoodDiary moodDiary;

    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mood_diary_preview;
    }

    @Override
    public void init() {
        initToolbar();
        // Must run before initData, because loading reads saveType and the id that initArgs
        // stores.
        initArgs();
        initEvent();
        initData();
    }

    /**
     * Marks the diary as local with save type 1; the long extra is read back with getLongExtra.
     */
    public static void startLocalMoodDiary(Context context, long tableId) {
        Intent intent = new Intent(context, MoodDiaryPreviewActivity.class);
        intent.putExtra(ARG_MOOD_DIARY_ID, tableId);
        intent.putExtra(ARG_SAVE_TYPE, 1);
        context.startActivity(intent);
    }

    /**
     * Marks the diary as cloud with save type 2; the same extra key holds a String here and is
     * read back with getStringExtra.
     */
    public static void startCloudMoodDiary(Context context, String moodId) {
        Intent intent = new Intent(context, MoodDiaryPreviewActivity.class);
        intent.putExtra(ARG_MOOD_DIARY_ID, moodId);
        intent.putExtra(ARG_SAVE_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * Shown when loading starts and dismissed on both the success and the error path.
     */
    private AlertDialog loadingDialog;

    private void initArgs() {
        Intent intent = getIntent();
        // -1 means the extra was not supplied.
        saveType = intent.getIntExtra(ARG_SAVE_TYPE, -1);

        if (saveType == -1){
            ToastUtils.showToastText(getString(R.string.parameter_exception));
            finish();
        }

        if (saveType == 2){

            moodId = intent.getStringExtra(ARG_MOOD_DIARY_ID);

        } else {
            // A missing id reads as -1.
            tableId = intent.getLongExtra(ARG_MOOD_DIARY_ID, -1);
        }

    }

    private void initEvent() {
        flBack.setOnClickListener(v -> onBackPressed());
        // The sheet reports the chosen action back through the PreviewCallback methods below.
        flMore.setOnClickListener(v -> MoodDiaryPreviewSheetFragment.showBottomSheet(getSupportFragmentManager()));

        // Any DiaryRefreshEvent posted on the bus leaves this screen; the subscription is kept in
        // mSubList with the others.
        mSubList.add(RxBus.getInstance().toObservable(DiaryRefreshEvent.class).subscribe(refreshEvent -> onBackPressed()));
    }

    private void initMoodDiary() {

        Observable<MoodDiary> observable = null;

        if (saveType == 2){

            observable = moodDiaryRepository.fetchDiaryDetail(this, moodId);

        } else {
            observable = moodDiaryRepository.loadDiary(tableId);
        }

        // Shown before subscribing so the dialog covers the whole chain, including the downloads.
        loadingDialog = LoadingDialogs.showLoadingRes(MoodDiaryPreviewActivity.this, R.string.loading);

        // Background, font, images and stickers are fetched in this order. Each step carries the
        // diary forward as pair.second; the image and sticker steps pass the pair on unchanged.
        mSubList.add(observable.flatMap(moodDiary ->
                        moodDiaryRepository.downloadBackgroundIfNeeded(this, moodDiary)
                    .map(bgDownloaded ->
                            new Pair<>(bgDownloaded, moodDiary)))
                    .flatMap(pair ->
                            moodDiaryRepository.downloadFontIfNeeded(this, pair.second)
                                    .map(fontDownloaded ->
                                            new Pair<>(fontDownloaded, pair.second)))
                    .flatMap(pair -> {
                        return moodDiaryRepository.downloadImagesIfNeeded(this, pair.second)
                                .map(images -> pair);
                    })
                    .flatMap(pair -> {
                        return moodDiaryRepository.downloadStickersIfNeeded(this, pair.second)
                                .map(stickers -> pair);
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(pair -> {
                                // Saved only after all downloads succeed, so onEdit and delete see
                                // a fully loaded diary.
                                moodDiary = pair.second;
                                showContent(pair.second);

                                LoadingDialogs.dismissLoading(loadingDialog);
                            }, throwable -> {
                                // A failure in any step, from the fetch to the sticker download,
                                // ends here and leaves moodDiary unset.
                                ToastUtils.showToastText(getString(R.string.load_content_failed));
                                throwable.printStackTrace();

                                LoadingDialogs.dismissLoading(loadingDialog);
                            }));
    }

    private void showContent(MoodDiary moodDiary) {
        // Get string of date.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.getDefault());
        // The creation time is in epoch millis. The pattern gives a short month name and the day
        // without a leading zero, which is then placed into the date_format string.
        String dateStr = formatter.format(new Date(moodDiary.getCreateDateTime()));
        tvTitleBar.setText(getString(R.string.date_format, dateStr));

        moodDiaryView.setMoodDiary(moodDiary);
    }

    private void initData() {
        initMoodDiary();
    }

    private void initToolbar() {
        // Set the rounded background of rlFloatingToolbar.
        rlFloatingToolbar.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#B3FFFFFF"), DensityUtils.dpToPx(10f)));
    }

    @Override
    public void onEdit() {
        // Null until initMoodDiary succeeds.
        if (moodDiary == null) {
            return;
        }
        MoodDiaryEditActivity.startEdit(MoodDiaryPreviewActivity.this, moodDiary);
    }

    @Override
    public void onDelete() {
        MoodDiaryHintDialog dialog = new MoodDiaryHintDialog(MoodDiaryPreviewActivity.this);
        dialog.show();
        dialog.setTitleResId(R.string.mood_diary_delete_tip);
        dialog.setCancelText(R.string.no);
        dialog.setConfirmText(R.string.yes);
        // Deletion runs only from the confirm button.
        dialog.setConfirmListener(this::delete);
    }

    @Override
    public void onExportImage() {
        // Exports the view as it is drawn right now; nothing here checks that loading has
        // finished.
        Bitmap bitmap = moodDiaryView.captureBitmap();

        // 保存在相册
        if (MediaSaver.savePngToPictures(mActivity,
                bitmap,
                MyApp.getContext().getString(R.string.app_name), // 保存在相册的应用名称 目录
                System.currentTimeMillis() + ".png") == null){
            ToastUtils.showStringRes(R.string.save_fail);
        } else {
            ToastUtils.showStringRes(R.string.image_save_to_album);
        }
    }

    private void delete() {
        if (moodDiary == null) {
            return;
        }
        // A table id other than -1 routes to removing the local row; -1 routes to the remote
        // delete by moodId.
        if (moodDiary.getTableId() != -1){


            // 删除本地
            try {
                moodDiaryRepository.deleteLocalDiary(moodDiary.getTableId());
                ToastUtils.showToastText(getString(R.string.delete_success));
                // MoodDiaryTagActivity listens for this NameHolder event to reload its list.
                RxBus.getInstance().post(new NameHolder(MoodDiaryPreviewActivity.class.getSimpleName()));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastText(getString(R.string.delete_fail));
            }

        } else {

            // 上传服务器删除
            mSubList.add(moodDiaryRepository.deleteRemoteDiary(moodDiary.getMoodId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResp -> {
                        // Only busCode "0" counts as success; any other code shows the failure
                        // toast and keeps the screen open.
                        if ("0".equals(baseResp.busCode)) {

                            ToastUtils.showToastText(getString(R.string.delete_success));
                            RxBus.getInstance().post(new NameHolder(MoodDiaryPreviewActivity.class.getSimpleName()));
                            finish();
                        } else {
                            ToastUtils.showToastText(getString(R.string.delete_fail));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showToastText(getString(R.string.delete_fail));
                    }));
        }
    }

    @NonNull
    private String getStrMoodDiary(File file) {
        return FileUtils.readFileToString(file.getPath());
    }
}
