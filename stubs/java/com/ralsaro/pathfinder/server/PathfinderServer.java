/*
 * Stand-in for the Pathfinder app's web server, which can't be had here: a small working
 * replacement written from the app's callers. The JDK's HTTP server on 127.0.0.1 at a given
 * port serves /Pathfinder/checkauth.php, /api/checkauth.php and /api/endpoint.php alike: each
 * form post names an "action", and the answer is JSON. State is kept in memory, in tables of
 * JSON rows; lesson content comes from stubs/pathfinder-data.json. Note images that are
 * uploaded are kept and served back over GET under /noteimages/.
 *
 * Counts that the app only reads (awards, pins) are derived from what the user did, by the
 * rules stated in AwardActions.
 *
 * Started by the tests and by the README's start command (StartApp): start(port), 0 for a free one.
 */
package com.ralsaro.pathfinder.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathfinderServer {

    /** One action of the server: the form's fields and uploaded files in, the answer out. */
    public interface Action {
        Object run(Map<String, String> form, Map<String, byte[]> files) throws Exception;
    }

    public final JSONObject data;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private int lastId = 100;
    /** How many posts reached the server. */
    public int posts;

    public PathfinderServer(int port, String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            insert("users", users.getJSONObject(i));
        }
        AccountActions.register(this);
        QuizActions.register(this);
        LessonActions.register(this);
        NoteActions.register(this);
        BuddyActions.register(this);
        AwardActions.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static PathfinderServer start(int port) throws Exception {
        return new PathfinderServer(port, "stubs/pathfinder-data.json");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Stores a row with a new id in its "id" field, and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
        if (!row.has("id")) {
            row.put("id", String.valueOf(++lastId));
        }
        table(table).add(row);
        return row;
    }

    /** The rows of a table whose field has the given value. */
    public List<JSONObject> find(String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.optString(field, null))) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject first(String table, String field, String value) {
        List<JSONObject> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The data file's lessons, by sortorder. */
    public List<JSONObject> lessons() throws Exception {
        List<JSONObject> lessons = new ArrayList<>();
        JSONArray all = data.getJSONArray("lessons");
        for (int i = 0; i < all.length(); i++) {
            lessons.add(all.getJSONObject(i));
        }
        lessons.sort((a, b) -> Integer.compare(a.optInt("sortorder"), b.optInt("sortorder")));
        return lessons;
    }

    public JSONObject lesson(String lessonId) throws Exception {
        for (JSONObject lesson : lessons()) {
            if (lesson.getString("pklessionid").equals(lessonId)) {
                return lesson;
            }
        }
        return null;
    }

    /** The quotes of a lesson's level (1 to 4) in the data file, or null when there is no such level. */
    public JSONArray levelQuotes(String lessonId, int level) throws Exception {
        JSONObject lesson = lesson(lessonId);
        if (lesson == null || level < 1 || level > lesson.getJSONArray("levels").length()) {
            return null;
        }
        return lesson.getJSONArray("levels").getJSONArray(level - 1);
    }

    /** How many of the user's progress rows match the lesson, kind and level given (null: any). */
    public int progress(String userId, String lessonId, String kind, String level) {
        int count = 0;
        for (JSONObject row : find("progress", "userid", userId)) {
            if ((lessonId == null || lessonId.equals(row.optString("lessonid")))
                    && (kind == null || kind.equals(row.optString("kind")))
                    && (level == null || level.equals(row.optString("level")))) {
                count++;
            }
        }
        return count;
    }

    public static JSONObject answer(boolean success, String message) throws Exception {
        return new JSONObject().put("success", String.valueOf(success)).put("message", message);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                body = images.containsKey(path) ? images.get(path) : new byte[0];
                status = images.containsKey(path) ? 200 : 404;
                type = "image/png";
            } else {
                posts++;
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] raw = readAll(exchange.getRequestBody());
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    readMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
                } else {
                    readUrlEncoded(new String(raw, StandardCharsets.UTF_8), form);
                }
                Action action = actions.get(form.get("action"));
                Object result = action == null ? answer(false, "Unknown action") : action.run(form, files);
                body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readUrlEncoded(String text, Map<String, String> form) throws IOException {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body at its boundary into fields and files. */
    private static void readMultipart(byte[] raw, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
