// Part of the backend stand-in (see JournalServer): the shop's goods (VIP and reward), orders and their Google Play
// notification, and each member's VIP records. An order is paid only when the app reports a purchase token for it,
// which the billing stand-in gives only when a test's own call makes its flow pay.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the shop paths for one member: the goods of the asked module, with image links resolved;
 * a new order, which carries the token of a paid order of the member in the same non-reward
 * module; marking an order paid once a non-empty token comes for it; and a newest-first page of
 * VIP records. Paying a non-reward goods lengthens the member's unexpired VIP of that module from
 * its end time, or starts one now. It adds the trial days, or 365, 90 or 30 days by goods type,
 * and logs a record. Unknown paths give null.
 */
class VipArea implements JournalServer.Area {
    private static final long DAY = 24L * 3600 * 1000;
    private final JournalServer server;
    /** Orders by outCode: uid, goods, and the purchase token once paid. */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    VipArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "common/eshop/goods/list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> goods : server.catalog("goods")) {
                    if (!goods.get("goodsModule").equals(params.get("goodsModule"))) continue;
                    Map<String, Object> g = new HashMap<>(goods);
                    if (g.containsKey("goodsImg")) g.put("goodsImg", server.resUrl(g.get("goodsImg")));
                    list.add(g);
                }
                return ok("list", list);
            case "common/eshop/pay/google":
                return order(uid, params.get("goodsCode"));
            case "common/eshop/pay/google-notify":
                return notifyPaid(uid, params);
            case "api/vip/record-list":
                if (server.member(uid) == null) return failed("1", "no such member");
                List<Map<String, Object>> records = new ArrayList<>(server.stored(uid, "vipRecord"));
                Collections.reverse(records);
                int page = ((Number) params.get("page")).intValue();
                int pageSize = ((Number) params.get("pageSize")).intValue();
                Map<String, Object> answer = ok("list", records.subList(Math.min(records.size(), (page - 1) * pageSize),
                        Math.min(records.size(), page * pageSize)));
                answer.put("count", records.size());
                return answer;
            default:
                return null;
        }
    }

    private Map<String, Object> order(String uid, Object goodsCode) {
        if (server.member(uid) == null) return failed("1", "no such member");
        Map<String, Object> goods = null;
        for (Map<String, Object> g : server.catalog("goods")) {
            if (g.get("goodsCode").equals(goodsCode)) goods = g;
        }
        if (goods == null) return failed("1", "no such goods");
        // a subscription that replaces the member's paid one of the same module names its token
        String oldToken = "";
        for (Map<String, Object> o : orders.values()) {
            Map<?, ?> paidGoods = (Map<?, ?>) o.get("goods");
            if (uid.equals(o.get("uid")) && o.containsKey("token") && !"reward".equals(paidGoods.get("goodsModule"))
                    && paidGoods.get("goodsModule").equals(goods.get("goodsModule"))) oldToken = (String) o.get("token");
        }
        String outCode = server.newId();
        orders.put(outCode, new HashMap<>(Map.of("uid", uid, "goods", goods)));
        Map<String, Object> answer = ok("outCode", outCode);
        answer.put("productId", goods.get("productId"));
        answer.put("oldToken", oldToken);
        answer.put("price", goods.get("price"));
        answer.put("goodsId", goodsCode);
        answer.put("goodsName", goods.get("goodsName"));
        return answer;
    }

    /** The purchase of an open order of this member, reported with its token: the order is paid, and a VIP goods gives its VIP. */
    private synchronized Map<String, Object> notifyPaid(String uid, Map<String, Object> params) {
        Map<String, Object> order = orders.get(String.valueOf(params.get("outCode")));
        if (order == null || !uid.equals(order.get("uid"))) return failed("1", "no such order");
        if (order.containsKey("token")) return failed("1", "order already paid");
        Object token = params.get("token");
        if (!(token instanceof String) || ((String) token).isEmpty()) return failed("1", "no purchase token");
        order.put("token", token);
        Map<?, ?> goods = (Map<?, ?>) order.get("goods");
        if (!"reward".equals(goods.get("goodsModule"))) giveVip(uid, params.get("outCode"), goods);
        return ok("outCode", params.get("outCode"));
    }

    private void giveVip(String uid, Object outCode, Map<?, ?> goods) {
        String type = String.valueOf(goods.get("goodsType"));
        int isTrial = (int) num(goods.get("isTrial"));
        long days = isTrial == 1 ? num(goods.get("trialDay"))
                : type.contains("year") ? 365 : type.contains("quarter") ? 90 : 30;
        long now = System.currentTimeMillis();
        Map<String, Object> vip = null;
        for (Map<String, Object> v : server.vipList(uid)) {
            if (v.get("vipType").equals(goods.get("goodsModule")) && num(v.get("endTime")) > now) vip = v;
        }
        int isRenew = vip == null ? 0 : 1;
        if (vip == null) {
            vip = new HashMap<>(Map.of("vipType", goods.get("goodsModule"), "rechargeNum", 0, "startTime", now, "endTime", now));
            server.vipList(uid).add(vip);
        }
        long start = num(vip.get("endTime"));
        vip.put("endTime", start + days * DAY);
        vip.put("rechargeNum", num(vip.get("rechargeNum")) + 1);
        vip.put("isTrial", isTrial);
        Map<String, Object> record = new HashMap<>();
        record.put("orderCode", outCode);
        record.put("goodsName", goods.get("goodsName"));
        record.put("goodsType", type);
        record.put("vipType", goods.get("goodsModule"));
        record.put("startTime", start);
        record.put("endTime", start + days * DAY);
        record.put("estimatePayDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(start + days * DAY)));
        record.put("isTrial", isTrial);
        record.put("isRenew", isRenew);
        server.stored(uid, "vipRecord").add(record);
    }

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
