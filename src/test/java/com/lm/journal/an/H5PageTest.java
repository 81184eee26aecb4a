/*
 * Checks under Robolectric that, with the H5 ad turned on in the config, Home reports an ad show
 * and shows the ad container. It then checks that tapping the icon opens H5WebViewActivity on the
 * configured URL, that exactly one click is reported, and that a mailto: link inside that page
 * starts an activity for it. Events are counted from the statistics reports the test server
 * received. Each wait compares against counts taken before the action, so events already in the
 * list do not matter. The finally block turns the ad off again even when an assertion fails.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.h5ad.H5Config;
import com.lm.journal.an.h5ad.H5WebViewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.TextUtil;

/** With the online config's is_show_h5_ad "1", Home shows the H5 icon, which opens the promo page. */
public class H5PageTest extends AppTest {

    @Test
    public void h5IconOpensThePromoPage() throws Exception {
        server.setConfig("is_show_h5_ad", "1");
        try {
            // These are baselines taken before Home starts, because the received list may already
            // hold events of these types.
            long shows = count("h5_ad_show");
            long clicks = count("h5_ad_click");
            HomeActivity home = Screens.firstStart();
            // Home reports the show asynchronously, so the test waits for a new report before it
            // checks the container's visibility.
            Screens.waitFor(() -> count("h5_ad_show") > shows);
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_h5_ad).getVisibility());

            home.findViewById(R.id.iv_h5_ad).performClick();
            // performClick only records the intent in Home's shadow, so the page is built from
            // that intent here, and setup() takes it through create, start and resume.
            H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Screens.waitFor(() -> count("h5_ad_click") > clicks);
            // The count must be exactly one more, so a second report from the tap or from the page
            // would fail this.
            assertEquals(clicks + 1, count("h5_ad_click"));
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            // The expected URL is BASE_URL with its {gaid} placeholder replaced by
            // TextUtil.getSavedGaid(), so the page must put in that same value.
            assertEquals(H5Config.BASE_URL.replace("{gaid}", TextUtil.getSavedGaid()), url);

            // a mailto: link in the page opens the mail app that takes it
            ResolveInfo mail = new ResolveInfo();
            mail.activityInfo = new ActivityInfo();
            mail.activityInfo.packageName = "org.example.mail";
            mail.activityInfo.name = "org.example.mail.Compose";
            mail.activityInfo.exported = true;
            // The shadow package manager then resolves a VIEW intent on this mailto URI to the
            // registered activity, so the link has a handler to go to.
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:hello@example.org")), mail);
            WebView web = page.findViewById(R.id.webView);
            // Nothing loads a real page here, so the client's override is called directly with a
            // built request, and the next assertion reads the intent it started.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("mailto:hello@example.org"));
            assertEquals("mailto:hello@example.org", shadowOf(page).getNextStartedActivity().getDataString());
        } finally {
            server.setConfig("is_show_h5_ad", "0");
        }
    }

    /** A tap on this link in the page, as the WebView reports it. */
    private static WebResourceRequest link(String url) {
        // The method implements just these six WebResourceRequest methods, describing a main-frame
        // GET from a user gesture with no headers and no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** How many times the app reported this event. */
    private long count(String type) {
        List<Map<String, Object>> events = server.received("api/statis/report");
        // The list is locked while it is streamed, so an append from another thread cannot change
        // it in the middle of a count.
        synchronized (events) {
            // type.equals(...) is called on the argument, so a report without a type field is
            // simply not counted.
            return events.stream().filter(e -> type.equals(e.get("type"))).count();
        }
    }
}
