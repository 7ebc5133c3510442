package com.ralsaro.pathfinder.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's server (see PathfinderServer).
 * Home and quizzes: pinchallengesquestions, pinchallengesans, getquickfactquestion, updateuserscore.
 * The questions come from the data file's "pinchallenges" and "quickfacts", each user getting
 * them in turn: every question handed out is noted in the "asked" table (userid, kind), and the
 * next one is the list's entry at the number asked so far, round again at the end. Answers to a
 * pin challenge are kept in pinanswers, quick-fact points in scores.
 */
class QuizActions {

    static void register(final PathfinderServer server) {
        server.on("pinchallengesquestions", (form, files) -> next(server, form.get("fkuserid"), "pinchallenges"));
        server.on("getquickfactquestion", (form, files) -> next(server, form.get("fkuserid"), "quickfacts"));
        server.on("pinchallengesans", (form, files) -> {
            server.insert("pinanswers", new JSONObject().put("userid", form.get("fkuserid"))
                    .put("question", form.get("fklessionid")).put("anstype", form.get("anstype")));
            return PathfinderServer.answer(true, "Answer stored");
        });
        server.on("updateuserscore", (form, files) -> {
            server.insert("scores", new JSONObject().put("userid", form.get("fkuserid"))
                    .put("scoremakerid", form.get("fkscoremakerid")).put("points", form.get("scorepoints")));
            return PathfinderServer.answer(true, "Score stored");
        });
    }

    /** The user's next question of a kind (a list of the data file), in turn. */
    private static JSONObject next(PathfinderServer server, String userId, String kind) throws Exception {
        JSONArray questions = server.data.optJSONArray(kind);
        if (questions == null || questions.length() == 0) {
            return PathfinderServer.answer(false, "No question");
        }
        int asked = 0;
        for (JSONObject row : server.find("asked", "userid", userId)) {
            if (row.getString("kind").equals(kind)) {
                asked++;
            }
        }
        server.insert("asked", new JSONObject().put("userid", userId).put("kind", kind));
        return PathfinderServer.answer(true, "Question")
                .put("data", new JSONArray().put(questions.getJSONObject(asked % questions.length())));
    }
}
