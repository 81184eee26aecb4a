/*
 * Splash screen that sizes its background image, then either shows a privacy dialog on first
 * install or goes straight to requesting a splash ad, and afterwards seeds the local databases
 * with default diary, journal and mood-diary books when they are empty. Both the dialog path and
 * the direct path end in startHomeActivity, which hands mSplashListener to SplashAdManager.
 * Whether the ad fails or is closed, start() waits INTERVAL and then opens HomeActivity or
 * AppUnlockActivity, depending on whether an app password is stored. The seeding runs
 * synchronously in init, right after the dialog or ad request is triggered.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryBookTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.utils.gson.InterfaceAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.JournalBookTable;
import com.lm.journal.app.dialog.PrivacyDialog;
import com.lm.journal.an.manager.SplashAdManager;
import com.safedk.android.utils.Logger;

import app.dao.DiaryBookDao;
import app.dao.JournalBookDao;

import app.moodDiary.dao.MoodDiaryBookDao;
import app.moodDiary.dao.MoodDiaryDao;

import app.util.AppInitializer;
import util.TextUtil;
import app.util.DeviceInfo;
import app.util.Prefs;
import app.util.RandomUtils;
import app.util.SyncManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView mBgIV;

    @Override
    public void init() {
        initUI();

        // The preference defaults to true, so a missing key counts as a first install and shows
        // the privacy dialog instead of starting the ad flow directly.
        if (Prefs.getBoolean("is_first_install", true)) {
            showPrivacyDialog();
        } else {
            startHomeActivity();
        }
        // Each seeding step checks its own table and inserts only when it is empty, so running
        // them on every launch adds nothing once the defaults exist.
        initDiaryData();
        initJournalData();
        initMoodDiaryData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is an anonymous inner class holding an implicit reference to this activity;
        // clearing the field drops this activity's own handle to it once destroyed.
        mSplashListener = null;
    }

    /**
     * Delay handed to MyApp.postDelay in start() before the splash navigates away.
     */
    private static final long INTERVAL = 1000;

    /**
     * Both outcomes of the splash ad, a failed load and a closed ad, lead to the same start()
     * call, so navigation happens either way.
     */
    private SplashAdManager.SplashCallback mSplashListener = new SplashAdManager.SplashCallback() {
        @Override
        public void onFail() {
            start();
        }

        @Override
        public void close() {
            start();
        }
    };

    private void initDiaryData() {
        if (DiaryBookDao.getAll().isEmpty()) {
            DiaryBookDao.insertDefaultBooks();
        }
    }

    /**
     * Inserts three default journal books with random ids and the current time. They differ in
     * name resource, cover image path, and the second, fifth and ninth constructor arguments
     * (1/0/1, 1/1/2 and 2/2/1). Nothing is inserted if any book already exists.
     */
    private void initJournalData() {
        if (JournalBookDao.getAll().isEmpty()) {
            JournalBookTable bookTable = new JournalBookTable(
                    TextUtil.getRandomString(),
                    1,
                    MyApp.getContext().getResources().getString(R.string.local_journal_book),
                    "note/note_bg_local.png",
                    0,
                    0,
                    System.currentTimeMillis(),
                    0,
                    1,
                    ""
            );
            JournalBookDao.saveOrUpdate(bookTable);
            bookTable = new JournalBookTable(
                    TextUtil.getRandomString(),
                    1,
                    MyApp.getContext().getResources().getString(R.string.cloud_journal_book),
                    "note/note_bg_cloud.png",
                    1,
                    0,
                    System.currentTimeMillis(),
                    0,
                    2,
                    ""
            );
            JournalBookDao.saveOrUpdate(bookTable);
            bookTable = new JournalBookTable(
                    TextUtil.getRandomString(),
                    2,
                    MyApp.getContext().getResources().getString(R.string.draft_book),
                    "note/note_bg_draft.png",
                    2,
                    0,
                    System.currentTimeMillis(),
                    0,
                    1,
                    ""
            );

            JournalBookDao.saveOrUpdate(bookTable);

        }
    }

    /**
     * Same three-book pattern for mood diaries, all sharing one cover image, followed by one
     * tutorial diary loaded from assets; the tutorial is inserted only on the run that creates the
     * books.
     */
    private void initMoodDiaryData() {
        if (MoodDiaryBookDao.queryAll().isEmpty()) {
            MoodDiaryBookTable bookTable = new MoodDiaryBookTable(
                    TextUtil.getRandomString(),
                    1,
                    getResources().getString(R.string.local_mood_diary_book),
                    "img/diary_book1.png",
                    0,
                    0,
                    System.currentTimeMillis(),
                    0,
                    1,
                    ""
            );
            MoodDiaryBookDao.createOrUpdate(bookTable);
            bookTable = new MoodDiaryBookTable(
                    TextUtil.getRandomString(),
                    1,
                    getResources().getString(R.string.cloud_mood_diary_book),
                    "img/diary_book1.png",
                    1,
                    0,
                    System.currentTimeMillis(),
                    0,
                    2,
                    ""
            );
            MoodDiaryBookDao.createOrUpdate(bookTable);
            bookTable = new MoodDiaryBookTable(
                    TextUtil.getRandomString(),
                    2,
                    getResources().getString(R.string.draft_mood_diary_book),
                    "img/diary_book1.png",
                    2,
                    0,
                    System.currentTimeMillis(),
                    0,
                    1,
                    ""
            );

            MoodDiaryBookDao.createOrUpdate(bookTable);

            // Builds a tag like "zh-TW" from the default locale. Anything but the four listed tags
            // falls back to "en", so fr-FR loads mood/tutorial-en.json while ja-JP loads
            // mood/tutorial-ja-JP.json.
            String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            if (!language.equals("ja-JP") && !language.equals("zh-CN") && !language.equals("zh-HK") && !language.equals("zh-TW")) {
                language = "en";
            }
            InputStream inputStream = null;
            String tutorialJson = null;
            try {
                inputStream = getResources().getAssets().open("mood/" + "tutorial-" + language + ".json");
                tutorialJson = IOUtils.readStreamAsString(inputStream, "utf-8");
                // Disabling HTML escaping keeps characters such as <, > and & literal when the
                // emojis are written back to JSON. The InterfaceAdapter handles every Block value
                // instead of Gson's default reflection.
                Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Block.class, new InterfaceAdapter<Block>()).create();
                MoodDiary diary = gson.fromJson(tutorialJson, MoodDiary.class);

                // The emoji list is stored as a JSON string, while content and plain text come
                // ready-made from the parsed diary.
                String emotions = gson.toJson(diary.getEmojis());
                String content = diary.getCompressData();
                String pureText = diary.getPureText();

                MoodDiaryTable diaryTable = new MoodDiaryTable(
                        RandomUtils.randomString(16),
                        "",
                        diary.getTitle(),
                        diary.isPublic(),
                        emotions,
                        content,
                        pureText,
                        1,
                        System.currentTimeMillis()
                );
                MoodDiaryDao.saveOrUpdate(diaryTable);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Sizes the background image as fractions of the screen by editing the layout params object
     * the view already holds. For example, on 1080x1920 the width is 872, the height 949 and the
     * top margin 215 after truncation to int.
     */
    private void initUI() {

        int screenWidth = DeviceInfo.getScreenWidth();
        int screenHeight = DeviceInfo.getScreenHeight();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBgIV.getLayoutParams();

        params.width = (int) (screenWidth * 0.808f);
        params.height = (int) (screenHeight * 0.49475262f);
        params.topMargin = (int) (screenHeight * 0.112443775f);

    }

    private void showPrivacyDialog() {
        // The callback passed to the dialog initializes app-wide components before the ad and
        // navigation flow starts.
        new PrivacyDialog(this, () -> {
            AppInitializer.initialize();
            startHomeActivity();
        }).show();
    }

    private void startHomeActivity() {
        // Reports the startup before requesting the ad; the callbacks in mSplashListener then
        // drive the rest of the navigation.
        SyncManager.reportStartup();
        SplashAdManager.getInstance().loadAd(this, true, 1, mSplashListener);
    }

    // Logs the call and starts the activity unless the intent is null
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void start() {
        // Runs after INTERVAL. With no stored password it opens HomeActivity from this activity;
        // otherwise it opens AppUnlockActivity from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
        MyApp.postDelay(() -> {
            String password = Prefs.getString("app_password", "");
            if (TextUtils.isEmpty(password)) {
                startActivitySafely(WelcomeActivity.this, new Intent(WelcomeActivity.this, HomeActivity.class));

            } else {
                Intent intent = new Intent(MyApp.getContext(), AppUnlockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(MyApp.getContext(), intent);
            }
            // The splash finishes in both branches, so back from the next screen does not return
            // here.
            finish();
        }, INTERVAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Swallowing back keeps the user from leaving the splash while the dialog or ad flow is still
     * pending.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 返回true表示消费了事件，不再传递下去
        }
        return super.onKeyDown(keyCode, event);
    }
}
