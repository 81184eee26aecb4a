/*
 * Drives Home's tools screen under Robolectric through three entries of its grid: About with its
 * user agreement page, sharing the app, and the contact mail. Each tap only records an intent in
 * the activity's shadow, so the test builds the next screen itself from getNextStartedActivity().
 * Screens.nextTap() comes before taps that the app's double-tap guard would otherwise drop. The
 * share goes through a permission request that the test grants by hand. The contact address comes
 * from the config value set at the start.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lm.journal.an.activity.AboutActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.UtilActivity;
import com.lm.journal.an.activity.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** About and the agreements, recommending the app to friends, and contacting us, from Home's tools. */
public class HelpTest extends AppTest {

    @Test
    public void aboutAgreementShareAndContact() throws Exception {
        // The contact entry's mailto address is read from this config value, as the last assertion
        // checks.
        server.setConfig("contact_email", "help@journal.test");
        HomeActivity home = Screens.firstStart();
        Screens.nextTap();
        // ll_util is Home's entry to the tools screen, and its intent is built into UtilActivity
        // on the next line.
        home.findViewById(R.id.ll_util).performClick();
        UtilActivity util = Robolectric.buildActivity(UtilActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView help = util.findViewById(R.id.duckGridView);

        // Grid children are picked by position (1 About, 2 share, 3 contact), so reordering the
        // grid breaks this test.
        help.getChildAt(1).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(util).getNextStartedActivity()).setup().get();
        // The version label must be "v" followed by the installed package's versionName, read from
        // the package manager rather than hard-coded.
        assertEquals("v" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        Screens.nextTap();
        about.findViewById(R.id.tv_user_agreement).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The agreement page is a WebViewActivity whose title is the user_agreement string.
        assertEquals(about.getString(R.string.user_agreement), ((TextView) agreement.findViewById(R.id.tv_title_name)).getText().toString());
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/agreement/user_agreement.html", url);
        // getLastLoadedUrl only shows which URL was requested, so this also checks that the asset
        // exists and is not empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("agreement/user_agreement.html").available() > 0);

        help.getChildAt(2).performClick();
        // Sharing first asks for permissions, and Robolectric records that request and starts the
        // system permission intent that is asserted next.
        ShadowActivity.PermissionsRequest asked = shadowOf(util).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(util).getNextStartedActivity().getAction());
        // The permissions are granted in the shadow application so that later checks pass, and the
        // result callback is then delivered by hand because nothing answers the dialog here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The array holds one PERMISSION_GRANTED per requested permission, so its length matches
        // the permissions array the callback receives.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        util.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The share chooser is started only after the granted result has been delivered.
        Intent share = shadowOf(util).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text must end with "id=" followed by this app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + util.getPackageName()));

        // This lets the double-tap guard pass the contact tap that comes right after the share
        // tap.
        Screens.nextTap();
        help.getChildAt(3).performClick();
        Intent mail = shadowOf(util).getNextStartedActivity();
        // The contact entry uses SENDTO with a mailto URI built from the contact_email config.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@journal.test", mail.getDataString());
    }
}
