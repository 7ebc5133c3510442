package com.ralsaro.pathfinder.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's server (see PathfinderServer).
 * Buddies and sharing: buddysearch, addbuddy, fetchallrequest, requestaction, getallbuddy, deletebuddy, sendshareinspiration, shareinspirationcount, getshareinspiration.
 * A buddy request waits ("0") until its receiver accepts ("2", a buddies row each way) or declines
 * ("1"); a deleted buddy link goes both ways. Shares are read back by their receiver.
 */
class BuddyActions {

    private static final String[] SHARE_TYPES = {"note", "bible", "message"};

    static void register(final PathfinderServer server) {
        server.on("buddysearch", (form, files) -> {
            String text = form.getOrDefault("searchtext", "").toLowerCase();
            JSONArray data = new JSONArray();
            for (JSONObject user : server.table("users")) {
                String name = user.getString("username");
                if (!user.getString("id").equals(form.get("fkuserid")) && name.toLowerCase().contains(text)) {
                    data.put(new JSONObject().put("pkuserid", user.getString("id")).put("username", name));
                }
            }
            return PathfinderServer.answer(true, "").put("data", data);
        });
        server.on("addbuddy", (form, files) -> {
            String userId = form.get("fkuserid");
            JSONObject buddy = server.first("users", "username", form.get("buddyname"));
            if (buddy == null || buddy.getString("id").equals(userId)) {
                return PathfinderServer.answer(false, "No other user named " + form.get("buddyname"));
            }
            String buddyId = buddy.getString("id");
            if (link(server, userId, buddyId) != null) {
                return PathfinderServer.answer(false, buddy.getString("username") + " is your buddy already");
            }
            for (JSONObject request : server.find("requests", "fromuserid", userId)) {
                if (request.getString("touserid").equals(buddyId) && request.getString("status").equals("0")) {
                    return PathfinderServer.answer(false, "Your request to " + buddy.getString("username") + " waits for an answer");
                }
            }
            server.insert("requests", new JSONObject().put("fromuserid", userId).put("touserid", buddyId).put("status", "0"));
            return PathfinderServer.answer(true, "Request sent to " + buddy.getString("username"));
        });
        server.on("fetchallrequest", (form, files) -> {
            JSONArray data = new JSONArray();
            for (JSONObject request : server.find("requests", "touserid", form.get("fkuserid"))) {
                if (request.getString("status").equals("0")) {
                    data.put(new JSONObject().put("pkrequestid", request.getString("id"))
                            .put("buddyname", username(server, request.getString("fromuserid"))));
                }
            }
            return PathfinderServer.answer(true, "").put("data", data);
        });
        server.on("requestaction", (form, files) -> {
            JSONObject request = server.first("requests", "id", form.get("pkrequestid"));
            String answer = form.get("updaterequest");
            if (request == null || !request.getString("touserid").equals(form.get("fkuserid"))
                    || !request.getString("status").equals("0") || !("1".equals(answer) || "2".equals(answer))) {
                return PathfinderServer.answer(false, "No such request waits for you");
            }
            request.put("status", answer);
            if (answer.equals("1")) {
                return PathfinderServer.answer(true, "Request declined");
            }
            String from = request.getString("fromuserid");
            String to = request.getString("touserid");
            if (link(server, to, from) == null) {
                server.insert("buddies", new JSONObject().put("userid", from).put("buddyid", to));
                server.insert("buddies", new JSONObject().put("userid", to).put("buddyid", from));
            }
            return PathfinderServer.answer(true, username(server, from) + " is now your buddy");
        });
        server.on("getallbuddy", (form, files) -> {
            JSONArray data = new JSONArray();
            for (JSONObject link : server.find("buddies", "userid", form.get("fkuserid"))) {
                data.put(new JSONObject().put("pkbuddyid", link.getString("id"))
                        .put("fkbuddyid", link.getString("buddyid"))
                        .put("buddyname", username(server, link.getString("buddyid"))));
            }
            return PathfinderServer.answer(true, "").put("data", data);
        });
        server.on("deletebuddy", (form, files) -> {
            JSONObject link = server.first("buddies", "id", form.get("pkbuddyid"));
            if (link == null) {
                return PathfinderServer.answer(false, "No such buddy");
            }
            server.table("buddies").remove(link);
            server.table("buddies").remove(link(server, link.getString("buddyid"), link.getString("userid")));
            return PathfinderServer.answer(true, "Buddy deleted");
        });
        server.on("sendshareinspiration", (form, files) -> {
            JSONObject share = new JSONObject().put("fromuserid", form.get("frombuddyid"))
                    .put("touserid", form.get("tobuddyid")).put("type", form.get("type"));
            for (String[] key : new String[][]{{"noteid", "noteid"}, {"sortorder", "sortorder"},
                    {"fklessionid", "lessonid"}, {"fklessionlevelid", "levelid"}, {"message", "message"}}) {
                if (form.containsKey(key[0])) {
                    share.put(key[1], form.get(key[0]));
                }
            }
            server.insert("shares", share);
            return PathfinderServer.answer(true, "Shared");
        });
        server.on("shareinspirationcount", (form, files) -> {
            JSONObject result = PathfinderServer.answer(true, "");
            for (int type = 1; type <= SHARE_TYPES.length; type++) {
                result.put(SHARE_TYPES[type - 1], new JSONArray().put(new JSONObject()
                        .put("total", String.valueOf(received(server, form.get("fkuserid"), String.valueOf(type)).size()))));
            }
            return result;
        });
        server.on("getshareinspiration", (form, files) -> {
            JSONArray data = new JSONArray();
            String type = form.get("type");
            for (JSONObject share : received(server, form.get("fkuserid"), type)) {
                if ("1".equals(type)) {
                    JSONArray note = new JSONArray();
                    JSONObject row = server.first("notes", "id", share.optString("noteid"));
                    if (row != null) {
                        note.put(new JSONObject().put("noteimage", server.url() + row.optString("image"))
                                .put("notetext", row.optString("notetext")));
                    }
                    data.put(note);
                } else if ("2".equals(type)) {
                    JSONArray quotes = server.levelQuotes(share.optString("lessonid"), LessonActions.parse(share.optString("levelid")));
                    data.put(quotes == null ? new JSONArray() : quotes);
                } else {
                    data.put(new JSONObject().put("username", username(server, share.getString("fromuserid")))
                            .put("message", share.optString("message")));
                }
            }
            return PathfinderServer.answer(true, "").put("data", data);
        });
    }

    /** The buddies row from userId to buddyId, or null. */
    private static JSONObject link(PathfinderServer server, String userId, String buddyId) throws Exception {
        for (JSONObject row : server.find("buddies", "userid", userId)) {
            if (row.getString("buddyid").equals(buddyId)) {
                return row;
            }
        }
        return null;
    }

    private static String username(PathfinderServer server, String userId) throws Exception {
        JSONObject user = server.first("users", "id", userId);
        return user == null ? "" : user.getString("username");
    }

    private static List<JSONObject> received(PathfinderServer server, String userId, String type) {
        List<JSONObject> shares = new ArrayList<>();
        for (JSONObject share : server.find("shares", "touserid", userId)) {
            if (share.optString("type").equals(type)) {
                shares.add(share);
            }
        }
        return shares;
    }
}
