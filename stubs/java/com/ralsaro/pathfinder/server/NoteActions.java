package com.ralsaro.pathfinder.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the app's server (see PathfinderServer).
 * Notes: getusernotes, insertnote, updatenote, deletenote. Each drawing posted as the file
 * "noteimage" is kept in images under an address of its own, /noteimages/<id>-<upload>.png, and
 * served there; the note's earlier drawing is dropped. getusernotes hands out the base address in
 * "noteimage" and the file name in "note". A rating is kept as a whole number ("3.0" is stored
 * as "3").
 */
class NoteActions {

    static void register(final PathfinderServer server) {
        server.on("getusernotes", (form, files) -> {
            JSONArray data = new JSONArray();
            for (JSONObject note : server.find("notes", "userid", form.get("fkuserid"))) {
                String image = note.optString("image");
                data.put(new JSONObject().put("pknoteid", note.getString("id"))
                        .put("topic", note.optString("topic")).put("label", note.optString("label"))
                        .put("rating", note.getString("rating")).put("notetext", note.optString("notetext"))
                        .put("noteimage", server.url() + "/noteimages/")
                        .put("note", image.substring(image.lastIndexOf('/') + 1)));
            }
            return PathfinderServer.answer(true, "Notes").put("data", data);
        });
        server.on("insertnote", (form, files) -> {
            JSONObject note = server.insert("notes", new JSONObject().put("userid", form.get("fkuserid")));
            store(server, note, form, files);
            return PathfinderServer.answer(true, "Note saved");
        });
        server.on("updatenote", (form, files) -> {
            JSONObject note = server.first("notes", "id", form.get("pknoteid"));
            if (note == null) {
                return PathfinderServer.answer(false, "No such note");
            }
            store(server, note, form, files);
            return PathfinderServer.answer(true, "Note updated");
        });
        server.on("deletenote", (form, files) -> {
            JSONObject note = server.first("notes", "id", form.get("pknoteid"));
            if (note == null) {
                return PathfinderServer.answer(false, "No such note");
            }
            server.table("notes").remove(note);
            server.images.remove(note.optString("image"));
            return PathfinderServer.answer(true, "Note deleted");
        });
    }

    private static void store(PathfinderServer server, JSONObject note, Map<String, String> form,
                              Map<String, byte[]> files) throws Exception {
        String rating = form.get("rating");
        note.put("topic", form.get("topic")).put("label", form.get("label")).put("notetext", form.get("notetext"))
                .put("rating", rating == null ? "0" : String.valueOf(Math.round(Float.parseFloat(rating))));
        if (files.containsKey("noteimage")) {
            server.images.remove(note.optString("image"));
            int upload = note.optInt("uploads") + 1;
            note.put("uploads", upload).put("image", "/noteimages/" + note.getString("id") + "-" + upload + ".png");
            server.images.put(note.getString("image"), files.get("noteimage"));
        }
    }
}
