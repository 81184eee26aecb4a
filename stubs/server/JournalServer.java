// Stand-in for the app's backend (the main and secondary hosts of ApiServices), which can't be had here:
// a small HTTP server on this machine. It reads the app's request envelope, stores what the app sends
// and answers from what it stored, in the envelope the app's converters read (reCode "0", encode
// "false", busCode, the entity's fields). Payment and VIP state answer unpaid: no member has a VIP.
// Start it and point the app at it with -Djournal.server=<baseUrl()> (see ApiServices).
package server;

import app.crypto.AesCipher;
import app.util.RequestUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JournalServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    /** Every request body, decoded, by path. */
    private final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<>();
    /** The online configuration (common/sys/key-value). */
    private final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Members by uid, and what each has stored in the cloud, by kind (diary, note ...). */
    private final Map<String, Map<String, Object>> members = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> cloud = new ConcurrentHashMap<>();

    private JournalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static JournalServer start(int port) throws IOException {
        return new JournalServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void setConfig(String key, String value) {
        config.put(key, value);
    }

    public List<Map<String, Object>> received(String path) {
        return received.getOrDefault(path, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> params = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
        Map<String, Object> answer = answer(path, params);
        byte[] out = (answer == null ? "" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> params) {
        String uid = String.valueOf(params.get("uid"));
        switch (path) {
            case "common/sys/key-value":
                List<Map<String, String>> list = new ArrayList<>();
                synchronized (config) {
                    config.forEach((k, v) -> list.add(Map.of("key", k, "value", v)));
                }
                return ok("onlineParamList", list);
            case "report/count/start":
            case "report/count/data":
            case "report/count/adv":
            case "report/count/event/tracking":
            case "api/statis/report":
                return ok(null, null);
            case "api/member/info":
                Map<String, Object> member = members.get(uid);
                return member == null ? failed("1", "no such member") : ok("data", member);
            case "api/member/diary-total":
                return ok("count", cloud.getOrDefault(uid + "/diary", Collections.emptyList()).size());
            case "api/member/note-total":
                return ok("count", cloud.getOrDefault(uid + "/note", Collections.emptyList()).size());
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put("reCode", "0");
        m.put("encode", "false");
        m.put("busCode", "0");
        m.put("busMsg", "");
        if (key != null) m.put(key, value);
        return m;
    }

    private static Map<String, Object> failed(String busCode, String busMsg) {
        Map<String, Object> m = ok(null, null);
        m.put("busCode", busCode);
        m.put("busMsg", busMsg);
        return m;
    }

    /** The envelope RequestUtils builds: {"encode":"true","data":AES(JSON of the parameters)}. */
    private static Map<String, Object> decode(String body) {
        if (body.isEmpty()) return new HashMap<>();
        Map<String, Object> envelope = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
        Object data = envelope.get("data");
        if (!(data instanceof String)) return envelope;
        String json = (String) data;
        if ("true".equals(envelope.get("encode"))) {
            try {
                json = new String(AesCipher.decrypt(json, RequestUtils.DATA_KEY, RequestUtils.DATA_IV), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalArgumentException("undecodable request data", e);
            }
        }
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }
}
