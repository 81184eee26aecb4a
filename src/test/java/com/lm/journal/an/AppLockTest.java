/*
 * Sets a PIN through Home, the tools grid and the password screens, then restarts through the
 * splash. It checks that the unlock screen rejects a wrong PIN and lets the right one through to
 * Home. Each screen is built from the intent the previous one started, and the PIN is read back
 * from Prefs under app_password.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lm.journal.an.activity.AppUnlockActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.PasswordActivity;
import com.lm.journal.an.activity.PasswordSettingActivity;
import com.lm.journal.an.activity.UtilActivity;
import com.lm.journal.an.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.Prefs;

/** Lock the app with a PIN, from Home's tools; the next start asks for it. */
public class AppLockTest extends AppTest {

    @Test
    public void pinSetTwiceThenOnlyItUnlocks() throws Exception {
        Prefs.put("is_first_install", false);
        // The controller is kept so that Home can be destroyed before the restart, leaving the
        // splash to decide where to go.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Screens.nextTap();
        home.findViewById(R.id.ll_util).performClick();
        UtilActivity util = Robolectric.buildActivity(UtilActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((GridView) util.findViewById(R.id.commonGridView)).getChildAt(0).performClick();
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, shadowOf(util).getNextStartedActivity()).setup().get();
        Screens.nextTap();
        lock.findViewById(R.id.rl_password_switch).performClick();
        Intent setting = shadowOf(lock).getNextStartedActivity();
        PasswordSettingActivity pin = Robolectric.buildActivity(PasswordSettingActivity.class, setting).setup().get();
        ((EditText) pin.findViewById(R.id.et_pwd)).setText("2580");
        // Entering four digits the first time only asks for them again and stores nothing. The
        // matching second entry saves 2580 and closes the screen.
        assertEquals(pin.getString(R.string.again_input_new_pwd), ((TextView) pin.findViewById(R.id.tv_pwd_tip)).getText().toString());
        assertEquals("", Prefs.getString("app_password", ""));
        ((EditText) pin.findViewById(R.id.et_pwd)).setText("2580");
        assertTrue(pin.isFinishing());
        assertEquals("2580", Prefs.getString("app_password", ""));

        controller.pause().stop().destroy();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.settle(3000);
        // The start of the unlock screen is read from the application's shadow, where it is
        // recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppUnlockActivity.class.getName(), next.getComponent().getClassName());
        AppUnlockActivity unlock = Robolectric.buildActivity(AppUnlockActivity.class, next).setup().get();
        EditText typed = unlock.findViewById(R.id.et_pwd);
        // A wrong PIN shows password_error and keeps the screen open. Typing the right one
        // finishes it and starts Home with no button press.
        typed.setText("1234");
        assertEquals(unlock.getString(R.string.password_error), ((TextView) unlock.findViewById(R.id.tv_pwd_tip)).getText().toString());
        assertFalse(unlock.isFinishing());
        typed.setText("2580");
        assertTrue(unlock.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
