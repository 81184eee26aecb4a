/*
 * A centered popup that shows which Facebook and Google sign-ins are linked to the current user,
 * lets the user link or unlink them, and opens the logoff flow. On creation it fetches the bind
 * list from the server and paints each button as bind or unbind. Tapping a linked button asks for
 * confirmation and calls the unbind API, while tapping an unlinked one starts that provider's
 * sign-in. Results arrive through RxBus: ActivityResultEvent feeds the Facebook callback manager
 * and Google sign-in, and BindEvent reloads the list, and both subscriptions are released in
 * onDestroy.
 */
package com.lm.journal.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.BindEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.safedk.android.utils.Logger;

import app.dao.DiaryBookDao;
import app.network.ApiServices;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import rx.Subscription;

import event.ActivityResultEvent;
import event.BindEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

public class UserBindDialog extends BasePopupWindow {

    /**
     * Request code for the Google sign-in activity; onThirdBind matches incoming results against
     * it.
     */
    private static final int GOOGLE_SIGN_IN = 0;
    private final Activity activity;
    private TextView ggBind;
    private TextView fbBind;
    /**
     * Set from the last bind list; true makes a tap ask to unbind, and false makes it start
     * sign-in.
     */
    private boolean isFBBind;
    private boolean isGGBind;
    private Subscription bindSubscribe;
    private CommonPopup confirmDialog;
    private CallbackManager mCallbackManager;
    private Subscription thirdBindSubscribe;

    public UserBindDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        init();
    }

    /**
     * Asks the server to unlink one provider for the current user, where busCode "0" means
     * success. Unlinking the provider of the current login logs out and finishes the activity;
     * otherwise the list is reloaded to repaint the buttons. Network errors are only printed.
     */
    private void cancelBind(String bindType) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("loginType", bindType);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getUserApi().bindCancel(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity unBindEntity) -> {
                    if ("0".equals(unBindEntity.busCode)) {
                        ToastUtils.showStringRes(R.string.unbind_success);
                        // confirmDialog is the popup from the latest showConfirm, whose confirm
                        // tap started this request.
                        confirmDialog.dismiss();
                        if (bindType.equals(UserSession.getLoginType())) {
                            UserSession.logout();
                            activity.finish();
                        } else {
                            getBindList();
                        }
                    } else {
                        ToastUtils.showToastText(unBindEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Deletes every local diary book, then inserts the defaults.
     */
    private void deleteLocalData() {
        DiaryBookDao.deleteAll();
        DiaryBookDao.insertDefaultBooks();
    }

    /**
     * A null or empty list returns without repainting. Otherwise both buttons are reset to bind
     * first, and only providers found in the list switch to unbind, matched by LoginType enum
     * name, e.g. a loginType of "google" marks the Google button.
     */
    private void displayView(List<BindEntity.BindBean> bindList) {
        if (bindList == null || bindList.size() <= 0) {
            return;
        }
        reset();
        for (BindEntity.BindBean bindBean : bindList) {
            if (TextUtils.equals(UserSession.LoginType.facebook.name(), bindBean.loginType)) {
                isFBBind = true;
                fbBind.setText(R.string.unbind);
                fbBind.setTextColor(activity.getColor(R.color.text_color_333333));
                fbBind.setBackgroundResource(R.drawable.shape_radius_5_f7f7f7);
            }
            if (TextUtils.equals(UserSession.LoginType.google.name(), bindBean.loginType)) {
                isGGBind = true;
                ggBind.setText(R.string.unbind);
                ggBind.setTextColor(activity.getColor(R.color.text_color_333333));
                ggBind.setBackgroundResource(R.drawable.shape_radius_5_f7f7f7);
            }
        }
    }

    /**
     * Creates a fresh CallbackManager so onThirdBind can hand it activity results, then starts
     * Facebook login asking for email and public profile. On success with a current, unexpired
     * token the profile goes to UserSession; cancel and error are only logged.
     */
    private void facebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        com.facebook.login.LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.log("facebook onSuccess!");
                if (loginResult != null) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if (isLoggedIn) {
                        UserSession.loginWithFacebook(Profile.getCurrentProfile(), true);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.log("facebook onCancel!");
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                error.printStackTrace();
                LogUtils.log("facebook onError!");
            }
        });
    }

    /**
     * Clears both flags before the request, so while it is in flight a tap on either button starts
     * sign-in. The reply is painted by displayView, and a non-zero busCode shows the server
     * message.
     */
    private void getBindList() {
        isFBBind = false;
        isGGBind = false;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getUserApi().bindList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BindEntity bindEntity) -> {
                    if ("0".equals(bindEntity.busCode)) {
                        displayView(bindEntity.bindList);
                    } else {
                        ToastUtils.showToastText(bindEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Asks for an ID token for the configured client id plus email, profile and id, then launches
     * Google sign-in with GOOGLE_SIGN_IN so the result comes back through onThirdBind.
     */
    private void googleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.firebase_android_client_id))
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        Intent signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent();
        startActivityForResultSafely(activity, signInIntent, GOOGLE_SIGN_IN);
    }

    public void init() {
        setContentView(View.inflate(activity, R.layout.dialog_user_bind, null));
        // 266 dp converted to pixels for the screen density.
        setWidth(DensityUtils.dpToPx(266.0F));
        setPopupGravity(Gravity.CENTER);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // The qq_bind view serves as the Facebook button and wx_bind as the Google one.
        fbBind = findViewById(R.id.qq_bind);
        ggBind = findViewById(R.id.wx_bind);
        // Closes this popup before opening the logoff countdown dialog.
        findViewById(R.id.logoff).setOnClickListener(view -> {
            dismiss();
            openLogoffDialog();
        });
        ggBind.setOnClickListener(view -> {
            if (isGGBind) {
                showConfirm(true);
                return;
            }
            googleLogin();
        });
        fbBind.setOnClickListener(view -> {
            if (isFBBind) {
                showConfirm(false);
                return;
            }
            facebookLogin();
        });
        getBindList();
        // Both subscriptions are handled through AndroidSchedulers.mainThread().
        bindSubscribe = RxBus.getInstance().toObservable(BindEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onBind);
        thirdBindSubscribe = RxBus.getInstance().toObservable(ActivityResultEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onThirdBind);
    }

    private void onBind(BindEvent event) {
        // 收到绑定事件后刷新绑定列表
        getBindList();
    }

    /**
     * Releases both RxBus subscriptions so later events no longer reach this popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindSubscribe != null) {
            bindSubscribe.unsubscribe();
        }
        if (thirdBindSubscribe != null) {
            thirdBindSubscribe.unsubscribe();
        }
    }

    /**
     * Once Facebook login has been started, every activity result is offered to its callback
     * manager. Only request code GOOGLE_SIGN_IN is read as a Google result, and a successful task
     * goes to UserSession while a failed one is ignored.
     */
    private void onThirdBind(ActivityResultEvent activityResultEvent) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(activityResultEvent.requestCode, activityResultEvent.resultCode, activityResultEvent.data);
        }
        if (activityResultEvent.requestCode == GOOGLE_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResultEvent.data);
            if (task.isSuccessful()) {
                UserSession.loginWithGoogle(task, true);
            }
        }
    }

    private void openLogoffDialog() {
        // The listener ignores the position it gets and always runs logoff.
        LogoffCountdownDialog dialog = new LogoffCountdownDialog(activity, position -> logoff());
        dialog.show();
    }

    /**
     * Shows a loading dialog with the logoff message, then calls the logoff API and closes the
     * dialog on both reply and error. On busCode "0" it wipes local data, ends the session and
     * finishes the activity, in that order; otherwise it shows the server message.
     */
    private void logoff() {
        AlertDialog dialog = LoadingDialogs.showLoading(activity, activity.getString(R.string.logoff_ing));
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        ApiServices.getUserApi().logoff(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity commonEntity) -> {
                    dialog.dismiss();
                    if ("0".equals(commonEntity.busCode)) {
                        ToastUtils.showToastText(activity.getString(R.string.logoff_success));
                        // 清除本地数据，并执行退出登录操作
                        deleteLocalData();
                        UserSession.logout();
                        activity.finish();
                    } else {
                        ToastUtils.showToastText(commonEntity.busMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Returns both buttons and flags to the unlinked state, so displayView only has to mark the
     * linked ones.
     */
    private void reset() {
        isFBBind = false;
        fbBind.setText(R.string.bind);
        fbBind.setTextColor(activity.getColor(R.color.white));
        fbBind.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);
        isGGBind = false;
        ggBind.setText(R.string.bind);
        ggBind.setTextColor(activity.getColor(R.color.white));
        ggBind.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);
    }

    public void show() {
        showPopupWindow();
    }

    /**
     * Builds a new confirmation popup each time and stores it in confirmDialog so cancelBind can
     * close it after a successful unbind. The provider sent to the server is the Google or
     * Facebook LoginType name, chosen by isGoogle.
     */
    private void showConfirm(boolean isGoogle) {
        confirmDialog = new CommonPopup(activity);
        confirmDialog.show();
        confirmDialog.setConfirmText(R.string.unbind);
        confirmDialog.setCancelTextColor(R.color.text_color_333333);
        confirmDialog.setConfirmTextColor(R.color.text_color_333333);
        confirmDialog.setContent(isGoogle ? R.string.unbind_google_tip : R.string.unbind_facebook_tip);
        confirmDialog.setConfirmListener(() -> {
            String bindType = isGoogle ? UserSession.LoginType.google.name() : UserSession.LoginType.facebook.name();
            cancelBind(bindType);
        });
    }

    /**
     * Logs a fixed marker, then returns without launching when intent is null; otherwise starts
     * the activity for a result on the given activity.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");

        if (intent == null) return;

        activity.startActivityForResult(intent, requestCode);
    }
}
