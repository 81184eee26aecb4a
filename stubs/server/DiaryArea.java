// Part of the backend stand-in (see JournalServer): diary books (albums), cloud diaries and the recycle bin.
// A member's albums are stored as kind "album", diaries as "diary" and removed diaries as "recycle" (each
// diary keeps its gzip content); album covers come from the catalog ("albumCover", files under res/).
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DiaryArea implements JournalServer.Area {
    private static final long DAY = 24L * 3600 * 1000;
    private final JournalServer server;

    DiaryArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "api/album/cover-list":
                List<Map<String, Object>> covers = new ArrayList<>();
                for (Map<String, Object> cover : server.catalog("albumCover")) {
                    Map<String, Object> c = new HashMap<>(cover);
                    c.put("coverUrl", server.resUrl(cover.get("coverUrl")));
                    c.put("coverLabelUrl", server.resUrl(cover.get("coverLabelUrl")));
                    c.put("coverType", number(cover.get("coverType")));
                    covers.add(c);
                }
                return ok("list", covers);
            case "api/album/list":
                List<Map<String, Object>> albums = new ArrayList<>();
                for (Map<String, Object> album : server.stored(uid, "album")) {
                    Map<String, Object> a = new HashMap<>(album);
                    a.put("diaryNum", inAlbum(uid, album.get("albumId")).size());
                    albums.add(a);
                }
                return ok("list", albums);
            case "api/album/save":
                return ok("data", Map.of("albumId", saveAlbum(uid, params)));
            case "api/album/remove":
                for (Map<String, Object> diary : inAlbum(uid, params.get("albumId"))) recycle(uid, diary);
                server.stored(uid, "album").removeIf(a -> a.get("albumId").equals(params.get("albumId")));
                return ok(null, null);
            case "api/album/sort":
                for (Map<String, Object> item : DiaryArea.<Map<String, Object>>list(params.get("sortList"))) {
                    Map<String, Object> album = find(server.stored(uid, "album"), "albumId", item.get("name"));
                    if (album != null) album.put("albumIndex", number(item.get("position")));
                }
                return ok(null, null);
            case "api/album/diary-list":
                List<Map<String, Object>> diaries = inAlbum(uid, params.get("albumId"));
                diaries.sort(Comparator.comparing(d -> -((Number) d.get("showTime")).longValue()));
                int size = number(params.get("pageSize"));
                int from = Math.min(diaries.size(), (number(params.get("page")) - 1) * size);
                Map<String, Object> page = ok("count", diaries.size());
                page.put("list", diaries.subList(from, Math.min(diaries.size(), from + size)));
                return page;
            case "api/diary/uuid":
                return ok("data", Map.of("diaryId", server.newId(), "userId", uid));
            case "api/diary/save":
                return saveDiary(uid, params);
            case "api/diary/save-base":
            case "api/diary/transfer":
                Map<String, Object> own = find(server.stored(uid, "diary"), "diaryId", params.get("diaryId"));
                if (own == null) return failed("1", "no such diary");
                for (String key : new String[]{"title", "brief", "albumId"}) {
                    if (params.containsKey(key)) own.put(key, params.get(key));
                }
                if (params.containsKey("showTime")) setShowTime(own, params.get("showTime"));
                return ok(null, null);
            case "api/diary/remove":
                Map<String, Object> removed = find(server.stored(uid, "diary"), "diaryId", params.get("diaryId"));
                if (removed == null) return failed("1", "no such diary");
                recycle(uid, removed);
                return ok(null, null);
            case "api/diary/detail":
                Map<String, Object> shared = server.community.communityDiary(uid, params.get("diaryId"));
                if (shared != null) return ok("data", shared);
                Map<String, Object> diary = diary(params.get("diaryId"));
                if (diary == null) return failed("1", "no such diary");
                Map<String, Object> detail = withoutContent(diary);
                Map<String, Object> author = server.member(String.valueOf(diary.get("userId")));
                Map<String, Object> userInfo = new HashMap<>();
                for (String key : new String[]{"userId", "userName", "userImg", "userDesc", "vipList"}) {
                    if (author != null) userInfo.put(key, author.get(key));
                }
                detail.put("userInfo", userInfo);
                for (String key : new String[]{"isCollect", "isPraise", "collectNum", "praiseNum", "downloadNum", "activityFlag"}) {
                    detail.putIfAbsent(key, 0);
                }
                return ok("data", detail);
            case "api/diary/download":
            case "api/diary/to-edit":
                Map<String, Object> content = diary(params.get("diaryId"));
                if (content == null) content = server.community.catalogContent(params.get("diaryId"));
                if (content == null) return failed("1", "no such diary");
                Map<String, Object> data = new HashMap<>();
                for (String key : new String[]{"diaryId", "userId", "content", "compressFlag"}) data.put(key, content.get(key));
                return ok("data", data);
            case "api/recycle/list":
                List<Map<String, Object>> bin = server.stored(uid, "recycle");
                bin.removeIf(d -> ((Number) d.get("recycleTime")).longValue() < System.currentTimeMillis());
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> d : bin) {
                    Map<String, Object> item = withoutContent(d);
                    item.put("remainNum", (int) ((((Number) d.get("recycleTime")).longValue() - System.currentTimeMillis()) / DAY));
                    items.add(item);
                }
                Map<String, Object> answer = ok("count", items.size());
                answer.put("list", items);
                return answer;
            case "api/recycle/recover":
                for (Object id : list(params.get("diaryIds"))) {
                    Map<String, Object> d = find(server.stored(uid, "recycle"), "diaryId", id);
                    if (d == null) continue;
                    server.stored(uid, "recycle").remove(d);
                    d.remove("recycleTime");
                    d.put("albumId", params.get("albumId"));
                    server.stored(uid, "diary").add(d);
                }
                return ok(null, null);
            case "api/recycle/remove":
                server.stored(uid, "recycle").removeIf(d -> list(params.get("diaryIds")).contains(d.get("diaryId")));
                return ok(null, null);
            default:
                return null;
        }
    }

    /** Creates the album, or updates it when albumId names one of the member's; answers its id. */
    private String saveAlbum(String uid, Map<String, Object> params) {
        Object id = params.get("albumId");
        Map<String, Object> album = find(server.stored(uid, "album"), "albumId", id);
        if (album == null) {
            album = new HashMap<>();
            album.put("albumId", id == null || "".equals(id) ? server.newId() : id);
            album.put("userId", uid);
            server.stored(uid, "album").add(album);
        }
        for (String key : new String[]{"albumName", "coverId", "coverLabelUrl", "coverUrl", "coverName"}) {
            if (params.containsKey(key)) album.put(key, params.get(key));
        }
        for (String key : new String[]{"albumIndex", "coverType", "isPublic"}) {
            if (params.containsKey(key)) album.put(key, number(params.get(key)));
        }
        return String.valueOf(album.get("albumId"));
    }

    /** Cloud diaries are kept for members with a cloud VIP (cloud or svip) only. */
    private Map<String, Object> saveDiary(String uid, Map<String, Object> params) {
        if (!cloudVip(uid)) return failed("2002", "Cloud backup needs a cloud VIP");
        Map<String, Object> diary = find(server.stored(uid, "diary"), "diaryId", params.get("diaryId"));
        if (diary == null) {
            diary = new HashMap<>();
            diary.put("createTime", System.currentTimeMillis());
            server.stored(uid, "diary").add(diary);
        }
        diary.putAll(params);
        diary.remove("uid");
        diary.put("userId", uid);
        diary.put("size", String.valueOf(params.get("content")).length());
        setShowTime(diary, params.get("showTime"));
        for (String key : new String[]{"pageWidth", "pageHeight", "isPublic", "isRecom", "isVip", "compressFlag"}) {
            if (params.containsKey(key)) diary.put(key, number(params.get(key)));
        }
        diary.put("totalHeight", String.valueOf(params.get("totalHeight")));
        Map<String, Object> album = find(server.stored(uid, "album"), "albumId", params.get("albumId"));
        diary.put("isPublic", album == null ? 0 : album.get("isPublic"));
        return ok(null, null);
    }

    private static void setShowTime(Map<String, Object> diary, Object showTime) {
        long time = showTime instanceof Number ? ((Number) showTime).longValue() : System.currentTimeMillis();
        diary.put("showTime", time);
        diary.put("showDate", new SimpleDateFormat("yyyyMMdd").format(new Date(time)));
    }

    /** Moves the diary to the member's recycle bin, kept 60 days for a cloud VIP and 30 otherwise. */
    private void recycle(String uid, Map<String, Object> diary) {
        server.stored(uid, "diary").remove(diary);
        diary.put("recycleTime", System.currentTimeMillis() + (cloudVip(uid) ? 60 : 30) * DAY);
        server.stored(uid, "recycle").add(diary);
    }

    private boolean cloudVip(String uid) {
        if (server.member(uid) == null) return false;
        for (Map<String, Object> vip : server.vipList(uid)) {
            if (("cloud".equals(vip.get("vipType")) || "svip".equals(vip.get("vipType")))
                    && ((Number) vip.get("endTime")).longValue() > System.currentTimeMillis()) return true;
        }
        return false;
    }

    private List<Map<String, Object>> inAlbum(String uid, Object albumId) {
        List<Map<String, Object>> diaries = new ArrayList<>();
        for (Map<String, Object> d : server.stored(uid, "diary")) {
            if (d.get("albumId") != null && d.get("albumId").equals(albumId)) diaries.add(withoutContent(d));
        }
        return diaries;
    }

    /** The diary with this id among all that members stored, in their books or recycle bins, or null. */
    private Map<String, Object> diary(Object diaryId) {
        for (String uid : server.members.keySet()) {
            for (String kind : new String[]{"diary", "recycle"}) {
                Map<String, Object> d = find(server.stored(uid, kind), "diaryId", diaryId);
                if (d != null) return d;
            }
        }
        return null;
    }

    private static Map<String, Object> withoutContent(Map<String, Object> diary) {
        Map<String, Object> d = new HashMap<>(diary);
        d.remove("content");
        return d;
    }

    private static Map<String, Object> find(Collection<Map<String, Object>> items, String key, Object value) {
        synchronized (items) {
            for (Map<String, Object> item : items) {
                if (item.get(key) != null && item.get(key).equals(value)) return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object value) {
        return value instanceof List ? (List<T>) value : new ArrayList<>();
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
