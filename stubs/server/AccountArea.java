// Part of the backend stand-in (see JournalServer): sign-in and the member.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountArea implements JournalServer.Area {
    private final JournalServer server;
    /** The sign-in accounts bound to each member, by uid. */
    private final Map<String, List<Map<String, Object>>> bindings = new ConcurrentHashMap<>();

    AccountArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "common/login/login-third":
                return ok("data", loginThird(params));
            case "api/member/info":
                Map<String, Object> member = server.member(uid);
                return member == null ? failed("1", "no such member") : ok("data", member);
            default:
                return null;
        }
    }

    /** The member bound to this account (loginType + openId); a new member, made from the account, the first time. */
    private synchronized Map<String, Object> loginThird(Map<String, Object> params) {
        Object loginType = params.get("loginType");
        Object openId = params.get("openId");
        for (Map.Entry<String, List<Map<String, Object>>> e : bindings.entrySet()) {
            for (Map<String, Object> bind : e.getValue()) {
                if (loginType.equals(bind.get("loginType")) && openId.equals(bind.get("openId"))) return server.member(e.getKey());
            }
        }
        Map<String, Object> member = new HashMap<>();
        String uid = server.newId();
        member.put("userId", uid);
        member.put("userName", params.get("nick"));
        member.put("userImg", params.get("header"));
        member.put("sex", params.get("sex"));
        member.put("userDesc", "");
        server.members.put(uid, member);
        server.vipList(uid);
        bindings.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>())).add(new HashMap<>(params));
        return member;
    }
}
