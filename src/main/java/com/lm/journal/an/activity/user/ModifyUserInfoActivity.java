/*
 * Shows and edits the signed-in user's profile: nickname, avatar, login-provider label and honor
 * badge. init fills the views once from UserSession, and onResume fetches member info from the
 * server each time the screen returns, to refresh the honor badge and the VIP and countdown data.
 * An avatar change runs in steps: the album picker returns to onActivityResult with
 * REQUEST_CODE_PHOTO, which opens the crop screen; that returns with REQUEST_CROP, which uploads
 * the file through FileUploader, and updateInfo then sends the new URL to the server. A nickname
 * edit goes from EditUserNameDialog to modifyName. After the server accepts a change, UserSession
 * is updated and a LoginEvent is posted on RxBus.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.EditUserNameDialog;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.app.dialog.UserBindDialog;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.CommonChoosePopUp;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import app.util.FileUtils;
import app.util.GlideImageLoader;
import app.util.ImageLoader;
import app.util.FileUploader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.ActivityResultEvent;
import event.LoginEvent;
import event.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 编辑用户信息
 */
public class ModifyUserInfoActivity extends BaseActivity {
    /**
     * Request code for the album picker; onActivityResult sends results with this code to
     * onResultImage, so it must differ from REQUEST_CROP (3).
     */
    public static final int REQUEST_CODE_PHOTO = 0x01;
    /**
     * This is passed only to FileUploader.startUpload as its second argument. It is never used as
     * an activity request code here.
     */
    private static final int REQUEST_CODE_EDIT_IMAGE = 2;

    @BindView(R.id.tv_title_name)
    TextView mTitle;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.user_img)
    ImageView mUserImg;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_bind)
    TextView mUserBindName;

    @BindView(R.id.honor_name)
    TextView mHonorName;
    @BindView(R.id.honor)
    ImageView mHonor;

    /**
     * Kept as a field so that modifyName's success callback can close it; it is null until the
     * name row is first tapped.
     */
    private EditUserNameDialog mEditUserNameDialog;

    /**
     * Loading dialog for the avatar upload, shared by the FileUploader callbacks in onResultCrop
     * and by updateInfo's response handlers.
     */
    private AlertDialog mDialog;
    /**
     * Set in init and used inside the anonymous callbacks, where "this" would mean the listener
     * rather than the activity.
     */
    private ModifyUserInfoActivity mActivity;
    /**
     * The cropped image file; it is deleted after a successful upload.
     */
    private File mImageFile;
    private String mToken;
    /**
     * Popup offering "view large" and "replace head"; updateInfo dismisses it when the server
     * answers.
     */
    private CommonChoosePopUp mUserModifyHeadDialog;
    private String mRefer;

    /**
     * One handler for all five rows, chosen by view id; any other id falls through and does
     * nothing.
     */
    @OnClick({R.id.rl_back, R.id.rl_modify_head, R.id.rl_modify_name, R.id.rl_bind, R.id.rl_honor})
    @SuppressLint("NonConstantResourceId")
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_modify_head:
                openModifyHeadDialog();
                break;
            case R.id.rl_modify_name:
                openModifyNameDialog();
                break;
            case R.id.rl_bind:
                openBindDialog();
                break;
            case R.id.rl_honor:
                openHonor();
                break;
        }
    }

    public static void start(Context context) {
        safedkStartActivity(context, new Intent(context, ModifyUserInfoActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    public void init() {
        // Must be set before any callback uses mActivity; UserSession keeps this activity
        // registered until onDestroy.
        mActivity = this;
        initView();
        UserSession.setActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is rebroadcast on RxBus before local routing, so subscribers elsewhere also
        // receive results whose request codes this class does not handle.
        RxBus.getInstance().post(new ActivityResultEvent(data, requestCode, resultCode));

        if (requestCode == REQUEST_CODE_PHOTO) {
            onResultImage(data);
        } else if (requestCode == REQUEST_CROP) {
            onResultCrop(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with UserSession.setActivity in init, so the session does not keep a destroyed
        // activity.
        UserSession.clearActivity();
    }


    private void initView() {
        mTitle.setText(getString(R.string.user_edit_info));
        mUserName.setText(UserSession.getNickname());
        String icon = UserSession.getIcon();

        // The login type is compared with the enum constant names; any other value, including
        // null, shows the visitor label.
        String type = UserSession.getLoginType();
        if (TextUtils.equals(type, UserSession.LoginType.google.name())) {
            mUserBindName.setText(getString(R.string.google));
        } else if (TextUtils.equals(type, UserSession.LoginType.facebook.name())) {
            mUserBindName.setText(getString(R.string.facebook));
        } else {
            mUserBindName.setText(getString(R.string.visitor));
        }

        //头像
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImageWithCache(this, icon, mUserImg);
        } else {
            mUserImg.setImageResource(R.mipmap.user_default_img);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the crop and honor screens, so the honor
        // badge reflects the server's state.
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Without a user id no request is sent, and the honor views keep their layout defaults.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        //发起请求
        ApiServices.getUserApi().memberInfo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only busCode "0" with non-null data updates the session; other codes are
                    // ignored, and network errors are only printed.
                    if ("0".equals(entity.busCode)) {
                        if (entity.data != null) {
                            UserSession.setNoviceCountdown(entity.data.noviceCountDown);
                            UserSession.saveVipList(entity.data.vipList);
                            showHonor(entity.data);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * A honor counts only when its frameImg is non-empty; otherwise the stored honor is reset to
     * "" and the badge hidden, so UserSession matches what is displayed.
     */
    private void showHonor(UserEntity.UserBean data) {
        if (data.honor != null && !TextUtils.isEmpty(data.honor.frameImg)) {
            ImageLoader.loadImageAppContext(data.honor.frameImg, mHonor);
            mHonor.setVisibility(View.VISIBLE);
            UserSession.setHonor(data.honor.honorName);
            mHonorName.setText(data.honor.honorName);
        } else {
            mHonorName.setText(getString(R.string.none_honor));
            UserSession.setHonor("");
            mHonor.setVisibility(View.GONE);
        }
    }

    private void openModifyHeadDialog() {
        mUserModifyHeadDialog = new CommonChoosePopUp(this, Arrays.asList(getString(R.string.look_big), getString(R.string.replace_head)));
        mUserModifyHeadDialog.setClickListener(new CommonChoosePopUp.ItemClickListener() {
            @Override
            public void onItem1Click() {
                // Opens the full-screen viewer on the current session icon, with mUserImg passed
                // as the source view.
                com.draggable.library.extension.ImageViewerHelper.INSTANCE.showSimpleImage(mActivity, UserSession.getIcon(), "", mUserImg, false);
            }

            @Override
            public void onItem2Click() {
                //选择头像
                openAlbum();
            }

            // Only two labels are supplied to the popup, so the third item callback has nothing to
            // do.
            @Override
            public void onItem3Click() {
            }
        });
        mUserModifyHeadDialog.show();
    }

    private void openModifyNameDialog() {
        // The entered name goes to modifyName; the dialog stays open until the server accepts the
        // change.
        mEditUserNameDialog = new EditUserNameDialog(this, UserSession.getCurrentUser(), name -> modifyName(name));
        mEditUserNameDialog.show();
    }

    /**
     * 修改昵称
     */
    private void modifyName(String name) {
        // Non-cancelable, so the user cannot act until the response arrives; both the success and
        // error paths dismiss it.
        Dialog loadingDialog = LoadingDialogs.showNonCancelable(this);
        Map<String, Object> map = new HashMap<>();
        map.put("nick", name);
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        //发起请求
        ApiServices.getUserApi().updateMemberBase(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    loadingDialog.dismiss();
                    if ("0".equals(entity.busCode)) {
                        if (mEditUserNameDialog != null) {
                            mEditUserNameDialog.dismiss();
                        }
                        // The session is changed only after the server accepts, and the label is
                        // then read back from the session.
                        UserSession.setNickname(name);
                        mUserName.setText(UserSession.getNickname());
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.LoginResult.success));
                        ToastUtils.showToastText(getString(R.string.modify_success));
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                });

    }

    private void openBindDialog() {
        new UserBindDialog(this).show();
    }

    private void openHonor() {
        HonorActivity.start(this, "https://journal.example/h5/honor");
    }

    private void openAlbum() {
        // The authority is the app's package name plus ".fileProvider"; it has to match the
        // FileProvider declared for the app, or camera capture in the picker cannot share files.
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        // Single-select mode with a count of 1, so at most one path comes back, under
        // REQUEST_CODE_PHOTO.
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(mActivity, true, GlideImageLoader.getInstance())
                .setFileProviderAuthority(authority)
                .setSelectMode(0)
                .setCount(1)
                .start(REQUEST_CODE_PHOTO);

    }

    private void onResultImage(Intent data) {
        if (data != null) {
            // Reads the picker's result list under this extra key; only the first path is cropped,
            // and a null or empty list does nothing.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths != null && resultPaths.size() > 0) {
                onClickCrop(resultPaths.get(0));
            }
        }
    }

    /**
     * Fixes the crop ratio at 1:1 with the scale option hidden; the crop screen returns the result
     * path in the same "pic" extra that onResultCrop reads.
     */
    private void onClickCrop(String path) {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic", path);
        intent.putExtra("is_show_scale", false);
        intent.putExtra("scale_type", "1:1");
        safedkStartActivityForResult(this, intent, REQUEST_CROP);
    }

    /**
     * Crop request code, distinct from REQUEST_CODE_PHOTO (1).
     */
    private final int REQUEST_CROP = 3;


    private void onResultCrop(Intent data) {
        if (data != null) {
            String pathCrop = data.getStringExtra("pic");
            // A missing or empty path skips the upload, and no loading dialog is shown.
            if (!TextUtils.isEmpty(pathCrop)) {
                mImageFile = new File(pathCrop);
                mDialog = LoadingDialogs.showLoadingRes(mActivity, R.string.uploading);
                FileUploader.getInstance().startUpload(mImageFile, REQUEST_CODE_EDIT_IMAGE, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        // The session icon and the avatar view change as soon as the file upload
                        // succeeds, before updateInfo has sent the new URL to the server.
                        UserSession.setIcon(path);
                        ImageLoader.loadImageWithCache(mActivity, path, mUserImg);
                        //删除缓存图片
                        FileUtils.deleteFile(mImageFile.getPath());
                        updateInfo(path);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the dialog is closed; the session icon, the avatar and
                        // the cropped file stay as they were.
                        mDialog.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Sends the uploaded URL as "header" for this uid through the same endpoint the nickname
     * change uses.
     */
    private void updateInfo(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("header", path);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        //发起请求
        ApiServices.getUserApi().updateMemberBase(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mDialog.dismiss();
                    mUserModifyHeadDialog.dismiss();
                    if ("0".equals(entity.busCode)) {
                        if (mEditUserNameDialog != null) {
                            mEditUserNameDialog.dismiss();
                        }
                        // Posts a login-success event so that other subscribers reload the profile
                        // after the avatar change.
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.LoginResult.success));
                        ToastUtils.showToastText("上传成功");
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    mDialog.dismiss();
                    e.printStackTrace();
                });

    }

    // Logs the call, then starts the activity for a result unless the intent is null
    public static void safedkStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
