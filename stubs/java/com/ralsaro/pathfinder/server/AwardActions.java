package com.ralsaro.pathfinder.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's server (see PathfinderServer).
 * Hall of fame and pins: totalawardcollectionlist, pin. Nothing is stored here: every count is
 * derived, when asked, from what the user did as the other areas' tables hold it. The rules:
 * <ul>
 * <li>goGetter, doubleDipper, overAchiever, dareDevilInAPrettyFace: the completed levels 1, 2, 3,
 * 4 of any lesson, both kinds (progress rows: reading and Faith Builder) counted.</li>
 * <li>pledge, law, aim, motto, song: the completed levels, both kinds (0 to 8), of the lessons 1st
 * to 5th in sortorder; a lesson the data file does not have counts 0.</li>
 * <li>comboAward: the lessons with all four reading levels completed; masterCollectionAward: the
 * lessons with all four Faith Builder levels completed; both capped at 7.</li>
 * <li>breathTakingNoteAward: notes written; savvyAward: quick-fact points (the sum of the scores
 * rows' points); buddyMakerAward: buddies; bibleShowdownAward: right pin-challenge answers
 * (pinanswers with anstype "1"); shareInspireAward: shares sent.</li>
 * <li>Pins: biblephilePin reading levels completed; bibleRiddlePin right pin-challenge answers;
 * pathfinderIntelPin Faith Builder levels completed; sdaPin quick-fact points;
 * backToBasicsPin levels 1 completed (both kinds); ayInsideScoopPin shares received;
 * honorSmasherPin lessons with all eight levels (both kinds) completed;
 * campingSurvivalMogulPin notes written.</li>
 * <li>pinCollectorAward: the pins held (those of the eight above 0).</li>
 * <li>totalcollection: the awards held, i.e. of the seventeen award counts above, those above 0.</li>
 * </ul>
 * An unknown user gets success "false".
 */
class AwardActions {

    private static final String[] AWARD = {"goGetter", "doubleDipper", "overAchiever", "dareDevilInAPrettyFace",
            "pledge", "law", "aim", "motto", "song", "comboAward", "masterCollectionAward"};
    private static final String[] DYNAMIX = {"breathTakingNoteAward", "savvyAward", "buddyMakerAward",
            "bibleShowdownAward", "shareInspireAward"};
    private static final String[] PINS = {"biblephilePin", "bibleRiddlePin", "pathfinderIntelPin", "sdaPin",
            "backToBasicsPin", "ayInsideScoopPin", "honorSmasherPin", "campingSurvivalMogulPin"};

    static void register(final PathfinderServer server) {
        server.on("totalawardcollectionlist", (form, files) -> {
            String userId = form.get("fkuserid");
            if (server.first("users", "id", userId) == null) {
                return PathfinderServer.answer(false, "No such user");
            }
            List<String> lessons = lessonIds(server);
            int[] award = new int[AWARD.length];
            for (int level = 1; level <= 4; level++) {
                award[level - 1] = server.progress(userId, null, null, String.valueOf(level));
            }
            for (int i = 0; i < 5; i++) {
                award[4 + i] = i < lessons.size() ? server.progress(userId, lessons.get(i), null, null) : 0;
            }
            for (String lesson : lessons) {
                award[9] += server.progress(userId, lesson, "reading", null) == 4 ? 1 : 0;
                award[10] += server.progress(userId, lesson, "fb", null) == 4 ? 1 : 0;
            }
            award[9] = Math.min(award[9], 7);
            award[10] = Math.min(award[10], 7);
            int[] dynamix = {server.find("notes", "userid", userId).size(), points(server, userId),
                    server.find("buddies", "userid", userId).size(), rightPinAnswers(server, userId),
                    server.find("shares", "fromuserid", userId).size()};
            int pinsHeld = held(pins(server, userId, lessons));
            int total = held(award) + held(dynamix) + (pinsHeld > 0 ? 1 : 0);
            return PathfinderServer.answer(true, "Awards").put("totalcollection", String.valueOf(total))
                    .put("award", group(AWARD, award))
                    .put("dynamixaward", group(DYNAMIX, dynamix))
                    .put("pin", group(new String[]{"pinCollectorAward"}, new int[]{pinsHeld}));
        });
        server.on("pin", (form, files) -> {
            String userId = form.get("fkuserid");
            if (server.first("users", "id", userId) == null) {
                return PathfinderServer.answer(false, "No such user");
            }
            return PathfinderServer.answer(true, "Pins").put("pin", group(PINS, pins(server, userId, lessonIds(server))));
        });
    }

    private static int[] pins(PathfinderServer server, String userId, List<String> lessons) throws Exception {
        int complete = 0;
        for (String lesson : lessons) {
            complete += server.progress(userId, lesson, null, null) == 8 ? 1 : 0;
        }
        return new int[]{server.progress(userId, null, "reading", null), rightPinAnswers(server, userId),
                server.progress(userId, null, "fb", null), points(server, userId),
                server.progress(userId, null, null, "1"), server.find("shares", "touserid", userId).size(),
                complete, server.find("notes", "userid", userId).size()};
    }

    /** {"data": [{name: count, ...}]}, the counts as strings. */
    private static JSONObject group(String[] names, int[] counts) throws Exception {
        JSONObject row = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            row.put(names[i], String.valueOf(counts[i]));
        }
        return new JSONObject().put("data", new JSONArray().put(row));
    }

    private static int held(int[] counts) {
        int held = 0;
        for (int count : counts) {
            held += count > 0 ? 1 : 0;
        }
        return held;
    }

    private static int points(PathfinderServer server, String userId) {
        int points = 0;
        for (JSONObject row : server.find("scores", "userid", userId)) {
            points += row.optInt("points");
        }
        return points;
    }

    private static int rightPinAnswers(PathfinderServer server, String userId) {
        int right = 0;
        for (JSONObject row : server.find("pinanswers", "userid", userId)) {
            right += "1".equals(row.optString("anstype")) ? 1 : 0;
        }
        return right;
    }

    private static List<String> lessonIds(PathfinderServer server) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject lesson : server.lessons()) {
            ids.add(lesson.getString("pklessionid"));
        }
        return ids;
    }
}
