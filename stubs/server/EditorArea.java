// Part of the backend stand-in (see JournalServer): the photo editor's frames (from the catalog) and the AI
// person cut-out. The cut-out service can't be had here: its upload token points the OSS client at this
// server, whose "files" store keeps the upload (PUT files/<name>), and the "cut-out" it answers is the
// uploaded image itself.
package server;

import static server.JournalServer.failed;
import static server.JournalServer.ok;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EditorArea implements JournalServer.Area {
    private final JournalServer server;

    EditorArea(JournalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(String path, String uid, Map<String, Object> params) {
        switch (path) {
            case "api/res/frame/list":
                return ok("list", frames());
            case "api/res/segment/token":
                Map<String, Object> token = new HashMap<>();
                token.put("accessKeyId", server.newId());
                token.put("accessKeySecret", server.newId());
                token.put("securityToken", server.newId());
                token.put("expiration", String.valueOf(System.currentTimeMillis() + 3600_000L));
                token.put("bucketName", "files");
                token.put("domainName", server.baseUrl() + "files/");
                return ok("data", token);
            case "api/res/segment/image":
                String imageUrl = String.valueOf(params.get("imageUrl"));
                if (!uploaded(imageUrl)) return failed("1", "no such image");
                return ok("data", Map.of("imageUrl", imageUrl, "requestId", server.newId()));
            default:
                return null;
        }
    }

    /** The catalog's frame groups, their pictures as full URLs. */
    private List<Map<String, Object>> frames() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : server.catalog("frame")) {
            Map<String, Object> copy = new HashMap<>(group);
            List<Map<String, Object>> frames = new ArrayList<>();
            for (Object f : (List<?>) group.get("frameList")) {
                Map<String, Object> frame = new HashMap<>((Map<String, Object>) f);
                frame.put("resImg", server.baseUrl() + frame.get("resImg"));
                frame.put("thumbImg", server.baseUrl() + frame.get("thumbImg"));
                frames.add(frame);
            }
            copy.put("frameList", frames);
            groups.add(copy);
        }
        return groups;
    }

    /** Whether the URL is one of this server's stored uploads. */
    private boolean uploaded(String url) {
        try {
            return url.startsWith(server.baseUrl()) && server.file(url.substring(server.baseUrl().length())) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
