// Stand-in for the app's backend (the main and secondary hosts of ApiServices, and the upload host), which
// can't be had here: a small HTTP server on this machine. It reads the app's request envelope, stores what
// the app sends and answers from what it stored and from its catalog (catalog.json beside it), in the
// envelope the app's converters read (reCode "0", encode "false", busCode, the entity's fields). Payment
// and VIP state answer unpaid: no member has a VIP unless a test's own call (setVipForTesting) gives it.
// Uploaded files are kept and served back at files/<key>; the catalog's files at res/<name>.
// Start it and point the app at it with -Djournal.server=<baseUrl()> (see ApiServices).
package server;

import app.crypto.AesCipher;
import app.util.RequestUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class JournalServer {
    static final Gson GSON = new Gson();
    private static final String EVENTS = "events";

    private final HttpServer http;
    /** Every request body, decoded, by path. */
    private final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<>();
    /** The online configuration (common/sys/key-value). */
    private final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Members by uid (the fields of UserEntity.UserBean), and what each has stored in the cloud, by uid/kind. */
    final Map<String, Map<String, Object>> members = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> cloud = new ConcurrentHashMap<>();
    /** Uploaded files by key, served back at files/<key>. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** What a real backend holds and the app only reads: lists by kind (catalog.json). */
    final Map<String, List<Map<String, Object>>> catalog;
    private final AtomicLong ids = new AtomicLong(20000000);
    /** The parts of the backend's paths, each in its own class; the first that answers a path serves it. */
    private final List<Area> areas = new ArrayList<>();
    /** The discover feed's diaries, which diary detail and download find too (DiaryArea). */
    final CommunityArea community;
    /** While true, every request fails with 503, as when the backend is down. */
    private volatile boolean down;

    /** One part of the backend's paths: answers null for a path that isn't its own. */
    interface Area {
        Map<String, Object> answer(String path, String uid, Map<String, Object> params);
    }

    private JournalServer(int port) throws IOException {
        try (InputStream in = JournalServer.class.getResourceAsStream("catalog.json")) {
            catalog = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        }
        areas.add(new AccountArea(this));
        areas.add(community = new CommunityArea(this));
        areas.add(new VipArea(this));
        areas.add(new ChatArea(this));
        areas.add(new DiaryArea(this));
        areas.add(new MaterialArea(this));
        areas.add(new MoodNoteArea(this));
        areas.add(new EditorArea(this));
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

    /** For tests only: the backend goes down (every request answers 503) or comes back up. */
    public void setDownForTesting(boolean down) {
        this.down = down;
    }

    /** The member with this uid, or null. */
    public Map<String, Object> member(String uid) {
        return members.get(uid);
    }

    /** For tests only: gives the member a VIP of this type (cloud, vip or svip), as a paid order would. */
    public void setVipForTesting(String uid, String vipType) {
        vipList(uid).add(new HashMap<>(Map.of("vipType", vipType, "rechargeNum", 1, "startTime", System.currentTimeMillis(),
                "endTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000, "isTrial", 0)));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> vipList(String uid) {
        return (List<Map<String, Object>>) members.get(uid).computeIfAbsent("vipList", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** What the member stored in the cloud of this kind (diary, note, album ...), oldest first. */
    public List<Map<String, Object>> stored(String uid, String kind) {
        return cloud.computeIfAbsent(uid + "/" + kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The catalog's list of this kind, empty when it has none. */
    List<Map<String, Object>> catalog(String kind) {
        return catalog.getOrDefault(kind, Collections.emptyList());
    }

    /** The URL at which a catalog file (stubs/server/files/<name>) is served. */
    String resUrl(Object name) {
        return baseUrl() + "res/" + name;
    }

    /** A new id, unique in this server. */
    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /**
     * The bytes of an uploaded file (files/<key>) or of a catalog file (res/<name>), or null. A catalog zip
     * (res/<folder>.zip) is made of the files in that folder, flat, as the app unzips a downloaded material.
     */
    public byte[] file(String path) throws IOException {
        if (path.startsWith("files/")) return files.get(path.substring("files/".length()));
        if (path.startsWith("res/") && !path.contains("..")) {
            String name = path.substring("res/".length());
            URL folder = JournalServer.class.getResource("files/" + name.replaceAll("\\.zip$", ""));
            if (name.endsWith(".zip") && folder != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(Paths.get(URI.create(folder.toString())))) {
                    for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                        zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
                        zip.write(Files.readAllBytes(f));
                    }
                }
                return bytes.toByteArray();
            }
            try (InputStream in = JournalServer.class.getResourceAsStream("files/" + name)) {
                return in == null ? null : in.readAllBytes();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out;
        int status = 200;
        if (down) {
            status = 503;
            out = new byte[0];
        } else if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith("files/")) {
            files.put(path.substring("files/".length()), body);
            out = new byte[0];
        } else if ("GET".equals(exchange.getRequestMethod())) {
            out = file(path);
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } else {
            Map<String, Object> params = decode(new String(body, StandardCharsets.UTF_8));
            received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
            Map<String, Object> answer = answer(path, params);
            if (answer != null && answer.get(EVENTS) != null) {
                sendEvents(exchange, (List<?>) answer.get(EVENTS));
                return;
            }
            out = (answer == null ? "" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            if (answer == null) status = 404;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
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
            case "common/obs/signature":
                // the file goes to files/<fileName> by PUT; the app joins imgUrl + "/" + fileName
                Map<String, Object> headers = new HashMap<>();
                headers.put("Host", "127.0.0.1");
                headers.put("Content-Type", "application/octet-stream");
                return ok("data", Map.of("uploadUrl", baseUrl() + "files/" + params.get("fileName"),
                        "imgUrl", baseUrl() + "files", "headers", headers));
            case "api/member/diary-total":
                return ok("count", stored(uid, "diary").size());
            case "api/member/note-total":
                return ok("count", stored(uid, "note").size());
            default:
                for (Area area : areas) {
                    Map<String, Object> answer = area.answer(path, uid, params);
                    if (answer != null) return answer;
                }
                return null;
        }
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put("reCode", "0");
        m.put("encode", "false");
        m.put("busCode", "0");
        m.put("busMsg", "");
        if (key != null) m.put(key, value);
        return m;
    }

    /** An answer sent as server-sent events (the chat stream): one "data:" line per event, each as it is ready. */
    static Map<String, Object> events(List<Map<String, Object>> events) {
        return Map.of(EVENTS, events);
    }

    private static void sendEvents(HttpExchange exchange, List<?> events) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=UTF-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream os = exchange.getResponseBody()) {
            for (Object event : events) {
                os.write(("data: " + GSON.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    static Map<String, Object> failed(String busCode, String busMsg) {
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
