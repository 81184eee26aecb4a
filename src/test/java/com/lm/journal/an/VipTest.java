/*
 * Walks Home, UserActivity and VipActivity as a member would. It starts signed out, so subscribing
 * opens LoginActivity; after signing in it reads each tab's goods rows. Subscribe is then tapped
 * twice. With no purchase queued in BillingClient, only an order reaches the server and the
 * member's vipList stays empty. With a purchase queued, the notification carries the purchase
 * token and the member becomes a cloud VIP, which the state text and VipRecordActivity then show.
 * The goods and rows helpers read the shown ViewPager2 page. The @After method clears the queued
 * purchase.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.VipRecordActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.UserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;
import app.util.UserSession;

/** A VIP membership from Profile: the goods with their prices, the unpaid flow, a paid flow the stand-in is notified of, the records. */
public class VipTest extends AppTest {

    /**
     * Runs after every test, even a failed one, so the queued cloud purchase cannot make a later
     * test's billing flow paid.
     */
    @After
    public void unpaid() {
        BillingClient.setFlowPurchasesForTesting(null);
    }

    @Test
    public void profileSubscriptionUnpaidThenPaidMakesTheMemberVip() throws Exception {
        Prefs.put("is_first_install", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.find(R.id.ll_user_info).performClick();
        UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Screens.find(R.id.go_subscription).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        Screens.settle(500);
        Screens.find(R.id.subscribe).performClick();
        // Signed out, subscribe only starts LoginActivity; signInWithGoogle then builds its own
        // LoginActivity and waits for it to finish.
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        Screens.signInWithGoogle();

        // each tab shows its goods with their prices: Super VIP first, then Material and Cloud VIP
        Screens.settle(500);
        // tab2 holds Super VIP and is the tab shown first, so goods(vip) reads its rows before any
        // tab is tapped.
        assertEquals("Super VIP", ((TextView) vip.findViewById(R.id.tab2_txt)).getText().toString());
        assertEquals(List.of("Super VIP, 1 month $3.99", "Super VIP, 1 year $39.99"), goods(vip));
        Screens.find(R.id.tab3).performClick();
        Screens.settle(500);
        assertEquals("Material VIP", ((TextView) vip.findViewById(R.id.tab3_txt)).getText().toString());
        assertEquals(List.of("Material VIP, 1 month $2.99", "Material VIP, 1 year $29.99"), goods(vip));
        // Cloud VIP is shown last, so the subscribe taps below act on the Cloud tab; the order is
        // asserted as cloud_month.
        Screens.find(R.id.tab1).performClick();
        Screens.settle(500);
        assertEquals(List.of("Cloud VIP, 1 month $1.99", "Cloud VIP, 1 year $19.99"), goods(vip));

        // the billing stand-in answers unpaid: the order stays open and the member without VIP
        TextView state = vip.findViewById(R.id.vip_state_desc);
        // Waits until the state text has loaded, so the later comparison with not_yet_open is not
        // made against an empty view.
        Screens.waitFor(() -> state.getText().length() > 0);
        // Baselines of the shared server's request lists; get(orders) below is the first order
        // made after this point.
        int orders = server.received("common/eshop/pay/google").size();
        int notifies = server.received("common/eshop/pay/google-notify").size();
        Screens.find(R.id.subscribe).performClick();
        Screens.waitFor(() -> server.received("common/eshop/pay/google").size() > orders);
        Screens.settle(500);
        assertEquals("cloud_month", server.received("common/eshop/pay/google").get(orders).get("goodsCode"));
        assertEquals(notifies, server.received("common/eshop/pay/google-notify").size());
        // server.member gives the server's record of the member; an empty vipList shows no VIP was
        // granted.
        assertTrue(((List<?>) server.member(UserSession.getUserId()).get("vipList")).isEmpty());
        assertEquals(vip.getString(R.string.not_yet_open), state.getText().toString());
        assertFalse(UserSession.isVip());

        // a paid flow: the purchase is notified and the member becomes a cloud VIP
        String token = "token-" + UserSession.getUserId();
        // The purchase's productIds entry is journal_cloud, while the notification is asserted
        // below to carry journal_cloud:monthly.
        BillingClient.setFlowPurchasesForTesting(List.of(new Purchase(
                "{\"orderId\":\"GPA.0001\",\"purchaseToken\":\"" + token + "\",\"productIds\":[\"journal_cloud\"]}", "")));
        Screens.settle(100);
        Screens.find(R.id.subscribe).performClick();
        // The state text changing to "Cloud VIP until" is the app-side signal that the
        // notification was sent and answered.
        Screens.waitFor(() -> state.getText().toString().startsWith("Cloud VIP until"));
        // The newest notification is this purchase's, since it was the last request of that kind.
        Map<String, Object> notify = last(server.received("common/eshop/pay/google-notify"));
        assertEquals(token, notify.get("token"));
        assertEquals("journal_cloud:monthly", notify.get("productId"));
        // The first vipList entry of the member's server record must be of type cloud.
        assertEquals("cloud", ((Map<?, ?>) ((List<?>) server.member(UserSession.getUserId()).get("vipList")).get(0)).get("vipType"));
        assertTrue(state.getText().toString().startsWith("Cloud VIP until"));
        assertTrue(UserSession.isVip());

        // UserActivity is still alive under VipActivity, so its records button can be tapped
        // directly.
        user.findViewById(R.id.openRecord).performClick();
        VipRecordActivity records = Robolectric.buildActivity(VipRecordActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Rows bind asynchronously after the records load; the short settle lets the first row's
        // texts fill in.
        Screens.waitFor(() -> list.getChildCount() > 0);
        Screens.settle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cloud VIP, 1 month", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The record row shows the outCode that the notification request carried, tying the record
        // to this purchase.
        assertEquals(notify.get("outCode"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }

    /** The goods rows of the VIP page's shown tab, as "name price". */
    private static List<String> goods(VipActivity vip) throws Exception {
        // ViewPager2's first child is its internal RecyclerView; its layout manager gives the view
        // of the current page.
        ViewPager2 pager = vip.findViewById(R.id.viewPager);
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
        RecyclerView resources = page.findViewById(R.id.resourceRecyclerView);
        // Only some pages have this list; pages without it have their goods rows directly in the
        // page.
        if (resources != null) {
            // the goods row comes after the functions banner, once the page has loaded both
            Screens.waitFor(() -> resources.getAdapter().getItemCount() > 1);
            // Scrolling to position 1 lays out the goods row, so its views exist for rows() to
            // read.
            resources.scrollToPosition(1);
            Screens.settle(300);
        }
        List<String> rows = new ArrayList<>();
        rows(page, rows);
        return rows;
    }

    private static void rows(View v, List<String> rows) {
        // A goods row is a root_layout that contains a price view. Recursion stops at it, so it is
        // counted once, e.g. "Super VIP, 1 month" plus " " plus "$3.99".
        if (v.getId() == R.id.root_layout && v.findViewById(R.id.price) != null) {
            rows.add(((TextView) v.findViewById(R.id.name)).getText() + " " + ((TextView) v.findViewById(R.id.price)).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), rows);
        }
    }

    /**
     * An empty list makes this call get(-1), which throws instead of returning null.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
