/*
 * Shows the screen that follows saving a diary entry. onCreate inflates the layout, binds the
 * views, and asks the server for the user's diary count. updateTips adds the local type-1 diaries
 * to that count and uses the total to choose between the save panel and a star-rating panel. Star
 * taps set score, commit acts on it, and checkPraiseState switches back to the save panel after a
 * first diary. Other clicks submit the diary for recommendation, save its image to the gallery, or
 * close the dialog and possibly show a gift popup. dismiss also clears diary.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryNumEntity;
import com.lm.journal.an.popup.NoviceGiftPopup;

import app.util.FileUtils;
import app.util.BitmapUtils;
import app.util.ToastUtils;
import util.TextUtil;
import app.util.RequestUtils;
import app.util.MediaSaver;
import app.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.dao.DiaryDao;

import app.network.ApiServices;

import rx.android.schedulers.AndroidSchedulers;

public class SaveDiaryDoneDialog extends Dialog {

    /**
     * Host activity, used for string and color lookups, the gift popup and saving images.
     */
    public Activity activity;

    @BindView(R.id.tv_content)
    TextView mContentTV;
    @BindView(R.id.ll_recommend)
    View mRecommendView;
    @BindView(R.id.rl_save_root)
    View rl_save_root;
    @BindView(R.id.ll_praise_root)
    View ll_praise_root;

    @BindView(R.id.iv_star1)
    ImageView mStarIV1;
    @BindView(R.id.iv_star2)
    ImageView mStarIV2;
    @BindView(R.id.iv_star3)
    ImageView mStarIV3;
    @BindView(R.id.iv_star4)
    ImageView mStarIV4;
    @BindView(R.id.iv_star5)
    ImageView mStarIV5;

    /**
     * Set by the constructor and nulled by dismiss; onCreate checks it for null before it decides
     * whether to show the recommend entry.
     */
    public DiaryTable diary;
    /**
     * Set to true only by updateTips when the total count is 1. It is read by checkPraiseState and
     * showNoviceGift.
     */
    public boolean firstDiaryDone;
    /**
     * Stays 0 until a star is tapped, after which setScore holds 1 to 5.
     */
    public int score;

    public SaveDiaryDoneDialog(@NonNull Activity activity, DiaryTable diary) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.diary = diary;
    }

    /**
     * A busCode of "0" counts as success; any other code passes 0, so the tips still render from
     * local diaries alone.
     */
    private void onDiaryCountLoaded(DiaryNumEntity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            updateTips(entity.count);
        } else {
            updateTips(0);
        }
    }

    /**
     * A failed request falls back to the local diary count, so the panel is always filled in.
     */
    private void onDiaryCountError(Throwable e) {
        updateTips(0);
        e.printStackTrace();
    }

    /**
     * On success the dialog closes. Otherwise the server's message is shown and the dialog stays
     * open so the user can try again.
     */
    private void onRecommendResult(Base2Entity entity) {
        if (TextUtils.equals("0", entity.busCode)) {
            ToastUtils.showToastText(activity.getString(R.string.go_recommend_tips));
            dismiss();
        } else {
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        diary = null;
    }

    /**
     * Without a user id no request is made, and updateTips(0) runs at once on the calling thread.
     * The request runs on the io scheduler and the result is delivered on the main thread, because
     * updateTips changes views.
     */
    public final void loadDiaryCount() {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            updateTips(0);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getUserApi().diaryTotal(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> this.onDiaryCountLoaded(entity), e -> this.onDiaryCountError(e));

    }

    /**
     * Score 0 only prompts the user to pick a star. Scores 1 to 3 show a tip. The dialog then
     * closes, unless this was the first diary, in which case checkPraiseState brings back the save
     * panel instead. For example, score 2 on the thirtieth diary shows the tip and dismisses.
     * Scores 4 and 5 open the app store and never dismiss here.
     */
    public final void onCommit() {
        if (score == 0) {
            ToastUtils.showStringRes(R.string.praise_commit_tips);
            return;
        }
        if (score <= 2) {
            ToastUtils.showStringRes(R.string.score_2_tips);
            if (!checkPraiseState()) {
                dismiss();
            }
            return;
        }
        if (score == 3) {
            ToastUtils.showStringRes(R.string.score_3_tips);
            if (!checkPraiseState()) {
                dismiss();
            }
            return;
        }
        TextUtil.openAppStore(getContext());
        checkPraiseState();
    }

    /**
     * All five stars are reset first, so lowering the score also turns off the higher stars.
     * setScore(3) lights stars 1 to 3, and a value outside 1 to 5 leaves every star off.
     */
    public final void setScore(int score) {
        this.score = score;
        mStarIV1.setImageResource(R.mipmap.ic_star_unable);
        mStarIV2.setImageResource(R.mipmap.ic_star_unable);
        mStarIV3.setImageResource(R.mipmap.ic_star_unable);
        mStarIV4.setImageResource(R.mipmap.ic_star_unable);
        mStarIV5.setImageResource(R.mipmap.ic_star_unable);
        switch (this.score) {
            case 1:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 2:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 3:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 4:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 5:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                mStarIV5.setImageResource(R.mipmap.ic_star_enable);
                break;
        }
    }

    /**
     * The companion ViewBinding class wires these ids, routing each click here through a
     * debouncing listener.
     */
    @OnClick({R.id.iv_star5, R.id.ll_close, R.id.ll_save_image, R.id.tv_commit, R.id.ll_recommend, R.id.ll_praise_close, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recommend:
                recommendDiary();
                break;
            case R.id.ll_close:
                // dismiss runs before the popup check. firstDiaryDone survives dismiss, so
                // showNoviceGift can still read it.
                dismiss();
                showNoviceGift();
                break;
            case R.id.ll_save_image:
                saveDiaryImage();
                break;
            case R.id.iv_star1:
                setScore(1);
                break;
            case R.id.iv_star2:
                setScore(2);
                break;
            case R.id.iv_star3:
                setScore(3);
                break;
            case R.id.iv_star4:
                setScore(4);
                break;
            case R.id.iv_star5:
                setScore(5);
                break;
            // Closing the rating panel works like a low score: after a first diary it returns to
            // the save panel, otherwise the dialog closes.
            case R.id.ll_praise_close:
                if (!checkPraiseState()) {
                    dismiss();
                }
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
    }

    /**
     * Sends the user id and the cloud diary id. Errors are only printed, and the dialog stays
     * open.
     */
    public final void recommendDiary() {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("diaryId", diary.cloudDiaryId);
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getRecommendApi().selfRecommend(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> this.onRecommendResult(entity), Throwable::printStackTrace);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_diary_done);
        // Binding must come before loadDiaryCount, because with no user id that call reaches
        // updateTips right away, and updateTips uses the bound views.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        loadDiaryCount();

        if (null != diary) {
            // The recommend entry is shown only for a cloud diary that has isPublic == 1, no
            // tempId and is not already in the recommend pool. In any other case the layout's
            // visibility is left alone.
            if (diary.isCloudDiary && diary.isPublic == 1 && TextUtils.isEmpty(diary.tempId) && !diary.isRecommendPool) {
                mRecommendView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns early when the user holds all three VIP flags, or when this save was not the first
     * diary. Otherwise the popup appears only if isOnlineVipConfig is true.
     */
    public final void showNoviceGift() {
        if (UserSession.isVip() && UserSession.isMaterialVip() && UserSession.isSuperVip()) {
            return;
        }
        if (!firstDiaryDone) {
            return;
        }
        if (UserSession.isOnlineVipConfig()) {
            new NoviceGiftPopup(activity).show();
        }
    }


    /**
     * The total is the server count plus the local type-1 diaries, for example 5 from the server
     * plus 2 local gives 7.
     */
    public final void updateTips(int count) {
        List<DiaryTable> localDiaries = DiaryDao.getByType(1);
        // A null local list counts as 0.
        count += (localDiaries != null ? localDiaries.size() : 0);

        // Ask for a rating on the first and the thirtieth saved diary
        if (count == 1 || count == 30) {
            rl_save_root.setVisibility(View.GONE);
            ll_praise_root.setVisibility(View.VISIBLE);
            if (count == 1) {
                firstDiaryDone = true;
            }
        } else {
            rl_save_root.setVisibility(View.VISIBLE);
            ll_praise_root.setVisibility(View.GONE);
        }
        String countStr = String.valueOf(count);

        String formatStr = activity.getString(R.string.dairy_save_done_dialog_tips);
        String content = String.format(formatStr, count);

        // Finds the first place the digits appear in the formatted text, for example "7". If they
        // are not found, start is -1, setSpan throws, and the catch shows the plain text.
        int start = content.indexOf(countStr);
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // The digits get the theme color and 1.4 times the text size.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.app_theme_color)), start, start + countStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.4f), start, start + countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mContentTV.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
            mContentTV.setText(content);
        }
        mContentTV.setLetterSpacing(0.05f);
    }

    /**
     * Returns firstDiaryDone, and when it is true also swaps back to the save panel. Callers
     * dismiss only when it returns false.
     */
    public final boolean checkPraiseState() {
        if (firstDiaryDone) {
            rl_save_root.setVisibility(View.VISIBLE);
            ll_praise_root.setVisibility(View.GONE);
        }
        return firstDiaryDone;
    }

    public final void saveDiaryImage() {
        // An empty path or one not starting with "http" counts as a local file. It lives in the
        // diary directory under singleId for diaryType 2, or under diaryId for any other type.
        if (TextUtils.isEmpty(diary.diaryImg) || !diary.diaryImg.startsWith("http")) {
            String imagePath = (diary.diaryType == 2) ?
                    FileUtils.getDiaryDir() + "/" + diary.singleId + "/" + diary.diaryImg :
                    FileUtils.getDiaryDir() + "/" + diary.diaryId + "/" + diary.diaryImg;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // A missing or undecodable file shows the save-failure toast and stops.
            if (bitmap == null) {
                ToastUtils.showStringRes(R.string.save_fail);
                return;
            }
            saveBitmapToAlbum(bitmap);
        } else {
            BitmapUtils.loadBitmapAsync(activity, diary.diaryImg, bitmap -> saveBitmapInMain(bitmap));
        }
    }

    /**
     * Sends the loaded bitmap through MyApp.post rather than saving inside the loader callback.
     */
    private void saveBitmapInMain(Bitmap bitmap) {
        MyApp.post(() -> {
            saveBitmapToAlbum(bitmap);
        });
    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        // The image goes into a folder named after the app, with the current time in milliseconds
        // as the file name.
        MediaSaver.savePngToPictures(activity, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
        ToastUtils.showStringRes(R.string.image_save_to_album);
    }
}
