// Part of the backend stand-in (see JournalServer): mood diaries and their tags, notes, new ids and the calendar.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MoodNoteArea implements JournalServer.Area {
    private final JournalServer server;

    MoodNoteArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "api/uuid/generate":
                return ok("data", Map.of("uuid", server.newId(), "type", String.valueOf(params.get("type")), "userId", uid));
            case "api/mood/save":
                return saveMood(uid, params);
            case "api/mood/list":
                return page(byTag(uid, params.get("tagId")), params);
            case "api/mood/detail":
                Map<String, Object> mood = find(server.stored(uid, "mood"), "moodId", params.get("moodId"));
                return mood == null ? failed("1", "no such mood diary") : ok("data", mood);
            case "api/mood/remove":
                return remove(server.stored(uid, "mood"), "moodId", params.get("moodId"));
            case "api/mood/tag/save":
                return ok("data", saveTag(uid, params.get("tagId"), String.valueOf(params.get("tagName"))));
            case "api/mood/tag/list":
                List<Map<String, Object>> tags = server.stored(uid, "moodTag");
                synchronized (tags) {
                    for (Map<String, Object> tag : tags) tag.put("moodNum", byTag(uid, tag.get("tagId")).size());
                }
                return page(tags, params);
            case "api/mood/tag/remove":
                // as the app does with its own copy: the diaries that carry the tag go with it
                for (Map<String, Object> m : byTag(uid, params.get("tagId"))) server.stored(uid, "mood").remove(m);
                return remove(server.stored(uid, "moodTag"), "tagId", params.get("tagId"));
            case "api/note/uuid":
                return ok("data", Map.of("noteId", server.newId(), "userId", uid));
            case "api/note/save":
            case "api/note/save-base":
                return saveNote(uid, params);
            case "api/note/list":
                return page(server.stored(uid, "note"), params);
            case "api/note/detail":
                Map<String, Object> note = find(server.stored(uid, "note"), "noteId", params.get("noteId"));
                return note == null ? failed("1", "no such note") : ok("data", note);
            case "api/note/remove":
                return remove(server.stored(uid, "note"), "noteId", params.get("noteId"));
            case "api/calendar/month-day":
                return ok("list", monthDays(uid, String.valueOf(params.get("month"))));
            case "api/calendar/work-list":
                return ok("list", workList(uid, String.valueOf(params.get("date"))));
            default:
                return null;
        }
    }

    /** A mood diary as the app sent it; its new tags (no tagId yet) become the member's tags. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> saveMood(String uid, Map<String, Object> params) {
        Map<String, Object> mood = owned(uid, params);
        List<Map<String, Object>> tagList = new ArrayList<>();
        for (Map<String, Object> tag : (List<Map<String, Object>>) params.getOrDefault("tagList", List.of())) {
            tagList.add(saveTag(uid, tag.get("tagId"), String.valueOf(tag.get("tagName"))));
        }
        mood.put("tagList", tagList);
        List<Map<String, Object>> emojis = (List<Map<String, Object>>) params.getOrDefault("emojiList", List.of());
        mood.put("emoji", emojis.isEmpty() ? "" : emojis.get(0).get("resImg"));
        put(server.stored(uid, "mood"), "moodId", mood);
        return ok(null, null);
    }

    /** Creates the tag (or finds the member's tag of that name), or renames it everywhere when the tagId is given. */
    private synchronized Map<String, Object> saveTag(String uid, Object tagId, String tagName) {
        List<Map<String, Object>> tags = server.stored(uid, "moodTag");
        Map<String, Object> tag = tagId == null ? find(tags, "tagName", tagName) : find(tags, "tagId", tagId);
        if (tag == null) {
            tag = new HashMap<>(Map.of("tagId", tagId == null ? server.newId() : tagId, "userId", uid));
            tags.add(tag);
        }
        tag.put("tagName", tagName);
        for (Map<String, Object> mood : byTag(uid, tag.get("tagId"))) {
            for (Map<String, Object> t : tagList(mood)) if (tag.get("tagId").equals(t.get("tagId"))) t.put("tagName", tagName);
        }
        return new HashMap<>(Map.of("tagId", tag.get("tagId"), "tagName", tagName));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tagList(Map<String, Object> mood) {
        return (List<Map<String, Object>>) mood.getOrDefault("tagList", List.of());
    }

    /** The member's mood diaries, or those that carry the tag when one is given. */
    private List<Map<String, Object>> byTag(String uid, Object tagId) {
        List<Map<String, Object>> moods = new ArrayList<>();
        for (Map<String, Object> mood : snapshot(server.stored(uid, "mood"))) {
            if (tagId == null || "".equals(tagId) || tagList(mood).stream().anyMatch(t -> tagId.equals(t.get("tagId")))) moods.add(mood);
        }
        return moods;
    }

    /** A new note, or a change to a note the member has (save-base sends only title, time and scope). */
    private Map<String, Object> saveNote(String uid, Map<String, Object> params) {
        Map<String, Object> note = owned(uid, params);
        put(server.stored(uid, "note"), "noteId", note);
        return ok(null, null);
    }

    /** What the app sent, as the member's item of the day of its showTime. */
    private static Map<String, Object> owned(String uid, Map<String, Object> params) {
        Map<String, Object> item = new HashMap<>(params);
        item.remove("uid");
        item.put("userId", uid);
        long showTime = ((Number) params.get("showTime")).longValue();
        item.put("showTime", showTime);
        item.put("showDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(showTime)));
        return item;
    }

    /** The days of the month ("yyyyM") with a diary, a mood diary or a note of the member. */
    private List<Map<String, Object>> monthDays(String uid, String month) {
        Map<Integer, Map<String, Object>> days = new TreeMap<>();
        String[] kinds = {"isWriteDiary", "diary", "isWriteMood", "mood", "isWriteNote", "note"};
        for (int k = 0; k < kinds.length; k += 2) {
            for (Map<String, Object> item : snapshot(server.stored(uid, kinds[k + 1]))) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(showTime(item));
                if (!month.equals("" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1))) continue;
                Map<String, Object> day = days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), d -> new HashMap<>(Map.of(
                        "day", d, "isWrite", 1, "isWriteDiary", 0, "isWriteMood", 0, "isWriteNote", 0)));
                day.put(kinds[k], (Integer) day.get(kinds[k]) + 1);
            }
        }
        return new ArrayList<>(days.values());
    }

    /** What the member wrote on the day ("yyyyMMdd" or "yyyy-MM-dd"), as the calendar's day list reads it. */
    private List<Map<String, Object>> workList(String uid, String date) {
        List<Map<String, Object>> works = new ArrayList<>();
        String day = date.replace("-", "");
        for (String kind : new String[]{"diary", "mood", "note"}) {
            for (Map<String, Object> item : snapshot(server.stored(uid, kind))) {
                if (!day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(showTime(item))))) continue;
                Map<String, Object> work = new HashMap<>(item);
                work.put("workId", item.get(kind + "Id"));
                work.put("type", kind);
                work.putIfAbsent("albumId", item.get("albumId"));
                works.add(work);
            }
        }
        return works;
    }

    private static long showTime(Map<String, Object> item) {
        Object time = item.get("showTime");
        return time instanceof Number ? ((Number) time).longValue() : Long.parseLong(String.valueOf(time));
    }

    /** One page ("page" from 1, "pageSize") of the list, newest first, with the whole count. */
    private static Map<String, Object> page(List<Map<String, Object>> items, Map<String, Object> params) {
        List<Map<String, Object>> sorted = snapshot(items);
        if (!sorted.isEmpty() && sorted.get(0).containsKey("showTime")) {
            sorted.sort(Comparator.comparingLong(MoodNoteArea::showTime).reversed());
        }
        long size = params.get("pageSize") == null ? sorted.size() : ((Number) params.get("pageSize")).longValue();
        long from = params.get("page") == null ? 0 : (((Number) params.get("page")).longValue() - 1) * size;
        Map<String, Object> answer = ok("list", sorted.subList((int) Math.min(from, sorted.size()), (int) Math.min(from + size, sorted.size())));
        answer.put("count", sorted.size());
        return answer;
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> items) {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        for (Map<String, Object> item : snapshot(items)) if (value != null && value.equals(item.get(key))) return item;
        return null;
    }

    /** Adds the item, or merges it into the one with the same key. */
    private static void put(List<Map<String, Object>> items, String key, Map<String, Object> item) {
        Map<String, Object> old = find(items, key, item.get(key));
        if (old == null) items.add(item);
        else old.putAll(item);
    }

    private static Map<String, Object> remove(List<Map<String, Object>> items, String key, Object value) {
        Map<String, Object> item = find(items, key, value);
        if (item == null) return failed("1", "not found");
        items.remove(item);
        return ok(null, null);
    }
}
