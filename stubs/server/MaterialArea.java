// Part of the backend stand-in (see JournalServer): the materials of the catalog (sticker packs and their
// stickers, backgrounds, brushes, fonts, effects, templates, emojis), their tags, hot words and search, and
// what each member got (buy-free), used, collected, sorted and removed; the lists answer from it.
package server;

import static server.JournalServer.ok;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MaterialArea implements JournalServer.Area {
    /** Each kind's code, name and picture fields: what search results and the VIP lists call resCode, resName, resImg. */
    private static final Map<String, String[]> RES = Map.of(
            "brand", new String[]{"brandCode", "title", "resImg"},
            "paster", new String[]{"pasterCode", "pasterName", "img"},
            "bg", new String[]{"bgCode", "bgName", "img"},
            "brush", new String[]{"brushCode", "brushName", "resImg"},
            "font", new String[]{"fontCode", "fontName", "smallImg"},
            "effect", new String[]{"effectCode", "effectName", "bgImg"},
            "template", new String[]{"templateId", "name", "imageSign"});
    /** Fields a search result or VIP list item carries over from the material as they are. */
    private static final String[] CARRIED = {"unlockType", "adNum", "brandCode", "discolor", "element", "floatType", "speed", "isSpin"};

    private final JournalServer server;

    MaterialArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        if (path.equals("api/vip/res-list")) return ok("list", vipResources());
        if (!path.startsWith("api/res/") || path.startsWith("api/res/segment/") || path.equals("api/res/frame/list")) return null;
        String[] parts = path.split("/");
        String kind = parts[2], action = parts[3];
        switch (kind + "/" + action) {
            case "market/tag":
                return ok("list", select("tag", "resType", params.get("resType")));
            case "market/hot-word":
                return ok("list", select("hotWord", "resType", params.get("resType")));
            case "market/search":
                return page(search(uid, params), params);
            case "brand/my":
                // the packs every member has (the app's bundled ones), then those the member got
                List<Map<String, Object>> packs = owned(uid, "brand", select("brand", "isFixed", "1"));
                packs.addAll(owned(uid, "brand", null));
                return page(packs, params);
            case "brand/paster-list":
                return page(pasters(uid, params.get("brandCode")), params);
            case "brand/use":
                get(uid, "brand", params.get("brandCode"), 2);
                return ok(null, null);
            case "brand/sort":
                return sort(uid, (List<?>) params.get("brandCodeList"));
            case "brand/remove":
                mine(uid, "brand").removeIf(m -> ((List<?>) params.get("brandCodeList")).contains(m.get("code")));
                return ok(null, null);
            case "paster/collect":
                return collect(uid, "paster", (List<?>) params.get("pasterCodeList"), params.get("status"));
            case "paster/collect-list":
            case "template/collect-list":
                return page(collected(uid, kind), params);
            case "font/my":
                return page(owned(uid, "font", null), params);
            case "font/download":
                Map<String, Object> font = item(uid, "font", params.get("fontCode"));
                return font == null ? null : ok("data", Map.of("fontCode", font.get("fontCode"), "downloadUrl", font.get("downloadUrl"),
                        "fontMd5", md5(String.valueOf(font.get("ttf"))), "buyStatus", font.get("buyStatus")));
            case "template/download":
                Map<String, Object> template = item(uid, "template", params.get("templateId"));
                return template == null ? null : ok("data", Map.of("templateId", template.get("templateId"), "compressFlag", 0,
                        "contentJson", JournalServer.GSON.toJson(template.get("content")), "buyStatus", template.get("buyStatus")));
            case "emoji/list":
                return page(select("emoji", "tagId", params.get("tagId")), params);
            default:
                if (!RES.containsKey(kind)) return null;
                Object code = params.get(RES.get(kind)[0]);
                switch (action) {
                    case "list":
                        String filter = kind.equals("brush") ? "type" : "tagId";
                        return page(owned(uid, kind, select(kind, filter, params.get(filter))), params);
                    case "detail":
                        Map<String, Object> item = item(uid, kind, code);
                        if (item != null && kind.equals("brand")) item.put("pasterList", pasters(uid, code));
                        return item == null ? null : ok("data", item);
                    case "buy-free":
                        get(uid, kind, code, 1);
                        return ok(null, null);
                    default:
                        return null;
                }
        }
    }

    /** The catalog's items of this kind whose field has this value (all of them for a null value), as the app reads them. */
    private List<Map<String, Object>> select(String kind, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : server.catalog(kind)) {
            if (value == null || value.equals(m.get(field))) out.add(plain(m));
        }
        return out;
    }

    /** A copy of a catalog value: whole numbers as whole numbers, catalog files ("res/...", also in comma lists) as full URLs. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> plain(Map<String, Object> m) {
        Map<String, Object> copy = new LinkedHashMap<>();
        m.forEach((k, v) -> copy.put(k, plainValue(v)));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private Object plainValue(Object v) {
        if (v instanceof Map) return plain((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) v) list.add(plainValue(o));
            return list;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return ((Double) v).longValue();
        if (v instanceof String && ((String) v).startsWith("res/")) return ((String) v).replaceAll("(^|,)res/", "$1" + server.baseUrl() + "res/");
        return v;
    }

    /** One item of this kind with the member's buyStatus (0 not got, 1 got, 2 used), or null. */
    private Map<String, Object> item(String uid, String kind, Object code) {
        List<Map<String, Object>> found = owned(uid, kind, select(kind, RES.get(kind)[0], code));
        return found.isEmpty() ? null : found.get(0);
    }

    /** These items with the member's buyStatus; with null, the items the member got, in the member's order. */
    private List<Map<String, Object>> owned(String uid, String kind, List<Map<String, Object>> items) {
        List<Map<String, Object>> mine = mine(uid, kind);
        synchronized (mine) {
            if (items == null) {
                items = new ArrayList<>();
                for (Map<String, Object> m : mine) items.addAll(select(kind, RES.get(kind)[0], m.get("code")));
            }
            for (Map<String, Object> item : items) {
                item.put("buyStatus", "1".equals(item.get("isFixed")) ? 2 : 0);
                for (Map<String, Object> m : mine) {
                    if (m.get("code").equals(item.get(RES.get(kind)[0]))) item.put("buyStatus", m.get("buyStatus"));
                }
                if (kind.equals("brand")) item.put("pasterNum", select("paster", "brandCode", item.get("brandCode")).size());
                if (kind.equals("template")) item.put("isCollect", codes(uid, "collect-template").contains(item.get("templateId")) ? 1 : 0);
            }
        }
        return items;
    }

    /** What the member got of this kind: {code, buyStatus}, in the member's order. */
    private List<Map<String, Object>> mine(String uid, String kind) {
        return server.stored(uid, "got-" + kind);
    }

    /** The member gets the item (buy-free) or uses it; an item once used stays used. */
    private void get(String uid, String kind, Object code, int buyStatus) {
        List<Map<String, Object>> mine = mine(uid, kind);
        synchronized (mine) {
            for (Map<String, Object> m : mine) {
                if (m.get("code").equals(code)) {
                    m.put("buyStatus", Math.max(buyStatus, (Integer) m.get("buyStatus")));
                    return;
                }
            }
            mine.add(new HashMap<>(Map.of("code", code, "buyStatus", buyStatus)));
        }
    }

    /** Puts the member's sticker packs in the order of the list; packs it leaves out keep their place after them. */
    private Map<String, Object> sort(String uid, List<?> order) {
        List<Map<String, Object>> mine = mine(uid, "brand");
        synchronized (mine) {
            mine.sort((a, b) -> Integer.compare(rank(order, a.get("code")), rank(order, b.get("code"))));
        }
        return ok(null, null);
    }

    private static int rank(List<?> order, Object code) {
        int i = order.indexOf(code);
        return i < 0 ? order.size() : i;
    }

    /** The stickers of a pack, as the member sees them. */
    private List<Map<String, Object>> pasters(String uid, Object brandCode) {
        List<Map<String, Object>> pasters = select("paster", "brandCode", brandCode);
        for (Map<String, Object> p : pasters) withPack(uid, p);
        return pasters;
    }

    /** A sticker with its pack's unlock, ad count and the member's buyStatus of the pack, and the member's collect mark. */
    private Map<String, Object> withPack(String uid, Map<String, Object> paster) {
        Map<String, Object> brand = item(uid, "brand", paster.get("brandCode"));
        for (String f : new String[]{"unlockType", "adNum", "buyStatus"}) paster.put(f, brand.get(f));
        paster.put("isCollect", codes(uid, "collect-paster").contains(paster.get("pasterCode")) ? 1 : 0);
        return paster;
    }

    /** The codes of what the member stored of this kind. */
    private List<Object> codes(String uid, String kind) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> m : new ArrayList<>(server.stored(uid, kind))) codes.add(m.get("code"));
        return codes;
    }

    /** Collects (status "0", the kept state) or lets go (status "4", deleted) of these stickers. */
    private Map<String, Object> collect(String uid, String kind, List<?> codes, Object status) {
        List<Map<String, Object>> collects = server.stored(uid, "collect-" + kind);
        synchronized (collects) {
            collects.removeIf(c -> codes.contains(c.get("code")));
            if ("0".equals(status)) {
                for (Object code : codes) collects.add(0, new HashMap<>(Map.of("code", code)));
            }
        }
        return ok(null, null);
    }

    /** What the member collected of this kind, last collected first, as the catalog has it. */
    private List<Map<String, Object>> collected(String uid, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object code : codes(uid, "collect-" + kind)) {
            for (Map<String, Object> item : select(kind, RES.get(kind)[0], code)) {
                item.put("isCollect", 1);
                out.add(kind.equals("paster") ? withPack(uid, item) : item);
            }
        }
        return out;
    }

    /** Materials of the asked kind (brand or paster for stickers) whose name holds the word, as search results. */
    private List<Map<String, Object>> search(String uid, Map<String, Object> params) {
        String kind = String.valueOf(params.get("resType"));
        String word = String.valueOf(params.get("word")).trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        if (!RES.containsKey(kind) || word.isEmpty()) return out;
        String[] res = RES.get(kind);
        List<Map<String, Object>> items = kind.equals("paster") ? pasters(uid, null) : owned(uid, kind, select(kind, null, null));
        for (Map<String, Object> item : items) {
            if (String.valueOf(item.get(res[1])).toLowerCase(Locale.ROOT).contains(word)) out.add(result(kind, item));
        }
        return out;
    }

    private static Map<String, Object> result(String kind, Map<String, Object> item) {
        String[] res = RES.get(kind);
        Map<String, Object> r = new HashMap<>();
        r.put("resType", kind);
        r.put("resCode", item.get(res[0]));
        r.put("resName", item.get(res[1]));
        r.put("resImg", item.get(res[2]));
        r.put("buyStatus", item.getOrDefault("buyStatus", 0));
        r.put("pasterNum", item.getOrDefault("pasterNum", 0));
        for (String f : CARRIED) {
            if (item.containsKey(f)) r.put(f, item.get(f));
        }
        return r;
    }

    /** What a VIP unlocks: the catalog's "vip" materials, one row per kind. */
    private List<Map<String, Object>> vipResources() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String kind : List.of("brand", "bg", "brush", "template", "font", "effect")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> item : select(kind, "unlockType", "vip")) list.add(result(kind, item));
            if (!list.isEmpty()) rows.add(new HashMap<>(Map.of("resType", kind, "title", kind, "list", list)));
        }
        return rows;
    }

    /** The page (page, pageSize) of the list, and the count of the whole list. */
    private static Map<String, Object> page(List<Map<String, Object>> list, Map<String, Object> params) {
        int size = params.get("pageSize") == null ? list.size() : ((Number) params.get("pageSize")).intValue();
        int from = params.get("page") == null ? 0 : (((Number) params.get("page")).intValue() - 1) * size;
        Map<String, Object> answer = ok("list", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        answer.put("count", list.size());
        return answer;
    }

    /** The lowercase hex MD5 of a catalog file (by its URL), as the app checks a font it unzipped. */
    private String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(server.file(url.substring(server.baseUrl().length())));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
