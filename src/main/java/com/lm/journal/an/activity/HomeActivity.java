/*
 * Drives the home screen. It sizes the header and footer to the screen and builds a three-page
 * pager of diary, mood-diary and journal book lists, whose count labels double as tab indicators.
 * It fills the user header from UserSession and a member-info request. Counts add server totals to
 * locally stored records; they load at startup and reload on RxBus login, diary, journal and mood
 * events, with RxBus and request subscriptions collected in mSubList. The add button opens a
 * note-type sheet that routes to the template, mood-diary or journal flow, and online config
 * decides whether an H5 ad or an animated AI-chat entry occupies the bottom area.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.chatGPT.ChatGPTHomeActivity;
import com.lm.journal.an.activity.mood_diary.MoodDiaryEditActivity;
import com.lm.journal.an.activity.mood_diary.fragment.MoodEmojiSheetFragment;
import com.lm.journal.an.activity.mood_diary.fragment.SelectNoteTypeSheetFragment;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.HomeBottomTipsBean;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.fragment.HomeDiaryBookFragment;
import com.lm.journal.an.fragment.HomeJournalBookFragment;
import com.lm.journal.an.fragment.HomeMoodDiaryBookFragment;
import com.lm.journal.an.h5ad.H5WebViewActivity;
import com.lm.journal.an.manager.GuideManager;
import com.lm.journal.an.manager.OnlineConfigManager;
import com.lm.journal.an.manager.RewardedAdManager;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.ConfirmPopUp;
import com.lm.journal.an.popup.DiaryAttrPopup;
import com.lm.journal.an.receiver.NetworkReceiver;

import util.TextUtil;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.DiaryNumLoader;
import app.util.ImageLoader;
import app.util.PollingTimer;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;
import app.dao.JournalDao;

import app.mood.diary.MoodDiaryRepository;

import app.network.ApiServices;

import event.AlbumSaveTypeChangedEvent;
import event.ConfigChangedEvent;
import event.CloseEvent;
import event.DiaryUploadedEvent;
import event.DiaryChangedEvent;
import event.JournalChangedEvent;
import event.LoginEvent;
import event.NoteCountEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import model.NameHolder;
import model.TextHolder;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import screen.ScreenListener;

@SuppressLint("NonConstantResourceId")
public class HomeActivity extends BaseActivity implements SelectNoteTypeSheetFragment.SelectNoteTypeCallback, MoodEmojiSheetFragment.EmojiCallback {

    @BindView(R.id.ll_top)
    RelativeLayout mTopLayout;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.tv_user_state)
    TextView mUserState;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_note_num)
    TextView mNoteNum;
    @BindView(R.id.tv_diary_num)
    TextView mDiaryNum;
    @BindView(R.id.tv_mood_diary_num)
    TextView mMoodDiaryNum;
    @BindView(R.id.iv_add_diary)
    ImageView mAddDiary;
    @BindView(R.id.iv_header)
    ImageView mHeaderIV;
    @BindView(R.id.iv_ai_duck)
    ImageView mAIDuckIV;

    @BindView(R.id.vip_logo)
    View mVipLogo;
    @BindView(R.id.vip_cloud)
    View mVipCloud;
    @BindView(R.id.vip_material)
    View mVipMaterial;
    @BindView(R.id.vip_super_vip)
    View mVipSuper;
    @BindView(R.id.vip_not_cloud)
    View mVipNotCloud;
    @BindView(R.id.duck_text)
    TextView mDuckText;

    @BindView(R.id.rl_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.rl_ai_duck)
    RelativeLayout mAIDuckRL;
    @BindView(R.id.honor)
    ImageView mHonor;
    @BindView(R.id.rl_h5_ad)
    View mH5AdView;
    @BindView(R.id.iv_h5_ad)
    ImageView mIvH5Ad;
    @BindView(R.id.h5_close)
    ImageView mH5AdClose;
    private ConfirmPopUp mConfirmPopUp;
    private DiaryAttrPopup mDiaryAttrPopup;
    private boolean mIsWaitForLoginSuccess;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds since the epoch. It
     * is zero until the first press, so the first press always shows the toast.
     */
    private long mLastBackKeyDownTime;
    private FragmentStatePagerAdapter mHomePageAdapter;
    /**
     * Four groups of three tip string ids, filled by initBottomTips(). mBottomTipsIndex picks the
     * group being cycled, and each group's own index field holds the next tip to show from it.
     */
    private final List<HomeBottomTipsBean> mBottomTipsList = new ArrayList<>();
    private int mBottomTipsIndex;
    /**
     * Reassigned each time the adapter creates the diary page, so it refers to the newest
     * instance. It stays null until that page has been built.
     */
    private HomeDiaryBookFragment mDiaryBookFragment;
    /**
     * Tab keys whose order fixes the page positions: 0 diary, 1 mood diary, 2 journal.
     * initIndicator() and onPageSelected() rely on the same numbering.
     */
    private List<String> mTabList = new ArrayList<>();
    private ScreenListener mScreenListener;
    private NetworkReceiver mNetWorkReceiver;
    /**
     * Captured when the chat entry is shown. It is null if the entry never was, which is why every
     * stop call checks it first.
     */
    private AnimationDrawable mAIAnimDrawable;
    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();
    private Emoji moodDiaryDefaultEmoji;
    /**
     * 1：本地保存
     */
    private int moodDiaryDefaultSaveType = 1;

    @Override
    public void init() {
        // Cleared on setup and set back to true in onDestroy().
        MyApp.mIsFirstOpenApp = false;
        // initUI() starts the first user-info and count requests before initRxBus() subscribes, so
        // later events trigger refreshes on top of those initial loads.
        initUI();
        loadAd();
        initRxBus();
        initBottomTips();
        PollingTimer.start();
        // Either shows the edit-error popup or goes straight to the novice guide. When the popup
        // is shown, the guide follows only if it is cancelled.
        checkErrorDiary();
        registerScreenListener();
        initNetworkReceiver();
    }


    private void adapterUI() {
        // Bottom 高度
        ViewGroup.LayoutParams bottomLayoutParams = mBottomLayout.getLayoutParams();
        // Heights are fractions of the screen height, truncated to int. On a 2000 px screen the
        // bottom area becomes 440 px and the top area 500 px.
        bottomLayoutParams.height = (int) (DeviceInfo.getScreenHeight() * 0.22);
        mBottomLayout.setLayoutParams(bottomLayoutParams);
        // 顶部高度
        ViewGroup.LayoutParams topLayoutParams = mTopLayout.getLayoutParams();
        topLayoutParams.height = (int) (DeviceInfo.getScreenHeight() * 0.25);
        mTopLayout.setLayoutParams(topLayoutParams);
    }

    //在主线程中查询编辑错误的文件
    private void checkErrorDiary() {
        // Type 3 marks diaries whose local edit failed, as the inline note says. Only the first
        // one is reopened. It is handed over through the static DiaryHelper.diaryTable
        // together with edit type 7.
        final List<DiaryTable> tables = DiaryDao.getByType(3 /* 本地编辑错误 */);
        if (tables != null && tables.size() > 0) {
            CommonPopup popup = new CommonPopup(this);
            popup.show();
            popup.setContent(R.string.edit_diary_error_dialog_tips);
            popup.setCancelText(R.string.talk_later);
            popup.setCancelTextColor(R.color.item_desc);
            // Cancelling postpones the repair and continues to the novice guide. Confirming opens
            // the editor instead and does not show the guide.
            popup.setCancelListener(this::showGuide);
            popup.setConfirmListener(() -> {
                //设置缓存
                Intent intent = new Intent(this, DiaryEditActivity.class);
                DiaryHelper.diaryTable = tables.get(0);
                intent.putExtra("diary_edit_type_key", 7);
                HomeActivity.this.startActivity(intent);
            });
        } else {
            showGuide();
        }
    }

    /**
     * Highlights the diary label as the selected tab and clears the other two. moodNumClick() and
     * noteNumClick() do the same for their own labels.
     */
    private void diaryNumClick() {
        check(mDiaryNum);
        unCheck(mNoteNum);
        unCheck(mMoodDiaryNum);
    }

    /**
     * Refreshes all three tab counts. Each loader updates only its own label, so the three can
     * finish in any order.
     */
    private void getCloudNum() {
        getDiaryNum();
        getNoteNum();
        getMoodDiaryNum();
    }

    private void getDiaryNum() {
        // Without a user id no request is made, and the label shows only locally stored diaries.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            showDiaryNum(0);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(param);
        mSubList.add(ApiServices.getUserApi().diaryTotal(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userNumEntity -> {
                    // A busCode of "0" marks success. Any other code, or a request error, falls
                    // back to a cloud count of 0, so the label still shows the local diaries.
                    if (TextUtils.equals("0", userNumEntity.busCode)) {
                        showDiaryNum(userNumEntity.count);
                    } else {
                        showDiaryNum(0);
                    }
                }, throwable -> {
                    showDiaryNum(0);
                    throwable.printStackTrace();
                }));

    }

    private void getMoodDiaryNum() {
        // Reset to 0 before the fetch, so the label reads 0 until the repository answers and stays
        // 0 if the fetch fails.
        mMoodDiaryNum.setText(String.format(getString(R.string.mood_diary_num), 0));
        mSubList.add(
                moodDiaryRepository.fetchDiaryCount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                diaryCount -> mMoodDiaryNum.setText(String.format(getString(R.string.mood_diary_num), diaryCount)),
                                Throwable::printStackTrace
                        )
        );
    }

    private void getUserInfo() {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(param);
        mSubList.add(ApiServices.getUserApi().memberInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    // Success needs both busCode "0" and a data object. Any other reply logs the
                    // user out and shows the server message. A thrown error is only printed and
                    // leaves the session as it was.
                    if ("0".equals(userEntity.busCode) && userEntity.data != null) {
                        UserSession.setNoviceCountdown(userEntity.data.noviceCountDown);
                        showHonor(userEntity.data);
                        // Badges change only when the online config enables VIP display; otherwise
                        // the VIP views keep their current state.
                        if (UserSession.isOnlineVipConfig()) {
                            showVipLogo(userEntity.data.vipList);
                        }
                    } else {
                        UserSession.logout();
                        ToastUtils.showToastText(userEntity.busMsg);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Hides only the three individual badges. showVipLogo() calls this before re-showing the ones
     * the current list contains.
     */
    private void hideAllVip() {
        mVipCloud.setVisibility(View.GONE);
        mVipMaterial.setVisibility(View.GONE);
        mVipSuper.setVisibility(View.GONE);
    }

    /**
     * Used when the user has no VIP entries. The VIP block and the state text disappear, and the
     * not-cloud badge is shown instead.
     */
    private void hideVipLogo() {
        mVipLogo.setVisibility(View.GONE);
        mUserState.setVisibility(View.GONE);
        mVipNotCloud.setVisibility(View.VISIBLE);
    }

    private void initBottomTips() {
        HomeBottomTipsBean bean = new HomeBottomTipsBean();
        bean.list.add(R.string.home_bottom_tip1);
        bean.list.add(R.string.home_bottom_tip2);
        bean.list.add(R.string.home_bottom_tip3);
        mBottomTipsList.add(bean);

        HomeBottomTipsBean bean1 = new HomeBottomTipsBean();
        bean1.list.add(R.string.home_bottom_tip4);
        bean1.list.add(R.string.home_bottom_tip5);
        bean1.list.add(R.string.home_bottom_tip6);
        mBottomTipsList.add(bean1);

        HomeBottomTipsBean bean2 = new HomeBottomTipsBean();
        bean2.list.add(R.string.home_bottom_tip7);
        bean2.list.add(R.string.home_bottom_tip8);
        bean2.list.add(R.string.home_bottom_tip9);
        mBottomTipsList.add(bean2);

        HomeBottomTipsBean bean3 = new HomeBottomTipsBean();
        bean3.list.add(R.string.home_bottom_tip10);
        bean3.list.add(R.string.home_bottom_tip11);
        bean3.list.add(R.string.home_bottom_tip12);
        mBottomTipsList.add(bean3);
        // Starts on a random group from 0 to 3, so the duck tips begin at a different group from
        // one launch to the next.
        mBottomTipsIndex = new Random().nextInt(mBottomTipsList.size());
    }

    private void initIndicator() {
        mDiaryNum.setOnClickListener(v -> {
            diaryNumClick();
            // These page indexes must match the order of mTabList. A click sets the highlight
            // directly; the scroll that follows can fire onPageSelected(), which sets the same
            // highlight again.
            mViewPager.setCurrentItem(0, true);
        });
        mMoodDiaryNum.setOnClickListener(v -> {
            moodNumClick();
            mViewPager.setCurrentItem(1, true);
        });
        mNoteNum.setOnClickListener(v -> {
            noteNumClick();
            mViewPager.setCurrentItem(2, true);
        });
    }

    private void initNetworkReceiver() {
        mNetWorkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for connectivity changes plus the two Wi-Fi state actions. The receiver stays
        // registered until onDestroy().
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mNetWorkReceiver, intentFilter);
    }

    private void initRxBus() {
        // Login events reload the user header and all counts through onLogin().
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    onLogin(loginEvent);
                }));
        // Close and journal-change events only recount journals. Diary change and upload events
        // only recount diaries.
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(closeEvent -> {
                    getNoteNum();
                }));
        mSubList.add(RxBus.getInstance().toObservable(JournalChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(journalChangedEvent -> {
                    getNoteNum();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryChangedEvent -> {
                    getDiaryNum();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryUploadedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryChangedEvent -> {
                    getDiaryNum();
                }));
        // Mood-diary counts reload whenever a NameHolder or a TextHolder is posted.
        mSubList.add(RxBus.getInstance().toObservable(NameHolder.class)
                .subscribe(holder -> getMoodDiaryNum()));
        mSubList.add(RxBus.getInstance().toObservable(TextHolder.class)
                .subscribe(holder -> getMoodDiaryNum()));
        // Config changes re-decide whether the H5 ad or the AI-chat entry occupies the bottom
        // area.
        mSubList.add(RxBus.getInstance().toObservable(ConfigChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(configChangedEvent -> {
                    showH5AdView();
                }));
    }

    private void initUI() {
        // getUserInfo() is asynchronous. initUserInfo() fills the header at once from cached
        // session data, and the response later adjusts the honor and VIP views.
        adapterUI();
        initViewPager();
        getUserInfo();
        getCloudNum();
        initUserInfo();
        showH5AdView();
    }

    private void initUserInfo() {
        String nickname = UserSession.getNickname();
        // An empty nickname or icon falls back to the default name and the default avatar
        // resource.
        if (!TextUtils.isEmpty(nickname)) {
            mUserName.setText(nickname);
        } else {
            mUserName.setText(getString(R.string.user_default_name));
        }
        String icon = UserSession.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImageWithCache(this, icon, mHeaderIV);
        } else {
            mHeaderIV.setImageResource(R.mipmap.user_default_img);
        }
        // Logged-out users see the private-mode text and no honor or VIP views. For logged-in
        // users the VIP views are left to showVipLogo().
        if (!UserSession.isLogin()) {
            mHonor.setVisibility(View.GONE);
            mUserState.setText(R.string.private_mode);
            mUserState.setVisibility(View.VISIBLE);
            mVipLogo.setVisibility(View.GONE);
            mVipCloud.setVisibility(View.GONE);
            mVipMaterial.setVisibility(View.GONE);
            mVipNotCloud.setVisibility(View.GONE);
        } else {
            mUserState.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        mTabList.add("home_tab_diary");
        mTabList.add("home_tab_mood_diary");
        mTabList.add("home_tab_journal");
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state. Pages can be destroyed and rebuilt through getItem(), which is why
        // mDiaryBookFragment is reassigned there.
        mHomePageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                String tab = mTabList.get(position);
                switch (tab) {
                    case "home_tab_diary":
                        mDiaryBookFragment = HomeDiaryBookFragment.newInstances();
                        return mDiaryBookFragment;
                    case "home_tab_mood_diary":
                        return HomeMoodDiaryBookFragment.newInstances();
                    // Any key other than the first two, which here means home_tab_journal, yields
                    // the journal book list.
                    default:
                        return HomeJournalBookFragment.newInstances();
                }
            }

            @Override
            public int getCount() {
                return mTabList.size();
            }
        };
        // Click listeners and the page listener are attached before setAdapter(), so selection
        // handling is in place before the pager gets any pages.
        initIndicator();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position即将被隐藏的fragment 和 位置positionOffset
            }

            @Override
            public void onPageSelected(int position) {
                // position表示当前显示的fragment
                if (position == 0) {
                    diaryNumClick();
                } else if (position == 1) {
                    moodNumClick();
                } else {
                    noteNumClick();
                }
            }

            // 页面的三个状态（拖拽、空闲等）
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(mHomePageAdapter);
    }

    private void intentMoodDiaryEditActivity() {
        // Mood diaries started from the add button always use save type 1. The emoji sheet then
        // calls back onEmojiResult(), which reads this value.
        moodDiaryDefaultSaveType = 1;
        MoodEmojiSheetFragment.showBottomSheet(getSupportFragmentManager());
    }

    private void moodNumClick() {
        check(mMoodDiaryNum);
        unCheck(mDiaryNum);
        unCheck(mNoteNum);
    }

    private void noteNumClick() {
        check(mNoteNum);
        unCheck(mDiaryNum);
        unCheck(mMoodDiaryNum);
    }

    private void onClickAiDuck() {
        // The chat screen opens and the event is reported only when TextUtil.isIntervalElapsed()
        // returns true.
        if (TextUtil.isIntervalElapsed()) {
            BaseActivity.start(this, ChatGPTHomeActivity.class);
            SyncManager.reportEventWithCode(SyncManager.ReportEvent.chat_enter, "home");
        }
    }

    private void onClickBottomRightImage() {
        // Each tap shows the current group's next tip and advances that group's index. With three
        // tips, taps show indexes 0, 1 and 2. The fourth tap finds index 3 >= 3, resets that group
        // to 0, picks a random group (possibly the same one) and shows the tip at that group's
        // index. Only the current group's index advances here; other groups keep whatever index
        // they had.
        HomeBottomTipsBean bean = mBottomTipsList.get(mBottomTipsIndex);
        if (bean.index >= bean.list.size()) {
            bean.index = 0;
            mBottomTipsIndex = new Random().nextInt(mBottomTipsList.size());
            bean = mBottomTipsList.get(mBottomTipsIndex);
        }
        mDuckText.setText(bean.list.get(bean.index++));
    }

    private void onClickUtil() {
        // The tool screen opens only when TextUtil.isIntervalElapsed() returns true, the same
        // check the AI duck uses.
        if (TextUtil.isIntervalElapsed()) {
            ArrayList<DiaryBookTable> books = new ArrayList<>();
            // The book list comes from the diary page only if that page has been created;
            // otherwise an empty list is passed.
            if (mDiaryBookFragment != null) {
                books = mDiaryBookFragment.getBookListData();
            }
            UtilActivity.start(this, books);
        }
    }

    private void onLogin(LoginEvent loginEvent) {
        // Any login event, whatever its result, reloads member info, the header and all counts.
        getUserInfo();
        initUserInfo();
        getCloudNum();
        if (mIsWaitForLoginSuccess && loginEvent.result == LoginEvent.LoginResult.success) {
            openDiaryAttrDialog();
        }
    }

    private void openDiaryAttrDialog() {
        // Closing the attribute popup skips saving and goes straight to template creation.
        // Confirming asks once more through a ConfirmPopUp.
        mDiaryAttrPopup = new DiaryAttrPopup(this, new DiaryAttrPopup.AttrListener() {
            @Override
            public void onClose() {
                startTemplate();
            }

            @Override
            public void onConfirm() {
                // The confirm action dismisses both popups, saves the book through the attribute
                // popup, and only then opens template creation.
                mConfirmPopUp = new ConfirmPopUp(mActivity, () -> {
                    mConfirmPopUp.dismiss();
                    mDiaryAttrPopup.dismiss();
                    mDiaryAttrPopup.saveDiaryBook();
                    startTemplate();
                });
                mConfirmPopUp.show();
                mConfirmPopUp.setConfirmText(R.string.dialog_confirm);
                String cloudLocal = mActivity.getString(R.string.cloud_local);
                String tips = String.format(mActivity.getString(R.string.attr_tips), cloudLocal);
                // The span covers the first occurrence of the cloudLocal text inside the formatted
                // tip and colours it with the theme colour.
                int start = tips.indexOf(cloudLocal);
                SpannableString text = new SpannableString(tips);
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                text.setSpan(span, start, start + cloudLocal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mConfirmPopUp.setContentText(text);
                // Cancel is hidden, so only the confirm button is offered.
                mConfirmPopUp.setCancelVisibility(View.GONE);
            }
        });
        mDiaryAttrPopup.show();
    }

    private void registerScreenListener() {
        mScreenListener = new ScreenListener(this);
        // Screen on and off need no handling here. The listener is unregistered in onDestroy().
        mScreenListener.register(new ScreenListener.ScreenListenerCallback() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {

            }

            @Override
            public void onUserPresent() {
                // 锁屏时设置开启了解锁屏幕显示日记，跳转
                TextUtil.showUnlockScreenIfSet();
            }
        });
    }

    private void saveLocal() {
        for (DiaryBookTable book : DiaryBookDao.getAll()) {
            if (book.saveType == 0) {
                book.saveType = 1;
                DiaryBookDao.saveOrUpdate(book);
            }
        }
        RxBus.getInstance().post(new AlbumSaveTypeChangedEvent());
    }

    private void showAIChat(boolean show) {
        if (show) {
            mAIDuckRL.setVisibility(View.VISIBLE);
            // The duck's background must be an AnimationDrawable for this cast. The reference is
            // kept so later hide calls and onDestroy() can stop it.
            mAIAnimDrawable = (AnimationDrawable) mAIDuckIV.getBackground();
            mAIAnimDrawable.start();
        } else {
            mAIDuckRL.setVisibility(View.GONE);
            if (mAIAnimDrawable != null) {
                mAIAnimDrawable.stop();
            }
        }
    }

    /**
     * The label shows the server total plus diaries stored locally with type 1. For example, a
     * cloud count of 12 and 3 local diaries gives 15.
     */
    private void showDiaryNum(int cloudCount) {
        List<DiaryTable> localDiaries = DiaryDao.getByType(1);
        int localCount = 0;
        if (localDiaries != null) {
            localCount = localDiaries.size();
        }
        int total = cloudCount + localCount;
        mDiaryNum.setText(String.format(getString(R.string.diary_num), total));
    }

    /**
     * 展示H5广告
     */
    private void showH5AdView() {
        // The H5 ad and the AI chat share the bottom area. With the ad enabled, the chat is
        // hidden. Otherwise the ad is hidden and the chat is shown only if isShieldChat() is true;
        // if it is false, the chat keeps its current visibility.
        if (OnlineConfigManager.isShowH5Ad()) {
            mH5AdView.setVisibility(View.VISIBLE);
            Glide.with(this).asDrawable().load(R.mipmap.h5_ad_logo).into(mIvH5Ad);
            // A show event is reported each time this runs with the ad enabled, including re-runs
            // after config changes.
            SyncManager.reportEvent(SyncManager.ReportEvent.h5_ad_show);
            // 影藏chat
            showAIChat(false);
        } else {
            // 展示
            if (OnlineConfigManager.isShieldChat()) {
                showAIChat(true);
            }
            mH5AdView.setVisibility(View.GONE);
        }
    }

    private void showHonor(UserEntity.UserBean userBean) {
        // A non-empty frame image URL shows the honor frame and stores its name in the session.
        // Otherwise the frame is hidden and the stored name is set to an empty string.
        if (userBean.honor != null && !TextUtils.isEmpty(userBean.honor.frameImg)) {
            ImageLoader.loadImageAppContext(userBean.honor.frameImg, mHonor);
            mHonor.setVisibility(View.VISIBLE);
            UserSession.setHonor(userBean.honor.honorName);
        } else {
            mHonor.setVisibility(View.GONE);
            UserSession.setHonor("");
        }
    }

    private void showNoteNum(int cloudCount) {
        // Same sum as showDiaryNum(), using journals stored locally with type 1. The total is also
        // posted as a NoteCountEvent for other listeners.
        List<JournalTable> localNotes = JournalDao.queryByType(1);
        int localCount = 0;
        if (localNotes != null) {
            localCount = localNotes.size();
        }
        int total = cloudCount + localCount;
        mNoteNum.setText(String.format(getString(R.string.journal_num), total));
        RxBus.getInstance().post(new NoteCountEvent(total));
    }

    private void showVipLogo(List<UserEntity.VipListDTO> vipList) {
        // Badges are rebuilt from scratch: all three are hidden, then each entry whose vipType is
        // cloud, vip or svip re-shows its badge and sets its session flag to true. Other types are
        // ignored. If listNotEmpty() rejects the list, the stored VIP state is cleared and the
        // not-cloud badge is shown.
        if (listNotEmpty(vipList)) {
            mVipLogo.setVisibility(View.VISIBLE);
            mUserState.setVisibility(View.GONE);
            mVipNotCloud.setVisibility(View.GONE);
            hideAllVip();
            UserSession.saveVipList(vipList);
            for (UserEntity.VipListDTO vipTable : vipList) {
                if (TextUtils.equals(vipTable.vipType, "cloud")) {
                    //开通了云端服务
                    mVipCloud.setVisibility(View.VISIBLE);
                    UserSession.setVipCloud(true);
                } else if (TextUtils.equals(vipTable.vipType, "vip")) {
                    //开通了会员
                    mVipMaterial.setVisibility(View.VISIBLE);
                    UserSession.setVipMaterial(true);
                } else if (TextUtils.equals(vipTable.vipType, "svip")) {
                    //开通了超级会员
                    mVipSuper.setVisibility(View.VISIBLE);
                    UserSession.setSuperVip(true);
                }
            }
        } else {
            UserSession.clearVip();
            hideVipLogo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @OnClick({
            R.id.ll_calendar,
            R.id.ll_user_info,
            R.id.ll_util,
            R.id.iv_add_diary,
            R.id.iv_ai_close,
            R.id.iv_ai_duck,
            R.id.ll_recommend,
            R.id.ll_shop,
            R.id.h5_close,
            R.id.iv_h5_ad,
            R.id.duck,
    })
    @SuppressLint("NonConstantResourceId")
    public void onClickView(View v) {
        // One handler serves every bound view. An id with no case here is ignored.
        switch (v.getId()) {
            case R.id.ll_calendar:
                Intent intent = new Intent(this, CalendarActivity.class);
                HomeActivity.this.startActivity(intent);
                break;
            case R.id.ll_util:
                onClickUtil();
                break;
            case R.id.ll_shop:
                ShopActivity.start(this);
                break;
            case R.id.ll_recommend:
                RecommendActivity.start(this);
                break;
            case R.id.ll_user_info:
                UserActivity.start(this);
                break;
            case R.id.duck:
                onClickBottomRightImage();
                break;
            case R.id.iv_add_diary:
                SelectNoteTypeSheetFragment.showBottomSheet(getSupportFragmentManager());
                break;
            case R.id.iv_ai_duck:
                onClickAiDuck();
                break;
            case R.id.iv_ai_close:
                // Only the container is hidden. showH5AdView() shows it again on a later config
                // change if the ad is off and isShieldChat() is true.
                mAIDuckRL.setVisibility(View.GONE);
                break;
            // Hiding lasts only until showH5AdView() runs again with the ad still enabled, for
            // example after a config change.
            case R.id.h5_close:
                // 关闭
                mH5AdView.setVisibility(View.GONE);
                break;
            case R.id.iv_h5_ad:
                // 展示H5广告
                H5WebViewActivity.start(this);
                // A click opens the H5 page and reports a click event, separately from the show
                // event.
                SyncManager.reportEvent(SyncManager.ReportEvent.h5_ad_click);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the flag cleared in init().
        MyApp.mIsFirstOpenApp = true;
        if (mScreenListener != null) {
            mScreenListener.unregister();
        }
        if (mNetWorkReceiver != null) {
            // Pairs with the registration in initNetworkReceiver().
            unregisterReceiver(mNetWorkReceiver);
        }
        if (mAIAnimDrawable != null) {
            mAIAnimDrawable.stop();
        }

    }

    @Override
    public void onEmojiResult(Emoji emoji) {
        // The chosen emoji and the save type set in intentMoodDiaryEditActivity() are passed to
        // the mood-diary editor in create mode.
        moodDiaryDefaultEmoji = emoji;
        MoodDiaryEditActivity.startCreate(mActivity, moodDiaryDefaultSaveType, emoji, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A back press more than 1500 ms after the last toast is consumed and shows the exit hint.
        // A press within 1500 ms goes on to the default handling. For example, presses at 10,000
        // and 10,800 ms: the first shows the toast, and the second passes on because the gap is
        // 800 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断时间戳
            if (System.currentTimeMillis() - mLastBackKeyDownTime > 1500) {
                ToastUtils.showStringRes(R.string.exit_app_tips);
                mLastBackKeyDownTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        //检测 云端
        getUserInfo();
        // Member info is requested again on every resume. A temporary honor shows the built-in
        // badge at once; if the request succeeds, showHonor() then sets the frame from the server
        // data.
        if (UserSession.isTempHonor()) {
            ImageLoader.loadImageAppContext(R.mipmap.honor, mHonor);
            mHonor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectNoteType(int index) {
        // Sheet index 0 starts template creation, 1 starts the mood-diary flow through the emoji
        // sheet, and any other value opens the journal editor.
        if (index == 0) {
            startTemplate();
        } else if (index == 1) {
            intentMoodDiaryEditActivity();
        } else {
            intentNoteEditActivity();
        }
    }

    /**
     * Selection is shown only by the background: check() sets the tab shape, and unCheck() passes
     * 0 to remove it.
     */
    private void check(TextView textView) {
        textView.setBackgroundResource(R.drawable.shape_home_tab_bg);
    }

    private void getNoteNum() {
        // The count arrives through a callback to showNoteNum(), which adds the local journals
        // before updating the label.
        DiaryNumLoader.loadNoteCount(this::showNoteNum);
    }

    private void intentNoteEditActivity() {
        JournalEditActivity.start(mActivity, 0);
    }

    private void loadAd() {
        // Rewarded ads are initialised once, from init().
        RewardedAdManager.getInstance().initAd(this);
    }

    private void showGuide() {
        // The novice guide is anchored to the add-diary button.
        GuideManager.showNoviceGuide(this, mAddDiary);
    }

    private void startTemplate() {
        CreateTemplateActivity.start(this);
    }

    private void unCheck(TextView textView) {
        textView.setBackgroundResource(0);
    }
}
