package com.ralsaro.pathfinder.server;

/** Home and quizzes: pinchallengesquestions, pinchallengesans, getquickfactquestion, updateuserscore. */
class QuizActions {

    static void register(final PathfinderServer server) {
    }
}
