/*
 * Shows one diary, fetched by the id passed to start, and lets the user praise it, collect it,
 * save its image or open a copy for editing. init reads the id and calls requestData, whose
 * success reply is kept in mData and drawn by initView. Praise, collect, edit and save-image all
 * return early while mData is null. Praise and collect send the current flag through a status
 * helper. Its callback flips the flag, adjusts the count, redraws and posts a PraiseEvent or
 * CollectEvent with a delta of +1 or -1 for the list screen.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.DiaryDetailMorePopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.lm.journal.an.weiget.LikeAnimView;

import app.network.ApiServices;
import app.util.DateUtils;
import app.util.DiaryHelper;
import app.util.DiaryResourceDownloader;
import app.util.DiaryStatusHelper;
import app.util.DiaryStatusUpdater;
import app.util.ImageLoader;
import app.util.RequestUtils;
import util.TextUtil;
import app.util.ToastUtils;
import app.util.UserSession;

import event.CollectEvent;
import event.PraiseEvent;
import event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * describe：日记详情页
 */
public class RecommendDetailActivity extends BaseActivity {
    /**
     * Intent extra key, written by start and read in init.
     */
    private static final String DIARY_ID = "diary_id";

    @BindView(R.id.rootView)
    View mRootRL;

    @BindView(R.id.vip_material)
    View mVipMaterial;

    @BindView(R.id.header)
    ImageView mHeader;

    @BindView(R.id.vip_logo)
    ImageView mVipLogo;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.diaryImage)
    ImageView mDiaryImage;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.praiseNum)
    TextView mPraiseNum;

    @BindView(R.id.praise)
    ImageView mPraise;

    @BindView(R.id.collect)
    ImageView mCollect;

    @BindView(R.id.collectNum)
    TextView mCollectNum;

    @BindView(R.id.like_view)
    LikeAnimView mLikeView;

    /**
     * Read from the intent. When it is empty, init returns before any request, so mData stays null
     * and the guarded actions do nothing.
     */
    private String mDiaryId;
    /**
     * Nulled in onDestroy; the download callback in editDiary checks it to skip its work once the
     * screen is gone.
     */
    private Activity mActivity;
    /**
     * Detail reply. Praise and collect change it in place, so its flags and counts match what is
     * on screen.
     */
    private DiaryDetailEntity.DataDTO mData;
    /**
     * Created on the first showMore and reused after that.
     */
    private DiaryDetailMorePopup mMorePopupWindow;

    public static void start(Context context, String diaryId) {
        Intent intent = new Intent(context, RecommendDetailActivity.class);
        intent.putExtra(DIARY_ID, diaryId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public void init() {
        mActivity = this;

        mDiaryId = getIntent().getStringExtra(DIARY_ID);
        if (TextUtils.isEmpty(mDiaryId)) {
            return;
        }

        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    @OnClick({R.id.more, R.id.praise, R.id.collect, R.id.toWrite})
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.more) {
            showMore();
        } else if (viewId == R.id.praise) {
            praise();
        } else if (viewId == R.id.collect) {
            collect();
        } else if (viewId == R.id.toWrite) {
            editDiary();
        }
    }

    /**
     * Shows a loading dialog and fetches the diary's content. Once the content arrives it
     * downloads the diary's resources, and only when that finishes does it open DiaryEditActivity.
     */
    private void editDiary() {
        if (mData == null) {
            return;
        }

        //没有 -- 是vip 没有权限 -- 云端有开关 拦截
        if (mData.isVip == 1 && !UserSession.isMaterialVip() && UserSession.isOnlineVipConfig()) {
            new VipConfirmPopup(this).show();
            return;
        }

        // Dismissed in the innermost callback, after the resources are ready.
        AlertDialog loadingDialog = LoadingDialogs.showLoading(this, getString(R.string.loading));

        DiaryHelper.fetchDiaryDownload(mData.diaryId, content -> {
            // Built from the detail data and given the downloaded content before its resources are
            // fetched.
            DiaryTable diaryTable = new DiaryTable(mData);
            diaryTable.content = content;
            DiaryResourceDownloader.getInstance().start(this, content, diaryTable, () -> {
                // Stops if the activity was destroyed during the download, since mActivity is
                // needed to build the Intent.
                if (mActivity == null) {
                    return;
                }

                loadingDialog.dismiss();

                // Blanks the cloud and local ids and stamps the current time as the creation time;
                // the source diary's id is kept only in tempId.
                diaryTable.cloudDiaryId = "";
                diaryTable.cloudBookId = "";
                diaryTable.createTime = System.currentTimeMillis();
                diaryTable.diaryId = "";
                diaryTable.tempId = mData.diaryId;

                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                diaryTable.singleId = TextUtil.getRandomString();
                // Handed to the editor through a static field rather than the Intent, together
                // with a fresh random singleId and edit type key 5.
                DiaryHelper.diaryTable = diaryTable;

                intent.putExtra("diary_edit_type_key", 5);

                startActivity(intent);
            });
        });
    }

    /**
     * Fills every view from the detail reply; data.userInfo is read without a null check, so it
     * must be present.
     */
    private void initView(DiaryDetailEntity.DataDTO data) {
        if (!TextUtils.isEmpty(data.userInfo.userImg)) {
            ImageLoader.loadImageWithCache(this, data.userInfo.userImg, mHeader);
        }

        mName.setText(data.userInfo.userName);
        ImageLoader.loadImage(this, data.renderImg, mDiaryImage);
        mTitle.setText(data.title);

        // An empty brief hides the description line instead of showing blank text.
        if (TextUtils.isEmpty(data.brief)) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setText(data.brief);
        }

        mDate.setText(DateUtils.formatDate(data.createTime));

        // Flags are ints where 1 means on; any other value draws the off icon.
        mPraise.setImageResource(data.isPraise == 1 ? R.mipmap.praise_on_2 : R.mipmap.praise_off_2);
        mCollect.setImageResource(data.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
        mPraiseNum.setText(String.valueOf(data.praiseNum));
        mCollectNum.setText(String.valueOf(data.collectNum));

        // The VIP material badge needs both the diary's isVip flag and the online VIP config
        // switch; if either is missing, the badge is hidden.
        if (data.isVip == 1 && UserSession.isOnlineVipConfig()) {
            mVipMaterial.setVisibility(View.VISIBLE);
        } else {
            mVipMaterial.setVisibility(View.GONE);
        }

        showVipLogo(data.userInfo.vipList);
    }

    /**
     * Posts diaryId on the io scheduler, handles the reply on the main thread and keeps the
     * subscription in mSubList. A stream error is only printed, which leaves the screen unfilled.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("diaryId", mDiaryId);
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getDiaryApi().diaryDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // On any code other than "0", busMsg is shown and mData stays null.
                    if (TextUtils.equals(entity.busCode, "0")) {
                        mData = entity.data;
                        initView(mData);
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                }));
    }

    private void saveDiaryImage() {
        if (mData == null) {
            return;
        }

        // This is reached only from the popup's save action, so mMorePopupWindow already exists
        // when the completion callback closes it.
        DiaryHelper.saveDiaryImage(this, new DiaryTable(mData), () -> mMorePopupWindow.dismiss());
    }

    private void showMore() {
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new DiaryDetailMorePopup(this, new DiaryDetailMorePopup.DetailMoreListener() {
                @Override
                public void onSaveImage() {
                    saveDiaryImage();
                }

                @Override
                public void onDiaryInfo() { }
            });
        }

        mMorePopupWindow.show();

        // Hides the edit-info entry each time the popup is shown.
        mMorePopupWindow.setEditInfoVisibility(View.GONE);
    }

    /**
     * Sets the icon for each recognised vipType in turn, so when several are present the last
     * recognised one wins. Example: [vip, cloud] ends on the cloud icon. A non-empty list shows
     * the logo even if no type matched, a null list hides it, and an empty list leaves its
     * visibility unchanged.
     */
    private void showVipLogo(List<UserEntity.VipListDTO> vipList) {
        if (vipList != null) {
            for (UserEntity.VipListDTO vipListDTO : vipList) {
                if (TextUtils.equals(vipListDTO.vipType, "cloud")) {
                    mVipLogo.setImageResource(R.mipmap.vip_cloud);
                } else if (TextUtils.equals(vipListDTO.vipType, "vip")) {
                    mVipLogo.setImageResource(R.mipmap.vip_material);
                } else if (TextUtils.equals(vipListDTO.vipType, "svip")) {
                    mVipLogo.setImageResource(R.mipmap.vip_svip);
                }
            }

            if (!vipList.isEmpty()) {
                mVipLogo.setVisibility(View.VISIBLE);
            }
        } else {
            mVipLogo.setVisibility(View.GONE);
        }
    }

    private void collect() {
        if (mData == null) {
            return;
        }

        // Passes the current isCollect to the helper, and the callback flips it locally. Example:
        // isCollect 0 with collectNum 7 becomes 1 and 8, and the callback posts countDelta +1.
        DiaryStatusHelper.updateDiaryStatus(this, mData.diaryId, "diary", mData.isCollect, () -> {
            boolean isCollect = mData.isCollect == 1;

            mData.isCollect = isCollect ? 0 : 1;

            if (isCollect) {
                mData.collectNum = mData.collectNum - 1;
            } else {
                mData.collectNum = mData.collectNum + 1;
            }

            mCollect.setImageResource(mData.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
            mCollectNum.setText(String.valueOf(mData.collectNum));

            // Carries the new state and a delta of +1 or -1; RecommendActivity applies it to the
            // entry it last opened.
            CollectEvent collectEvent = new CollectEvent();
            if (mData.isCollect == 1) {
                collectEvent.countDelta = 1;
                collectEvent.isCollect = 1;
            } else {
                collectEvent.countDelta = -1;
                collectEvent.isCollect = 0;
            }

            RxBus.getInstance().post(collectEvent);
        });
    }

    private void praise() {
        if (mData == null) {
            return;
        }

        // Same flip as collect, but through DiaryStatusUpdater, which takes its arguments in a
        // different order. Example: isPraise 1 with praiseNum 5 becomes 0 and 4, posting
        // countDelta -1 with no animation.
        DiaryStatusUpdater.updateDiaryStatus(mActivity, mData.isPraise, mData.diaryId, () -> {
            boolean isPraised = mData.isPraise == 1;

            mData.isPraise = isPraised ? 0 : 1;

            if (isPraised) {
                mData.praiseNum = mData.praiseNum - 1;
            } else {
                mData.praiseNum = mData.praiseNum + 1;
            }

            PraiseEvent praiseEvent = new PraiseEvent();
            if (mData.isPraise == 1) {
                praiseEvent.countDelta = 1;
                praiseEvent.isPraise = 1;
                // The like animation runs only when praise is turned on, and a running animation
                // is not restarted.
                if (mLikeView.getVisibility() == View.INVISIBLE) {
                    mLikeView.setVisibility(View.VISIBLE);
                }

                if (!mLikeView.isPlaying()) {
                    mLikeView.play();
                }
            } else {
                praiseEvent.countDelta = -1;
                praiseEvent.isPraise = 0;
            }

            mPraise.setImageResource(mData.isPraise == 1 ? R.mipmap.praise_on_2 : R.mipmap.praise_off_2);
            mPraiseNum.setText(String.valueOf(mData.praiseNum));

            RxBus.getInstance().post(praiseEvent);
        });
    }
}
