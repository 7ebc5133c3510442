package com.ralsaro.pathfinder.server;

/** Notes: getusernotes, insertnote, updatenote, deletenote. */
class NoteActions {

    static void register(final PathfinderServer server) {
    }
}
