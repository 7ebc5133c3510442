package com.ralsaro.pathfinder.server;

/** Lessons: getbiblelessons, getbiblelessonsquotes, completebiblereadinglevel, completefblevel. */
class LessonActions {

    static void register(final PathfinderServer server) {
    }
}
