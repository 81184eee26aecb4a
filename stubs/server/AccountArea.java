// Part of the backend stand-in (see JournalServer): sign-in, the member's profile, bound accounts and log-off.
// The e-mail code of registration is not mailed (no mail service here): the request is only accepted.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountArea implements JournalServer.Area {
    private final JournalServer server;
    /** The sign-in accounts (login-third's parameters) bound to each member, by uid. */
    private final Map<String, List<Map<String, Object>>> bindings = new HashMap<>();

    AccountArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public synchronized Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "common/login/login-third":
                return ok("data", loginThird(params));
            case "common/login/send-email":
                return ok(null, null);
            case "api/member/info":
            case "common/member/update-base":
            case "common/login/bind-list":
            case "common/login/bind-third":
            case "common/login/bind-cancel":
            case "common/login/logoff":
                Map<String, Object> member = server.member(uid);
                return member == null ? failed("1", "no such member") : answer(path, uid, member, params);
            default:
                return null;
        }
    }

    /** The paths of a member the server knows. */
    private Map<String, Object> answer(String path, String uid, Map<String, Object> member, Map<String, Object> params) {
        List<Map<String, Object>> bound = bindings.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (path) {
            case "common/member/update-base":
                if (params.containsKey("nick")) member.put("userName", params.get("nick"));
                if (params.containsKey("header")) member.put("userImg", params.get("header"));
                return ok(null, null);
            case "common/login/bind-list":
                List<Map<String, Object>> list = new ArrayList<>();
                bound.forEach(b -> list.add(Map.of("loginType", b.get("loginType"), "userName", String.valueOf(b.get("nick")))));
                return ok("bindList", list);
            case "common/login/bind-third":
                if (boundMember(params) != null) return failed("1", "this account is bound to another member");
                bound.add(new HashMap<>(params));
                return ok("data", member);
            case "common/login/bind-cancel":
                bound.removeIf(b -> b.get("loginType").equals(params.get("loginType")));
                return ok(null, null);
            case "common/login/logoff":
                server.members.remove(uid);
                bindings.remove(uid);
                return ok(null, null);
            default: // api/member/info
                return ok("data", member);
        }
    }

    /** The uid of the member that this account (loginType + openId) is bound to, or null. */
    private String boundMember(Map<String, Object> params) {
        for (Map.Entry<String, List<Map<String, Object>>> e : bindings.entrySet()) {
            for (Map<String, Object> bind : e.getValue()) {
                if (params.get("loginType").equals(bind.get("loginType")) && params.get("openId").equals(bind.get("openId"))) return e.getKey();
            }
        }
        return null;
    }

    /** The member bound to this account (loginType + openId); a new member, made from the account, the first time. */
    private Map<String, Object> loginThird(Map<String, Object> params) {
        String bound = boundMember(params);
        if (bound != null) return server.member(bound);
        Map<String, Object> member = new HashMap<>();
        String uid = server.newId();
        member.put("userId", uid);
        member.put("userName", params.get("nick"));
        member.put("userImg", params.get("header"));
        member.put("sex", params.get("sex"));
        member.put("userDesc", "");
        server.members.put(uid, member);
        server.vipList(uid);
        bindings.computeIfAbsent(uid, k -> new ArrayList<>()).add(new HashMap<>(params));
        return member;
    }
}
