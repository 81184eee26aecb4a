/*
 * Drives the account screens end to end under Robolectric against the JournalServer set up by
 * AppTest. Each test taps views on real activities, reads the started intent through shadowOf and
 * builds the next screen from it. It then checks UserSession, the server's recorded requests and
 * stored members, and the name Home shows. The helpers start, restart, open and signIn chain the
 * screens this way. restart replays the splash so that Home asks api/member/info for the member
 * again.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.ModifyUserInfoActivity;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.db.table.DiaryBookTable;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dao.DiaryBookDao;
import app.util.Prefs;
import app.util.UserSession;

/** The account: sign in, profile, bindings, log out and log off, from Home. */
public class AccountTest extends AppTest {

    /**
     * Signs in with Google, survives a restart, logs out, then signs in with Facebook, checking
     * the session and Home's name label after each step.
     */
    @Test
    public void signInWithGoogleThenFacebookFromHome() throws Exception {
        HomeActivity home = start();
        UserActivity user = open(home, R.id.ll_user_info, UserActivity.class);
        LoginActivity login = open(user, R.id.headerView, LoginActivity.class);
        // Counted before the first tap, so the later check proves that exactly one login-third
        // request was sent.
        int logins = server.received("common/login/login-third").size();
        // Tapping Google before iv_check is ticked only shows unSelected_dialog and starts no
        // screen; the tick is the precondition for every sign-in that follows.
        login.findViewById(R.id.rl_gg_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.unSelected_dialog).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());

        Screens.settle(100);
        login.findViewById(R.id.iv_check).performClick();
        signIn(login, R.id.rl_gg_login, SignInHubActivity.class);
        String google = UserSession.getUserId();
        assertEquals(logins + 1, server.received("common/login/login-third").size());
        assertEquals("google", UserSession.getLoginType());
        assertEquals(server.member(google).get("userName"), name(home));
        assertEquals(name(home), ((TextView) user.findViewById(R.id.userName)).getText().toString());

        // The session must now come from storage, and Home's name must again match the server's
        // member.
        home = restart();
        assertTrue(UserSession.isLogin());
        assertEquals(google, UserSession.getUserId());
        assertEquals(server.member(google).get("userName"), name(home));

        user = open(home, R.id.ll_user_info, UserActivity.class);
        // Logout asks for confirmation in a dialog, which Screens.find reaches once it has shown.
        user.findViewById(R.id.tv_logout).performClick();
        Screens.settle(300);
        Screens.find(R.id.confirm).performClick();
        Screens.settle(100);
        assertFalse(UserSession.isLogin());
        assertEquals(home.getString(R.string.user_default_name), name(home));

        // After a Google logout, the login screen shows gg_last_dialog to mark the last used
        // method.
        login = open(user, R.id.headerView, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.gg_last_dialog).getVisibility());
        login.findViewById(R.id.iv_check).performClick();
        signIn(login, R.id.rl_facebook_login, FacebookActivity.class);
        assertEquals("facebook", UserSession.getLoginType());
        // A different user id shows that the Facebook sign-in reached a separate member, not the
        // Google one.
        assertNotEquals(google, UserSession.getUserId());
        assertEquals(server.member(UserSession.getUserId()).get("userName"), name(home));
    }

    @Test
    public void nicknameAndAvatarShowAfterRestart() throws Exception {
        // Queues a solid photo with R 0x33, G 0x66 and B 0xCC for the picker; the centre pixel
        // checked after the restart must keep each channel within 4 of these values.
        Screens.putPhoto("me.png", Color.rgb(0x33, 0x66, 0xCC));
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        ModifyUserInfoActivity profile = open(open(start(), R.id.ll_user_info, UserActivity.class), R.id.modifyInfo, ModifyUserInfoActivity.class);

        profile.findViewById(R.id.rl_modify_name).performClick();
        Screens.settle(400);
        EditText name = (EditText) Screens.find(R.id.et_diary_book_name);
        // An empty name is refused with the user_name_empty toast; only the second, non-empty name
        // goes to the server.
        name.setText("");
        Screens.find(R.id.tv_save).performClick();
        assertEquals(profile.getString(R.string.user_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Ada");
        Screens.find(R.id.tv_save).performClick();
        // The save goes over the network, so the wait lasts until both the server's member record
        // and the local session hold Ada.
        Screens.waitFor(() -> "Ada".equals(server.member(uid).get("userName")) && "Ada".equals(UserSession.getNickname()));
        assertEquals("Ada", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());

        Screens.settle(300);
        profile.findViewById(R.id.rl_modify_head).performClick();
        Screens.settle(300);
        Screens.find(R.id.item2).performClick();
        Screens.pickPhoto(profile);
        // The profile screen starts the cropper for a result. The test builds the cropper from
        // that intent and hands its result code and intent back with receiveResult.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop.intent).setup().get();
        Screens.settle(500);
        Screens.drawFrame(cropper);
        Screens.nextTap();
        cropper.findViewById(R.id.ll_done).performClick();
        Screens.waitFor(cropper::isFinishing);
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is complete when the session and the server agree on a non-empty image URL.
        // That URL must lie under the server's base URL and name a file the server holds.
        Screens.waitFor(() -> !UserSession.getIcon().isEmpty() && UserSession.getIcon().equals(server.member(uid).get("userImg")));
        String avatar = UserSession.getIcon();
        assertTrue(avatar.startsWith(server.baseUrl()));
        assertNotNull(server.file(avatar.substring(server.baseUrl().length())));

        HomeActivity home = restart();
        assertEquals("Ada", name(home));
        ImageView header = home.findViewById(R.id.iv_header);
        Screens.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // Samples the centre, away from any edge cropping; the tolerance of 4 per channel absorbs
        // small colour changes from scaling or encoding.
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertEquals(0x33, Color.red(centre), 4);
        assertEquals(0x66, Color.green(centre), 4);
        assertEquals(0xCC, Color.blue(centre), 4);
    }

    @Test
    public void bindTheOtherAccountThenLogOff() throws Exception {
        // The first-install flag is cleared, so the splash goes on without the first-start privacy
        // dialog.
        Prefs.put("is_first_install", false);
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        ModifyUserInfoActivity profile = open(open(restart(), R.id.ll_user_info, UserActivity.class), R.id.modifyInfo, ModifyUserInfoActivity.class);
        // Keeps the ids of the member's diary books from before logoff, to show afterwards that
        // every one of them was replaced.
        List<String> books = DiaryBookDao.getAll().stream().map(b -> b.bookId).collect(Collectors.toList());
        assertFalse(books.isEmpty());

        profile.findViewById(R.id.rl_bind).performClick();
        String unbind = profile.getString(R.string.unbind);
        // Here qq_bind is the Facebook row and wx_bind the Google one. The Google row must read
        // unbind once the bindings load, because the member signed in with Google.
        TextView facebook = (TextView) Screens.find(R.id.qq_bind);
        Screens.waitFor(() -> unbind.contentEquals(((TextView) Screens.find(R.id.wx_bind)).getText()));
        assertEquals(profile.getString(R.string.bind), facebook.getText().toString());
        facebook.performClick();
        // Binding goes through the Facebook screen started for a result, whose answer is passed
        // back by hand as in signing in.
        ShadowActivity.IntentForResult signIn = shadowOf(profile).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, signIn.intent).setup().get();
        shadowOf(profile).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.waitFor(() -> unbind.contentEquals(facebook.getText()));
        assertEquals(unbind, facebook.getText().toString());

        // Tapping a bound row asks to confirm the unbind. Afterwards Facebook reads bind again,
        // Google stays bound and the session is untouched.
        facebook.performClick();
        Screens.settle(300);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> !unbind.contentEquals(facebook.getText()));
        assertEquals(profile.getString(R.string.bind), facebook.getText().toString());
        assertEquals(unbind, ((TextView) Screens.find(R.id.wx_bind)).getText().toString());
        assertTrue(UserSession.isLogin());

        // The logoff dialog's confirm button starts disabled; the test waits for it to enable
        // before clicking.
        Screens.find(R.id.logoff).performClick();
        Screens.settle(300);
        TextView confirm = (TextView) Screens.find(R.id.confirm);
        assertFalse(confirm.isEnabled());
        Screens.waitFor(confirm::isEnabled);
        confirm.performClick();
        Screens.waitFor(profile::isFinishing);
        // Logoff removes the member from the server and leaves the session logged out with an
        // empty user id.
        assertNull(server.member(uid));
        assertFalse(UserSession.isLogin());
        assertEquals("", UserSession.getUserId());
        List<DiaryBookTable> after = DiaryBookDao.getAll();
        // Three fresh diary books replace the old ones, and none of them reuses an old book id.
        assertEquals(3, after.size());
        for (DiaryBookTable book : after) assertFalse(books.contains(book.bookId));
    }

    @Test
    public void failedLoginLeavesNoSession() throws Exception {
        // The login screen is built directly, without going through Home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.rl_gg_login).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        // The server is unreachable only while the sign-in result is delivered; finally restores
        // it even if the wait throws, so later checks and tests see it up.
        server.setDownForTesting(true);
        try {
            shadowOf(login).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // The latest dialog closing marks the end of the failed login call.
            Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.setDownForTesting(false);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogin());
        assertEquals("", UserSession.getUserId());
        assertEquals("", UserSession.getLoginType());
        // A freshly built login screen hides gg_last_dialog, because the failed login stored no
        // login type.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.gg_last_dialog).getVisibility());
    }

    /** The app's Home after a first start's privacy dialog was agreed to once. */
    private HomeActivity start() throws Exception {
        // Clearing the first-install flag skips the privacy dialog; the settle lets Home's startup
        // work run.
        Prefs.put("is_first_install", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle(300);
        return home;
    }

    /** The app started again: the splash, then Home, which asks the server for the member. */
    private HomeActivity restart() throws Exception {
        // The number of member-info requests taken before the splash lets the wait below tell a
        // new request from earlier ones.
        int infos = server.received("api/member/info").size();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 3000 ms lets the splash reach the point where it starts Home, whose intent is read next.
        Screens.settle(3000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> server.received("api/member/info").size() > infos);
        Screens.settle(100);
        return home;
    }

    /** Taps the view and opens the screen it started. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // Asserts the class of the started screen first, so a tap that opened some other screen
        // fails with both class names before anything is built.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a sign-in button; the sign-in stand-in's screen answers the login screen, which the app then closes or keeps. */
    private void signIn(Activity login, int button, Class<? extends Activity> signInScreen) throws Exception {
        // The provider's screen is built from the login screen's for-result intent and its result
        // is returned. The wait needs both a new login-third request and the login screen
        // finishing, so a failed login times out here.
        int logins = server.received("common/login/login-third").size();
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(signInScreen, signIn.intent).setup().get();
        shadowOf(login).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.waitFor(() -> server.received("common/login/login-third").size() > logins && login.isFinishing());
        Screens.settle(100);
    }

    /**
     * Reads Home's name label, which shows the member's name, or user_default_name after logout.
     */
    private static String name(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString();
    }
}
