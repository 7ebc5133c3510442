package com.ralsaro.pathfinder.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the app's server (see PathfinderServer).
 * Lessons: getbiblelessons, getbiblelessonsquotes, completebiblereadinglevel, completefblevel.
 * Lesson content comes from the data file's "lessons"; what a user completed is kept in the
 * progress table, one row per completed level of a kind ("reading" or "fb"). Level 1 of each
 * kind is open at first; level n+1 opens once level n of that kind is completed.
 */
class LessonActions {

    static void register(final PathfinderServer server) {
        server.on("getbiblelessons", (form, files) -> {
            JSONArray data = new JSONArray();
            for (JSONObject lesson : server.lessons()) {
                String lessonId = lesson.getString("pklessionid");
                data.put(new JSONObject().put("pklessionid", lessonId).put("name", lesson.getString("name"))
                        .put("sortorder", lesson.getString("sortorder"))
                        .put("readflag", flags(server, form.get("fkuserid"), lessonId, "reading"))
                        .put("readflagforfb", flags(server, form.get("fkuserid"), lessonId, "fb")));
            }
            return PathfinderServer.answer(true, "Lessons").put("data", data);
        });
        server.on("getbiblelessonsquotes", (form, files) -> {
            JSONArray quotes = server.levelQuotes(form.get("fklessionid"), parse(form.get("fklessionlevelid")));
            if (quotes == null) {
                return PathfinderServer.answer(false, "No such lesson level");
            }
            return PathfinderServer.answer(true, "Quotes").put("data", quotes);
        });
        server.on("completebiblereadinglevel", (form, files) -> complete(server, form, "reading"));
        server.on("completefblevel", (form, files) -> complete(server, form, "fb"));
    }

    /** The lock state of the four levels of one kind: "1" open, "0" locked. */
    private static JSONArray flags(PathfinderServer server, String userId, String lessonId, String kind) throws Exception {
        JSONArray flags = new JSONArray();
        for (int level = 1; level <= 4; level++) {
            flags.put(level == 1 || server.progress(userId, lessonId, kind, String.valueOf(level - 1)) > 0 ? "1" : "0");
        }
        return flags;
    }

    private static Object complete(PathfinderServer server, Map<String, String> form, String kind) throws Exception {
        String userId = form.get("fkuserid");
        String lessonId = form.get("fklessionid");
        String level = form.get("fklessionlevelid");
        JSONObject lesson = server.lesson(lessonId);
        if (server.first("users", "id", userId) == null || lesson == null
                || parse(level) < 1 || parse(level) > lesson.getJSONArray("levels").length()) {
            return PathfinderServer.answer(false, "No such user or lesson level");
        }
        if (server.progress(userId, lessonId, kind, level) == 0) {
            server.insert("progress", new JSONObject().put("userid", userId).put("lessonid", lessonId)
                    .put("kind", kind).put("level", level));
        }
        return PathfinderServer.answer(true, "Level completed");
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
