/*
 * Shows the user's profile and membership state and sends taps to the login, membership, record
 * and profile screens. init sets the title, draws the local session state through initUserInfo,
 * subscribes to login events, requests member info from the server, and sets the membership views
 * by the online VIP config. Because the request is asynchronous, its callback runs after initVip
 * has already applied that config. The member-info reply feeds showVipLogo, which sets the badges
 * and the shared mIsOpenCloudVip flag and then calls showCloud for the cloud-storage panel.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.VipRecordActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.LogoutPopup;

import app.network.ApiServices;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.LoginChangedEvent;
import event.LoginEvent;
import event.RxBus;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class UserActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView mTitle;
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.userState)
    TextView mUserState;
    @BindView(R.id.tv_logout)
    TextView mLogout;
    @BindView(R.id.go_subscription)
    TextView mGoSubscription;
    @BindView(R.id.headerView)
    View mHeaderView;
    @BindView(R.id.vip_view)
    View mVipView;
    @BindView(R.id.vip_cloud)
    TextView mVipCloud;
    @BindView(R.id.vip_material)
    TextView mVipMaterial;
    @BindView(R.id.cloud_txt)
    TextView mCloudState;
    @BindView(R.id.cloud_tips)
    TextView mCloudTips;
    @BindView(R.id.expire_time)
    TextView mExpireTime;
    @BindView(R.id.open_vip)
    TextView mOpenVip;
    @BindView(R.id.cloudView)
    View mCloudView;
    @BindView(R.id.openRecord)
    View mOpenRecord;

    /**
     * Set in showVipLogo. It is reset at the start of each call, so it reflects only the latest
     * membership list.
     */
    private boolean mIsOpenCloudVip;

    /**
     * Starts the screen with a plain intent that carries no extras; everything shown is read from
     * UserSession or fetched during init.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void init() {

        mTitle.setText(getString(R.string.my));

        initUserInfo();

        initRxBus();

        getUserInfo();

        // Runs after initUserInfo, so when the config is off it hides the subscription button that
        // the logged-in branch has just made visible.
        initVip();
    }

    private void getUserInfo() {
        // Without a stored user id no request is made, and the cloud panel is reset to its
        // not-open state; the expiry of 0 is never displayed because that branch hides the expiry
        // view.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            showCloud(false, 0);
            return;
        }

        RequestBody body = RequestUtils.buildUserBody(new HashMap<>());
        // The call runs on the io scheduler and its callback on the main thread, where the views
        // may be touched; a network error only prints a stack trace and leaves the screen as it
        // was.
        ApiServices.getUserApi().memberInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    // Success needs both busCode "0" and non-null data, so a "0" reply with null
                    // data falls to the else branch and shows busMsg as a toast.
                    if ("0".equals(userEntity.busCode) && userEntity.data != null) {
                        // With the online VIP config off, a successful reply changes nothing: no
                        // badges are drawn and the novice countdown is not stored.
                        if (UserSession.isOnlineVipConfig()) {
                            showVipLogo(userEntity.data.vipList);
                            UserSession.setNoviceCountdown(userEntity.data.noviceCountDown);
                        }
                    } else {
                        ToastUtils.showToastText(userEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void initRxBus() {

        // Both subscriptions are added to the inherited mSubList, and both events cause the same
        // redraw from UserSession plus a fresh member-info request.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    initUserInfo();
                    getUserInfo();
                }));

        mSubList.add(RxBus.getInstance().toObservable(LoginChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginChangeEvent -> {
                    initUserInfo();
                    getUserInfo();
                }));
    }

    private void initUserInfo() {
        // Logged in: the header area is disabled, so a disabled view receives no tap, and the
        // subscription button gets the 30 dp height that showVipLogo later lowers to 28 dp once a
        // membership list arrives.
        if (UserSession.isLogin()) {
            ImageLoader.loadImageWithCache(this, UserSession.getIcon(), mHeader);
            mUserName.setText(UserSession.getNickname());
            mLogout.setVisibility(View.VISIBLE);
            mGoSubscription.setVisibility(View.VISIBLE);
            showGoSubscription(11, 30);
            mHeaderView.setEnabled(false);
        } else {
            ImageLoader.loadImage(this, R.mipmap.user_default_img_small, mHeader);
            mUserName.setText(getString(R.string.click_to_login));
            mUserState.setVisibility(View.GONE);
            mLogout.setVisibility(View.GONE);
            mGoSubscription.setVisibility(View.GONE);
            mHeaderView.setEnabled(true);
            mVipView.setVisibility(View.GONE);
            mVipMaterial.setVisibility(View.GONE);
            mVipCloud.setVisibility(View.GONE);
        }
    }

    /**
     * Depends only on the config flag and not on login, so a logged-out user with the config on
     * still sees the cloud panel and the record entry.
     */
    private void initVip() {
        if (UserSession.isOnlineVipConfig()) {
            mCloudView.setVisibility(View.VISIBLE);
            mOpenRecord.setVisibility(View.VISIBLE);
            mGoSubscription.setVisibility(View.VISIBLE);
        } else {
            mCloudView.setVisibility(View.GONE);
            mOpenRecord.setVisibility(View.GONE);
            mGoSubscription.setVisibility(View.GONE);
        }
    }

    /**
     * When isOpen is true, shows the opened text and the expiry formatted from time, hides the
     * open button and disables the panel so its taps stop opening VipActivity; when false, hides
     * the expiry and enables the panel again.
     */
    private void showCloud(boolean isOpen, long time) {
        if (isOpen) {
            mCloudState.setText(getString(R.string.already_open_cloud_vip));
            mCloudTips.setText(getString(R.string.open_cloud_vip_tips));
            mExpireTime.setText(String.format(getString(R.string.expire_time), DateUtils.formatDate(time)));
            mExpireTime.setVisibility(View.VISIBLE);
            mOpenVip.setVisibility(View.GONE);
            mCloudView.setEnabled(false);
        } else {
            mCloudState.setText(getString(R.string.cloud_save));
            mCloudTips.setText(getString(R.string.not_cloud_tip));
            mExpireTime.setVisibility(View.GONE);
            mOpenVip.setVisibility(View.VISIBLE);
            mCloudView.setEnabled(true);
        }
    }

    /**
     * TextView.setTextSize(float) takes the size in sp; the height is passed through
     * DensityUtils.dpToPx and the params are set back so the view is laid out again.
     */
    private void showGoSubscription(int textSize, int heightDp) {
        mGoSubscription.setTextSize(textSize);
        ViewGroup.LayoutParams params = mGoSubscription.getLayoutParams();
        params.height = DensityUtils.dpToPx(heightDp);
        mGoSubscription.setLayoutParams(params);
    }

    /**
     * A "cloud" entry shows the cloud badge, "vip" shows the material badge, and "svip" shows
     * both. Other types are ignored, and only cloud and svip entries count toward the expiry below.
     */
    private void showVipLogo(List<UserEntity.VipListDTO> vipList) {
        mIsOpenCloudVip = false;
        // For a non-empty list both badges start hidden and the loop turns on only those its
        // entries need, so badges from an earlier call do not linger.
        if (listNotEmpty(vipList)) {
            mVipView.setVisibility(View.VISIBLE);
            mUserState.setVisibility(View.GONE);
            mVipCloud.setVisibility(View.GONE);
            mVipMaterial.setVisibility(View.GONE);

            // saveVipList is called only on this non-empty path; an empty list never reaches it.
            UserSession.saveVipList(vipList);

            // Example: for entries cloud (endTime 100), svip (endTime 250) and vip, both badges
            // show, the flag becomes true and cloudEndTime ends at 250, giving showCloud(true,
            // 250); a single vip entry shows only the material badge and leads to showCloud(false,
            // 0).
            long cloudEndTime = 0;
            for (UserEntity.VipListDTO dto : vipList) {
                // The checks are separate ifs, so mixed or duplicate entries add up; the endTime
                // of a vip entry is never read.
                if (TextUtils.equals(dto.vipType, "cloud")) {
                    mVipCloud.setVisibility(View.VISIBLE);
                    mIsOpenCloudVip = true;
                    cloudEndTime = Math.max(cloudEndTime, dto.endTime);
                }
                if (TextUtils.equals(dto.vipType, "vip")) {
                    mVipMaterial.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(dto.vipType, "svip")) {
                    mVipMaterial.setVisibility(View.VISIBLE);
                    mVipCloud.setVisibility(View.VISIBLE);
                    mIsOpenCloudVip = true;
                    cloudEndTime = Math.max(cloudEndTime, dto.endTime);
                }
            }

            // The expiry shown is the latest end time among cloud and svip memberships
            // The date is shown only if a cloud or svip entry set the flag.
            showCloud(mIsOpenCloudVip, cloudEndTime);
            // The continue-subscription text and the 28 dp height are applied only when a
            // membership exists.
            mGoSubscription.setText(getString(R.string.continue_subscription_modify));
            showGoSubscription(11, 28);
        } else {
            // For an empty list the badge row is hidden and the plain state text shows; showCloud
            // is not called, so the cloud panel keeps its previous text.
            mVipView.setVisibility(View.GONE);
            mUserState.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.go_subscription, R.id.headerView,
            R.id.cloudView,
            R.id.helperView, R.id.tv_logout, R.id.modifyInfo, R.id.openRecord
    })
    public void onClick(View view) {
        // go_subscription and cloudView share the VipActivity route; cloudView stops reaching here
        // once showCloud(true, ...) disables it.
        switch (view.getId()) {
            case R.id.go_subscription:
            case R.id.cloudView:
                VipActivity.start(this);
                break;
            // The header is disabled while logged in, and this login check applies the same rule
            // here.
            case R.id.headerView:
                if (!UserSession.isLogin()) {
                    LoginActivity.start(this);
                }
                break;
            // A logged-out user is sent to login instead of the record screen.
            case R.id.openRecord:
                if (!UserSession.isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                VipRecordActivity.start(this);
                break;
            case R.id.tv_logout:
                // Logout happens only when the popup's confirm callback runs; this method does not
                // redraw the screen itself.
                new LogoutPopup(this, view1 -> {
                    UserSession.logout();
                    ToastUtils.showToastText(getString(R.string.user_login_logout));
                }).show();
                break;
            case R.id.modifyInfo:
                if (UserSession.isLogin())
                    ModifyUserInfoActivity.start(this);
                else
                    LoginActivity.start(this);
                break;
        }
    }
}
