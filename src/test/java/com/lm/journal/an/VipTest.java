package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.VipRecordActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.UserActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;
import app.util.UserSession;

/** J18: a VIP membership from Profile: the goods with their prices, the unpaid flow, a paid flow the stand-in is notified of, the records. */
public class VipTest extends AppTest {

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
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        Screens.signInWithGoogle();

        Screens.find(R.id.tab1).performClick();
        Screens.settle(500);
        RecyclerView goods = vip.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> goods.getChildCount() == 2);
        assertEquals("Cloud VIP, 1 month", ((TextView) goods.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("$1.99", ((TextView) goods.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertEquals("$19.99", ((TextView) goods.getChildAt(1).findViewById(R.id.price)).getText().toString());

        // the billing stand-in answers unpaid: the order stays open and the member without VIP
        TextView state = vip.findViewById(R.id.vip_state_desc);
        Screens.waitFor(() -> state.getText().length() > 0);
        int orders = server.received("common/eshop/pay/google").size();
        int notifies = server.received("common/eshop/pay/google-notify").size();
        Screens.find(R.id.subscribe).performClick();
        Screens.waitFor(() -> server.received("common/eshop/pay/google").size() > orders);
        Screens.settle(500);
        assertEquals("cloud_month", server.received("common/eshop/pay/google").get(orders).get("goodsCode"));
        assertEquals(notifies, server.received("common/eshop/pay/google-notify").size());
        assertTrue(((List<?>) server.member(UserSession.getUserId()).get("vipList")).isEmpty());
        assertEquals(vip.getString(R.string.not_yet_open), state.getText().toString());
        assertFalse(UserSession.isVip());

        // a paid flow: the purchase is notified and the member becomes a cloud VIP
        String token = "token-" + UserSession.getUserId();
        BillingClient.setFlowPurchasesForTesting(List.of(new Purchase(
                "{\"orderId\":\"GPA.0001\",\"purchaseToken\":\"" + token + "\",\"productIds\":[\"journal_cloud\"]}", "")));
        Screens.settle(100);
        Screens.find(R.id.subscribe).performClick();
        Screens.waitFor(() -> state.getText().toString().startsWith("Cloud VIP until"));
        Map<String, Object> notify = last(server.received("common/eshop/pay/google-notify"));
        assertEquals(token, notify.get("token"));
        assertEquals("journal_cloud:monthly", notify.get("productId"));
        assertEquals("cloud", ((Map<?, ?>) ((List<?>) server.member(UserSession.getUserId()).get("vipList")).get(0)).get("vipType"));
        assertTrue(state.getText().toString().startsWith("Cloud VIP until"));
        assertTrue(UserSession.isVip());

        user.findViewById(R.id.openRecord).performClick();
        VipRecordActivity records = Robolectric.buildActivity(VipRecordActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0);
        Screens.settle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cloud VIP, 1 month", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(notify.get("outCode"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
