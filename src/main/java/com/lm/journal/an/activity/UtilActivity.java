/*
 * Shows a toolbox screen of two icon grids and sends each tapped item to a screen or action. The
 * caller passes the diary book list through start(), and init() reads it back, fills the common
 * grid and then the second grid. Both adapters hand an item's type code to intentUtilBean(), which
 * switches on it. The cutout item opens an album picker with request code 0, and
 * onActivityResult() takes the first chosen path to the cutout screen. Share and feedback first
 * request image permissions chosen by SDK level, and the link items go through open(), which shows
 * a toast when no app can handle the link.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.GridView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.chatGPT.ChatGPTHomeActivity;
import com.lm.journal.an.adapter.UtilItemAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.UtilItemBean;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.manager.OnlineConfigManager;

import util.TextUtil;
import app.util.GlideImageLoader;
import app.util.SyncManager;
import app.util.ShareUtil;
import app.util.ToastUtils;

import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class UtilActivity extends BaseActivity {

    /**
     * Filled by the generated ButterKnife binding from R.id.commonGridView and set back to null by
     * its unbind().
     */
    @BindView(R.id.commonGridView) GridView mCommonGridView;
    @BindView(R.id.duckGridView) GridView mDuckGridView;
    /**
     * Replaced in init() by the intent extra, so it is null when the caller set none; it is only
     * passed on to the recycle bin screen.
     */
    private ArrayList<DiaryBookTable> mBookListData = new ArrayList<>();
    private UtilItemAdapter mCommonAdapter;
    private List<UtilItemBean> mCommonList = new ArrayList<>();

    private UtilItemAdapter mDuckAdapter;
    private List<UtilItemBean> mDuckList = new ArrayList<>();
    /**
     * Column count shared by both grids: 3, or 4 once the AI chat item is added, so initCommonUI()
     * has to run before initDuckUI() reads it.
     */
    private int mNumColumns = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_util;
    }

    /**
     * The list goes in as a Serializable extra under the same key that init() reads, so its
     * elements must be serializable too.
     */
    public static void start(Context context, ArrayList<DiaryBookTable> bookTables) {
        Intent starter = new Intent(context, UtilActivity.class);
        starter.putExtra("diary_book_list", bookTables);
        context.startActivity(starter);
    }

    @Override
    public void init() {
        // Unchecked cast of the extra; a missing extra gives null here.
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        initCommonUI();
        initDuckUI();
    }

    private void initCommonUI() {
        // The third argument is the type code that intentUtilBean() switches on: codes 1, 2, 3 and
        // 5 in this grid, and 6, 7, 9 and 17 in the second grid.
        mCommonList.add(new UtilItemBean(R.mipmap.util_lock, R.string.password_unlock, 1));
        mCommonList.add(new UtilItemBean(R.mipmap.util_recycler, R.string.recycle_bin, 2));
        mCommonList.add(new UtilItemBean(R.mipmap.util_cut, R.string.cutout, 3));
        // When the online config flag is true, a fourth item is added and the column count rises
        // to 4, which the second grid then uses as well.
        if (OnlineConfigManager.isShieldChat()){
            mCommonList.add(new UtilItemBean(R.mipmap.util_ai, R.string.ai_chat, 5));
            mNumColumns = 4;
        }
        mCommonGridView.setNumColumns(mNumColumns);
        mCommonAdapter = new UtilItemAdapter(mCommonList);
        mCommonGridView.setAdapter(mCommonAdapter);
        // The listener passes only the item's type code, so the code alone decides the action.
        mCommonAdapter.setClickListener(item -> intentUtilBean(item.type));
    }

    private void initDuckUI() {
        mDuckList.add(new UtilItemBean( R.mipmap.util_bonus, R.string.reward_yaya, 6));
        mDuckList.add(new UtilItemBean(R.mipmap.util_about, R.string.about_version, 7));
        mDuckList.add(new UtilItemBean(R.mipmap.util_share, R.string.recommend_to_friends, 9));
        mDuckList.add(new UtilItemBean(R.mipmap.util_feedback, R.string.contact_us, 17));
        // Reads the count that initCommonUI() has already set, so both grids keep the same width
        // per item.
        mDuckGridView.setNumColumns(mNumColumns);
        mDuckAdapter = new UtilItemAdapter(mDuckList);
        mDuckGridView.setAdapter(mDuckAdapter);
        mDuckAdapter.setClickListener(item -> intentUtilBean(item.type));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches start(0) in openAlbum(). The result code is not read, so a
        // cancelled pick also reaches openImageCutout(), whose null and empty checks stop it when
        // no path came back.
        if (requestCode == 0) {
            openImageCutout(data);
        }
    }

    private void intentUtilBean(int type) {
        // A type code with no matching case does nothing.
        switch (type) {
            case 1:
                startActivity(new Intent(this, PasswordActivity.class));
                break;
            case 2:
                RecyclerActivity.start(this, mBookListData);
                break;
            case 3:
                openAlbum();
                break;
            case 4:
                CloudActivity.start(this);
                break;
            case 5:
                // Logs the chat entry with the source "toolbox" before opening the chat home
                // screen.
                SyncManager.reportEventWithCode(SyncManager.ReportEvent.chat_enter, "toolbox");
                BaseActivity.start(this, ChatGPTHomeActivity.class);
                break;
            case 6:
                BonusActivity.start(this);
                break;
            case 7:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 8:
                onClickFeedback();
                break;
            case 9:
                onClickShare();
                break;
            case 10:
                // Each follow item calls open() with a deep link and a localized app name, which
                // is used only in the not-installed toast.
                open("sinaweibo://userinfo?uid=1000000001", getApp(R.string.follow_weibo));
                break;
            case 11:
                open("xhsdiscover://user/000000000000000000000001", getApp(R.string.follow_xiaohongshu));
                break;
            case 12:
                WeixinActivity.start(this);
                break;
            case 13:
                open("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DEXAMPLE_GROUP_KEY", getApp(R.string.follow_QQ));
                break;
            case 14:
                open("kwai://profile/exampleprofile", getApp(R.string.follow_kuaishou));
                break;
            case 15:
                open("snssdk1128://user/profile/100000000000001", getApp(R.string.follow_douyin));
                break;
            case 16:
                open("bilibili://space/1000000001", getApp(R.string.follow_bili));
                break;
            case 17:
                onClickContactUs();
                break;
        }
    }

    private void onClickContactUs() {
        // The email is sent only when TextUtil.isIntervalElapsed() returns true, so repeated taps
        // inside that interval do nothing.
        if (TextUtil.isIntervalElapsed()) {
            TextUtil.sendFeedbackEmail(this);
        }
    }

    private void onClickFeedback() {
        String[] permissions;
        // UPSIDE_DOWN_CAKE is API 34. From there the partial-selection media permission is asked
        // together with READ_MEDIA_IMAGES, API 33 asks only READ_MEDIA_IMAGES, and lower levels
        // ask for the legacy storage read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions = new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_MEDIA_IMAGES"};
        } else if (Build.VERSION.SDK_INT == 33) {
            permissions = new String[] {"android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
        // Inside the callback, this would refer to the callback object, so mActivity serves as the
        // context; granting opens the feedback screen and denial shows the rationale.
        PermissionHelper.checkAndRequest(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivity(new Intent(mActivity, FeedbackActivity.class));
            }

            @Override
            public void onDenied() {
                PermissionHelper.showRationale(mActivity);
            }
        }, permissions);
    }

    private void onClickShare() {
        String[] permissions;
        // Same permission choice as onClickFeedback(); only the granted action differs, here
        // sharing through ShareUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions = new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_MEDIA_IMAGES"};
        } else if (Build.VERSION.SDK_INT == 33) {
            permissions = new String[] {"android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
        PermissionHelper.checkAndRequest(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ShareUtil.share(mActivity);
            }

            @Override
            public void onDenied() {
                PermissionHelper.showRationale(mActivity);
            }
        }, permissions);
    }

    /**
     * open the album picker
     */
    private void openAlbum() {
        // The package name plus ".fileProvider" has to match the authority of the app's
        // FileProvider.
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        // Uses select mode 0 with a count of 1, so one picture is chosen, and request code 0,
        // which onActivityResult() checks for.
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance()).setFileProviderAuthority(authority).setSelectMode(0).setCount(1).start(0);
    }

    /**
     * Jump to the cutout interface with the first picked picture
     *
     * @param data result of the album picker
     */
    private void openImageCutout(Intent data) {
        if (data != null) {
            // The picker returns the chosen file paths under this extra key.
            ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                // Only the first path is used, which matches the single-picture count set in
                // openAlbum().
                CutoutImageActivity.start(this, resultPhotos.get(0));
            }
        }
    }

    public void open(String url, String name) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the external app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(url));
        try {
            // If no installed app handles the URI, startActivity throws, and the catch formats the
            // given name into the not_install text for a toast.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastText(String.format(getString(R.string.not_install), name));
        }
    }
    private String getApp(int idString) {
        // Thin wrapper over getString that turns a string resource id into text.
        return getString(idString);
    }
}
