/*
 * Sign-in screen that offers Google and Facebook login, an entry to account login, and a consent
 * checkbox that must be ticked before either social login starts. init marks the last provider
 * used, wires the checkbox, builds the tappable agreement text and subscribes to LoginEvent so the
 * screen closes once a login completes. Provider results come back through onActivityResult.
 * Facebook results go to the CallbackManager made in facebookLogin, and the Google request code
 * leads to UserSession.loginWithGoogle. UserSession receives this activity in init and releases it
 * in onDestroy.
 */
package com.lm.journal.an.activity.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.safedk.android.utils.Logger;

import app.util.AgreementLauncher;
import app.util.LogUtils;
import app.util.StatusBarHelper;
import app.util.UserSession;
import app.util.VibrationHelper;

import event.LoginEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.Arrays;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for the Google sign-in intent. onActivityResult matches it to pick the Google
     * branch.
     */
    private static final int GOOGLE_SIGN_IN = 0;
    @BindView(R.id.iv_check)
    ImageView mCheck;
    @BindView(R.id.rl_back)
    View mBackView;
    @BindView(R.id.rl_facebook_login)
    View mFacebookLogin;
    @BindView(R.id.rl_gg_login_parent)
    View mGoogleLogin;
    @BindView(R.id.gg_last_dialog)
    View mGoogleLastDialog;
    @BindView(R.id.facebook_last_dialog)
    View mFacebookLastDialog;

    @BindView(R.id.unSelected_dialog)
    View mUnSelectedDialog;

    @BindView(R.id.tv_privacy_policy)
    TextView mPrivacy;
    /**
     * A new manager is created on each Facebook tap. It stays null until the first tap, and
     * onActivityResult skips forwarding while it is null.
     */
    private CallbackManager mCallbackManager;

    /**
     * Consent state from the checkbox. It is false at start, so social logins stay blocked until
     * the user ticks it.
     */
    private boolean mIsCheck;

    @OnClick({R.id.rl_account_login, R.id.rl_back, R.id.rl_facebook_login, R.id.rl_gg_login})
    @SuppressLint("NonConstantResourceId")
    public void OnClickView(View view) {
        // Google and Facebook taps return early when consent is missing, shaking the hint instead
        // of starting a login. Account login and back need no consent.
        switch (view.getId()) {
            case R.id.rl_account_login:
                AccountLoginActivity.start(this);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_gg_login:
                if (!mIsCheck) {
                    playAnim();
                    return;
                }
                googleLogin();
                break;
            case R.id.rl_facebook_login:
                if (!mIsCheck) {
                    playAnim();
                    return;
                }
                facebookLogin();
                break;
        }
    }


    @Override
    public void init() {
        ((ViewGroup.MarginLayoutParams) mBackView.getLayoutParams()).topMargin = StatusBarHelper.measureStatusBarHeight(this);
        initLastMedia();
        initClickEvent();
        initPrivacy();
        initRxBus();
        UserSession.setActivity(this);
    }


    private void initLastMedia() {
        // A null or empty type shows neither badge, and any value other than the two enum names is
        // ignored as well.
        String loginType = UserSession.getLoginType();
        if (!TextUtils.isEmpty(loginType)) {
            if (UserSession.LoginType.google.name().equals(loginType)) {
                mGoogleLastDialog.setVisibility(View.VISIBLE);
            } else if (UserSession.LoginType.facebook.name().equals(loginType)) {
                mFacebookLastDialog.setVisibility(View.VISIBLE);
            }
        }
    }

    private void facebookLogin() {
        // Each tap replaces mCallbackManager and registers the callback right after sending the
        // login request. The result arrives later through onActivityResult, which passes it to
        // this manager.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.log("facebook onSuccess!");
                // A success result logs in only when the current access token exists and has not
                // expired. The profile passed along is whatever Profile.getCurrentProfile returns
                // at that moment.
                if (loginResult != null) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if (isLoggedIn) {
                        UserSession.loginWithFacebook(Profile.getCurrentProfile(), false);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.log("facebook onCancel!");
            }

            @Override
            public void onError(@NonNull FacebookException e) {
                e.printStackTrace();
                LogUtils.log("facebook onError!");
            }
        });
    }

    private void googleLogin() {
        // Requests an ID token for the client id in firebase_android_client_id, along with email,
        // profile and id. The sign-in intent then starts under GOOGLE_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.firebase_android_client_id))
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        safeStartActivityForResult(this, signInClient.getSignInIntent(), GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Facebook manager first. The Google branch is then chosen
        // by request code alone.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == GOOGLE_SIGN_IN) {
            // On success the task goes to UserSession. On failure the stack trace is only printed,
            // through a listener tied to this activity, and the screen stays open.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                UserSession.loginWithGoogle(task, false);
            } else {
                task.addOnFailureListener(this, Throwable::printStackTrace);
            }
        }
    }

    public static void start(Context context) {
        safeStartActivity(context, new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity that init handed to UserSession.
        UserSession.clearActivity();
    }

    private void initPrivacy() {
        // agreementSpan holds the user agreement text and privacySpan holds the privacy policy text.
        // Each is wrapped in 《》 and colored and clickable over its full length.
        String agreementText = "《" + getString(R.string.user_agreement) + "》";
        SpannableString agreementSpan = new SpannableString(agreementText);
        ForegroundColorSpan fcsAgreement = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color));
        agreementSpan.setSpan(fcsAgreement, 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // updateDrawState only turns off underlining and does not call the superclass. The default
        // link color is therefore not applied, and the theme color from the ForegroundColorSpan
        // stays.
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.user_agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyText = "《" + getString(R.string.privacy_policy) + "》";
        SpannableString privacySpan = new SpannableString(privacyText);
        ForegroundColorSpan fcsPrivacy = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color));
        privacySpan.setSpan(fcsPrivacy, 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.privacy_policy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The final text is the read prompt, then 《agreement》, then the "and" text, then
        // 《privacy》. Each span keeps its range inside the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.privacy_txt_read))
                .append(agreementSpan)
                .append(getString(R.string.and))
                .append(privacySpan);
        // LinkMovementMethod lets the ClickableSpans receive taps. Without it the links would show
        // their color but do nothing.
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setText(builder);
    }

    private void initClickEvent() {
        mCheck.setOnClickListener(v -> {
            // Ticking the box hides the consent hint. Unticking leaves the hint hidden until the
            // next blocked login tap shows it again.
            mIsCheck = !mIsCheck;
            mCheck.setImageResource(mIsCheck ? R.mipmap.selected : R.mipmap.un_selected);
            if (mIsCheck) {
                mUnSelectedDialog.setVisibility(View.GONE);
            }
        });
    }

    private void initRxBus() {
        // The subscription is stored in mSubList from the base class. Any LoginEvent, from either
        // provider, closes this screen on the main thread.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(loginEvent -> onLoginSuccess()));
    }

    private void onLoginSuccess() {
        finish();
    }

    private void playAnim() {
        // Vibrates, shows the consent hint and shakes it sideways. CycleInterpolator(4) maps the
        // 300 ms onto four sine cycles of 75 ms each, so translationX swings between -8 and 8
        // around 0 and returns to 0 at the end.
        VibrationHelper.vibrate(this, 50, 80);
        mUnSelectedDialog.setVisibility(View.VISIBLE);
        mUnSelectedDialog.setPivotX(10);
        mUnSelectedDialog.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mUnSelectedDialog, View.TRANSLATION_X.getName(), 0, 8)
        );
        set.setInterpolator(new CycleInterpolator(4));
        set.setDuration(300);
        set.start();
    }

    // Logs the call and skips a null intent before starting the activity for a result.
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        // The intent is null-checked before starting, so a missing sign-in intent starts nothing
        // and gives no result.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and skips a null intent before starting the activity.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
