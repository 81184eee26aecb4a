// Part of the backend stand-in (see JournalServer): the AI chat's scenes and its reply stream. The AI service
// can't be had here: the reply is the scene's answer (catalog) with the member's own words put in for its
// parameters, streamed a few words an event. A member without a VIP has a few free replies a day.
package server;

import static server.JournalServer.events;
import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChatArea implements JournalServer.Area {
    static final int FREE_REPLIES_A_DAY = 5;
    private static final int WORDS_AN_EVENT = 3;
    private final JournalServer server;
    /** Replies given, by uid and day. */
    private final Map<String, Integer> replies = new ConcurrentHashMap<>();

    ChatArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "common/chat/scene-list":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> scene : server.catalog("chatScenes")) {
                    Map<String, Object> s = new HashMap<>(scene);
                    s.remove("answer");
                    s.put("coverImg", server.resUrl(scene.get("coverImg")));
                    list.add(s);
                }
                return ok("list", list);
            case "common/chat/create":
                return events(reply(uid, params));
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> reply(String uid, Map<String, Object> params) {
        if (server.member(uid) == null) return List.of(failed("1", "no such member"));
        Map<String, Object> scene = null;
        for (Map<String, Object> s : server.catalog("chatScenes")) {
            if (s.get("sceneId").equals(params.get("sceneId"))) scene = s;
        }
        if (scene == null) return List.of(failed("1", "no such scene"));
        String day = uid + "/" + LocalDate.now();
        if (!isVip(uid) && replies.getOrDefault(day, 0) >= FREE_REPLIES_A_DAY) {
            return List.of(failed("1019", "Today's free replies are used up. VIP members chat without limit."));
        }
        replies.merge(day, 1, Integer::sum);

        String answer = (String) scene.get("answer");
        for (Map<String, Object> param : (List<Map<String, Object>>) params.get("paramList")) {
            answer = answer.replace("{" + param.get("paramKey") + "}", String.valueOf(param.get("paramValue")).trim());
        }
        Object sessionId = params.containsKey("sessionId") ? params.get("sessionId") : server.newId();
        String recordId = server.newId();
        List<Map<String, Object>> events = new ArrayList<>();
        String[] words = answer.split("(?<= )");
        for (int i = 0; i < words.length; i += WORDS_AN_EVENT) {
            String message = String.join("", Arrays.copyOfRange(words, i, Math.min(words.length, i + WORDS_AN_EVENT)));
            events.add(ok("data", Map.of("recordId", recordId, "sessionId", sessionId, "message", message)));
        }
        return events;
    }

    private boolean isVip(String uid) {
        for (Map<String, Object> vip : server.vipList(uid)) {
            if (((Number) vip.get("endTime")).longValue() > System.currentTimeMillis()) return true;
        }
        return false;
    }
}
