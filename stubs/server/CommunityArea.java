// Part of the backend stand-in (see JournalServer): the discover feed of community diaries (the catalog's and
// the ones members shared to the recommend pool), and each member's likes and collects.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import app.util.GzipUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class CommunityArea implements JournalServer.Area {
    private final JournalServer server;
    /** Who liked and who collected each diary (or template): uids by "type/id". */
    private final Map<String, Set<String>> praises = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> collects = new ConcurrentHashMap<>();
    /** When each uid was last given the feed's first page or a refresh: a refresh gives what was shared since. */
    private final Map<String, Long> feedSince = new ConcurrentHashMap<>();

    CommunityArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "api/recom/diary-list":
                return feed(uid, params);
            case "api/recom/self":
                Map<String, Object> diary = memberDiary(uid, params.get("diaryId"));
                if (diary == null) return failed("1", "no such diary");
                diary.put("isRecom", 1);
                diary.put("recomTime", System.currentTimeMillis());
                return ok(null, null);
            case "api/diary/praise":
                return toggle(praises, uid, "diary/" + params.get("diaryId"), params.get("status"));
            case "api/diary/collect":
                if ("template".equals(params.get("type"))) return collectTemplate(uid, params.get("diaryId"), params.get("status"));
                return toggle(collects, uid, params.get("type") + "/" + params.get("diaryId"), params.get("status"));
            default:
                return null;
        }
    }

    /** The status the app sends is the state the member sees: 4 (liked or collected) undoes it, 0 does it. */
    private Map<String, Object> toggle(Map<String, Set<String>> marks, String uid, String key, Object status) {
        if (server.member(uid) == null) return failed("1", "no such member");
        Set<String> uids = marks.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
        if (status instanceof Number && ((Number) status).intValue() == 4) uids.remove(uid);
        else uids.add(uid);
        return ok(null, null);
    }

    /** A template's collect is kept with the member's materials, where template/collect-list reads it. */
    private Map<String, Object> collectTemplate(String uid, Object templateId, Object status) {
        if (server.member(uid) == null) return failed("1", "no such member");
        List<Map<String, Object>> collected = server.stored(uid, "collect-template");
        synchronized (collected) {
            collected.removeIf(c -> templateId.equals(c.get("code")));
            if (!(status instanceof Number && ((Number) status).intValue() == 4)) collected.add(0, new HashMap<>(Map.of("code", templateId)));
        }
        return ok(null, null);
    }

    private Map<String, Object> feed(String uid, Map<String, Object> params) {
        List<Map<String, Object>> all = communityDiaries(uid);
        all.sort(Comparator.comparingLong(CommunityArea::sharedAt).reversed());
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        if ("dw".equals(params.get("type"))) {
            long since = feedSince.getOrDefault(uid, now);
            for (Map<String, Object> d : all) {
                if (sharedAt(d) > since) list.add(d);
            }
            feedSince.put(uid, now);
        } else {
            int page = ((Number) params.get("page")).intValue();
            int pageSize = ((Number) params.get("pageSize")).intValue();
            if (page == 1) feedSince.put(uid, now);
            list = all.subList(Math.min(all.size(), (page - 1) * pageSize), Math.min(all.size(), page * pageSize));
        }
        Map<String, Object> answer = ok("list", list);
        answer.put("count", all.size());
        return answer;
    }

    /** The community diary with this id as the feed shows it to this member, or null. */
    Map<String, Object> communityDiary(String uid, Object diaryId) {
        for (Map<String, Object> d : communityDiaries(uid)) {
            if (d.get("diaryId").equals(diaryId)) return d;
        }
        return null;
    }

    /** The catalog's community diary with this id as api/diary/download answers it (its content gzipped as the app's), or null. */
    Map<String, Object> catalogContent(Object diaryId) {
        for (Map<String, Object> item : server.catalog("communityDiaries")) {
            if (!item.get("diaryId").equals(diaryId)) continue;
            try {
                return Map.of("diaryId", diaryId, "userId", item.get("userId"), "compressFlag", 1,
                        "content", GzipUtil.gzipCompress(JournalServer.GSON.toJson(item.get("content"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }

    /** The catalog's community diaries and the diaries members shared, with this member's likes and collects. */
    private List<Map<String, Object>> communityDiaries(String uid) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> item : server.catalog("communityDiaries")) {
            Map<String, Object> d = new HashMap<>(item);
            d.remove("content");
            d.put("renderImg", server.resUrl(item.get("renderImg")));
            all.add(d);
        }
        for (String member : server.members.keySet()) {
            Map<String, Object> author = server.member(member);
            for (Map<String, Object> stored : server.stored(member, "diary")) {
                if (!isOne(stored.get("isRecom"))) continue;
                Map<String, Object> d = new HashMap<>(stored);
                d.remove("content");
                d.put("userId", member);
                Map<String, Object> userInfo = new HashMap<>();
                for (String key : new String[]{"userId", "userName", "userImg", "userDesc", "vipList"}) userInfo.put(key, author.get(key));
                d.put("userInfo", userInfo);
                all.add(d);
            }
        }
        for (Map<String, Object> d : all) {
            mark(d, praises.get("diary/" + d.get("diaryId")), "isPraise", "praiseNum", uid);
            mark(d, collects.get("diary/" + d.get("diaryId")), "isCollect", "collectNum", uid);
        }
        return all;
    }

    private static void mark(Map<String, Object> d, Set<String> uids, String flag, String count, String uid) {
        if (uids == null) uids = Collections.emptySet();
        d.put(flag, uids.contains(uid) ? 1 : 0);
        d.put(count, (d.get(count) instanceof Number ? ((Number) d.get(count)).intValue() : 0) + uids.size());
    }

    private Map<String, Object> memberDiary(String uid, Object diaryId) {
        if (server.member(uid) == null) return null;
        for (Map<String, Object> d : server.stored(uid, "diary")) {
            if (d.get("diaryId").equals(diaryId)) return d;
        }
        return null;
    }

    private static long sharedAt(Map<String, Object> d) {
        Object t = d.containsKey("recomTime") ? d.get("recomTime") : d.get("createTime");
        return t instanceof Number ? ((Number) t).longValue() : 0;
    }

    private static boolean isOne(Object v) {
        return v instanceof Number ? ((Number) v).intValue() == 1 : "1".equals(v);
    }
}
