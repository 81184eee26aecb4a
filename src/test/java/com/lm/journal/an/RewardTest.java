/*
 * Runs the reward purchase from Home through Utilities to BonusActivity under Robolectric,
 * building each next screen from the intent the previous one started, since Robolectric records
 * started activities without launching them. The pay button is tapped twice. The first tap has no
 * purchase queued in BillingClient. The second has a purchase queued whose token is built from the
 * signed-in user id. Request counts are read before each tap, so assertions only see requests that
 * tap caused. The @After method clears the queued purchases.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lm.journal.an.activity.BonusActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.UtilActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;
import app.util.UserSession;

/** A reward from Utilities: the goods, the unpaid flow, and a paid flow that ends in the pay-success dialog. */
public class RewardTest extends AppTest {

    /**
     * JUnit runs this after every test, even a failed one, so a queued paid purchase cannot turn
     * the next test's billing flow into a paid one.
     */
    @After
    public void unpaid() {
        BillingClient.setFlowPurchasesForTesting(null);
    }

    @Test
    public void utilitiesRewardUnpaidThenPaidShowsPaySuccess() throws Exception {
        // False is what the privacy agreement leaves behind (see StartPathTest), so Home runs as
        // it does on a later start.
        Prefs.put("is_first_install", false);
        Screens.signInWithGoogle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.find(R.id.ll_util).performClick();
        // getNextStartedActivity hands back the intent the click started; the test must build
        // UtilActivity from it itself.
        UtilActivity util = Robolectric.buildActivity(UtilActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the grid lay out its children; without this getChildAt(0) may be null.
        Screens.settle(100);
        GridView duckItems = util.findViewById(R.id.duckGridView);
        assertEquals(util.getString(R.string.reward_yaya), ((TextView) duckItems.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        duckItems.getChildAt(0).findViewById(R.id.ll_item).performClick();
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, shadowOf(util).getNextStartedActivity()).setup().get();
        // waitFor idles the main looper for up to 30 s without moving the app's clock, so the
        // goods loaded over the network can arrive.
        Screens.waitFor(() -> bonus.findViewById(R.id.tv_desc) != null);
        Screens.settle(300);
        assertEquals("A coffee for the team", ((TextView) bonus.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("$0.99", ((TextView) bonus.findViewById(R.id.tv_desc)).getText().toString());

        // the billing stand-in answers unpaid: an order, no notification, no dialog
        int orders = server.received("common/eshop/pay/google").size();
        // The server keeps every request for the whole run, so earlier tests' requests are still
        // in these lists; only growth past these counts belongs to this tap.
        int notifies = server.received("common/eshop/pay/google-notify").size();
        Screens.find(R.id.pay).performClick();
        Screens.waitFor(() -> server.received("common/eshop/pay/google").size() > orders);
        Screens.settle(500);
        // Index orders is the first request after the baseline, e.g. with 2 earlier orders it
        // reads element 2.
        assertEquals("reward_coffee", server.received("common/eshop/pay/google").get(orders).get("goodsCode"));
        assertEquals(notifies, server.received("common/eshop/pay/google-notify").size());
        assertNull(Screens.find(R.id.confirm));

        // A per-user token lets the loop below tell this purchase's notification apart from any
        // others the shared server has kept.
        String token = "token-" + UserSession.getUserId();
        // The queued purchase names reward_coffee, the same goods code the order above carried and
        // the notification must echo as productId.
        BillingClient.setFlowPurchasesForTesting(List.of(new Purchase(
                "{\"orderId\":\"GPA.0002\",\"purchaseToken\":\"" + token + "\",\"productIds\":[\"reward_coffee\"]}", "")));
        Screens.find(R.id.pay).performClick();
        // waitFor gives up silently after 30 s, so the assertNotNull below is what fails when the
        // dialog never opens.
        Screens.waitFor(() -> Screens.find(R.id.confirm) != null);
        assertNotNull(Screens.find(R.id.confirm));
        boolean notified = false;
        // Every notification is scanned and |= keeps any match, so notifications from earlier
        // tests cannot hide this one.
        for (Map<String, Object> n : server.received("common/eshop/pay/google-notify")) {
            notified |= token.equals(n.get("token")) && "reward_coffee".equals(n.get("productId"));
        }
        assertEquals(true, notified);
        Screens.find(R.id.confirm).performClick();
        // Tapping confirm must end BonusActivity, so the dialog closes the reward screen rather
        // than only itself.
        assertEquals(true, bonus.isFinishing());
    }
}
