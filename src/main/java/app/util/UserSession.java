/*
 * Keeps the signed-in user's profile and membership flags in the Prefs key-value store, and drives
 * third-party login and account binding. Facebook or Google sign-in results become a UserBean,
 * which goes either to login or to bindAccount; both post it to the user API. Responses come back
 * on the main thread to onLoginResult or onBindResult, which save the user, show toasts and post
 * LoginEvent or BindEvent on RxBus. The static currentActivity, set through setActivity, gives the
 * dialog and toast strings their context. The silentLogin flag mutes some login toasts, and logout
 * wipes the stored fields and flags.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.user.UserBean;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.UserEntity;

import app.dao.AdRecordDao;
import event.BindEvent;
import event.LoginEvent;
import event.RxBus;
import app.network.ApiServices;

import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * @package app.util
 * @ClassName UserSession
 */
public class UserSession {
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    /**
     * Static Activity reference used as the context for the loading dialog and for resource
     * strings in the result handlers; set by setActivity and nulled by clearActivity, and the lint
     * suppression silences the warning about holding an Activity in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    /**
     * honor
     */
    public static final String HONOR_URL = "https://app.example/h5/honor";

    /**
     * Each constant is the Prefs key its value is stored under; LOGIN_TYPE and OPEN_ID are written
     * only by onLoginResult after a successful login, not by saveUser.
     */
    public final static String SEX = "user_sex";
    public final static String LOGIN_TYPE = "user_login_type";
    public final static String OPEN_ID = "user_open_id";
    public final static String UNION_ID = "user_union_id";
    public final static String NICKNAME = "user_nickname";
    public final static String ICON = "user_icon";
    public final static String DESC = "user_desc";
    public final static String USER_ID = "user_user_id";
    public final static String IS_LOGIN = "user_is_login";

    /**
     * 荣誉
     */
    public final static String HONOR = "user_honor";
    /**
     * 临时荣誉
     */
    public final static String TEMP_HONOR = "user_temp_honor";



    /**
     * vip 素材
     */
    public final static String VIP_MATERIAL = "user_vip_material";
    /**
     * vip 云备份
     */
    public final static String VIP_CLOUD = "user_vip_cloud";
    /**
     * vip 全修
     */
    public final static String VIP_SUPER = "user_vip_super_vip";
    /**
     * cloud vip 试用
     */
    public final static String VIP_CLOUD_IS_TRIAL = "user_vip_cloud_is_trial";
    /**
     * 素材 vip 试用
     */
    public final static String VIP_MATERIAL_IS_TRIAL = "user_vip_material_is_trial";
    /**
     * super vip 试用
     */
    public final static String VIP_SUPER_IS_TRIAL = "USER_VIP_SUPER_IS_TRIAL";

    /**
     * 新手期倒计时
     */
    public final static String NOVICE_COUNTDOWN = "user_novice_countdown";


    /**
     * When true, onLoginResult skips the success toast and onLoginError skips the network tip,
     * while a failing busCode still shows busMsg.
     */
    public static boolean silentLogin;

    /**
     * 是否开启在线配置
     */
    public final static String ONLINE_VIP_CONFIG = "online_vip_config";

    /**
     * 是否开启在线配置
     *
     * @return bool
     */
    public static boolean isOnlineVipConfig() {
        // Defaults to true when the key has never been stored.
        return Prefs.getBoolean(ONLINE_VIP_CONFIG, true);
    }

    /**
     * 是否全修
     *
     * @return bool
     */
    public static boolean isSuperVip() {
        return Prefs.getBoolean(VIP_SUPER, false);
    }

    /**
     * 全修试用
     *
     * @return bool
     */
    public static boolean isSuperVipTrial() {
        // The trial state is stored as an int and only the value 1 counts, so the 0 written by
        // clearVipTrial reads as not a trial.
        return Prefs.getInt(VIP_SUPER_IS_TRIAL) == 1;
    }

    /**
     * 绑定结果
     */
    public static void onBindResult(UserBean userBean, UserEntity bindEntity) {
        // The literal is compared first, so a null busCode falls into the failure branch instead
        // of throwing.
        if ("0".equals(bindEntity.busCode)) {
            ToastUtils.showToastText(currentActivity.getString(R.string.bind_success));
            // The event carries the provider's login type so listeners know which account was
            // bound.
            RxBus.getInstance().post(new BindEvent(userBean.loginType));
        } else {
            ToastUtils.showToastText(bindEntity.busMsg);
        }
    }

    /**
     * 登录结果
     */
    public static void onLoginResult(AlertDialog dialogs, UserEntity loginEntity, UserBean userBean) {

        // The dialog is dismissed before the branch so it closes on success and on a failing
        // busCode alike.
        dialogs.dismiss();
        if ("0".equals(loginEntity.busCode)) {
            // A success code with null data saves nothing, shows no toast and posts no event.
            if (loginEntity.data != null) {
                saveUser(loginEntity.data);
                // Login type and openId come from the request's UserBean, not from the server
                // response, and are stored after saveUser.
                Prefs.put(LOGIN_TYPE, userBean.loginType);
                Prefs.put(OPEN_ID, userBean.openId);

                if (!silentLogin) {
                    ToastUtils.showToastText(currentActivity.getString(R.string.user_login_success));
                }
                RxBus.getInstance().post(new LoginEvent(LoginEvent.LoginResult.success, loginEntity.data));
            }
        } else {
            ToastUtils.showToastText(loginEntity.busMsg);
        }
    }

    /**
     * 登录出错
     */
    public static void onLoginError(AlertDialog dialogs, Throwable throwable) {
        dialogs.dismiss();
        // Errors only log and show a tip; no LoginEvent is posted, so listeners hear nothing on
        // failure.
        throwable.printStackTrace();
        if (!silentLogin) {
            ToastUtils.showNetworkUnavailableTip();
        }
    }


    /**
     * 登出
     */
    public static void logout() {
        // The Firebase session is ended before local data is cleared, and the logout event is
        // posted last, so listeners already see the cleared Prefs.
        FirebaseAuth.getInstance().signOut();
        clearUserData();
        AdRecordDao.saveList(AdRecordDao.getAll());
        RxBus.getInstance().post(new LoginEvent(LoginEvent.LoginResult.logout));
    }

    /**
     * 应用登录
     */
    public static void login(UserBean userBean) {
        // Without a live activity the loading dialog cannot be shown, so the request is not sent
        // at all and the caller gets no signal.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }
        AlertDialog dialogs = LoadingDialogs.showLoading(currentActivity, currentActivity.getString(R.string.login_ing));
        Map<String, Object> args = new HashMap<>();
        args.put("loginType", userBean.loginType);
        args.put("openId", userBean.openId);
        args.put("unionId", userBean.unionId);
        args.put("nick", userBean.nick);
        args.put("header", userBean.header);
        args.put("sex", userBean.sex);
        RequestBody body = RequestUtils.buildUserBody(args);
        // The request runs on the io scheduler and results are observed on the main thread,
        // because both handlers touch the dialog and show toasts.
        ApiServices.getUserApi().loginThird(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEntity -> onLoginResult(dialogs, loginEntity, userBean),
                        throwable -> onLoginError(dialogs, throwable));
    }

    /**
     * 保存用户信息本地
     */
    public static void saveUser(UserEntity.UserBean userBean) {
        // Marks the user as logged in, then merges the VIP list, which only ever sets flags to
        // true, so flags stored earlier stay set unless clearVip runs first.
        Prefs.put(SEX, userBean.sex);
        Prefs.put(ICON, userBean.userImg);
        Prefs.put(DESC, userBean.userDesc);
        Prefs.put(USER_ID, userBean.userId);
        Prefs.put(NICKNAME, userBean.userName);
        Prefs.put(IS_LOGIN, true);
        saveVipList(userBean.vipList);
    }

    public static void setVipCloud(boolean isVip) {
        Prefs.put(VIP_CLOUD, isVip);
    }

    public static void setVipCloudIsTrial(int isTrial) {
        Prefs.put(VIP_CLOUD_IS_TRIAL, isTrial);
    }

    public static void setHonor(String honor) {
        Prefs.put(HONOR, honor);
    }

    /**
     * 设置素材 vip
     */

    public static void setVipMaterial(boolean isVip) {
        Prefs.put(VIP_MATERIAL, isVip);
    }


    public static void setVipMaterialIsTrial(int isTrial) {
        Prefs.put(VIP_MATERIAL_IS_TRIAL, isTrial);
    }

    /**
     * 设置 新手期倒计时
     *
     * @param countdown 倒计时
     */
    public static void setNoviceCountdown(int countdown) {
        Prefs.put(NOVICE_COUNTDOWN, countdown);
    }

    /**
     * 设置是否开启在线配置
     *
     * @param isOnline true 开启在线配置  false 关闭在线配置
     */
    public static void setOnlineVipConfig(boolean isOnline) {
        Prefs.put(ONLINE_VIP_CONFIG, isOnline);
    }

    /**
     * 全修
     *
     * @param isVip bool
     */
    public static void setSuperVip(boolean isVip) {
        Prefs.put(VIP_SUPER, isVip);
    }

    /**
     * 设置全修试用状态
     *
     * @param isTrial 试用状态
     */
    public static void setSuperVipIsTrial(int isTrial) {
        Prefs.put(VIP_SUPER_IS_TRIAL, isTrial);
    }

    /**
     * 临时荣誉，仅在未登录时保存
     *
     * @param honor bool
     */
    public static void setTempHonor(boolean honor) {
        // The temporary honor is written only while logged out; once logged in the call changes
        // nothing.
        if (!isLogin()) {
            Prefs.put(TEMP_HONOR, honor);
        }
    }

    /**
     * 修改头像
     */
    public static void setIcon(String icon) {
        Prefs.put(ICON, icon);
    }

    /**
     * 设置昵称
     */
    public static void setNickname(String nickname) {
        Prefs.put(NICKNAME, nickname);
    }

    /**
     * 绑定账号
     */
    public static void bindAccount(UserBean userBean) {
        Map<String, Object> args = new HashMap<>();
        // The uid is the stored user id, which is an empty string when nothing has been saved or
        // after clearUserData.
        args.put("uid", getUserId());
        args.put("loginType", userBean.loginType);
        args.put("openId", userBean.openId);
        args.put("unionId", userBean.unionId);
        args.put("nick", userBean.nick);
        args.put("header", userBean.header);
        args.put("sex", userBean.sex);
        RequestBody body = RequestUtils.buildUserBody(args);
        ApiServices.getUserApi().bindThird(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindEntity -> onBindResult(userBean, bindEntity), throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    public static void saveVipList(List<UserEntity.VipListDTO> vipList) {
        if (vipList != null) {
            for (UserEntity.VipListDTO dto : vipList) {
                // Example: a list with entries of type "vip" with isTrial 1 and "svip" with
                // isTrial 0 sets VIP_MATERIAL and VIP_SUPER true and stores trials 1 and 0; other
                // types are ignored, and for a repeated type the last entry's isTrial wins.
                if (TextUtils.equals(dto.vipType, "vip")) {
                    Prefs.put(VIP_MATERIAL, true);
                    setVipMaterialIsTrial(dto.isTrial);
                }
                if (TextUtils.equals(dto.vipType, "cloud")) {
                    Prefs.put(VIP_CLOUD, true);
                    setVipCloudIsTrial(dto.isTrial);
                }
                if (TextUtils.equals(dto.vipType, "svip")) {
                    Prefs.put(VIP_SUPER, true);
                    setSuperVipIsTrial(dto.isTrial);
                }
            }
        }
    }

    /**
     * 清除用户信息
     */
    public static void clearUserData() {
        // Fields are overwritten with empty values rather than removed, so the getters return ""
        // afterwards; LOGIN_TYPE, VIP settings and TEMP_HONOR are not touched here except through
        // clearVip.
        Prefs.put(SEX, "");
        Prefs.put(ICON, "");
        Prefs.put(DESC, "");
        Prefs.put(USER_ID, "");
        Prefs.put(NICKNAME, "");
        Prefs.put(IS_LOGIN, false);
        Prefs.put(OPEN_ID, "");
        Prefs.put(UNION_ID, "");
        Prefs.put(HONOR, "");
        // Order matters little, but clearVip also resets every trial flag to 0 through
        // clearVipTrial.
        setNoviceCountdown(0);
        clearVip();
    }

    /**
     * 清除VIP信息
     */
    public static void clearVip() {
        Prefs.put(VIP_CLOUD, false);
        Prefs.put(VIP_MATERIAL, false);
        Prefs.put(VIP_SUPER, false);
        clearVipTrial();
    }

    /**
     * 清除试用标识
     */
    public static void clearVipTrial() {
        setVipMaterialIsTrial(0);
        setVipCloudIsTrial(0);
        setSuperVipIsTrial(0);
    }


    /**
     * 荣誉
     *
     * @return honor
     */
    public static String getHonor() {
        // Prefs.get returns Object, so the stored value is cast; the default "" covers a missing
        // key.
        return (String) Prefs.get(HONOR, "");
    }


    /**
     * 获取登录类型
     *
     * @return 登录类型
     */
    public static String getLoginType() {
        return (String) Prefs.get(LOGIN_TYPE, "");
    }

    /**
     * 获取新手期倒计时
     *
     * @return 倒计时
     */
    public static int getNoviceCountdown() {
        return Prefs.getInt(NOVICE_COUNTDOWN);
    }

    /**
     * 获取用户openId
     *
     * @return openId
     */

    public static String getOpenId() {
        return (String) Prefs.get(OPEN_ID, "");
    }

    /**
     * 是否临时荣誉
     *
     * @return bool
     */
    public static boolean isTempHonor() {
        // The temporary honor only counts while logged out; a logged-in user always gets false
        // even if the key is still stored.
        if (!isLogin()) {
            return Prefs.getBoolean(TEMP_HONOR, false);
        }
        return false;
    }

    /**
     * 获取用户 unionId
     *
     * @return unionId
     */

    public static String getUnionId() {
        return (String) Prefs.get(UNION_ID, "");
    }

    public static String getUserId() {
        return (String) Prefs.get(USER_ID, "");
    }

    public static String getIcon() {
        return (String) Prefs.get(ICON, "");
    }

    public static String getNickname() {
        return (String) Prefs.get(NICKNAME, "");
    }

    public static String getSex() {
        return (String) Prefs.get(SEX, "");
    }

    /**
     * 登录类型
     */
    public enum LoginType {
        //google 登录
        google,
        //facebook 登录
        facebook
    }

    /**
     * 通过facebook登录
     *
     * @param profile Facebook Profile
     * @param isBind  是否为绑定
     */
    public static void loginWithFacebook(Profile profile, boolean isBind) {
        if (profile != null) {
            UserBean userBean = new UserBean();
            userBean.loginType = LoginType.facebook.name();
            userBean.nick = profile.getName();
            userBean.openId = profile.getId();
            // Sex is sent as the fixed value "2" because no sex is read from the provider profile.
            userBean.sex = "2";
            // Requests a 150 by 150 profile picture URI and sends it as the header string.
            userBean.header = profile.getProfilePictureUri(150, 150).toString();
            if (isBind) {
                bindAccount(userBean);
            } else {
                login(userBean);
            }

        }
    }


    /**
     * @param completedTask Google登录结果Task
     * @param isBind        是否为绑定
     * @description 通过 google 登录
     */
    public static void loginWithGoogle(Task<GoogleSignInAccount> completedTask, boolean isBind) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below only logs it, so
            // neither login nor bind is attempted.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            UserBean userBean = new UserBean();
            userBean.loginType = LoginType.google.name();
            userBean.nick = account.getDisplayName();
            userBean.openId = account.getId();
            userBean.sex = "2";
            // A missing photo URL becomes an empty string so header is never null.
            userBean.header = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
            if (isBind) {
                bindAccount(userBean);
            } else {
                login(userBean);
            }

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否会员
     *
     * @return 云备份会员 || 全修会员
     */
    public static boolean isVip() {

        // Super VIP also counts as a member, so this is true if either the cloud flag or the super
        // flag is set.
        return Prefs.getBoolean(VIP_CLOUD, false) || Prefs.getBoolean(VIP_SUPER, false);
    }

    /**
     * cloud vip 是否试用
     *
     * @return bool
     */
    public static boolean isCloudVipTrial() {
        return Prefs.getInt(VIP_CLOUD_IS_TRIAL) == 1;
    }


    /**
     * @return 判断 用户是否已登陆
     */
    public static boolean isLogin() {
        return Prefs.getBoolean(IS_LOGIN, false);
    }

    /**
     * 是否素材会员
     *
     * @return 素材vip || 全修vip
     */
    public static boolean isMaterialVip() {
        // Super VIP also grants material membership, mirroring isVip.
        return Prefs.getBoolean(VIP_MATERIAL, false) || Prefs.getBoolean(VIP_SUPER, false);
    }

    /**
     * 素材 vip 是否试用
     * @return 是否试用
     */
    public static boolean isMaterialVipTrial() {
        return Prefs.getInt(VIP_MATERIAL_IS_TRIAL) == 1;
    }


    /**
     * 清除当前 activity
     */
    public static void clearActivity() {
        currentActivity = null;
    }

    /**
     * 设置当前 activity
     */
    public static void setActivity(Activity activity) {
        UserSession.currentActivity = activity;
    }

    /**
     * 当前 user
     */
    public static UserBean getCurrentUser() {

        // Rebuilds the user from stored Prefs values only, in the constructor's order: login type,
        // openId, unionId, nickname, icon, sex.
        return new UserBean(getLoginType(), getOpenId(), getUnionId(), getNickname(), getIcon(), getSex());
    }
}
